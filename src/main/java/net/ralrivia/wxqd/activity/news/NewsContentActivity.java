/*
 * Shows one news article, either in a single WebView when no article list is passed or in a
 * ViewPager over a list of NewsModel items, and handles commenting, collecting, sharing and font
 * size for it. onCreate reads the intent extras, then calls findView, initView, insertReadedNews
 * and isNewsStored in that order. mNewsId and mId are the shared current-article state: the pager
 * listener moves them, and the read log, favourite lookup, comment count and comment submission
 * all read them. Network work runs on a plain thread that posts to mHandler, on BaseTask
 * subclasses for collecting, and on SubmitAsyncTask for comments.
 */
package net.ralrivia.wxqd.activity.news;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.model.BaseModel;
import net.ralrivia.wxqd.activity.mainPage.TipActivity;
import net.ralrivia.wxqd.activity.news.adapter.NewsContentAdapter;
import net.ralrivia.wxqd.activity.news.model.NewsModel;
import net.ralrivia.wxqd.activity.news.service.NewsRestService;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.share.um.UMShareUtil;
import net.ralrivia.wxqd.activity.util.widget.MyWebViewClient;
import net.ralrivia.wxqd.activity.util.widget.ObservableWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻详情
 */
public class NewsContentActivity extends Activity implements View.OnClickListener {
	/**
	 * Tag for logging the comment-submission response.
	 */
	private final String TAG = "NewsContentActivity";

	private ProgressBar mProgressBar;
	private ViewPager mViewPager;
	private ArrayList<NewsModel> mNewsModelArrayList;
	private NewsContentAdapter mNewsContentAdapter;
	private int mId;

	private String mNewsId;
	private String mChannelName;
	/**
	 * Overwritten in onCreate by the "push_message" extra, which may be null; initView compares it
	 * as "1".equals(mPushMessage), so null counts as not a push.
	 */
	private String mPushMessage = "0";// 推送消息
	/**
	 * Page loaded in single-WebView mode: the "linkUrl" extra, or a URL rebuilt from mNewsId when
	 * an id is given. It is also the share-link fallback.
	 */
	private String mUrlString = "";
	private String mk;

	/**
	 * In pager mode, setFontSize and buttonBackEvent reassign this to the adapter's WebView for
	 * the current page. Back handling and onDestroy then act on whichever view was resolved last.
	 */
	private ObservableWebView mWebView;
	private PopupWindow mFontChangePop;

	private RelativeLayout mButtomLayout;
	private RelativeLayout mButtomButtonLayout;
	private RelativeLayout mButtomSubmitLayout;
	private ImageView mCommentImageView;
	private ImageView mFavouriteImageView;
	private ImageView mShareImageView;
	// 评论输入框
	private EditText mEditText;
	private TextView mSubmitButton;
	/**
	 * True while the comment box is focused with the keyboard shown. controlEditText flips it, and
	 * the title-bar back button checks it so the keyboard closes before any navigation.
	 */
	private boolean isEditTextShow = false;
	private String mNewsTitleString;
	private DatabaseHelper mDatabaseHelper;
	private SQLiteDatabase mSql;
	/**
	 * Favourite state of the current article. The isNewsStored task and the store/delete success
	 * callbacks write it, and onClick reads it to choose between collecting and removing.
	 */
	private boolean mIsStored;

