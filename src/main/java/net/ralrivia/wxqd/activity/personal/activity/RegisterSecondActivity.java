/*
 * Runs the second registration step. It receives the mobile number and SMS code from
 * RegisterActivity through the two bundle keys, checks the password and its confirmation locally,
 * and sends the registration on a background thread. The worker stores the reply in mPersonInfo
 * and posts numbered messages to handler. First -4 closes the progress dialog, then 0, 2 or 44
 * reports success, a server error or a missing reply. On success the user id and name are kept in
 * Constant and in shared preferences, and the screen returns RESULT_OK.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.personal.model.PersonalInfo;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.widget.baidupush.Utils;

public class RegisterSecondActivity extends BaseActivity {

	/**
	 * Extra keys the first step uses when starting this screen; both values are read once in
	 * onCreate.
	 */
	public final static String BUNDLE_MOBILE_KEY  = "RegisterSecondActivity.BUNDLE_MOBILE_KEY";
	public final static String BUNDLE_VERFIYCODE_KEY  = "RegisterSecondActivity.BUNDLE_VERFIYCODE_KEY";
	
	private Context mContext;
	private EditText mPwdEdit;
	private EditText mConfimPwdEdit;
	/**
	 * Written by the worker thread and read by handler for message 2, so it must hold the reply
	 * before that message is posted.
	 */
	private BaseDataModel<PersonalInfo> mPersonInfo;
	private Button register;
	private ProgressDialog progressDialog;
	private String mobile, verifycode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.register_last);
		setTitle("设置密码");

		mContext = this;
		mobile = getIntent().getStringExtra(BUNDLE_MOBILE_KEY);
		verifycode = getIntent().getStringExtra(BUNDLE_VERFIYCODE_KEY);
		mPwdEdit = (EditText) findViewById(R.id.register_account);
		mConfimPwdEdit = (EditText) findViewById(R.id.register_vercode);
		register = (Button) findViewById(R.id.register_button);

		register.setOnClickListener(new View.OnClickListener() {
			// Each click restarts the push service first, whether or not the password checks that
			// follow pass.
			public void onClick(View v) {
				// 重启推送服务
				restartPushService();
				
				String pwd = mPwdEdit.getText().toString().trim();
				String confimPwd = mConfimPwdEdit.getText().toString().trim();
				// Rules after trimming: 8 to 20 characters, at least one digit, and at least one
				// lowercase letter, uppercase letter or listed symbol. "abc12345" passes;
				// "12345678" (no letter or symbol) and "abcdefgh" (no digit) fail.
				if (pwd.length() < 8 || pwd.length() > 20 || !startCheck(pwd)) {
					DialogHelper.showToast(mContext,
							"密码不符合规范，请重新输入");
				} else if (!pwd.equals(confimPwd)){
					DialogHelper.showToast(mContext,
							"两次输入密码不一致，请重新输入");
				} else {
					// Both values are sent even though they are equal by this point.
					requestServer(pwd, confimPwd);
				}
			}
		});
	}

	/**
	 * 重启推送服务
	 */
	private void restartPushService(){
        // Push: 以apikey的方式登录
        PushManager.startWork(getApplicationContext(),
    	            0,
    	            Utils.getMetaValue(this, "api_key"));
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("个人中心-注 册2");
		StatService.onPageStart(this, "个人中心-注 册2");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心-注 册2");
		StatService.onPageEnd(this, "个人中心-注 册2");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
	
	/**
	 * 校验密码强度
	 */
	private boolean startCheck(String string) {
		// Each pattern uses find(), so one matching character anywhere is enough; the digit is
		// required and the other three classes are alternatives.
		return Pattern.compile("[0-9]").matcher(string).find()
				&& (Pattern.compile("[a-z]").matcher(string).find()
						|| Pattern.compile("[A-Z]").matcher(string).find() 
						|| Pattern.compile("[-.!@#$%^&*()+?><]").matcher(string).find());
	}

	private void requestServer(final String pwd1, final String pwd2) {

		progressDialog = StaticMethod.createProgressDialog(
				RegisterSecondActivity.this, "正在为您注册，请稍候...");
		new Thread() {
			@Override
			public void run() {
				// The network call blocks, so it runs off the main thread; a null reply is
				// reported as a connection error through message 44.
				mPersonInfo = RestService.register(mobile, pwd1, pwd2, verifycode);

				Message message = new Message();
				// Queued before the outcome message, so the dialog is dismissed before any toast
				// or finish is handled.
				message.what = -4;
				handler.sendMessage(message);

				// When the model is non-null but the error code is not "0", message 2 follows the
				// -4.
				if (mPersonInfo != null) {
					if (mPersonInfo.getErrorCode().equals("0")) {
						if (TextUtils.isEmpty(mPersonInfo.getErrorMsg())) {
							// uid must be decimal text that fits an int. Id and name are set in
							// Constant before message 0 is posted, so the handler can save them.
							Constant.userId = Integer.parseInt(mPersonInfo.getData()
									.getUid());
							Constant.userName = mPersonInfo.getData().getUname();
							
							Message message1 = new Message();
							message1.what = 0;
							handler.sendMessage(message1);
						} else {
							Message message1 = new Message();
							message1.what = 2;
							handler.sendMessage(message1);
						}
					} else {
						Message message1 = new Message();
						message1.what = 2;
						handler.sendMessage(message1);
					}
				} else {

					Message message1 = new Message();
					message1.what = 44;
					handler.sendMessage(message1);

				}

			}
		}.start();
	}

	/** 处理线程发过来的信息 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// The handler is created with no looper argument while the activity is built, so these
			// cases run on that thread in the order the worker posted them.
			switch (message.what) {
			//成功
			case 0:
				StaticMethod.showToastShort(
						RegisterSecondActivity.this,
						"注册成功，下次将帮您自动登录。");
				SharedPreferences userInfo = StaticMethod.getSharedPreferences(RegisterSecondActivity.this);
				SharedPreferences.Editor editor = userInfo.edit();
				// Persists the values the worker copied into Constant; commit writes them
				// synchronously before the screen closes.
				editor.putInt("login_type", 0);
				editor.putString("userName", Constant.userName);
				editor.putInt("userId", Constant.userId);
				editor.commit();
				Constant.loginType = 0;
				// RESULT_OK makes RegisterActivity close as well and report the registration to
				// its caller.
				setResult(Activity.RESULT_OK);
				finish();
				overridePendingTransition(R.anim.back_in,
						R.anim.back_left_out);
				break;
			case 2:
				DialogHelper.showToast(RegisterSecondActivity.this,
						mPersonInfo.getErrorMsg());
				break;
			case -4:
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				break;
			case 44:
				StaticMethod.showToast(RegisterSecondActivity.this, "网络连接错误，请重试");
				break;
			}
		}
	};
}
