/*
 * Displays a shop in a YouzanBrowser, taking an optional page address from the "url" intent extra.
 * onCreate binds the title-bar buttons and the browser, then checks Constant.userId. If a user is
 * logged in, their profile is sent to the SDK with asyncRegisterUser and the page loads only in
 * the success callback. If not, a dialog either closes the screen or starts LoginActivity with
 * request code 9. onActivityResult passes every result to the browser for file picking and runs
 * registration again for request 9 with result code 900.
 */
package net.ralrivia.wxqd.activity.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrivia.wxqd.util.IosAlertDialog;
import com.umeng.socialize.utils.Log;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.util.Constant;

/**
 * Shop web page, loaded only after the current user has been registered with the Youzan SDK. The
 * SDK user is logged out when back leaves the shop, and on destroy.
 */
public class YouZhanWebActivity extends Activity {

	View base_title;
	Button left_back;
	Button left_close;
	View line;
	private Button mBackBtn;
	private Button mBackTransparentBTn;
	private Button mRightBtn;
	private Button mRigButton2;
	private Button mRightTransparentBtn;

	private TextView mTitleView;

	private YouzanBrowser mWebView;
	private ProgressBar mProgress;

	/**
	 * Can be null or empty when the extra is missing; in that case registration success loads the
	 * fixed shop home page.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.youzhan_web_activity);

		initData();

		initWebView();



		// When no one is logged in, registration is skipped and the browser stays empty while the
		// login dialog is shown.
		if (isLogin(YouZhanWebActivity.this))
			invokeAsyncRegister();
		Log.i("YouZhanWebActivity", "open");
	}

	private void initData() {

		url = getIntent().getStringExtra("url");

	}

	private void initWebView() {
		base_title = findViewById(R.id.base_title);
		left_back = (Button) findViewById(R.id.left_txt);
		left_back.setOnClickListener(clickListener);
		left_close = (Button) findViewById(R.id.close_txt);
		left_close.setOnClickListener(clickListener);
		line = (View) findViewById(R.id.line);

		base_title = findViewById(R.id.base_title);
		mTitleView = (TextView) findViewById(R.id.middle_text);

		mBackBtn = (Button) findViewById(R.id.left_btn);
		mBackTransparentBTn = (Button) findViewById(R.id.left_transparent_btn);
		mRightBtn = (Button) findViewById(R.id.right_btn);
		mRigButton2 = (Button) findViewById(R.id.right_btn2);
		mRightTransparentBtn = (Button) findViewById(R.id.right_transparent_btn);

		mProgress = (ProgressBar) findViewById(R.id.progressBar);

		mWebView = (YouzanBrowser) findViewById(R.id.webview);

		// File chooser requests from the page are launched with startActivityForResult. Their
		// results come back through onActivityResult and are handed to the browser there.
		mWebView.setOnChooseFileCallback(new YouzanBrowser.OnChooseFile() {
			@Override
			public void onWebViewChooseFile(Intent intent, int requestCode) throws ActivityNotFoundException {
				startActivityForResult(intent, requestCode);
			}
		});

	}

	/**
	 * Fills the SDK user from the shared Constant profile; the numeric userId is sent as text and
	 * userName is used as both the name and the nickname. On failure, the SDK message is toasted
	 * and no page is loaded.
	 */
	private void invokeAsyncRegister() {
		YouzanUser user = new YouzanUser();
		user.setUserId(Constant.userId + "");
		user.setUserName(Constant.userName);

		user.setAvatar(Constant.avatar);
		user.setGender(Constant.userSex);
		user.setNickName(Constant.userName);
		user.setTelephone(Constant.userPhoneNum);
		Log.i("YouZhanWebActivity->invokeAsyncRegister", "YouzanUser ,UserId=" + Constant.userId + ",UserName=" + Constant.userName + ",Avatar=" + Constant.avatar + ",Gender=" + Constant.userSex + ",Telephone=" + Constant.userPhoneNum);
		YouzanSDK.asyncRegisterUser(user, new OnRegister() {
			@Override
			public void onFailed(QueryError queryError) {
				Toast.makeText(YouZhanWebActivity.this, queryError.getMsg(), Toast.LENGTH_SHORT).show();
				Log.i("YouZhanWebActivity->invokeAsyncRegister()", "asyncRegisterUser,onFailed()=" + queryError.getMsg());
			}

			@Override
			public void onSuccess() {
				if (TextUtils.isEmpty(url))
					mWebView.loadUrl("https://wap.koudaitong.com/v2/showcase/homepage?kdt_id=YOUR_KDT_ID");
				else
					mWebView.loadUrl(url);
				Log.i("YouZhanWebActivity->invokeAsyncRegister()", "asyncRegisterUser,onSuccess()");

			}
		});
	}

	/**
	 * A userId of 0 means no one is logged in. Both dialog buttons finish this activity. The
	 * positive button first starts LoginActivity with request code 9, the code that
	 * onActivityResult checks.
	 */
	private boolean isLogin(final Activity act) {
		if (Constant.userId == 0) {

			new IosAlertDialog(act).builder().setMsg("您还没有登录，请登录后继续").setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					act.finish();
				}
			}).setPositiveButton("好的", new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(act, LoginActivity.class);
					act.startActivityForResult(intent, 9);
					act.finish();
				}
			}).show();

			return false;
		} else {
			return true;
		}
	}

	/**
	 * Shared by the back and close controls in the title bar, which it tells apart by view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_txt:
				// Steps back in the browser history or, when there is none, finishes. Either way
				// the close button and its divider are shown afterwards, so the user can leave the
				// shop in one tap.
				if (mWebView.canGoBack())
					mWebView.goBack();
				else
					finish();

				line.setVisibility(View.VISIBLE);
				left_close.setVisibility(View.VISIBLE);
				break;

			case R.id.close_txt:
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("YouZanWebActivity->onActivityResult", "requestCode=" + requestCode + ",resultCode=" + resultCode);
		// Every result goes to the browser first, whatever its request code, so file chooser
		// results always reach it.
		mWebView.isReceiveFileForWebView(requestCode, data);
		if (requestCode == 9 && resultCode == 900) {
			invokeAsyncRegister();
		}
	}

	@Override
	public void onBackPressed() {
		// The SDK user is logged out only when the back press leaves the shop, not when it moves
		// back a page inside the browser.
		boolean consume = mWebView.pageGoBack();
		if (!consume) {
			super.onBackPressed();
			YouzanSDK.userLogout(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Logging out here as well covers the ways out that skip onBackPressed, such as the close
		// button and the title-bar back.
		YouzanSDK.userLogout(this);
		super.onDestroy();
	}
}
