/*
 * Shows one on-demand video item and lets the user play it, share it and post a comment on it.
 * onCreate reads the item id from the Intent and starts GetVideoNewsDetails. That task fetches the
 * item's JSON, and parseVideoNewsDetailsData fills the title, HTML body and cover image and stores
 * the play URL. Each onResume starts a background thread that fetches the comment count and hands
 * it to the main-thread handler, which relabels the top-bar button. Posting a comment goes through
 * onClick, then SubmitAsyncTask, which refreshes the count when it succeeds; isEditTextShow tracks
 * whether the keyboard is shown across these steps.
 */
package net.ralrivia.wxqd.activity.dianbo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.sdk.BCyberPlayerFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.Constant.NetworkFeedback;
import net.ralrivia.wxqd.activity.util.FileUtil;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.ImageLoader;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.util.PlayVideoUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.SystemUtil;
import net.ralrivia.wxqd.activity.util.share.um.UMShareUtil;

import org.json.JSONObject;

public class DibblingShowActivity extends BaseActivity implements android.view.View.OnClickListener {

	/**
	 * The item id is appended directly after "newsid=", so the request is only complete once
	 * mIdStr has been read from the Intent.
	 */
	private static final String GET_NEWS_COMMENT_COUNT_URL = Constant.IP
			+ "serviceapi/program/commentnum?type=3&newsid=";
	private static final int MSG_GET_VIDEO_NEWS_COMMENT = 1;

	private static final String TAG = "DibblingShowActivity";

	private LinearLayout mButtomButtonLayout;
	private RelativeLayout mButtomSubmitLayout;
	private ImageView mCommentImageView;
	private ImageView mFavourite;
	private EditText mEditText;
	/**
	 * Raw JSON body written by the comment-count thread and read by the handler on the main
	 * thread; it holds its previous value when a request throws.
	 */
	private String mCommentNumStr;
	/**
	 * Set to an empty string in onCreate and sent both as the comment screen's "pid" extra and as
	 * the "fid" query parameter of a submitted comment.
	 */
	private String pid;
	private String mIdStr;

	private String mTitleStr;

	private ProgressDialog mDialog;

	private TextView mSubmitButton;

	private String mFilePath;

	private String mDownLoadUrl;

	/**
	 * Chooses between unfavouriting and favouriting when the favourite icon is tapped.
	 */
	private boolean mIsStored;

	/**
	 * Filled by parseVideoNewsDetailsData from "video_url" and played when the cover image area is
	 * tapped.
	 */
	private String mVedioUrl;

	private TextView mTitle;

	private String mErrorMessage;

	private String nodeid;

	private String mShareurl;

	/**
	 * Optional column name from the Intent; when present it replaces the fixed label in the share
	 * text.
	 */
	private String lanmu;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The player factory is initialised before the layout is set and before any playback can
		// start from this screen.
		BCyberPlayerFactory.init(this);// 初始化
		setInitSecondLayout(R.layout.dibbling_show_activity);
		setRightBtnBackground(R.drawable.commentbg);
		setRightBtnColor(Color.WHITE);

		final Intent intent = getIntent();
		mIdStr = intent.getStringExtra("id");
		pid = "";
		mTitleStr = intent.getStringExtra("title");
		lanmu = getIntent().getStringExtra("lanmu");
		nodeid = getIntent().getStringExtra("nodeid");
		initTopbar();
		initViews();
		getStoredState();
		// The details request runs once per creation, while the comment count is fetched on every
		// resume.
		new GetVideoNewsDetails().execute();

	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		// Running this on every resume makes the count label current again after returning from
		// the comment list or from login.
		getCommentNum();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first collapses an open comment bar, restoring the button row and resetting the
			// keyboard flag. It finishes the screen when the bar is already closed or when there
			// is no network.
			if (SystemUtil.checkNetworkConnectionState(this)
					&& !mButtomButtonLayout.isShown()) {
				mButtomButtonLayout.setVisibility(View.VISIBLE);
				mButtomSubmitLayout.setVisibility(View.GONE);
				mEditText.setVisibility(View.GONE);
				mSubmitButton.setEnabled(false);
				isEditTextShow = false;
			} else {
				finish();
			}
			consumed = true;
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			consumed = super.onKeyDown(keyCode, event);
			break;

