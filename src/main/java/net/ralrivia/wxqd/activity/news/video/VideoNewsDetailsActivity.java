/*
 * Shows one video news item passed in as a serialized VideoNewsModel and lets the user play,
 * share, favourite and comment on it. onCreate reads the id, title and detail link from the model
 * and restores the favourite icon from the local news_store table. GetVideoNewsDetails then
 * fetches the link, and parseVideoNewsDetailsData fills the header, body and related-video list.
 * On every onResume a background thread fetches the comment count into mCommentNumStr and posts a
 * message, so the handler can update the title-bar button on the UI thread. Favourite clicks
 * change the local row first, tell the server on a separate thread, and call setResult(RESULT_OK).
 */
package net.ralrivia.wxqd.activity.news.video;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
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
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLEncoder;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.news.NewsCommentActivity;
import net.ralrivia.wxqd.activity.news.service.NewsRestService;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;
import net.ralrivia.wxqd.activity.util.ImageLoader;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.util.PlayVideoUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.share.um.UMShareUtil;
import net.ralrivia.wxqd.activity.util.share.um.UMShareUtil.ShareType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情页
 */
public class VideoNewsDetailsActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Value of Message.what that the comment-count thread sends; the handler ignores every other
	 * value.
	 */
	private static final int MSG_GET_VIDEO_NEWS_COMMENT = 1;

	/**
	 * Detail URL taken from the model; GetVideoNewsDetails fetches exactly this string.
	 */
	private String mLink;
	/**
	 * Set only by a successful parse, so a play click before the details arrive passes the initial
	 * null to PlayVideoUtil.
	 */
	private String mVedioUrl;
	private String mIdStr;
	private String mTitleStr;
	private VideoNewsModel mModel;

	private TextView mTitle;
	private ImageView mFavourite;
	/**
	 * Flipped only by controlEditText, which reads it to choose between showing and hiding the
	 * keyboard; the back-key branch forces it to false.
	 */
	private boolean isEditTextShow = false; // 评论评论框是否显示

	/**
	 * Set from the table by getStoredState and flipped by the two favourite methods; the favourite
	 * click reads it to choose between adding and removing.
	 */
	private boolean mIsStored;
	private String mDownLoadUrl;
	private String mFilePath;
	/**
	 * Used only by getStoredState, which opens and closes the database within the same call.
	 */
	private SQLiteDatabase sql;

	private ProgressDialog mDialog;
	/**
	 * Written by the worker thread in getCommentNum and read by the handler after the message
	 * arrives.
	 */
	private String mCommentNumStr;

	private ImageView mCommentImageView;
	private RelativeLayout mButtomSubmitLayout;
	private LinearLayout mButtomButtonLayout;
	private EditText mEditText;
	private TextView mSubmitButton;
	/**
	 * Filled from errorMsg on every parsed detail response, including successful ones, and only
	 * logged.
	 */
	private String mErrorMessage; // 错误提示文字

	private DatabaseHelper databaseHelper;

	/**
	 * Stays empty unless the detail response has share_link, and the share click uses it as is.
	 */
	private String mShareurl = "";

	// 获取评论数的handler
	private final Handler handler = new Handler() {
		// The handler is built as a field while the activity is created, so this runs on the main
		// looper and may touch the title bar; the worker thread only hands over raw text.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_VIDEO_NEWS_COMMENT:
				// An empty response skips parsing and leaves the button as it was. For example
				// {"errorCode":"0","data":{"ct":"12"}} shows "12评论  " on the count background,
				// while ct "0" clears the text and shows the plain icon.
				if (!mCommentNumStr.equals("")) {
					try {
						JSONObject jsonObj = new JSONObject(mCommentNumStr);
						// A non-zero errorCode leaves the button unchanged.
						if (jsonObj.getString("errorCode").equals("0")) {
							JSONObject jsonData = jsonObj.getJSONObject("data");
							String num = jsonData.getString("ct");
							if (num.equals("0")) {
								setRightBtn("");
								setRightBtnBackground(R.drawable.news_replay_safa);
							} else {
								setRightBtn(num + "评论  ");
								setRightBtnBackground(R.drawable.new_right_title_commentsize_xml);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BCyberPlayerFactory.init(this);
		setInitSecondLayout(R.layout.video_news_details_activity);
		setTransparentTitleBar();
		databaseHelper = new DatabaseHelper(this);
		// The model extra is required; if it is absent, getSerializableExtra returns null and
		// getId throws.
		mModel = (VideoNewsModel) getIntent().getSerializableExtra("model");
		mIdStr = mModel.getId();
		mTitleStr = mModel.getTitle();
		mLink = mModel.getLink();

		// The views must be bound before getStoredState runs, because it sets the image on
		// mFavourite.
		initTopbar();
		initViews();
		getStoredState();

		// 开启异步获取视频详情数据
		new GetVideoNewsDetails().execute();
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		// The count is fetched again each time the screen comes back to the front, for example
		// after returning from the comment list opened from the title bar.
		getCommentNum();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// true tells the framework that the key was handled here.
		boolean returnval = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back with network and the button row hidden restores the row, hides the editor and
			// keeps the activity open. Any other case, including no network while the editor is
			// shown, finishes the activity.
			if (HttpConnUtil.checkNetworkConnectionState(this)
					&& !mButtomButtonLayout.isShown()) {
				mButtomButtonLayout.setVisibility(View.VISIBLE);
				mButtomSubmitLayout.setVisibility(View.GONE);
				mEditText.setVisibility(View.GONE);
				mSubmitButton.setEnabled(false);

				isEditTextShow = false;
			} else {
				finish();
			}
			break;

		default:
			returnval = super.onKeyDown(keyCode, event);
			break;
		}
		return returnval;
	}

	private void initViews() {
		// This image background works as the play button; see the video_news_details_img_bg case
		// in onClick.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.video_news_details_img_bg);

		ImageView share = (ImageView) findViewById(R.id.video_news_details_share);
		mFavourite = (ImageView) findViewById(R.id.video_news_details_favourite);

		mButtomSubmitLayout = (RelativeLayout) findViewById(R.id.news_content_buttom_submit_layout);
		mButtomButtonLayout = (LinearLayout) findViewById(R.id.news_content_buttom_button_layout);
		mCommentImageView = (ImageView) findViewById(R.id.video_content_buttom_comment);
		mSubmitButton = (TextView) findViewById(R.id.news_content_buttom_submit_layout_submit);
		mEditText = (EditText) findViewById(R.id.news_content_buttom_submit_layout_edittext);
		mTitle = (TextView) findViewById(R.id.video_news_details_title);

		// Puts the initial focus on the comment icon rather than on the edit box.
		mCommentImageView.requestFocus();
		mCommentImageView.setOnClickListener(this);

		layout.setOnClickListener(this);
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
				// Only the background changes here. The submit click checks the trimmed text, so
				// text made only of spaces shows the active background but is still rejected.
				if (mEditText != null
						&& mEditText.getText().toString().length() > 0) {
					mSubmitButton
							.setBackgroundDrawable(getResources()
									.getDrawable(
											R.drawable.news_content_buttom_submit_layout_submit_back_xml));
				} else {
					mSubmitButton
							.setBackgroundDrawable(getResources()
									.getDrawable(
											R.drawable.news_content_buttom_submit_layout_submit_xml));
				}
			}
		});
	}

	private void initTopbar() {
		/**
		 * 右边点击事件
		 */
		setRightBtnColor(getResources().getColor(R.color.TextColorWhite));
		// The right title-bar button opens the comment list with contentType 4; the count handler
		// sets this same button's text.
		setRightClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(VideoNewsDetailsActivity.this,
						NewsCommentActivity.class);
				intent.putExtra("newsId", mIdStr);
				intent.putExtra("title", mTitleStr);
				intent.putExtra("contentType", 4);
				startActivity(intent);
			}

		});
	}

	private void getCommentNum() {

		if (HttpConnUtil.checkNetworkConnectionState(this)) {

			new Thread() {
				public void run() {
					// The comment count is requested with newstype=2, the same type the comment
					// submit uses.
					String urlString = Constant.IP
							+ "serviceapi/news/commentnum?newsid=" + mIdStr
							+ "&newstype=2";
					// The result goes into the shared field that the handler reads after the
					// message below.
					mCommentNumStr = HttpConnUtil.getHttpContent(urlString);

					LogUtill.i(" getCommentNum urlString:" + urlString);
					LogUtill.i(" getCommentNum mCommentNumStr:"
							+ mCommentNumStr);
					Message message = new Message();
					message.what = MSG_GET_VIDEO_NEWS_COMMENT;
					handler.sendMessage(message);
				}
			}.start();
		} else {
			// Without network the count is not refreshed, and the button keeps whatever text it
			// had.
			StaticMethod.showToast(this, "网络不可用");
		}

	}

	/**
	 * 判断当前新闻对用户来说是否已经被收藏
	 */
	private void getStoredState() {

		sql = databaseHelper.getReadableDatabase();
		// Any row with this news_id counts as stored, whatever its type or userId.
		Cursor cursor = sql.rawQuery(
				"SELECT 1 FROM news_store WHERE news_id=?",
				new String[] { mIdStr });
		if (cursor.getCount() != 0) {
			mFavourite.setImageResource(R.drawable.news_image_news_detail_foot_favourite_on);
			mIsStored = true;
		} else {
			mFavourite.setImageResource(R.drawable.news_image_news_detail_foot_favourite_off);
			mIsStored = false;
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		if (sql.isOpen()) {
			sql.close();
		}
	}

	/**
	 * 获取视频详情,取数据,填入视频详情布局中
	 */
	public Constant.NetworkFeedback parseVideoNewsDetailsData(String response) {
		// Stays SUCCESS unless an error branch replaces it or returns early.
		Constant.NetworkFeedback result = Constant.NetworkFeedback.SUCCESS;
		// An empty body means the request failed and gives NETWORK_FAILED without parsing.
		if (response.equals("")) {
			result = Constant.NetworkFeedback.NETWORK_FAILED;
			return result;
		} else {
			try {
				JSONObject json = new JSONObject(response);
				// A JSONException anywhere below is caught and logged, and the method then returns
				// SUCCESS with only the views filled before the failure.
				int errorCode = json.getInt("errorCode");
				mErrorMessage = json.getString("errorMsg");
				// errorCode is checked only when a data object is present; a response without data
				// is treated as a deleted video.
				if (json.has("data")) {
					JSONObject news = json.getJSONObject("data");
					if (errorCode != 0) {
						result = Constant.NetworkFeedback.DATA_ERROR;
						LogUtill.i(" parseVideoNewsDetailsData mErrorMessage:"
								+ mErrorMessage);
						return result;
					} else if (news == null) {
						result = Constant.NetworkFeedback.NO_DATA;
						return result;
					} else {
						ImageView img = (ImageView) findViewById(R.id.video_news_details_img);
						mTitle = (TextView) findViewById(R.id.video_news_details_title);
						TextView length = (TextView) findViewById(R.id.video_news_details_length);
						TextView src = (TextView) findViewById(R.id.video_news_details_src);
						TextView date = (TextView) findViewById(R.id.video_news_details_date);
						TextView content = (TextView) findViewById(R.id.video_news_details_content);
						String imageUrl = news.getString("imgurl");

						// The image is loaded only for a non-empty URL while the network is up;
						// otherwise the view keeps its layout image.
						if (!imageUrl.equals("")
								&& HttpConnUtil
										.checkNetworkConnectionState(this)) {
							img.setTag(imageUrl);
							new ImageLoader(this).displayImage(imageUrl, img);
						}

						mTitle.setText(news.getString("title"));

						src.setText(news.getString("src"));

						String dateStr = news.getString("date");
						date.setText(dateStr);

						// The body is HTML and is rendered through Html.fromHtml, not shown as
						// plain text.
						content.setText(Html.fromHtml(news.getString("content")));
						// Each related entry is inflated by addRelatedItem and appended. The list
						// and its heading become visible whenever the key exists, even for an
						// empty array.
						if (news.has("related")) {
							TextView relatedTitle = (TextView) findViewById(R.id.video_news_details_related_title);
							LinearLayout related = (LinearLayout) findViewById(R.id.video_news_details_related);
							JSONArray relatedJson = news
									.getJSONArray("related");
							int len = relatedJson.length();
							for (int i = 0; i < len; i++) {
								JSONObject item = (JSONObject) relatedJson
										.get(i);
								View itemView = addRelatedItem(
										item.getString("videonews_id"),
										item.getString("title"),
										item.getString("play_url_android"));
								related.addView(itemView);
							}
							related.setVisibility(View.VISIBLE);
							relatedTitle.setVisibility(View.VISIBLE);
						}
						String lengthStr = news.getString("duration");
						length.setText(lengthStr);
						// This becomes the URL that the play click hands to PlayVideoUtil.
						mVedioUrl = news.getString("play_url_android");
						if (news.has("share_link")) {
							mShareurl = news.getString("share_link");
						}
						// The model is completed only when it arrived without an image, so the
						// JSON that favCurrentNews stores also carries image, duration, date and
						// content.
						if (mModel.getImgSrc() == null || mModel.getImgSrc().equals("")) {
							mModel.setImgSrc(news.getString("imgurl"));
							mModel.setDuration(news.getString("duration"));
							mModel.setDate(news.getString("date"));
							mModel.setContent(news.getString("content"));
						}
					}
				} else {
					StaticMethod.showToast(this, "该视频已删除");
					// null tells onPostExecute to finish the activity after the toast.
					return null;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	private String formatLength(int value) {
		String returnVal;
		// Pads single digits to two places: 5 gives "05", 12 gives "12".
		if (value < 10) {
			returnVal = "0" + value;
		} else {
			returnVal = String.valueOf(value);
		}
		return returnVal;
	}

	/**
	 * 添加相关视屏item
	 */
	private View addRelatedItem(final String id, final String title,
			final String url) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the caller adds the view to the related layout.
		View convertView = inflater.inflate(
				R.layout.video_news_details_related_list_item, null);
		TextView text = (TextView) convertView
				.findViewById(R.id.video_news_details_related_title);
		text.setText(title);
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports the click with the related item's own id, then plays its URL with the
				// same flags the main play click uses.
				NewsRestService.clickStat("1", "2", id); // 视频新闻
				PlayVideoUtil.getInstance(VideoNewsDetailsActivity.this).play(
						false, url, title, "111");
			}
		});
		return convertView;
	}

	/**
	 * 控制评论框
	 */
	private void controlEditText() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding first moves focus to the title so the edit box loses it, then closes the
		// keyboard. Showing gives focus to the box before asking for the keyboard.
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
	 * Closes only the keyboard; isEditTextShow and the bottom layouts stay as they are, so
	 * SubmitAsyncTask.onPostExecute later calls controlEditText, which sees true and resets the
	 * flag.
	 */
	private void hideCommentBar() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mEditText.clearFocus();
		mTitle.requestFocus();
		if (imm != null) {
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_content_buttom_submit_layout_submit: // 发表评论按钮
			// A userId of 0 is treated as not logged in; the user is sent to LoginActivity instead
			// of submitting.
			if (Constant.userId == 0) {
				StaticMethod.showToast(this, "登录后才可以发表评论");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				return;
			}
			// Validation uses the trimmed text, but SubmitAsyncTask sends the untrimmed text from
			// the box.
			String str = mEditText.getText().toString().trim();
			if (str == null || "".equals(str)) {
				StaticMethod.showToastShort(this, "请输入评论内容!");
				return;
			}
			// The trimmed text may have at most 495 characters; 496 is rejected.
			if (str.length() > 495) {
				StaticMethod.showToastShort(this, "输入内容不能超过500字");
				return;
			}
			// The task starts first and the keyboard is hidden at once; the box is cleared only
			// when the task finishes.
			new SubmitAsyncTask().execute();
			hideCommentBar();
			break;
		case R.id.video_news_details_img_bg: // 播放视频
			NewsRestService.clickStat("1", "2", mIdStr);
			PlayVideoUtil.getInstance(this).play(false, mVedioUrl, mTitleStr,
					"111");
			break;
		case R.id.video_news_details_favourite: // 收藏该新闻
			// The favourite toggle runs only when isLogin() returns true; otherwise this click
			// does nothing here.
			if (isLogin()) {
				if (this.mIsStored) {
					this.unFavCurrentNewsFrom();
				} else {
					this.favCurrentNews();
				}
			}
			break;

		case R.id.video_news_details_share: // 分享该视频
			// Shares the bracketed title, mShareurl, and a text that joins both with a web page
			// path built from Constant.IP and the news id.
			UMShareUtil.getInstance().share(
					"《" + mTitleStr + "》 ",
					VideoNewsDetailsActivity.this,
					mShareurl,
					"《" + mTitleStr + "》 " + mShareurl + " 来自爱青岛 "
							+ Constant.IP + "webapp/share/news/id/" + mIdStr
							+ ".html", ShareType.Other);
			break;

		case R.id.video_content_buttom_comment: // 评论评论按钮
			if (Constant.userId == 0) {
				StaticMethod.showToast(this, "登录后才可以发表评论");
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			// Swaps the button row for the editor and enables submit. With the flag false,
			// controlEditText then focuses the box and opens the keyboard.
			mButtomButtonLayout.setVisibility(View.GONE);
			mButtomSubmitLayout.setVisibility(View.VISIBLE);
			mSubmitButton.setEnabled(true);
			mEditText.setVisibility(View.VISIBLE);
			controlEditText();
			break;
		}
	}

	// 取消收藏
	private void unFavCurrentNewsFrom() {

		// The flag and icon change at once; neither the local delete nor the server call reports
		// failure back.
		mIsStored = false;
		SQLiteDatabase sql = databaseHelper.getWritableDatabase();
		// Removes only type 1 rows of the current user; the user id is bound as a query argument.
		sql.execSQL("DELETE FROM news_store WHERE type = 1 AND news_id=?"
				+ " and userId = ?", new Object[] { mIdStr, Constant.userId });
		if (sql.isOpen()) {
			sql.close();
		}

		StaticMethod.showToastShort(this, "已经取消收藏");
		// The server call runs on a plain thread and its result is ignored.
		new Thread(new Runnable() {

			@Override
			public void run() {
				NewsRestService.deleteCollectedNews(mIdStr, "2", "2");
			}
		}).start();
		mFavourite
				.setImageResource(R.drawable.news_image_news_detail_foot_favourite_off);
		// Lets a caller that started this screen for a result know that the favourites changed.
		setResult(RESULT_OK);
	}

	/**
	 * 收藏新闻到本地库
	 */
	private void favCurrentNews() {
		mIsStored = true;
		Gson gson = new Gson();
		// The whole model, including the fields filled in during parsing, is stored as JSON in
		// NEWS_DATA.
		String data = gson.toJson(mModel);
		Log.v("radom", "data----->" + data);
		SQLiteDatabase sql = databaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("NEWS_ID", mIdStr);
		values.put("NEWS_DATA", data);
		// TYPE 1 matches the filter the delete uses, and the userId is stored as a string.
		values.put("TYPE", 1);
		values.put("userId", Constant.userId + "");
		// insert returns -1 on failure, and that value is not checked here.
		sql.insert("NEWS_STORE", null, values);
		if (sql.isOpen()) {
			sql.close();
		}

		StaticMethod.showToastShort(this, "收藏成功");
		new Thread(new Runnable() {

			@Override
			public void run() {
				NewsRestService.collectNews(mIdStr, "2", "2");
			}
		}).start();
		mFavourite
				.setImageResource(R.drawable.news_image_news_detail_foot_favourite_on);
		setResult(RESULT_OK);
	}

	/**
	 * 异步获取新闻详情
	 */
	class GetVideoNewsDetails extends AsyncTask<Integer, Integer, String> {

		/**
		 * This dialog is local to the task and hides the activity's mDialog field.
		 */
		private ProgressDialog mDialog;
		private String response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(VideoNewsDetailsActivity.this);
			mDialog.setMessage("正在加载，请稍候...");
			// Not cancelable, so the screen stays blocked until the response arrives.
			mDialog.setCancelable(false);
			mDialog.show();
		}

		@Override
		protected String doInBackground(Integer... params) {

			String url = mLink;

			// Runs on the worker thread; the views are filled only in onPostExecute.
			response = HttpConnUtil.getHttpContent(url);
			LogUtill.i(" GetVideoNewsDetails response:" + response);

			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			// The dialog is dismissed before parsing, so a parse failure cannot leave it on
			// screen.
			mDialog.dismiss();
			Constant.NetworkFeedback feedback = Constant.NetworkFeedback.SUCCESS;
			// Parsing runs on the UI thread because it writes to views.
			feedback = parseVideoNewsDetailsData(response);
			// null means the response had no data object, so the screen is closed.
			if (feedback == null) {
				finish();
			} else {
				switch (feedback) {
				// 网络访问失败
				case NETWORK_FAILED:
				case DATA_ERROR:
				case NO_DATA:
				case NO_MORE_DATA:
					// Each failure shows the text that the feedback value itself returns from
					// getValue().
					StaticMethod.showToastShort(
							VideoNewsDetailsActivity.this, feedback.getValue());
					break;
				case SUCCESS:
					break;
				}
			}
		}
	}

	/**
	 * 提交评论异步类
	 */
	class SubmitAsyncTask extends
			AsyncTask<String, Integer, Constant.NetworkFeedback> {

		Dialog dialog;
		String errorMessage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(VideoNewsDetailsActivity.this, "",
					"提交评论中，请稍候...");
			// Not cancelable, so no other action is possible until the server answers.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Constant.NetworkFeedback doInBackground(String... arg0) {

			Constant.NetworkFeedback result = Constant.NetworkFeedback.SUCCESS;

			// 获取评论内容
			String content = mEditText.getText().toString();
			// The one-argument URLEncoder.encode uses the platform default charset.
			content = URLEncoder.encode(content);

			// The comment is sent as a GET query with fid=0 and newstype=2, plus the encoded user
			// name and message, the uid, and a sign that MD5HashUtil computes from the user id.
			String urlString = Constant.IP
					+ "serviceapi/news/comment?fid=0&newsid=" + mIdStr
					+ "&newstype=2" + "&uname=" + URLEncoder.encode(Constant.userName)
					+ "&message=" + content + "&uid=" + Constant.userId
					+ "&sign=" + MD5HashUtil.sign(Constant.userId + "");
			String response = HttpConnUtil.getHttpContent(urlString);

			LogUtill.i(" SubmitAsyncTask urlString:" + urlString);
			LogUtill.i(" SubmitAsyncTask response:" + response);

			// Empty gives NETWORK_FAILED; a non-zero errorCode gives DATA_ERROR with the server's
			// errorMsg.
			if ("".equals(response)) {
				result = Constant.NetworkFeedback.NETWORK_FAILED;
			} else {
				try {
					JSONObject obj = new JSONObject(response);
					String errorCode = obj.getString("errorCode");
					if (!"0".equals(errorCode)) {
						errorMessage = obj.getString("errorMsg");
						result = Constant.NetworkFeedback.DATA_ERROR;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Constant.NetworkFeedback result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// The box is cleared whatever the result.
			mEditText.setText("");
			// The flag is still true from opening the editor, so this call resets it to false and
			// keeps focus off the box.
			controlEditText();
			if (result == Constant.NetworkFeedback.NETWORK_FAILED) {
				StaticMethod.showToastShort(VideoNewsDetailsActivity.this,
						result.getValue());
			} else if (result == Constant.NetworkFeedback.DATA_ERROR) {
				StaticMethod.showToastShort(VideoNewsDetailsActivity.this,
						errorMessage);
			} else {
				// Only on success is the count fetched again, so the title button shows the new
				// total.
				getCommentNum();

				StaticMethod.showToastShort(VideoNewsDetailsActivity.this,
						"评论发表成功!");
			}
		}
	}

	// 下载视频
	class DownloadVideoNewsTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {

			// Runs on the worker thread and writes the download to mFilePath.
			Integer success = HttpConnUtil.saveFileFromWeb(mDownLoadUrl,
					mFilePath);
			return success;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			mDialog.dismiss();
			// Only 1 counts as success; any other value deletes whatever file was written at
			// mFilePath.
			if (result == 1) {
				StaticMethod.showToastShort(VideoNewsDetailsActivity.this,
						"下载成功");
			} else {
				StaticMethod.showToastShort(VideoNewsDetailsActivity.this,
						"下载失败");
				File file = new File(mFilePath);
				if (file.exists())
					file.delete();
			}
		}
	}
}