	/**
	 * The article id plus ".html?appVersion=" are appended to this in initView and in the bottom
	 * share button.
	 */
	public final String GET_NEWS_CONTENT_URL = Constant.IP + "news/Clientview/";// 获取新闻内容
	/**
	 * The article id goes after relateId=, so id "123" gives "...&type=1&relateId=123".
	 */
	private final String GET_NEWS_COMMENT_URL = Constant.URL + "?method=GetComentCount&appVersion=" + Constant.appVersion + "&type=1&relateId=";// 获取新闻的评论数
	private final String SUBMIT_URL = Constant.URL + "?method=SaveComent&appVersion=" + Constant.appVersion + "&type=1&relateId=";
	/**
	 * getNewsCommentNum's thread posts this code. The handler also reacts to codes 2, 3, 4 and 6,
	 * which nothing in this class sends; mHandler is passed to MyWebViewClient and
	 * NewsContentAdapter.
	 */
	private final int GET_NEWS_COMMENT = 1;
	private final int START_LIVE_COMMENT = 0;
	/**
	 * Written on the worker thread before the message is sent, so the handler reads it after the
	 * write.
	 */
	private String mBackCommentNums;// 获取新闻评论数的返回内容
	private String mImageSrc;
	/**
	 * Built with the no-argument constructor on the main thread, so handleMessage runs on the UI
	 * thread, where toasts and finish() are called.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_NEWS_COMMENT:// 获取新闻评论数
			{
				// An empty body skips parsing. A body that is not valid JSON only prints a stack
				// trace.
				if (! mBackCommentNums.equals("")) {
					try {
						new JSONObject(mBackCommentNums);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
			case 2:
				StaticMethod.showToast(NewsContentActivity.this, "下载成功");
				break;
			case 3:
				StaticMethod.showToast(NewsContentActivity.this, "下载失败");
				break;
			case 4:
				StaticMethod.showToast(NewsContentActivity.this, "文件已存在");
				break;
			// Code 6 closes the activity. It is the last case, so the missing break falls through
			// nothing.
			case 6:
				finish();
			}
		}
	};
	Button back;
	Button share;
	Button left_back;
	/**
	 * Share link and text for the title-bar share button. Both start empty and are filled from the
	 * optional "sharelink" and "newsContent" extras.
	 */
	private String sharelink = "";
	private String newsContent = "";
	Button left_close;
	View line;

