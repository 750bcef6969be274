/*
 * Lets the user change their login password. The submit button checks the three fields in a fixed
 * order and shakes and focuses the first field that fails. Only when every check passes does it
 * start UpdatePasswordTask, which sends the old, new and confirmation values to RestService. The
 * task stores the server reply in mBase, and doSucess reads its error code and message to decide
 * between closing the page and staying with a toast.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import net.ralrivia.wxqd.activity.util.StaticMethod;

public class PersonalPasswordLogin extends BaseActivity {
	//data
	private Context mContext;
	private Button mCommit;
	private Animation shake;
	private EditText mOldPassword;
	private EditText mNewPassword;
	private EditText mNewPasswordAgain;
	/**
	 * Captured on each tap and read later by the task's getData, so the request carries the values
	 * from the tap that started it.
	 */
	private String mOld;
	private String mNew;
	private String mNewAgain;
	private UpdatePasswordTask mUpdatePasswordTask;
	private BaseModel mBase;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_login_password);
		setTitle("修改登录密码");
		mContext=this;
		findView();
		initView();
	}
	// view
		private void findView() {
			mOldPassword = (EditText) findViewById(R.id.personal_login_old_password);
			mNewPassword = (EditText) findViewById(R.id.personal_login_password);
			mNewPasswordAgain = (EditText) findViewById(R.id.personal_login_password_again);
			mCommit = (Button) findViewById(R.id.personal_login_password_button);
			shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
		}

		// data
		private void initView() {
			// 提交事件
			mCommit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Old and new are trimmed but the confirmation is not, so a confirmation with
					// trailing spaces, such as "abcdefgh " against a new password of "abcdefgh",
					// fails the match check.
					mOld = mOldPassword.getText().toString().trim();
					mNew = mNewPassword.getText().toString().trim();
					mNewAgain = mNewPasswordAgain.getText().toString();
					// The first failing check wins; later fields are not examined until the
					// earlier ones pass.
					if (mOld.equals("")) {
						StaticMethod.showToast(mContext, "原登录密码不能为空");
						mOldPassword.requestFocus();
						mOldPassword.startAnimation(shake);
					} else if (mNew.equals("")) {
						StaticMethod.showToast(mContext, "新登录密码不能为空");
						mNewPassword.requestFocus();
						mNewPassword.startAnimation(shake);
					} else if (mNew.length() < 8 || mNew.length() > 20) {
						// Length is measured on the trimmed text and must be from 8 to 20
						// characters inclusive: 7 or 21 fails, while 8 and 20 pass.
						StaticMethod.showToast(mContext, "密码长度不能小于8位或大于20位");
						mNewPassword.requestFocus();
						mNewPassword.startAnimation(shake);
					} else if (!mNewAgain.equals(mNew)) {
						StaticMethod.showToast(mContext, "确认密码错误，请重新输入");
						mNewPasswordAgain.requestFocus();
						mNewPasswordAgain.startAnimation(shake);
					} else {
						getUpdatePasswordTask();
					}
				}
			});
		}
		protected void onResume() {
			MobclickAgent.onPageStart("个人中心-修改登录密码");
			StatService.onPageStart(this, "个人中心-修改登录密码");
			MobclickAgent.onResume(this);
			StatService.onResume(this);
			super.onResume();
		}
		
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("个人中心-修改登录密码");
			StatService.onPageEnd(this, "个人中心-修改登录密码");
			MobclickAgent.onPause(this);
			StatService.onPause(this);
		}
		// netData
		private void getUpdatePasswordTask() {
			// A new request starts only when the helper reports the previous task finished, so
			// repeated taps while one is running send nothing extra.
			if (AsyncTaskUtil.isAsyncTaskFinished(mUpdatePasswordTask)) {
				mUpdatePasswordTask = new UpdatePasswordTask("正在提交，请稍后",mContext);
				mUpdatePasswordTask.execute();
			}
		}

		class UpdatePasswordTask extends BaseTask {

			public UpdatePasswordTask(String preDialogMessage, Context context) {
				super(preDialogMessage, context);
			}

			@Override
			public String getData() throws Exception {
				mBase = RestService.updateLoginPassword(mOld, mNew, mNewAgain);
				return null;
			}

			@Override
			public void onStateError(String resString) {
			}

			@Override
			public void doSucess() {
				// Success needs error code "0" and an empty message. A "0" code with a message
				// shows that message and keeps the page open, and anything else, including a null
				// reply, shows the generic failure toast.
				if (mBase != null && mBase.getErrorCode().equals("0")) {
					if (TextUtils.isEmpty(mBase.getErrorMsg())) {
						Toast.makeText(mContext, "登录密码修改成功", Toast.LENGTH_SHORT)
								.show();
						finish();
					} else {
						Toast.makeText(mContext, mBase.getErrorMsg(),
								Toast.LENGTH_SHORT).show();
						Log.e("ErrorMessage-->", mBase.getErrorMsg());
					}
				} else {
					Toast.makeText(mContext, "登录密码修改失败，请稍后重试", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void doFail() {
			}
		}
}
