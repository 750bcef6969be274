/*
 * Screen where a logged-in user writes a new comment on a live programme, or replies to one floor
 * of its comments, and sends it to the server. initView reads the programme and reply details from
 * the launching intent's extras and wires the title-bar buttons. The send button checks the text
 * and starts SubmitAsyncTask, which builds a GET URL and sends it off the main thread. That task
 * stores the server's errorCode and errorMessage in activity fields, and onPostExecute reads them
 * to either show a toast or set RESULT_OK and close.
 */
package net.ralrivia.wxqd.activity.live;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.URLEncoder;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONObject;

/**
 * 直播回复类
 */
public class LiveReplyActivity extends BaseActivity {

	private AsyncTask<String, Integer, Long> task;
	private String errorCode;
	private String errorMessage;
	private Dialog dialog;

	private EditText edit;

	private TextView proName;
	private TextView proTime;

	private String programId;
	private String commentType;
	private String floor;
	private String programName;
	private String programTime;
	/**
	 * Fixed part of the request; doInBackground appends relateId, userId, comment and, when they
	 * apply, username and relatedOrder.
	 */
	private final String SUBMIT_URL = Constant.URL + "?method=SaveComent" + "&appVersion=" + Constant.appVersion + "&type=2";
	private boolean isEditTextShow = false;

	/**
	 * Only COMMENT_REPLY adds the floor to the request, and only COMMENT_PUBLISH selects the
	 * "published" success toast; any other value gets the "replied" toast.
	 */
	private final String COMMENT_PUBLISH = "1";
	private final String COMMENT_REPLY = "2";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局和标题
		setInitSecondLayout(R.layout.live_reply);
		findView();
		initView();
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

	private void findView() {
		edit = (EditText) findViewById(R.id.live_reply_edit);
		proName = (TextView) findViewById(R.id.live_reply_name);
		proTime = (TextView) findViewById(R.id.live_reply_time);
	}

	/**
	 * 初始化布局视图
	 */
	private void initView() {
		// getExtras() returns null when the intent has no extras, so every extra read below needs
		// a Bundle; a missing key just yields null.
		Intent it = getIntent();

		// 直播话题ID
		programId = it.getExtras().getString("programId");
		programName = it.getExtras().getString("programName");
		programTime = it.getExtras().getString("programTime");
		// 回复楼层ID
		floor = it.getExtras().getString("floor");

		// 评论类型(1:发表新评论, 2:回复)
		commentType = it.getExtras().getString("commentType");

		setRightBtnBackground(R.drawable.title_send_second);

		proName.setText(programName);
		proTime.setText(programTime);
		// 提交按钮监听
		setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A userId of 0 is treated as not logged in: the login screen opens, nothing is
				// sent, and the user must tap send again afterwards.
				if (Constant.userId == 0) {
					StaticMethod.showToast(LiveReplyActivity.this, "登录后才可以回复评论");
					startActivity(new Intent(LiveReplyActivity.this, LoginActivity.class));
				} else {
					// The length check uses the trimmed text, so 495 non-blank characters pass and
					// 496 are rejected.
					String str = edit.getText().toString().trim();
					if (str == null || "".equals(str)) {
						StaticMethod.showToastShort(LiveReplyActivity.this, "请输入评论内容!");
					} else if (str.length() > 495) {
						StaticMethod.showToastShort(LiveReplyActivity.this, "输入的内容字数不能超过500");
					} else {
						// Each tap creates a new task; the non-cancelable progress dialog from
						// onPreExecute covers the screen while it runs.
						task = new SubmitAsyncTask();
						task.execute(null, null, null);
					}
				}
			}
		});
		// 返回按钮监听
		setBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取得InputMethodManager
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 隐藏键盘
				imm.hideSoftInputFromWindow(proName.getWindowToken(), 0);
				// The keyboard is hidden before finishing so it does not stay open over the
				// previous screen.
				finish();
			}
		});
	}

	class SubmitAsyncTask extends AsyncTask<String, Integer, Long> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept in a field because onPostExecute dismisses it.
			dialog = ProgressDialog.show(LiveReplyActivity.this, "", "正在加载，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Long doInBackground(String... params) {
			// Result codes: 0 success, 1 empty or failed response, 2 server-reported error or
			// unparsable reply.
			long result = 0; // normal
			// The untrimmed EditText text is read here on the worker thread; the one-argument
			// URLEncoder.encode uses the platform default charset.
			String encoderUrl = SUBMIT_URL + "&relateId=" + programId + "&userId=" + Constant.userId + "&comment="
					+ URLEncoder.encode(edit.getText().toString());
			// When Constant.loginType is 1, Constant.sinaUserName is sent as username.
			if (1 == Constant.loginType) {
				encoderUrl += "&username=";
				encoderUrl += URLEncoder.encode(Constant.sinaUserName);
			}
			if (COMMENT_REPLY.equals(commentType)) {
				encoderUrl += "&relatedOrder=" + floor;
			}
			String response = "";

			try {
				// 执行GET请求并返回服务器的响应信息
				response = HttpClientUtil.executeGet(encoderUrl, null);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// The response stays "" when executeGet throws, so a failed request and an empty body
			// both map to code 1.
			if ("".equals(response)) { // error
				result = 1;
			} else {
				try {
					// 解析Response字符串
					JSONObject obj = new JSONObject(response);
					// A reply without errorCode throws JSONException and ends in the catch with
					// code 2.
					errorCode = obj.getString("errorCode");
					if (!"0".equals(errorCode)) {
						errorMessage = obj.getString("errorMessage");
						result = 2;
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = 2;// parse error
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// 根据result判断返回信息
			if (result == 1) {
				StaticMethod.showToastShort(LiveReplyActivity.this, "网络连接异常");
			} else if (result == 2) {
				StaticMethod.showToastShort(LiveReplyActivity.this, errorMessage);
			} else {
				// errorCode = 0
				setResult(RESULT_OK);
				// On success the keyboard is hidden before the toast and finish().
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					// 取得焦点的edittext
					imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
				}
				if (COMMENT_PUBLISH.equals(commentType)) {
					StaticMethod.showToastShort(LiveReplyActivity.this, "评论发表成功!");
				} else {
					StaticMethod.showToastShort(LiveReplyActivity.this, "评论回复成功!");
				}
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key closes the screen without setResult, so the caller receives
		// RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else // 其他按键交由父类处理
		{
			return super.onKeyDown(keyCode, event);
		}
	}
}
