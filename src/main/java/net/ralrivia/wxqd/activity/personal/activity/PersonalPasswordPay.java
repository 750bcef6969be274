/*
 * Collects a new payment password twice, checks it against a format rule, and when both entries
 * pass and match, hands them to PersonalPasswordPayQuestion for the next step. That screen is
 * started for a result, and this one closes itself when it returns RESULT_OK. Page start and end
 * events go to both analytics SDKs as the screen is shown and left.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseModel;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.LogUtill;

public class PersonalPasswordPay extends BaseActivity {
	private EditText mPassword1, mPassword2;
	private Button mConfirm;
	/**
	 * Trimmed copies of the two entries, written by the confirm click handler and forwarded
	 * unchanged as intent extras.
	 */
	private String mPw1, mPw2;
	private BaseModel mBase;
	private String mPosition;
	private Context mContext;
	private Animation shake;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_pay_password);
		setTitle("开启支付密码");
		mContext = this;
		findView();

		initView();
	}

	private void findView() {
		mPassword1 = (EditText) findViewById(R.id.personal_pay_password);
		mPassword2 = (EditText) findViewById(R.id.personal_pay_password_again);
		mConfirm = (Button) findViewById(R.id.personal_pay_button);
		shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);

	}

	private void initView() {
		mBase = new BaseModel();

		mConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Trimming means leading and trailing spaces neither count toward the length nor
				// reach the next screen, so " abc12345 " is checked and sent as "abc12345".
				mPw1 = mPassword1.getText().toString().trim();// 密码1
				LogUtill.i("checkpsw 123455#@!abc:" +checkString(mPw1));
				int len=mPw1.length();
				
				// The length test and checkString enforce the same 8 to 22 range. For example,
				// "abc12345" passes, while "12345678" fails for having no letter or listed symbol.
				if (mPw1.equals("")||!(len>=8&&len<=22)||!checkString(mPw1)) {
					DialogInterface.OnClickListener rightListener = new DialogInterface.OnClickListener() {
			              @Override
			              public void onClick(DialogInterface dialog, int whichButton) {
				
				                // Runs only when the alert's button is pressed, so the first field
				                // is cleared and refocused after the user dismisses the message.
				                mPassword1.requestFocus();
				                mPassword1.setText("");
			              }
			            };
					
					DialogHelper.showAlert(mContext, false, false,
							"提示", "密码不符合规范，请重新输入", "确定", null,
							rightListener);

				} else {
					mPw2 = mPassword2.getText().toString().trim();// 密码2
					
					// The second field is compared only after the first passes, so a bad first
					// entry is reported before any mismatch.
					if (!mPw2.equals(mPw1)) {
						DialogInterface.OnClickListener rightListener = new DialogInterface.OnClickListener() {
			              @Override
			              public void onClick(DialogInterface dialog, int whichButton) {
	
			                mPassword2.requestFocus();
			                mPassword2.setText("");
			              }
			            };
						
						DialogHelper.showAlert(mContext, false, false,
								"提示", "两次密码输入不一致，请重新输入", "确定", null,
								rightListener);

					} else {

						Intent intent = new Intent(PersonalPasswordPay.this,
								PersonalPasswordPayQuestion.class);
						// requesttype 1 and both password extras are what the next screen
						// receives; both values are identical at this point.
						intent.putExtra("requesttype", 1);

						intent.putExtra("Password1", mPw1);
						intent.putExtra("Password2", mPw2);

						// Request code 0 is ignored on return; onActivityResult acts on the result
						// code alone.
						startActivityForResult(intent, 0);
					}
				}

			}
		});
	}

	protected void onResume() {
		MobclickAgent.onPageStart("个人中心-开启支付密码"); // 手动统计用户进入页面
		StatService.onPageStart(this, "个人中心-开启支付密码");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心-开启支付密码"); // 手动统计页面
		StatService.onPageEnd(this, "个人中心-开启支付密码");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
	
	 /**
	  * matches() must cover the whole string. The lookaheads require at least one digit plus at
	  * least one ASCII letter or one of the listed symbols, and the body limits the length to 8–22
	  * characters. "abcdefgh" fails for lacking a digit.
	  */
	 private boolean checkString(String password) {
		 
		 //须含数字，另含字母或特殊字符，长度8到22位
			 String regExp = "(?=.*[0-9].*)((?=.*[a-zA-Z].*)|(?=.*[-.!@#$%^&*()+?><].*)).{8,22}$";
			 return password.matches(regExp);
	 }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK closes this screen; any other result, including a cancel, leaves it open
		// with the fields as entered.
		switch (resultCode) {
		case RESULT_OK:
			finish();
			break;

		}
	}

}
