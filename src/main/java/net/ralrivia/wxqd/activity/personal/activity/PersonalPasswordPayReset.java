/*
 * Shows a form where the user enters a new payment password twice, then sends it to the server
 * with three security question IDs, their answers and a verification code, all taken from the
 * launching Intent. The click handler hides the keyboard, checks the length and character mix,
 * checks that both entries match, and only then starts ResetPasswordTask. The task keeps the
 * server reply in the shared mBase field instead of returning it, and doSucess reads that field to
 * either finish with RESULT_OK or show the server's message. onResume starts page analytics for
 * two statistics services and onPause ends them.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.LogUtill;

// 找回支付密码重置界面
public class PersonalPasswordPayReset extends BaseActivity {
	private EditText mNewPassword;
	private EditText mPasswordSure;
	private Button mConfrim;

	private BaseModel mBase;
	private Context mContext;

	private String mID1;
	private String mID2;
	private String mID3;

	private String mAn1;
	private String mAn2;
	private String mAn3;

	private String mNew;
	private String mSure;
	private String verifycode;

	private ResetPasswordTask mFindPasswordTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_security_pay_reset);
		setTitle("重置支付密码");
		// Sets the result to cancelled by default, so the caller sees RESULT_CANCELED on back
		// navigation; only a confirmed reset replaces it with RESULT_OK.
		setResult(RESULT_CANCELED);
		mContext = this;
		findView();
		initView();
	}

	private void findView() {
		mNewPassword = (EditText) findViewById(R.id.personal_pay_password_change_new);
		mPasswordSure = (EditText) findViewById(R.id.personal_pay_password_change_new_again);
		mConfrim = (Button) findViewById(R.id.personal_pay_password_change_button);
	}

	private void initView() {
		mBase = new BaseModel();
		// The three question/answer pairs and the verification code are read once here and reused
		// unchanged on every submit; any missing extra stays null.
		mAn1 = getIntent().getStringExtra("answer");
		mAn2 = getIntent().getStringExtra("answer2");
		mAn3 = getIntent().getStringExtra("answer3");

		mID1 = getIntent().getStringExtra("question");
		mID2 = getIntent().getStringExtra("question2");
		mID3 = getIntent().getStringExtra("question3");
		verifycode = getIntent().getStringExtra("verifycode");

		mConfrim.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 如果开启
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(mNewPassword.getWindowToken(),
							0);
				}
				mNew = mNewPassword.getText().toString().trim();
				mSure = mPasswordSure.getText().toString().trim();
				LogUtill.i("checkpsw 123455#@!abc:" + checkString(mNew));
				// The length is measured after trim, so surrounding spaces do not count. This
				// check allows 8 to 20 characters, which is stricter than the regex's upper bound
				// of 22, so 20 is the effective maximum.
				int len = mNew.length();
				if (mNew.equals("") || len < 8 || len > 20
						|| !checkString(mNew)) {
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Clearing the field and moving focus to it makes the user retype the
							// rejected password.
							mNewPassword.requestFocus();
							mNewPassword.setText("");
						}
					};
					DialogHelper
							.showAlert(mContext, false, false, "提示",
									"密码不符合规范，请重新输入", "确定", null, listener);
				} else {
					// Reached only when the new password is valid; a mismatched confirmation
					// clears just the second field.
					if (!mSure.equals(mNew)) {
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mPasswordSure.requestFocus();
								mPasswordSure.setText("");
							}
						};
						DialogHelper.showAlert(mContext, false, false, "提示",
								"两次密码输入不一致，请重新输入", "确定", null, listener);
					} else {
						resetPwdTask();
					}

				}
			}
		});

	}

	@Override
	protected void onResume() {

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

	// 验证字符串
	private boolean checkString(String s) {
		// Requires at least one digit and at least one letter or listed symbol, over 8 to 22
		// characters, and matches() tests the whole string. For example, "abc12345" passes, while
		// "12345678" fails because it has no letter or symbol.
		String rule = "(?=.*[0-9].*)((?=.*[a-zA-Z].*)|(?=.*[-.!@#$%^&*()+?><].*)).{8,22}$";
		return s.matches(rule);
	}

	// 重置密码请求
	private void resetPwdTask() {
		// Guards against double taps by creating a new task only when the helper reports that the
		// previous one has finished.
		if (AsyncTaskUtil.isAsyncTaskFinished(mFindPasswordTask)) {
			mFindPasswordTask = new ResetPasswordTask("正在提交请求，请稍后", mContext);
			mFindPasswordTask.execute();
		}

	}

	class ResetPasswordTask extends BaseTask {

		public ResetPasswordTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);

		}

		@Override
		public String getData() throws Exception {
			// The reply is stored in mBase for doSucess to read, so the returned string is just
			// null.
			mBase = RestService.resetPayPassword(mID1, mAn1, mID2, mAn2, mID3,
					mAn3, mNew, mSure, verifycode);
			return null;
		}

		@Override
		public void onStateError(String resString) {
		}

		@Override
		public void doSucess() {
			// mBase starts as a fresh BaseModel from initView, so null here means the service call
			// itself returned null.
			if (mBase != null) {
				// Both conditions must hold: an error code of "0" and an empty message. Any other
				// combination shows the server's message in a dialog instead.
				if ("0".equals(mBase.getErrorCode())
						&& "".equals(mBase.getErrorMsg())) {
					Toast.makeText(mContext, "支付密码重置成功", Toast.LENGTH_SHORT)
							.show();
					setResult(RESULT_OK);
					// finish() comes after setResult so the caller receives RESULT_OK.
					finish();
				} else {
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					};
					DialogHelper.showAlert(mContext, false, false, "提示",
							mBase.getErrorMsg(), "确定", null, listener);
				}
			} else {
				Toast.makeText(mContext, "支付密码重置失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void doFail() {
			// Shown when the task reports failure; the form keeps its contents, so the user can
			// submit again.
			Toast.makeText(mContext, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT)
					.show();
		}

	}

}
