/*
 * Runs the first registration step. The user enters a mobile number, requests an SMS code, enters
 * the code and accepts the service terms. The code is then verified on the server, and the number
 * and code are handed to RegisterSecondActivity. The get-code and register buttons share
 * accountStr, which each click refreshes from the input, and the countdown started after a code
 * request is cancelled before verification. When the second step returns RESULT_OK, this screen
 * passes an isRegist flag back to its own caller and closes; the terms link opens the agreement
 * page in BaseAdWeb.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.BaseAdWeb;
import net.ralrivia.wxqd.activity.common.model.BaseModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.taxi.tool.MyCountTime;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.StaticMethod;

public class RegisterActivity extends BaseActivity {
	private EditText account;
	private EditText verification;
	private Button register;
	private CheckBox mCheckBox;
	private String accountStr;
	private String verificationCode;

	private TextView mGetCodeBtn;
	private TextView mSmsTips;
	/**
	 * Countdown on the get-code button; it stays null until a code request succeeds and is set
	 * back to null when registration goes ahead.
	 */
	private MyCountTime mMyCountTime = null;
	private Context mContext;

	private TextView personal_regist_privacy;
	/**
	 * Agreement page address built from the shared server base Constant.IP; it is passed to
	 * BaseAdWeb under the "URL" extra.
	 */
	private static final String URL = Constant.IP+"html/agreement.html";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.register);
		setTitle("注 册");
		mContext = this;
		personal_regist_privacy = (TextView)findViewById(R.id.personal_regist_privacy);
		account = (EditText) findViewById(R.id.register_account);
		verification = (EditText) findViewById(R.id.register_vercode);
		register = (Button) findViewById(R.id.register_button);
		mCheckBox = (CheckBox) findViewById(R.id.bind_checkbox);
		mGetCodeBtn = (TextView) findViewById(R.id.person_get_code_button);
		mSmsTips = (TextView) findViewById(R.id.bind_sms_tips);

		mGetCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCheckCode();
			}
		});

		register.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Checks run in a fixed order and stop at the first failure (empty account,
				// non-mobile format, empty code, unticked terms box), so each click shows at most
				// one toast.
				accountStr = account.getText().toString().trim();
				verificationCode = verification.getText().toString().trim();

				if (accountStr.equals("")) {
					StaticMethod.showToast(RegisterActivity.this, "账号不能为空");
					account.requestFocus();
				} else {
					if (!checkCellPhone(accountStr)) {
						StaticMethod.showToast(RegisterActivity.this, "账号必须为手机号码");
						account.requestFocus();
					} else if(TextUtils.isEmpty(verificationCode)) {
						StaticMethod.showToast(RegisterActivity.this, "验证码不能为空");
						verification.requestFocus();
					} else if(!mCheckBox.isChecked()){
						StaticMethod.showToast(RegisterActivity.this, "请先同意服务条款再进行注册");
					} else {
						// The countdown is cancelled and dropped only once every check passes, so
						// a later code request builds a fresh one.
						if (null != mMyCountTime) {
							mMyCountTime.cancel();
							mMyCountTime = null;
						}
						requestServer();
					}
				}
			}
		});
		
		personal_regist_privacy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bindUrlRules();
				
			}
		});

		//把输入框里内容清除        
		findViewById(R.id.register_cancle).setOnClickListener( new View.OnClickListener() {
			
			public void onClick(View v) {
				account.setText("");	
			}
		});
		
	}

	/**
	 * Reads the number into accountStr and rejects an empty or invalid one, clearing the field in
	 * the invalid case; otherwise it asks the server for an SMS code inside a BaseTask.
	 */
	private void getCheckCode() {
		accountStr = account.getText().toString().trim();
		if (TextUtils.isEmpty(accountStr)) {
			DialogHelper.showToast(RegisterActivity.this, "手机号码不能为空");
		} else if (!isMobileNO(accountStr)) {
			DialogHelper.showToast(RegisterActivity.this, "请填写正确的手机号码");
			account.setText("");
		} else {
			BaseTask task = new BaseTask(RegisterActivity.this) {
				@Override
				public void onStateError(String resString) {
				}

				@Override
				public String getData() throws Exception {
					BaseModel model = RestService.getMobileCode(accountStr);
					// Yields null only when the error code is "0" and getErrorMessage is empty;
					// every other reply yields "1". onStateError and doFail are empty, so a failed
					// request shows nothing from this class.
					return model.getErrorCode().equals("0") && TextUtils.isEmpty(model.getErrorMessage()) ? null : "1";
				}

				@Override
				public void doSucess() {
					mMyCountTime = new MyCountTime(mContext, 60 * 1000, 1000,
							mGetCodeBtn, "重新获取", "重试", null, false);
					mMyCountTime.start();
					// Masks the middle of the number: "13812345678" shows as "138****5678", that
					// is the first three characters, four asterisks, then everything from index 7.
					mSmsTips.setText("请输入手机" + accountStr.substring(0, 3) + "****"
							+ accountStr.substring(7) + "收到的短信验证码");
					mSmsTips.setVisibility(View.VISIBLE);
					mGetCodeBtn.requestFocus();
					
					// Closes the soft keyboard after focus has moved to the get-code button.
					InputMethodManager mInputMethodManager = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
					mInputMethodManager.hideSoftInputFromWindow(mSmsTips.getWindowToken(), 0);
				}

				@Override
				public void doFail() {
				}
			};
			task.execute();
		}
	}

	private void bindUrlRules() {
		Intent intent = new Intent(this, BaseAdWeb.class);
		intent.putExtra("URL", URL);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("个人中心-注 册");
		StatService.onPageStart(this, "个人中心-注 册");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心-注 册");
		StatService.onPageEnd(this, "个人中心-注 册");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	//检测手机号码格式
	private boolean checkCellPhone(String cellPhoneNr) {
		// With matches() the whole string must fit: a 1 followed by exactly ten digits.
		// "13812345678" passes, while "1381234567" (ten characters) and "23812345678" fail.
		String reg = "^[1][\\d]{10}";
		return startCheck(reg, cellPhoneNr);
	}

	private boolean startCheck(String reg, String string) {
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(string);
		return matcher.matches();
	}

	private void requestServer() {

		BaseTask task = new BaseTask("正在为您注册，请稍候...",
				RegisterActivity.this) {
			@Override
			public void onStateError(String resString) {
				DialogHelper.showToast(mContext, resString);
			}

			public String getData() throws Exception {
				BaseModel model = RestService.checkVerification(accountStr, verificationCode);

				// null when the model exists, its error code is "0" and getErrorMsg is empty;
				// otherwise the server's getErrorMsg text is returned.
				return model != null && model.getErrorCode().equals("0") && TextUtils.isEmpty(model.getErrorMsg()) ? null : model.getErrorMsg();
			}

			public void doSucess() {
				Intent intent = new Intent(mContext, RegisterSecondActivity.class);
				intent.putExtra(RegisterSecondActivity.BUNDLE_MOBILE_KEY, accountStr);
				intent.putExtra(RegisterSecondActivity.BUNDLE_VERFIYCODE_KEY, verificationCode);
				// Started for a result so that onActivityResult can react when the password step
				// finishes.
				startActivityForResult(intent, 0);
			}

			public void doFail() {
			}
		};
		task.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted. RegisterSecondActivity sets RESULT_OK only after a
		// successful registration, and this screen then reports isRegist = true to its own caller
		// and closes, so both steps leave together.
		if (resultCode == Activity.RESULT_OK) {
			Intent intent = new Intent();
			intent.putExtra("isRegist", true);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
