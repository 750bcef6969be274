/*
 * Resets the payment password by checking an SMS code sent to the account's mobile number, which
 * arrives as the intent extra "mobile" and is shown with only its first three and last four
 * digits. Tapping the code button runs GetCodeTask, which asks for a code and, when it is sent,
 * starts a 60-second countdown on that button. Confirm trims the input, rejects it if empty, and
 * otherwise runs CheckCodeTask with the code and mobile number. When the check passes,
 * PersonalFindPayPwdQuestion opens with the code, and a RESULT_OK from it closes this screen. Each
 * task's getData stores its reply in a field, mBase or checkVerifyCodeModel, which its doSucess
 * then reads.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.taxi.tool.MyCountTime;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.StaticMethod;

/**
 * 重置支付密码
 */
public class PersonalPasswordPayFind extends BaseActivity {
	private Button mConfirm;
	private Context mContext;
	private EditText mSecurity;
	private String mMobile;
	private BaseModel mBase;
	private TextView mGetSecurity, mFront, mBack;
	private MyCountTime mMyCountTime;
	private GetCodeTask mGetCodeTask;
	private Animation shake;
	private String mSecuritys;
	private BaseModel checkVerifyCodeModel;
	private CheckCodeTask mCheckCodeTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_pay_password_find);
		setTitle("重置支付密码");
		mContext = PersonalPasswordPayFind.this;
		findView();
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void findView() {
		mSecurity = (EditText) findViewById(R.id.personal_pay_find_verify);
		mGetSecurity = (TextView) findViewById(R.id.person_find_code_button);
		mConfirm = (Button) findViewById(R.id.personal_pay_password_find_button);
		mFront = (TextView) findViewById(R.id.personal_pay_front);
		mBack = (TextView) findViewById(R.id.personal_pay_back);
		shake = AnimationUtils.loadAnimation(mContext, // 界面抖动
				R.anim.shake);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		mBase = new BaseModel();
		mMobile = getIntent().getStringExtra("mobile");
		// The number needs at least 11 characters, since the second substring ends at index 11;
		// for example "12345678901" shows "123" here and "8901" below.
		mFront.setText(mMobile.substring(0, 3));
		mBack.setText(mMobile.substring(7, 11));
		mGetSecurity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setCodeTask();
			}
		});
		mConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Closes the soft keyboard first, so it does not cover the toast or dialog that
				// follows.
				if (imm.isActive(mSecurity)) {
					imm.hideSoftInputFromWindow(mSecurity.getWindowToken(), 0);
				}
				mSecuritys = mSecurity.getText().toString().trim();
				// Because of the trim, input of only spaces counts as empty and gets the same
				// toast, focus and shake.
				if (mSecuritys.equals("")) {
					StaticMethod.showToast(mContext, "验证码不能为空");
					mSecurity.requestFocus();
					mSecurity.startAnimation(shake);
				} else {
					checkVerifyCodeTask();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switches on resultCode, not requestCode, so any child screen that returns RESULT_OK
		// finishes this one.
		switch (resultCode) {
		case RESULT_OK:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		// The page-start and resume analytics calls run before super.onResume, while onPause ends
		// the page only after super.onPause.
		MobclickAgent.onPageStart("个人中心-重置支付密码");
		StatService.onPageStart(this, "个人中心-重置支付密码");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心-重置支付密码");
		StatService.onPageEnd(this, "个人中心-重置支付密码");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	/**
	 * 获取验证码
	 */
	private void setCodeTask() {
		// A new request starts only when AsyncTaskUtil reports the previous task finished, so
		// repeated taps while one is running are ignored.
		if (AsyncTaskUtil.isAsyncTaskFinished(mGetCodeTask)) {
			mGetCodeTask = new GetCodeTask("正在获取，请稍后", mContext);
			mGetCodeTask.execute();
		}
	}

	/**
	 * 校验短信验证码
	 */
	private void checkVerifyCodeTask() {
		if (AsyncTaskUtil.isAsyncTaskFinished(mCheckCodeTask)) {
			mCheckCodeTask = new CheckCodeTask("正在校验短信验证码，请稍后", mContext);
			mCheckCodeTask.execute();
		}
	}

	/**
	 * 校验短信验证码
	 */
	class CheckCodeTask extends BaseTask {

		public CheckCodeTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);
		}

		@Override
		public String getData() throws Exception {
			// The reply is kept in the field rather than returned, because doSucess reads
			// checkVerifyCodeModel after the background work ends.
			checkVerifyCodeModel = RestService.checkVerifyCode(mSecuritys,
					mMobile);
			return null;
		}

		@Override
		public void onStateError(String resString) {
		}

		@Override
		public void doSucess() {
			if (checkVerifyCodeModel != null) {
				// The check passes only when the error code is "0" and the message is exactly
				// empty. A "0" with any message, or a null message, falls through to the alert
				// instead.
				if ("0".equals(checkVerifyCodeModel.getErrorCode())
						&& "".equals(checkVerifyCodeModel.getErrorMsg())) {
					Intent intent = new Intent(PersonalPasswordPayFind.this,
							PersonalFindPayPwdQuestion.class);
					intent.putExtra("verifycode", mSecuritys);
					// Request code 0; the question screen's result comes back to onActivityResult.
					startActivityForResult(intent, 0);
				} else {
					DialogInterface.OnClickListener btnlistener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mSecurity.requestFocus();
							// Clearing the field after the alert lets the user type a fresh code
							// straight away.
							mSecurity.setText("");
						}
					};
					DialogHelper.showAlert(mContext, false, false, "提示",
							checkVerifyCodeModel.getErrorMsg(), "确定", null,
							btnlistener);
				}

			} else {
				// A null model means no usable reply came back, so the user gets the generic retry
				// toast.
				Toast.makeText(mContext, "校验短信验证码失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void doFail() {
			Toast.makeText(mContext, "校验短信验证码失败，请稍后重试", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 获取验证码
	 */
	class GetCodeTask extends BaseTask {
		public GetCodeTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);
		}

		@Override
		public String getData() throws Exception {
			// This replaces the empty BaseModel created in initView with the server reply.
			mBase = RestService.getMobileCode(mMobile);
			return null;
		}

		@Override
		public void onStateError(String resString) {
		}

		@Override
		public void doSucess() {
			// Error code "0" with an empty message means the code was sent. "0" with a message
			// shows that message, and any other code shows the generic failure toast.
			if (mBase != null && mBase.getErrorCode().equals("0")) {
				if (TextUtils.isEmpty(mBase.getErrorMsg())) {
					Toast.makeText(mContext, "验证码获取成功，请查看短信",
							Toast.LENGTH_SHORT).show();
					// The total is 1 * 60 * 1000 = 60000 ms with a 1000 ms step, so the countdown
					// ticks 60 times.
					mMyCountTime = new MyCountTime(mContext, 1 * 60 * 1000, 1000,
							mGetSecurity, "获取验证码", "重试", null, false);
					mMyCountTime.start();
				} else {
					Toast.makeText(mContext, mBase.getErrorMsg(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "验证码获取失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void doFail() {
		}
	}
}
