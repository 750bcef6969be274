/*
 * Resets the security question after the user re-enters the pay password. The next button checks
 * the length of the trimmed input, and CheckTask sends the password with the global user id. An
 * accepted reply opens PersonalPasswordPayQuestion for a result, and a RESULT_OK from that screen
 * is passed back before this one finishes.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;

/**
 *密保问题重置:通过支付密码重置
 */
public class PersonalSecurityQuestionResetByPwd extends BaseActivity {

	private Button next;
	private EditText edittext;
	private CheckTask mCheckTask;
	private BaseModel model;
	private Context mContext;
	private String paypwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_securityquestion_reset_by_paypwd);
		setTitle("密保问题重置");
		mContext = this;
		// Stays cancelled unless onActivityResult receives RESULT_OK from the next screen.
		setResult(RESULT_CANCELED);
		findView();
		initView();
	}

	/**
	 * 初始化组件
	 */
	private void findView() {
		edittext = (EditText) findViewById(R.id.personal_securityquestion_pwd_edittext);
		next = (Button) findViewById(R.id.personal_securityquestion_pwdinput_button);

	}

	/**
	 * 初始化并监听
	 */
	private void initView() {

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				// Hides the keyboard whenever the input method is active at all, before any dialog
				// or request.
				if (imm.isActive()) {  
					 imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0 ); 
				}
				paypwd = edittext.getText().toString().trim();
				int len = paypwd.length();
				// Accepts 6 to 22 characters after trimming: a five-character entry shows the
				// alert, while an entry of six digits with spaces around it trims to six and is
				// sent.
				if (!paypwd.equals("") && len >= 6 && len <= 22) {
					checkPayPasswordTask();
				} else {
					// Dismissing the alert clears the field and focuses it.
					DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							edittext.requestFocus();
							edittext.setText("");
						}
					};
					DialogHelper.showAlert(mContext, false, false, "提示", "密码不符合规范，请重新输入", "确定", null, l);
				}

			}
		});
	}
	
	/**
	 * Only resultCode is checked; any result other than RESULT_OK keeps the screen open so the
	 * password can be tried again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (resultCode) {

		case RESULT_OK:
			setResult(RESULT_OK);
			finish();
			break;
		case RESULT_CANCELED:
			break;
		default:
			break;
		}
	}
	/**
	 * 支付密码校验异步
	 */
	private void checkPayPasswordTask() {

		// A new check starts only when the previous task is reported finished, so taps during a
		// running check start nothing.
		if (AsyncTaskUtil.isAsyncTaskFinished(mCheckTask)) {
			// Built with the context-only constructor, so no dialog message text is passed.
			mCheckTask = new CheckTask(mContext);
			mCheckTask.execute();

		}
	}

	/**
	 * 支付密码校验
	 */
	class CheckTask extends BaseTask {

		public CheckTask(Context context) {
			super(context);
		}

		public CheckTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);
		}

		@Override
		public String getData() throws Exception {

			// Stores the reply in model for doSucess; the password sent is the trimmed value
			// captured at the tap.
			model = RestService.checkPayPassword(Constant.userId + "", paypwd);

			return null;
		}

		@Override
		public void onStateError(String resString) {

		}

		@Override
		public void doSucess() {

			if (model != null) {

				// Acceptance needs an error code of "0" and an error message that is exactly
				// empty; any other reply shows the server's message and clears the field.
				if ("0".equals(model.getErrorCode()) && "".equals(model.getErrorMsg())) {

					Intent intent = new Intent(PersonalSecurityQuestionResetByPwd.this, PersonalPasswordPayQuestion.class);
					intent.putExtra("requesttype", 0);
					startActivityForResult(intent, 0);

				} else {

					DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							edittext.requestFocus();
							edittext.setText("");
						}
					};
					DialogHelper.showAlert(mContext, false, false, "提示", model.getErrorMsg(), "确定", null, l);

				}
			} else {

				Toast.makeText(mContext, "支付密码校验失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void doFail() {

			Toast.makeText(mContext, "支付密码校验失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}
	
	/** 页面开始 计量 */
	@Override
	protected void onResume() {
		// These page names must match those in onPause so both analytics services close the same
		// page.
		MobclickAgent.onPageStart("个人中心-密码重置密保"); // 统计页面
		StatService.onPageStart(this, "个人中心-密码重置密保");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心-密码重置密保");
		StatService.onPageEnd(this, "个人中心-密码重置密保");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

}
