/*
 * Collects a phone number and a dispute message for the record identified by the intent extras,
 * checks them when the title's right button is tapped, and submits them on a background task. The
 * click handler trims both inputs into the shared fields phoneNm and messageTx. DoubtTask reads
 * those fields with mJdsbh, stores the server reply in resString, and doSucess then reads it to
 * pick the toast. The checks run in order (network, phone pattern, shortest then longest message),
 * so only the first failure is shown.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.violation.util.RestService;

/**
 * 疑义留言
 */
public class Violation4MotVehDoubtMsg extends BaseActivity {

	private EditText mPhone;
	private EditText mMessage;

	private String mJdsbh = "";
	private String mUid = "";

	private String phoneNm;
	private String messageTx;
	private String resString;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.violation_pic_doubt);
		setTitle("疑义留言");
		setRightBtnBackground(R.drawable.title_send_second);

		findView();
		initView();
	}

	protected void onResume() {
		// The analytics resume and pause calls bracket the time the page is visible.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void findView() {
		mPhone = (EditText) findViewById(R.id.violation_pic_doubt_phone);
		mMessage = (EditText) findViewById(R.id.violation_pic_doubt_message);
	}

	private void initView() {
		// getStringExtra returns null when the extra is absent, which replaces the empty-string
		// defaults.
		mJdsbh = getIntent().getStringExtra("jdsbh");
		mUid = getIntent().getStringExtra("uid");

		setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phoneNm = mPhone.getText().toString().trim();
				messageTx = mMessage.getText().toString().trim();

				// 判断网络通畅
				if (!Violation4MotVehDoubtMsg.this.isNetworkAvailable()) {
					DialogHelper.showToast(Violation4MotVehDoubtMsg.this, "请检查您的网络链接");
				} else if (!checkCellPhone(phoneNm)) {
					DialogHelper.showToast(Violation4MotVehDoubtMsg.this, "请输入正确的手机号");
				} else if (messageTx.length() < 5) {
					DialogHelper.showToast(Violation4MotVehDoubtMsg.this, "反馈信息不能少于5个字");
				} else if (messageTx.length() > 500) {
					DialogHelper.showToast(Violation4MotVehDoubtMsg.this, "反馈意见最多输入500字");
				} else if (phoneNm.length() == 11 && messageTx.length() >= 5 && messageTx.length() <= 500) {
					DoubtTask();
					// 收起软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					// Fields are cleared only once the server confirms the submission.
				}
			}
		});
	}

	private void DoubtTask() {
		BaseTask task = new BaseTask(this) {

			@Override
			public String getData() throws Exception {
				// The reply goes into resString rather than the return value, and doSucess reads
				// it from there.
				resString = RestService.getDoubtMsg(messageTx, mJdsbh, phoneNm);
				return null;
			}

			@Override
			public void doSucess() {
				// A null or empty reply counts as a failed request, the reply "1" counts as
				// success and clears both inputs, and any other value is reported as a rejected
				// submission.
				if (TextUtils.isEmpty(resString)) {
					DialogHelper.showToast(Violation4MotVehDoubtMsg.this, "请求数据失败");
				} else if (resString.equals("1")) {
					DialogHelper.showToast(Violation4MotVehDoubtMsg.this, "反馈提交成功");
					mPhone.setText("");
					mMessage.setText("");
				} else {
					DialogHelper.showToast(Violation4MotVehDoubtMsg.this, "反馈提交失败");
				}
			}

			@Override
			public void onStateError(String error) {

			}

			@Override
			public void doFail() {
				DialogHelper.showToast(Violation4MotVehDoubtMsg.this, "请求数据失败");
			}
		};
		task.execute();
	}

	private boolean checkCellPhone(String cellPhoneNr) {
		// This is a leading 1 followed by exactly ten digits, so "13812345678" passes and the
		// ten-character "1381234567" fails.
		String reg = "^[1][\\d]{10}";
		boolean flag = startCheck(reg, cellPhoneNr);
		return flag;
	}

	private boolean startCheck(String reg, String string) {
		Pattern patter = Pattern.compile(reg);
		Matcher matcher = patter.matcher(string);
		// matches() must consume the whole input, so trailing characters fail even without an end
		// anchor.
		return matcher.matches();
	}

}