		default:
			consumed = super.onKeyDown(keyCode, event);
			break;
		}

		return consumed;
	}

	private void initViews() {
		RelativeLayout img_bg = (RelativeLayout) findViewById(R.id.video_news_details_img_bg);
		ImageView share = (ImageView) findViewById(R.id.video_news_details_share);
		mFavourite = (ImageView) findViewById(R.id.video_news_details_favourite);

		mButtomSubmitLayout = (RelativeLayout) findViewById(R.id.news_content_buttom_submit_layout);
		mButtomButtonLayout = (LinearLayout) findViewById(R.id.news_content_buttom_button_layout);
		mCommentImageView = (ImageView) this
				.findViewById(R.id.video_content_buttom_comment);
		mSubmitButton = (TextView) findViewById(R.id.news_content_buttom_submit_layout_submit);
		mEditText = (EditText) findViewById(R.id.news_content_buttom_submit_layout_edittext);
		mTitle = (TextView) findViewById(R.id.video_news_details_title);

		// Gives initial focus to the comment icon rather than the edit text.
		mCommentImageView.requestFocus();

		mCommentImageView.setOnClickListener(this);
		img_bg.setOnClickListener(this);
		share.setOnClickListener(this);
		mFavourite.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);

		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// The submit button's background switches between two drawables depending on
				// whether any text has been typed. Whitespace counts as text here, although submit
				// trims it.
				if (mEditText != null
						&& mEditText.getText().toString().length() > 0) {
					mSubmitButton.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.news_content_buttom_submit_layout_submit_back_xml));
				} else {
					mSubmitButton.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.news_content_buttom_submit_layout_submit));
				}
			}
		});
	}

	private void initTopbar() {
		setRightBtnBackground(R.drawable.commentbg);
		setRightBtnColor(Color.WHITE);

		setRightClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DibblingShowActivity.this,
						DibblingCommentActivity.class);
				intent.putExtra("newsId", mIdStr);
				// The extras "type" = "3" match the type=3 used by the count and submit URLs, so
				// the list shows the same comment thread.
				intent.putExtra("pid", pid);
				intent.putExtra("title", mTitleStr);
				intent.putExtra("type", "3");
				intent.putExtra("newsType", 6);
				startActivity(intent);
			}
		});

	}

	// 获取评论数量
	private void getCommentNum() {
		if (SystemUtil.checkNetworkConnectionState(this)) {
			// The request runs on a plain thread and the result is passed back through the
			// main-thread handler, because views may only be touched on the UI thread.
			new Thread() {

				@Override
				public void run() {
					String urlString = GET_NEWS_COMMENT_COUNT_URL + mIdStr;
					try {
						mCommentNumStr = HttpClientUtil.executeGet(urlString,
								null);
					} catch (IOException e) {
						e.printStackTrace();
					}

					Message message = new Message();
					message.what = MSG_GET_VIDEO_NEWS_COMMENT;
					handler.sendMessage(message);
				}

			}.start();
		} else {
			StaticMethod.showToast(DibblingShowActivity.this, "网络不可用");
		}

	}

	private void getStoredState() {

	}

	// 视频新闻详情
	class GetVideoNewsDetails extends AsyncTask<Integer, Integer, String> {

		private String response;
		/**
		 * Shadows the activity's own mDialog, so this progress dialog belongs to this task alone.
		 */
		private ProgressDialog mDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(DibblingShowActivity.this);
			mDialog.setMessage("正在加载，请稍候...");
			mDialog.setCancelable(false);
			mDialog.show();
		}

		@Override
		protected String doInBackground(Integer... params) {
			String url = Constant.IP
					+ "serviceapi/program/dibblingShow?newsid=" + mIdStr;
			Log.i(TAG, "URL: " + url);
			try {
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

			// The dialog is dismissed before parsing so it closes even when the screen then
			// finishes.
			mDialog.dismiss();
			NetworkFeedback feedback = NetworkFeedback.SUCCESS;
			NetworkFeedback result = parseVideoNewsDetailsData(response);

			// A null result means the response had no "data" key and the item is treated as
			// deleted; the screen closes after the toast shown during parsing.
			if (result == null) {
				// 打开错误，退出activity
				finish();
				return;
			}

			// SUCCESS has no case, so a successful load shows nothing extra.
			switch (result) {
			case NETWORK_FAILED:
			case DATA_ERROR:
			case NO_DATA:
			case NO_MORE_DATA:
				StaticMethod.showToastShort(DibblingShowActivity.this,
						result.getValue());
				break;
			}

		}
	}

	private String imageUrl = null;

	private TextView content = null;

	/**
	 * Runs on the UI thread from onPostExecute, which is why it can update views directly. An
	 * empty response maps to NETWORK_FAILED and a non-zero errorCode to DATA_ERROR. A missing
	 * "data" key returns null, and otherwise the views are filled. A parsing exception is only
	 * printed, so the value returned is whatever result held before the exception.
	 */
	public NetworkFeedback parseVideoNewsDetailsData(String response) {
		NetworkFeedback result = NetworkFeedback.SUCCESS;

		if (TextUtils.isEmpty(response)) {
			result = NetworkFeedback.NETWORK_FAILED;
		} else {
			try {
				JSONObject json = new JSONObject(response);
				int errorCode = json.getInt("errorCode");
				mErrorMessage = json.getString("errorMsg");
				if (json.has("data")) {
					JSONObject news = json.getJSONObject("data");
					if (errorCode != 0) {
						result = NetworkFeedback.DATA_ERROR;
						Log.w(TAG, mErrorMessage);
					} else {

						if (news == null) {
							result = NetworkFeedback.NO_DATA;
						} else {

							ImageView img = (ImageView) findViewById(R.id.video_news_details_img);
							mTitle = (TextView) findViewById(R.id.video_news_details_title);
							content = (TextView) findViewById(R.id.video_news_details_content);

							imageUrl = news.getString("img");

							// The literal "null" is checked too, because getString turns a JSON
							// null into that text. The image is loaded only while a network
							// connection exists.
							if (!imageUrl.equals("") && !imageUrl.equals("null")) {
								if (SystemUtil
										.checkNetworkConnectionState(DibblingShowActivity.this)) {
									// The view is tagged with its URL before the loader is given
									// it.
									img.setTag(imageUrl);
									ImageLoader mImageLoader = new ImageLoader(
											this);
									mImageLoader.displayImage(imageUrl, img);
								}
							}

							mTitle.setText(news.getString("TITLE"));
							String c = news.getString("content");
							if (null != c && c.startsWith("<p>")) {
								c = c.replaceAll("<p>", "<p>");
							}
							// The body is HTML and is rendered through Html.fromHtml rather than
							// shown as raw markup.
							content.setText(Html.fromHtml(c));

							mVedioUrl = news.getString("video_url");

						}
					}
				} else {
					StaticMethod.showToast(this, "该视频已删除");
					result = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Pads to two digits: 7 gives "07", 12 stays "12".
	 */
	private String formatLength(int value) {
		String returnVal;
		if (value < 10) {
			returnVal = "0" + value;
		} else {
			returnVal = String.valueOf(value);
		}
		return returnVal;
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread.
	 */
	private final Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_VIDEO_NEWS_COMMENT:
				// Any failure to parse the body, or a non-"0" errorCode, leaves the button label
				// unchanged.
				if (!"".equals(mCommentNumStr)) {
					try {
						JSONObject jsonObj = new JSONObject(mCommentNumStr);
						if (jsonObj.getString("errorCode").equals("0")) {
							jsonObj = jsonObj.getJSONObject("data");
							// A count of "0" shows the plain label; otherwise the number is
							// prefixed, so "12" becomes "12评论  ".
							if (jsonObj.getString("ct").equals("0")) {
								setRightBtn("评  论");
							} else {
								setRightBtn(jsonObj.getString("ct") + "评论  ");
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	@SuppressLint("ResourceAsColor")
	private View addRelatedItem(String title, String url) {
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View convertView = factory.inflate(
				R.layout.video_news_details_related_list_item, null);
		TextView text = (TextView) convertView
				.findViewById(R.id.video_news_details_related_title);
		text.setText(title);
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PlayVideoUtil
						.getInstance(DibblingShowActivity.this)
						.play(false, url, title,
								nodeid);
			}
		});
		return convertView;
	}

	/**
	 * Expects mDialog, mDownLoadUrl and mFilePath to be set before execute(). A result of 1 counts
	 * as success; any other value removes the file at mFilePath so no partial download is kept.
	 */
	class DownloadVideoNewsTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			Integer success = FileUtil.saveFileFromWeb(mDownLoadUrl, mFilePath);
			return success;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			mDialog.dismiss();
			if (result == 1) {
				StaticMethod
						.showToastShort(DibblingShowActivity.this, "下载成功");
			} else {
				StaticMethod
						.showToastShort(DibblingShowActivity.this, "下载失败");
				File file = new File(mFilePath);
				if (file.exists()) {
					file.delete();
				}
			}
		}

	}

	/**
	 * Mirrors whether the soft keyboard was last shown by controlEditText; onKeyDown and
	 * controlEditText are the only writers.
	 */
	private boolean isEditTextShow = false;

	/**
	 * Toggles the keyboard. When showing, it focuses the edit text first; when hiding, it moves
	 * focus to the title and drops the keyboard.
	 */
	private void controlEditText() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isEditTextShow) {
			mEditText.clearFocus();
			mTitle.requestFocus();
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
			isEditTextShow = false;
		} else {
			mEditText.requestFocus();
			imm.showSoftInput(mEditText, 0);
			isEditTextShow = true;
		}
	}

	/**
	 * Hides the keyboard without touching isEditTextShow. After a submit the flag is therefore
	 * still true, and SubmitAsyncTask's later call to controlEditText takes the hide branch and
	 * resets it.
	 */
	private void hideCommentBar() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mEditText.clearFocus();
		mTitle.requestFocus();
		if (imm != null) {
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}

	// 评论相关
	private final String SUBMIT_URL = Constant.IP
			+ "serviceapi/program/comment?type=3&newsid=";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.news_content_buttom_submit_layout_submit:
			// A userId of 0 means not logged in; the user is sent to LoginActivity and nothing is
			// submitted.
			if (Constant.userId == 0) {
				StaticMethod.showToast(DibblingShowActivity.this, "登录后才可以发表评论");
				Intent intent = new Intent(DibblingShowActivity.this,
						LoginActivity.class);
				startActivity(intent);
				break;
			}

			String str = mEditText.getText().toString().trim();
			if (null != str && !"".equals(str)) {
				// Trimmed lengths above 495 are rejected. The task re-reads the untrimmed text
				// from the field when it builds the request.
				if (str.length() > 495) {
					StaticMethod.showToastShort(DibblingShowActivity.this,
							"输入内容不能超过500字");
					break;
				}
				new SubmitAsyncTask().execute();
				hideCommentBar();
			}
			break;

		case R.id.video_news_details_img_bg:
			PlayVideoUtil.getInstance(DibblingShowActivity.this).play(false,
					mVedioUrl, mTitleStr, nodeid);
			break;

		// Opening the comment bar swaps the button row for the submit row and then shows the
		// keyboard through controlEditText.
		case R.id.video_content_buttom_comment:
			if (Constant.userId == 0) {
				StaticMethod.showToast(DibblingShowActivity.this, "登录后才可以发表评论");
				Intent intent = new Intent(DibblingShowActivity.this,
						LoginActivity.class);
				startActivity(intent);
				break;
			}

			mButtomButtonLayout.setVisibility(View.GONE);
			mButtomSubmitLayout.setVisibility(View.VISIBLE);
			mSubmitButton.setEnabled(true);
			mEditText.setVisibility(View.VISIBLE);

			controlEditText();

			break;
		case R.id.video_news_details_favourite:
			if (isLogin()) {
				if (mIsStored) {
					unFavCurrentNewsFrom();
				} else {
					favCurrentNews();
				}
			}
			break;
		case R.id.video_news_details_share:

			// The share link stays empty when there is no item id; otherwise it is built from
			// Constant.SERVER, the item id and ".html".
			String shareUrl = "";
			if (!TextUtils.isEmpty(mIdStr)) {
				shareUrl = Constant.SERVER + "share.example/video/pages/" + mIdStr
						+ ".html";
			}

			if (TextUtils.isEmpty(lanmu)) {
				UMShareUtil
						.getInstance()
						.share2(this, mTitleStr,shareUrl,"我正在用示例APP看“点播”，你也快来下载试试吧。 "
								+ mTitleStr + " 点击下载立刻收看ETV点播视频","",UMShareUtil.ShareType.DIAN);
			} else {
				UMShareUtil
						.getInstance()
						.share2(this, mTitleStr,shareUrl,"我正在用示例APP看“" + lanmu + "”，你也快来下载试试吧。 "
								+ mTitleStr + " 点击下载立刻收看ETV点播视频","",UMShareUtil.ShareType.DIAN);
			}
			break;
		}

	}

	private void unFavCurrentNewsFrom() {
	}

	private void favCurrentNews() {
	}

	// 发表评论任务
	class SubmitAsyncTask extends AsyncTask<String, Integer, NetworkFeedback> {

		/**
		 * A per-task progress dialog, kept separate from the activity's mDialog.
		 */
		Dialog dialog;
		String errorMessage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(DibblingShowActivity.this, "",
					"提交评论中，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected NetworkFeedback doInBackground(String... params) {
			// Stays SUCCESS unless the response is empty, the errorCode is not "0", or parsing
			// throws.
			NetworkFeedback result = NetworkFeedback.SUCCESS;

			// 拼出URL并向服务器发送数据
			String encoderUrl = SUBMIT_URL + mIdStr + "&" + "fid" + "=" + pid
					+ "&uid" + "=" + Constant.userId + "&" + "uname" + "="
					+ URLEncoder.encode(Constant.userName) + "&" + "message" + "="
					+ URLEncoder.encode(mEditText.getText().toString()) + "&"
					+ "sign" + "=" + MD5HashUtil.sign(Constant.userId + "");
			// Starting from "" means a request that throws is reported as NETWORK_FAILED.
			String response = "";
			try {
				response = HttpClientUtil.executeGet(encoderUrl, null);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			Log.i(TAG, encoderUrl);
			Log.i(TAG, response);

			if ("".equals(response)) {
				result = NetworkFeedback.NETWORK_FAILED;
			} else {
				try {
					JSONObject obj = new JSONObject(response);
					String errorCode = obj.getString("errorCode");
					// This response carries its text under "errorMessage", unlike the "errorMsg"
					// key read by the details parser.
					if (!"0".equals(errorCode)) {
						errorMessage = obj.getString("errorMessage");
						result = NetworkFeedback.DATA_ERROR;
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = NetworkFeedback.DATA_ERROR;
					// When parsing fails there is no server text, so the feedback's own message is
					// shown instead.
					errorMessage = result.getValue();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(NetworkFeedback result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// The field is cleared and the keyboard toggled whatever the outcome, so a failed
			// comment must be typed again.
			mEditText.setText("");
			controlEditText();
			if (result == NetworkFeedback.NETWORK_FAILED) {
				StaticMethod
						.showToastShort(DibblingShowActivity.this,
								result.getValue());
			} else if (result == NetworkFeedback.DATA_ERROR) {
				StaticMethod.showToastShort(DibblingShowActivity.this,
						errorMessage);
			} else {
				// The count is refetched only on success, so the top-bar label includes the new
				// comment.
				getCommentNum();
				StaticMethod.showToastShort(DibblingShowActivity.this,
						"评论发表成功!");
			}
		}

	}

}