	/**
	 * Creates a full-screen, non-focusable popup. Its up and down buttons step the global size
	 * index and reapply it, and touching its background dismisses it.
	 */
	private void showPopWindow() {
		View view = getLayoutInflater().inflate(R.layout.new_fontchange_layout, null);
		mFontChangePop = new PopupWindow(view, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT, false);
		final ImageView fontUp = (ImageView) view.findViewById(R.id.new_fontchange_up);
		final ImageView fontDown = (ImageView) view.findViewById(R.id.new_fontchange_down);
		RelativeLayout mTransparencyLayout = (RelativeLayout) view.findViewById(R.id.news_layout);// 字体处理
		fontUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index is incremented before the check, so from 4 it becomes 5, shows the
				// limit icon and toast, and setFontSize clamps it back to 4. The down button
				// mirrors this below 0.
				Constant.NEWS_CONTENT_FONT_SIZE++;
				if (Constant.NEWS_CONTENT_FONT_SIZE > 4) {
					fontUp.setImageResource(R.drawable.new_fontchange_up_press);
					DialogHelper.showToast(NewsContentActivity.this, "字体放大到最大了哦...");
				} else {
					fontUp.setImageResource(R.drawable.new_fontchange_up_xml);
				}
				fontDown.setImageResource(R.drawable.new_fontchange_down_xml);
				setFontSize();
			}
		});

		fontDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Constant.NEWS_CONTENT_FONT_SIZE--;
				if (Constant.NEWS_CONTENT_FONT_SIZE < 0) {
					fontDown.setImageResource(R.drawable.new_fontchange_down_press);
					DialogHelper.showToast(NewsContentActivity.this, "字体缩小到最小了哦...");
				} else {
					fontDown.setImageResource(R.drawable.new_fontchange_down_xml);
				}
				fontUp.setImageResource(R.drawable.new_fontchange_up_xml);
				setFontSize();
			}
		});

		mTransparencyLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mFontChangePop.dismiss();
				// Returning false lets the touch continue after the popup is dismissed.
				return false;
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newnewnewnew);
		share = (Button) findViewById(R.id.right_btn);
		share.setBackgroundResource(R.drawable.shenghuoquan_share);
		share.setVisibility(View.VISIBLE);
		back = (Button) findViewById(R.id.left_btn);
		showPopWindow();
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Empty values fall back at click time: the text becomes the title and the link
				// becomes mUrlString. The fallbacks are stored, so later clicks reuse them.
				if (TextUtils.isEmpty(newsContent)) {
					newsContent = mNewsTitleString;
				}
				if (TextUtils.isEmpty(sharelink)) {
					sharelink = mUrlString;
				}
				UMShareUtil.getInstance().share(NewsContentActivity.this, mNewsTitleString, sharelink, newsContent, mImageSrc, UMShareUtil.ShareType.Other);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While a comment is being typed, back only hides the keyboard. Otherwise it steps
				// back in web history or finishes, and both paths reveal the close button and
				// divider.
				if (isEditTextShow) {
					controlEditText();
				} else {
					if (mWebView.canGoBack()) {
						mWebView.goBack();
					} else {

						finish();

					}
					line.setVisibility(View.VISIBLE);
					left_close.setVisibility(View.VISIBLE);
				}
			}
		});

		Intent intent = getIntent();
		mNewsId = intent.getStringExtra("newsId");
		Log.e("pushmessage", mNewsId + "--- newscontent <<");
		mNewsTitleString = intent.getStringExtra("newsTitle");
		mChannelName = intent.getStringExtra("channelName");
		mPushMessage = intent.getStringExtra("push_message");// 获取推送消息
		// A non-null list puts initView in pager mode; null means a single WebView.
		mNewsModelArrayList = (ArrayList<NewsModel>) intent.getSerializableExtra("NewsModelArrayList");
		mUrlString = intent.getStringExtra("linkUrl");
		if (intent.hasExtra("sharelink")) {
			sharelink = intent.getStringExtra("sharelink");
		}
		if (intent.hasExtra("newsContent")) {
			newsContent = intent.getStringExtra("newsContent");
		}

		mImageSrc = intent.getStringExtra("imageSrc");
		/**
		 * 第一次进入内容页
		 */
		if (mNewsModelArrayList != null && StaticMethod.getBoolean(this, "needNewsContentTip", true)) {
			Intent intenttip = new Intent(this, TipActivity.class);
			intenttip.putExtra("type", 4);
			startActivity(intenttip);
		}
		// findView must bind the views and create mDatabaseHelper before initView and
		// insertReadedNews use them. In pager mode initView also replaces mNewsId with the
		// selected item's id, so the read log and favourite lookup use that id.
		findView();
		initView();
		insertReadedNews();
		isNewsStored();
	}

	@Override
	public void onResume() {
		// Page start and resume are recorded with both analytics services before super.onResume.
		MobclickAgent.onPageStart("新闻详情");
		StatService.onPageStart(this, "新闻详情");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("新闻详情");
		StatService.onPageEnd(this, "新闻详情");
		MobclickAgent.onPause(this);
	}

	private void findView() {
		left_back = (Button) findViewById(R.id.left_txt);
		left_back.setVisibility(View.VISIBLE);
		left_back.setOnClickListener(clickListener);
		left_close = (Button) findViewById(R.id.close_txt);
		left_close.setOnClickListener(clickListener);
		line = findViewById(R.id.line);
		// The title bar keeps its layout text when no title extra was given.
		if (! TextUtils.isEmpty(mNewsTitleString)) {
			TextView middle_text = (TextView) findViewById(R.id.middle_text);
			middle_text.setText(mNewsTitleString);
		}
		mProgressBar = (ProgressBar) findViewById(R.id.news_content_progressBar);
		mWebView = (ObservableWebView) findViewById(R.id.news_content_webview);
		mViewPager = (ViewPager) findViewById(R.id.news_content_viewpager);
		mButtomLayout = (RelativeLayout) findViewById(R.id.news_content_buttom);
		mButtomButtonLayout = (RelativeLayout) findViewById(R.id.news_content_buttom_button_layout);
		mButtomSubmitLayout = (RelativeLayout) findViewById(R.id.news_content_buttom_submit_layout);
		mCommentImageView = (ImageView) findViewById(R.id.news_content_buttom_comment);
		mFavouriteImageView = (ImageView) findViewById(R.id.news_content_buttom_favourite);
		mShareImageView = (ImageView) findViewById(R.id.news_content_buttom_share);
		mEditText = (EditText) findViewById(R.id.news_content_buttom_submit_layout_edittext);
		mSubmitButton = (TextView) findViewById(R.id.news_content_buttom_submit_layout_submit);

		// The helper is created here, so insertReadedNews must not run before findView.
		mDatabaseHelper = new DatabaseHelper(this);
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Switches the submit background between two drawables depending on whether the
				// box holds any text.
				if (mEditText != null && mEditText.getText().toString().length() > 0) {
					mSubmitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.news_content_buttom_submit_layout_submit_back_xml));
				} else {
					mSubmitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.news_content_buttom_submit_layout_submit_xml));
				}
			}
		});
	}

	private void initView() {
		mCommentImageView.setOnClickListener(this);
		mFavouriteImageView.setOnClickListener(this);
		mShareImageView.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);
		// Single-WebView mode enables JavaScript, which the font script sent by setFontSize relies
		// on.
		if (mNewsModelArrayList == null) {
			mWebView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			WebSettings webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			// With an id, the page URL is rebuilt and the comment count is requested. Without one,
			// the "linkUrl" extra loads as-is with wide-viewport, zoom and GB2312 text settings.
			if (mNewsId != null) {
				if ("1".equals(mPushMessage)) {
					setTitle("推送消息");
				} else {
					setTitle("");
				}
				/**
				 * 获取新闻评论数
				 */
				getNewsCommentNum();
				// For id "123" this gives GET_NEWS_CONTENT_URL + "123.html?appVersion=" +
				// Constant.appVersion. It replaces any "linkUrl" extra, so the share fallback uses
				// it too.
				mUrlString = GET_NEWS_CONTENT_URL + mNewsId + ".html?appVersion=" + Constant.appVersion;
				Log.e("mUrlString", mUrlString + "");
				mWebView.loadUrl(mUrlString);
			} else {
				webSettings.setUseWideViewPort(true);
				webSettings.setLoadWithOverviewMode(true);
				webSettings.setSupportZoom(true);
				webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				webSettings.setDomStorageEnabled(true);
				webSettings.setDefaultTextEncodingName("GB2312");// 设置字符编码
				webSettings.setBuiltInZoomControls(true);
				setTitle("");
				mWebView.loadUrl(mUrlString);
			}

			mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			mWebView.setWebViewClient(new MyWebViewClient(this, null, mHandler));
			// The injected script addresses the page's 'contid' element, so it is sent again when
			// loading reaches 100.
			setFontSize();
			mWebView.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int newProgress) {
					// Activity progress runs from 0 to 10000, so the WebView's 0–100 value is
					// multiplied by 100.
					NewsContentActivity.this.setProgress(newProgress * 100);
					if (newProgress == 100) {
						setFontSize();
					}
				}
			});

		} else {
			// getPosition returns the last index when the id is not in the list.
			mId = getPosition(mNewsId, mNewsModelArrayList);
			mViewPager.setVisibility(View.VISIBLE);

			mNewsContentAdapter = new NewsContentAdapter(this, mNewsModelArrayList, mHandler);
			mViewPager.setAdapter(mNewsContentAdapter);
			mViewPager.setCurrentItem(mId);
			setFontSize();
			// From here on, mNewsId always names the item at mId, even if the extra named an id
			// missing from the list.
			mNewsId = mNewsModelArrayList.get(mId).getNewsId();

			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Each page change moves the shared index, id and title, then reruns the
					// per-article steps: font, read log, favourite lookup and, when online, the
					// comment count.
					mId = position;
					mNewsId = mNewsModelArrayList.get(position).getNewsId();
					mNewsTitleString = mNewsModelArrayList.get(position).getTitle();
					setFontSize();
					insertReadedNews();
					isNewsStored();
					if (HttpConnUtil.checkNetworkConnectionState(NewsContentActivity.this)) {
						getNewsCommentNum();
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
					// State 0 means the pager has settled. Landing on the first or last page shows
					// a toast, so a one-item list shows both.
					if (mId == 0 && arg0 == 0) {
						Toast toast = Toast.makeText(NewsContentActivity.this, "这是第一篇", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					if (mId == mNewsModelArrayList.size() - 1 && arg0 == 0) {
						Toast toast = Toast.makeText(NewsContentActivity.this, "这是最后一篇", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			});

			// Offline pager mode hides the whole bottom bar; single-WebView mode leaves it
			// visible.
			if (HttpConnUtil.checkNetworkConnectionState(NewsContentActivity.this)) {
				getNewsCommentNum();
			} else {
				mButtomLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 根据ID获取新闻在数组中的位置
	 * 
	 * @param newsId
	 * @param newsModelArrayList
	 * @return
	 */
	private int getPosition(String newsId, ArrayList<NewsModel> newsModelArrayList) {
		// Linear scan that stops at the first match. With no match, index keeps the last i, so a
		// 3-item list returns 2, and an empty list returns 0. newsId must be non-null because
		// equals is called on it.
		int index = 0;
		for (int i = 0; i < newsModelArrayList.size(); i++) {
			index = i;
			String id2 = newsModelArrayList.get(i).getNewsId();
			if (newsId.equals(id2)) {
				break;
			}
		}
		return index;
	}

	private void setFontSize() {

		// With a pager list, the target WebView is the adapter's page at mId, which may be null if
		// that page is not built yet; then, as without a list, the current mWebView is kept.
		mWebView = (mNewsModelArrayList == null || mNewsContentAdapter.getWebView(mId) == null ? mWebView : mNewsContentAdapter.getWebView(mId));
		// The clamp keeps the FONT_SIZE lookup between 0 and 4, but it runs only when a view
		// exists. The preference write below always runs.
		if (mWebView != null) {
			if (Constant.NEWS_CONTENT_FONT_SIZE > 4) {
				Constant.NEWS_CONTENT_FONT_SIZE = 4;
			}
			if (Constant.NEWS_CONTENT_FONT_SIZE < 0) {
				Constant.NEWS_CONTENT_FONT_SIZE = 0;
			}
			// Sets 60px top and bottom margins on 'contid' and sets its class to "news" followed
			// by FONT_SIZE at the index. An index pushed to 5 is clamped to 4 first.
			mWebView.loadUrl("javascript:document.getElementById('contid').style.marginTop = '60px';document.getElementById('contid').style.marginBottom = '60px';document.getElementById('contid').setAttribute('class','news" + Constant.FONT_SIZE[Constant.NEWS_CONTENT_FONT_SIZE] + "')");
		}
		// commit writes the preference synchronously, so the saved size matches the index right
		// after this call.
		StaticMethod.getSharedPreferences(this).edit().putInt("newsContentFontSize", Constant.NEWS_CONTENT_FONT_SIZE).commit();
	}

	/**
	 * Adds a row for the current id with today's date as an eight-digit yyyyMMdd integer. A null
	 * id is stored as the text "null" through the + "" concatenation.
	 */
	private void insertReadedNews() {
		mSql = mDatabaseHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("newsID", mNewsId + "");
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
		Calendar c = Calendar.getInstance();
		values.put("date", Integer.parseInt(sDateFormat.format(c.getTime())));
		mSql.insert("IS_READED_NEWS", null, values);
		// The database is opened and closed on every call, including on each page change.
		if (mSql.isOpen()) {
			mSql.close();
		}
	}

	/**
	 * getData stores the collected state in mIsStored and returns null. The first Runnable given
	 * to execute sets the favourite icon from that field; the second does nothing.
	 */
	private void isNewsStored() {
		new BaseTask(this) {

			@Override
			public void onStateError(String resString) {

			}

			@Override
			public String getData() throws Exception {

				mIsStored = NewsRestService.isCollectedNews(mNewsId, "1", "2");
				LogUtill.d("is here " + mIsStored);
				return null;
			}

		}.execute(new Runnable() {

			@Override
			public void run() {
				if (mIsStored) {
					mFavouriteImageView.setImageResource(R.drawable.image_news_detail_foot_favourite_fullon);
				} else {
					mFavouriteImageView.setImageResource(R.drawable.image_news_detail_foot_favourite);
				}
			}
		}, new Runnable() {

			@Override
			public void run() {

			}
		});
	}

	// 得到新闻评论数
	private void getNewsCommentNum() {
		// Each call starts a new thread. It reads mNewsId when it runs, so a page change just
		// before that changes which count is fetched.
		Thread thread = new Thread() {
			public void run() {
				String comment_news_url = GET_NEWS_COMMENT_URL + mNewsId;
				mBackCommentNums = HttpConnUtil.getHttpContent(comment_news_url);
				Message message = new Message();
				message.what = GET_NEWS_COMMENT;
				mHandler.sendMessage(message);
			}
		};
		thread.start();
	}

	private void controlEditText() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding moves focus to mViewPager so the box gives it up. Showing requests focus first,
		// then opens the keyboard for it.
		if (isEditTextShow) {
			mEditText.clearFocus();
			mViewPager.requestFocus();
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
			isEditTextShow = false;
		} else {
			mEditText.requestFocus();
			imm.showSoftInput(mEditText, 0);
			isEditTextShow = true;
		}
	}

	private void buttonBackEvent() {
		// When online with the comment box open, this only restores the button row. Otherwise it
		// goes back in the current page's WebView; with no view it finishes at once, and with no
		// history it clears the cache and then finishes.
		if (HttpConnUtil.checkNetworkConnectionState(NewsContentActivity.this) && isEditTextShow) {
			mButtomButtonLayout.setVisibility(View.VISIBLE);
			mButtomSubmitLayout.setVisibility(View.GONE);
			mEditText.setVisibility(View.GONE);
			mSubmitButton.setEnabled(false);
			isEditTextShow = false;
		} else {
			mWebView = (mNewsModelArrayList == null ? mWebView : mNewsContentAdapter.getWebView(mId));
			if (mWebView == null) {
				finish();
			} else {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					mWebView.clearCache(true);
					finish();
				}
			}
		}
	}

	private void DeleteStoredNews() {
		new BaseTask(this) {
			@Override
			public void onStateError(String resString) {
				DialogHelper.showToast(mContext, resString);

			}

			// Returns null when the service reports errorCode "0" without a message, the message
			// when "0" comes with one, and a fixed failure text for any other code or a null
			// model. onStateError shows the string as a toast.
			@Override
			public String getData() throws Exception {
				BaseModel bm;
				bm = NewsRestService.deleteCollectedNews(mNewsId, "1", "2");
				if (bm != null && bm.getErrorCode().equals("0")) {
					if (TextUtils.isEmpty(bm.getErrorMsg())) {
						return null;
					} else {
						return bm.getErrorMsg();
					}

				} else {
					return "取消收藏失败";
				}
			}
		}.execute(new Runnable() {

			@Override
			public void run() {
				// onClick already set RESULT_OK before the request; this sets it again once
				// removal succeeds, and the icon switches to the off drawable.
				setResult(RESULT_OK);
				mIsStored = false;
				StaticMethod.showToastShort(NewsContentActivity.this, "已经取消收藏");
				mFavouriteImageView.setImageResource(R.drawable.news_image_news_detail_foot_favourite_off);
			}

		}, new Runnable() {

			@Override
			public void run() {

			}
		});

	}

	private void StoreNews() {
		new BaseTask(this) {
			@Override
			public void onStateError(String resString) {
				DialogHelper.showToast(mContext, resString);

			}

			// Same return rules as deletion, using collectNews and its own failure text.
			@Override
			public String getData() throws Exception {
				BaseModel bm;
				bm = NewsRestService.collectNews(mNewsId, "1", "2");
				if (bm != null && bm.getErrorCode().equals("0")) {
					if (TextUtils.isEmpty(bm.getErrorMsg())) {
						return null;
					} else {
						return bm.getErrorMsg();
					}

				} else {
					return "收藏失败";
				}
			}
		}.execute(new Runnable() {

			@Override
			public void run() {
				// On success the state flips to collected and the result code becomes
				// RESULT_CANCELED.
				mIsStored = true;
				setResult(RESULT_CANCELED);
				StaticMethod.showToastShort(NewsContentActivity.this, "收藏成功");
				mFavouriteImageView.setImageResource(R.drawable.news_image_news_detail_foot_favourite_on);
			}

		}, new Runnable() {

			@Override
			public void run() {

			}
		});

	}

	/**
	 * 监听回退按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The hardware back key does not check isEditTextShow, unlike the title-bar button. It
			// is always consumed here, so the default back handling never runs for it.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			line.setVisibility(View.VISIBLE);
			left_close.setVisibility(View.VISIBLE);

			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.news_content_buttom_comment:// 评论
			// A userId of 0 sends the user to LoginActivity instead of opening the input.
			if (Constant.userId == 0) {
				StaticMethod.showToast(NewsContentActivity.this, "登录后才可以发表评论");
				Intent i2 = new Intent(this, LoginActivity.class);
				startActivity(i2);
			} else {
				// Swaps the button row for the input row, then controlEditText focuses the box,
				// shows the keyboard and sets isEditTextShow.
				mButtomButtonLayout.setVisibility(View.GONE);
				mButtomSubmitLayout.setVisibility(View.VISIBLE);
				mSubmitButton.setEnabled(true);
				mEditText.setVisibility(View.VISIBLE);
				controlEditText();
			}
			break;
		case R.id.news_content_buttom_favourite:// 收藏
		{
			if (Constant.userId == 0) {
				StaticMethod.showToast(NewsContentActivity.this, "登录后才能收藏");
				Intent i2 = new Intent(this, LoginActivity.class);
				startActivity(i2);
			} else {
				// The request depends on mIsStored, and the result code is set before the request
				// starts.
				if (mIsStored) {
					setResult(RESULT_OK);
					DeleteStoredNews();
				} else {
					setResult(RESULT_CANCELED);
					StoreNews();
				}
			}
		}
			break;
		case R.id.news_content_buttom_share:// 分享
			// Unlike the title-bar share, this always builds the link from mNewsId and wraps the
			// title in 《》.
			UMShareUtil.getInstance().share(this, "《" + mNewsTitleString + "》 ", GET_NEWS_CONTENT_URL + mNewsId + ".html?appVersion=" + Constant.appVersion, "《" + mNewsTitleString + "》 " + Constant.IP + "news/Clientview/" + mNewsId + ".html?appVersion=" + Constant.appVersion + " " + "来自爱青岛 " + Constant.IP + "webapp/share/news/id/012183947.html", mImageSrc, UMShareUtil.ShareType.Other);
			break;
		case R.id.news_content_buttom_submit_layout_submit: {
			// Whitespace-only text counts as empty and returns with the input still open.
			if (mEditText.getText().toString().trim().equals("")) {
				StaticMethod.showToast(NewsContentActivity.this, "评论不能为空");
				return;
			}

			// The keyboard and input row close before the task starts. The text is still read from
			// mEditText in doInBackground and cleared only in onPostExecute.
			controlEditText();
			mButtomButtonLayout.setVisibility(View.VISIBLE);
			mButtomSubmitLayout.setVisibility(View.GONE);
			mEditText.setVisibility(View.GONE);
			mSubmitButton.setEnabled(false);
			new SubmitAsyncTask().execute();
		}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The blank page and cache clearing run before super.onDestroy, on the WebView that
		// mWebView holds at that moment.
		mWebView.loadUrl("about:blank");
		mWebView.clearCache(true);
		super.onDestroy();
	}

	private String buildTransaction(final String type) {
		// Appends the current millisecond time to type, or returns the time alone for null; "text"
		// at 1000 ms gives "text1000".
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Shows a non-cancelable progress dialog, sends the comment as query parameters on a GET URL,
	 * and maps the reply to a NetworkFeedback value shown as a toast.
	 */
	class SubmitAsyncTask extends AsyncTask<String, Integer, Constant.NetworkFeedback> {
		Dialog dialog;
		String errorMessage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(NewsContentActivity.this, "", "提交评论中，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Constant.NetworkFeedback doInBackground(String... params) {

			// Only an empty response or a non-"0" errorCode changes the result. If parsing throws,
			// the stack trace is printed and the result stays SUCCESS.
			Constant.NetworkFeedback result = Constant.NetworkFeedback.SUCCESS;

			// The user name and message use the single-argument URLEncoder.encode, which applies
			// the platform default charset. sign is MD5HashUtil.sign applied to the user id as
			// text.
			String encoderUrl = Constant.IP + "serviceapi/news/comment?newsid=" + mNewsId + "&newstype=1" + "&uname=" + (URLEncoder.encode(Constant.userName)) + "&message=" + URLEncoder.encode(mEditText.getText().toString()) + "&uid=" + Constant.userId + "&sign=" + MD5HashUtil.sign("" + Constant.userId);

			String response = HttpConnUtil.getHttpContent(encoderUrl);

			Log.i(TAG, response);
			if ("".equals(response)) {
				result = Constant.NetworkFeedback.NETWORK_FAILED;
			} else {
				try {
					JSONObject obj = new JSONObject(response);
					String errorCode = obj.getString("errorCode");
					if ("0".equals(errorCode)) {

					} else {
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
			// The input is cleared only here, after doInBackground has read it.
			dialog.dismiss();
			mEditText.setText("");
			controlEditText();
			if (result == Constant.NetworkFeedback.NETWORK_FAILED) {
				StaticMethod.showToastShort(NewsContentActivity.this, result.getValue());
			} else if (result == Constant.NetworkFeedback.DATA_ERROR) {
				StaticMethod.showToastShort(NewsContentActivity.this, errorMessage);
			} else {
				// After a successful post the comment count is requested again.
				getNewsCommentNum();
				StaticMethod.showToastShort(NewsContentActivity.this, "评论发表成功!");
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK from any started activity refreshes the comment count. The result is then
		// handed to the share library's SSO handler for requestCode, if one is registered.
		if (resultCode == RESULT_OK) {
			getNewsCommentNum();
		}
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = UMShareUtil.getInstance().getSocialService().getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	/**
	 * For the title-bar text buttons: left_txt goes back in web history and reveals the close
	 * button and divider, or finishes when there is no history. close_txt always finishes.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_txt:
				if (mWebView.canGoBack()) {
					mWebView.goBack();
					line.setVisibility(View.VISIBLE);
					left_close.setVisibility(View.VISIBLE);

					return;
				}
				finish();
				break;
			case R.id.close_txt:

				finish();
				break;
			}
		}
	};
}
