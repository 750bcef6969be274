/*
 * Builds the security center screen: a login-password row plus three payment-password rows
 * (settings, recovery and change), each opening its own activity on click. onCreate looks up the
 * rows, applies the cached "mSwitch" flag from shared preferences and attaches the listeners, in
 * that order, since the later two steps use the fields that findView sets. Each onResume starts
 * SecurityTask, which stores the payment-password state in mPayPasswordBase. Its doSucess copies
 * the isopen value into mSwitchState and caches it back under "mSwitch". The change and recovery
 * rows pass the mobile number from that state on to the next screen.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.personal.model.PayPasswordModel;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.SharedprefUtil;

/**
 * @ClassName: PersonalSecurityActivity
 * @Description: 安全中心界面
 * 
 */
public class PersonalSecurityActivity extends BaseActivity {
	/** 支付设置 */
	private RelativeLayout mPayPassword;

	/** 支付密码找回 */

	private RelativeLayout mPayPasswordFind;

	/** 修改支付密码 */
	private RelativeLayout mPayPasswordChange;

	/** 登录密码找回 */
	private RelativeLayout mLoginPassword;
	/** 安全中心上下文 */
	private Context mContext;
	/** 1为支付密码开启2为支付密码关闭 */
	private int mSwitchState = 2;
	/** 支付密码开关状态模型 */
	BaseDataModel<PayPasswordModel> mPayPasswordBase;
	/** 查询支付密码开启状态任务 */
	private SecurityTask mSecurityTask = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_security);
		setTitle("安全中心");
		mContext = this;
		findView();
		updateView();
		initView();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("个人中心-安全中心");
		StatService.onPageStart(this, "个人中心-安全中心");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		// Refreshes the state each time the screen comes to the front, for example after the user
		// returns from one of the password screens.
		getPayPasswordStateTask();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心-安全中心");
		StatService.onPageEnd(this, "个人中心-安全中心");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	private void updateView() {
		// Both branches hide the three payment-password rows, so whatever the cached flag says,
		// only the login-password row is left as laid out.
		boolean mSwitch = SharedprefUtil.getBoolean(mContext, "mSwitch",
				false);
		if (mSwitch) {
			mPayPassword.setVisibility(View.GONE);
			mPayPasswordFind.setVisibility(View.GONE);
			mPayPasswordChange.setVisibility(View.GONE);
		} else {
			mPayPassword.setVisibility(View.GONE);
			mPayPasswordFind.setVisibility(View.GONE);
			mPayPasswordChange.setVisibility(View.GONE);
		}

	}

	private void findView() {
		mLoginPassword = (RelativeLayout) findViewById(R.id.security_flow_control);
		mPayPasswordChange = (RelativeLayout) findViewById(R.id.security_change_password);
		mPayPassword = (RelativeLayout) findViewById(R.id.security_push_control);
		mPayPasswordFind = (RelativeLayout) findViewById(R.id.security_find_password);
	}

	private void initView() {
		// 安全中心设置
		mPayPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalSecurityActivity.this,
						PersonalPasswordPay.class);
				startActivity(intent);
			}
		});

		// Gives the field a value before the first task result arrives; SecurityTask later
		// overwrites it with whatever RestService returns.
		mPayPasswordBase = new BaseDataModel<PayPasswordModel>();

		// 登陆密码找回
		mLoginPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A userId of 0 is treated as not logged in, and the click goes to LoginActivity
				// instead.
				if (Constant.userId == 0) {
					Intent intent = new Intent();
					intent.setClass(PersonalSecurityActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(PersonalSecurityActivity.this,
							PersonalPasswordLogin.class);
					startActivity(intent);
				}
			}
		});

		// 修改支付密码
		mPayPasswordChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("radom", "mSwitchState" + mSwitchState);
				Intent intent = new Intent();
				if (mPayPasswordBase != null) {
					intent.putExtra("mobile", mPayPasswordBase.getData()
							.getmobile());
				}

				intent.setClass(PersonalSecurityActivity.this,
						PersonalPasswordPayChange.class);
				startActivity(intent);

			}
		});
		// 支付密码找回
		mPayPasswordFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (mPayPasswordBase != null) {
					intent.putExtra("mobile", mPayPasswordBase.getData()
							.getmobile());
				}

				intent.setClass(PersonalSecurityActivity.this,
						PersonalPasswordPayFind.class);
				startActivity(intent);

			}
		});

	}

	private void getPayPasswordStateTask() {
		// A new task starts only when AsyncTaskUtil reports that the previous one has finished.
		if (AsyncTaskUtil.isAsyncTaskFinished(mSecurityTask)) {
			mSecurityTask = new SecurityTask(mContext);
			mSecurityTask.execute();
		}
	}

	class SecurityTask extends BaseTask {

		public SecurityTask(Context context) {
			super(context);
		}

		public SecurityTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);
		}

		@Override
		public String getData() throws Exception {
			// The response goes into the shared field that doSucess and the click handlers read.
			mPayPasswordBase = RestService.getPayPasswordState();
			return null;
		}

		@Override
		public void onStateError(String resString) {

		}

		@Override
		public void doSucess() {
			// Only an errorCode of "0" counts as success; a null model or any other code leaves
			// mSwitchState and the cached flag unchanged.
			if (mPayPasswordBase != null
					&& mPayPasswordBase.getErrorCode().equals("0")) {
				mSwitchState = mPayPasswordBase.getData().getisopen();
				Log.v("radom", "mSwitchState2" + mSwitchState);
				// An isopen of 1 caches true under "mSwitch" and any other value caches false, and
				// updateView reads this on the next onCreate. Both branches keep the three payment
				// rows hidden.
				if (mSwitchState == 1) {

					SharedprefUtil.save(mContext, "mSwitch", true);

					mPayPassword.setVisibility(View.GONE);
					mPayPasswordFind.setVisibility(View.GONE);
					mPayPasswordChange.setVisibility(View.GONE);

				} else {
					mPayPassword.setVisibility(View.GONE);
					mPayPasswordFind.setVisibility(View.GONE);
					mPayPasswordChange.setVisibility(View.GONE);
					SharedprefUtil.save(mContext, "mSwitch", false);

				}

			}
		}

		@Override
		public void doFail() {

		}

	}
}
