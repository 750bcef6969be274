/*
 * Collects free-text feedback and an 11-digit phone number, checks them, and sends them with
 * device details as a GET request to the shared server URL. getUserFeedback either shows a toast
 * for the first failed check and returns an empty string, or returns the query string; the send
 * button starts SubmitFeedbackTask only for a non-empty result. The task shows a blocking progress
 * dialog and fetches in the background. On the main thread it then shows either the server's error
 * message or a success dialog that clears both fields.
 */
package net.ralrivia.wxqd.activity.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFeedbackActivity extends BaseActivity {
	/** Debug field */
	private static final String TAG = "SettingFeedbackActivity";

	/** UI field */
	private EditText mFeedback;
	private EditText mPhone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.setting_feedback_activity);
		setRightBtn("发送");

		setTitle("意见反馈");
		setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String usrFeedback = getUserFeedback();
				if (!usrFeedback.equals("")) {
					new SubmitFeedbackTask().execute(usrFeedback);
				}
				// hide keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// The flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. The keyboard is hidden whether
				// or not the input passed the checks.
				imm.hideSoftInputFromWindow(mPhone.getWindowToken(), 2);
			}
		});

		init();
	}
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void init() {
		mFeedback = (EditText) findViewById(R.id.setting_feedback_text);
		mPhone = (EditText) findViewById(R.id.setting_feedback_phone);
	}

	/**
	 * An empty return is the caller's signal not to submit. The checks run in the order content
	 * present, content length, phone present, phone format, and only the first failure is shown.
	 */
	private String getUserFeedback() {
		StringBuilder usrFeedback = new StringBuilder();

		// Get NetworkType
		int networkType = 0;
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connManager.getActiveNetworkInfo();
		// networkType stays 0 with no active network. It becomes 1 when the type name is WIFI in
		// any letter case, and 2 for any other type.
		if (networkinfo != null) {
			if (networkinfo.getTypeName().equalsIgnoreCase("WIFI")) {
				networkType = 1;
			} else {
				networkType = 2;
			}
		}

		mFeedback = (EditText) findViewById(R.id.setting_feedback_text);
		String content = mFeedback.getText().toString().trim();

		mPhone = (EditText) findViewById(R.id.setting_feedback_phone);
		String phoneNum = mPhone.getText().toString().trim();
		// The pattern needs exactly eleven digits and nothing else: "12345678901" matches, while a
		// ten-digit string or one with a leading plus sign does not.
		Pattern pattern = Pattern.compile("^\\d{11}$"); // 判断是否是11位数字
		Matcher matcher = pattern.matcher(phoneNum);

		if (content.equals("")) {
			StaticMethod.showToast(this, "请填写您的反馈意见");
		} else if (content.length() > 500) {
			StaticMethod.showToast(this, "反馈意见最多输入500字");
		} else if (phoneNum.equals("")) {
			StaticMethod.showToast(this, "请填写您的手机号，便于我们与您联系");
		} else if (!matcher.matches()) {
			StaticMethod.showToast(this, "请正确填写您的手机号，便于我们与您联系");
		} else {
			usrFeedback = usrFeedback.append("?method=SaveFeedback");
			usrFeedback = usrFeedback.append("&NetworkType=" + networkType).append("&PlatformType=2");
			usrFeedback = usrFeedback.append("&appVersion=" + Constant.appVersion);
			usrFeedback = usrFeedback.append("&PhoneType=" + Constant.deviceModel);
			usrFeedback = usrFeedback.append("&SystnVersion=" + Constant.osVersion);
			if (Constant.userId != 0) {
				usrFeedback = usrFeedback.append("&userId=" + Constant.userId);
			}
			try {
				// Only the feedback text is URL-encoded; the phone number is all digits, and the
				// Constant values are added as they are. If UTF-8 were unsupported, encode would
				// throw before the append, and the UserFeedback parameter would be left out.
				usrFeedback = usrFeedback.append("&UserFeedback=" + URLEncoder.encode(content, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			usrFeedback = usrFeedback.append("&PhoneNumber=" + phoneNum);
		}

		return usrFeedback.toString();
	}

	class SubmitFeedbackTask extends AsyncTask<String, Integer, String> {
		ProgressDialog mDialog;
		private String response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(SettingFeedbackActivity.this);
			mDialog.setMessage("正在提交，请稍候...");
			mDialog.setCancelable(false);
			mDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Turns spaces left in the unencoded values, such as a device model, into %20 so the
			// URL stays valid.
			String url = Constant.URL + params[0].replace(" ", "%20");
			Log.i(TAG, "URL: " + url);
			try {
				// On an IOException, response stays null, and onPostExecute then shows nothing.
				response = HttpClientUtil.executeGet(url, null);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.i(TAG, "Response: " + response);

			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			mDialog.dismiss();

			if (response != null && !response.equals("")) {
				String errorMessage;
				try {
					JSONObject json = new JSONObject(response);
					int errorCode = json.getInt("errorCode");
					// A non-zero errorCode shows the server's errorMessage; zero opens a
					// confirmation dialog whose button clears both fields. A response that is not
					// valid JSON is only logged, so the user sees no message.
					if (errorCode != 0) {
						errorMessage = json.getString("errorMessage");
						StaticMethod.showToast(SettingFeedbackActivity.this,
								errorMessage);
					} else {
						AlertDialog.Builder alert = new AlertDialog.Builder(
								SettingFeedbackActivity.this);
						alert.setTitle("反馈成功");
						alert.setMessage("我们已收到您的反馈信息，感谢您的支持");
						alert.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										mFeedback.setText("");
										mPhone.setText("");
									}
								});
						alert.show();
					}
				} catch (JSONException e) {
					Log.w(TAG, "parsing reponse to JSONObject error");
					e.printStackTrace();
				}
			}
		}
	}
}
