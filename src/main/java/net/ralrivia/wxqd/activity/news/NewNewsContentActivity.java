/*
 * Shows one news article in a WebView, with a bottom bar for commenting, favouriting and sharing,
 * and two ways to change the font size: a popup and a pinch gesture. onCreate reads the article,
 * the share texts and an optional list of sibling articles from the launching Intent. It then
 * calls findView and initView to wire up the views, records the read and asks whether the article
 * is favourited. When a list is given, a ViewPager lets the user swipe between articles, and each
 * page change copies the selected NewsModel into the shared fields and reloads everything. Network
 * work runs on BaseTask, AsyncTask or a plain Thread, and results come back through mHandler or
 * completion Runnables that touch the views.
 */
package net.ralrivia.wxqd.activity.news;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cyberplayer.sdk.BCyberPlayerFactory;
import com.ralrivia.wxqd.util.JavascriptInterface;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseModel;
import net.ralrivia.wxqd.activity.mainPage.TipActivity;
import net.ralrivia.wxqd.activity.news.adapter.NewNewsContentPageAdapter;
import net.ralrivia.wxqd.activity.news.model.NewsModel;
import net.ralrivia.wxqd.activity.news.service.NewsRestService;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.util.AgentUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.util.SharedprefUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.share.um.UMShareUtil;
import net.ralrivia.wxqd.activity.util.widget.MyWebViewClient;
import net.ralrivia.wxqd.activity.util.widget.ObservableWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses lint for the JavaScript bridge registered in findView and for enabling JavaScript on
 * the WebView.
 */
@SuppressLint({"JavascriptInterface","SetJavaScriptEnabled"})
public class NewNewsContentActivity extends BaseActivity implements OnClickListener {
	
	// Values of contentType read from the Intent; they choose the URLs for the comment count and
	// for comment submission. The code also handles 99 as its own case, which hides the bottom
	// buttons and turns the right title button into share.
	public static final int CONTENT_TYPE_NEWS = 0;//新闻
	public static final int CONTENT_TYPE_SUBJECT = 1;//专题
	public static final int CONTENT_TYPE_ZHENGWU = 2;//政务
	public static final int CONTENT_TYPE_IMAGE = 3;//图说
	public static final int CONTENT_TYPE_VIDEO = 4;// 视频
	// Stays -1 only until onCreate reads the Intent extra, whose default is CONTENT_TYPE_NEWS (0).
	private int contentType = -1;
	// Article digest used as share text; showShare falls back to the title when it is empty.
	private String mNewsContent = "";

	boolean isLifeCircle;

	private String mNewsId;// 新闻id
	private String mNewsTitleString;// 新闻标题
	private String mUrlString = "";
	private int mFontSize = 100;
	private EditText mEditText;// 引入EditTetx
	// Message code sent by getNewsCommentNum once the response is stored in mBackCommentNums.
	private final int GET_NEWS_COMMENT = 1;
	private final int START_LIVE_COMMENT = 0;
	// Raw JSON body of the comment count request; it is written on a worker thread and parsed in
	// mHandler.
	private String mBackCommentNums;
	// True while the comment box holds focus with the keyboard requested; controlEditText flips
	// it. While it is set, the title back button closes the editor instead of leaving.
	private boolean isEditTextShow = false;// 标志是否弹出键盘；
	// Sibling articles for swiping; null means one article is shown in mScrollView with no
	// ViewPager.
	private ArrayList<NewsModel> mNewsModelArrayList;// 数据源
	private NewNewsContentPageAdapter mNewsContentAdapter;
	private DatabaseHelper mDatabaseHelper;
	private SQLiteDatabase mSql;
	// Index of the current page in mNewsModelArrayList, kept in step by onPageSelected.
	private int mId;
	private LayoutInflater mInflater;
	private ProgressBar mProgressBar;
	private ScrollView mScrollView;
	private ViewPager mViewPager;// 管理碎片的容器
	private ObservableWebView mWebView;
	private RelativeLayout mButtomLayout;// 评论、分享、收藏的布局；
	private RelativeLayout mButtomButtonLayout;// 如上；
	private RelativeLayout mButtomSubmitLayout;
	private ImageView mCommentImageView;
	private ImageView mFavouriteImageView;
	private ImageView mShareImageView;
	private TextView mSubmitButton;
	// Whether the current article is in the user's favourites. isNewsStored sets it and the
	// favourite task callbacks flip it; it decides between the collect and delete calls.
	private boolean mIsStored;
	// Intent extra mk; the value "no" hides the favourite button.
	private String mAllowFavourite;
	// Share URL that showShare prefers over mUrlString; replaced on each page when a list is
	// given.
	private String sharelink;
	// Share title and text from the Intent; used only when both are non-empty.
	String sharetitle, sharecontent;
	private String mImageSrc;

	// Pinch font step, sent to the page as curFontSet on load and through fontResize calls. The
	// zoom methods keep it between -1 and 3; it is loaded from preferences in onCreate and
	// onResume and saved in onDestroy.
	private int mWebFontSize = 0;
	private String WebFontSizeKey = "WebSizeSet";

	private PopupWindow mFontChangePop;

	// Finger distance at the start of a two-finger gesture, compared with the distance when one
	// finger lifts.
	double nLenStart = 0;

	// Builds the font popup; its up and down buttons change the shared
	// Constant.NEWS_CONTENT_FONT_SIZE index and apply it through setFontSize. It is created here
	// but not shown, and touching its full-screen layer dismisses it.
	private void showPopWindow() {
		View popupView = getLayoutInflater().inflate(
				R.layout.new_fontchange_layout, null);

		// Fills the screen and is not focusable, so the transparent layout inside it receives the
		// outside taps.
		mFontChangePop = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);

		final ImageView fontUp = (ImageView) popupView
				.findViewById(R.id.new_fontchange_up);
		final ImageView fontDown = (ImageView) popupView
				.findViewById(R.id.new_fontchange_down);
		RelativeLayout mTransparencyLayout = (RelativeLayout) popupView
				.findViewById(R.id.news_layout);

		fontUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The counter can pass 4 for a moment; setFontSize clamps it back. Example: at 4,
				// a tap makes 5, the up icon turns to its pressed look, the toast shows, and
				// setFontSize stores 4 again.
				Constant.NEWS_CONTENT_FONT_SIZE += 1;
				if (Constant.NEWS_CONTENT_FONT_SIZE > 4) {
					fontUp.setImageResource(R.drawable.new_fontchange_up_press);
					DialogHelper.showToast(NewNewsContentActivity.this, "字体放大到最大了哦...");
				} else {
					fontUp.setImageResource(R.drawable.new_fontchange_up_xml);
				}
				// After any increase the text can shrink again, so the down icon returns to its
				// normal state.
				fontDown.setImageResource(R.drawable.new_fontchange_down_xml);
				setFontSize();
			}
		});
		fontDown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Mirror of the up button: from 0 a tap makes -1, the toast shows, and setFontSize
				// stores 0.
				Constant.NEWS_CONTENT_FONT_SIZE = Constant.NEWS_CONTENT_FONT_SIZE - 1;
				if (Constant.NEWS_CONTENT_FONT_SIZE < 0) {
					fontDown.setImageResource(R.drawable.new_fontchange_down_press);
					DialogHelper.showToast(NewNewsContentActivity.this,
							"字体缩小到最小了哦...");
				} else {
					fontDown.setImageResource(R.drawable.new_fontchange_down_xml);
				}
				fontUp.setImageResource(R.drawable.new_fontchange_up_xml);
				setFontSize();
			}
		});
		mTransparencyLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// The popup is dismissed and false is returned, so the touch still reaches the
				// views below.
				mFontChangePop.dismiss();
				return false;
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setInitSecondLayout(R.layout.activity_news_content);
		setTransparentTitleBar();
		setRightBtnBackground(R.drawable.commentbg2);
		setRightBtnColor(Color.WHITE);
		showPopWindow();
		setRightTwoInvisible();

		mAllowFavourite = getIntent().getStringExtra("mk");
		sharelink = getIntent().getStringExtra("sharelink");
		sharetitle = getIntent().getStringExtra("sharetitle");
		LogUtill.i("get new sharetitle=" + sharetitle);
		sharecontent = getIntent().getStringExtra("sharecontent");
		LogUtill.i("get new sharecontent=" + sharecontent);

		// 读取字体大小
		mWebFontSize = SharedprefUtil.getInt(this, WebFontSizeKey, 0);

		// In contentType 99 the right title button shares. In every other type it opens
		// NewsCommentActivity with request code 0, and onActivityResult refreshes the count when
		// that screen returns RESULT_OK.
		setRightClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (99 == contentType) {
					showShare();
				} else {
					Intent intent = new Intent();
					intent.setClass(NewNewsContentActivity.this,
							NewsCommentActivity.class);
					intent.putExtra("newsId", mNewsId);
					intent.putExtra("title", mNewsTitleString);
					intent.putExtra("contentType", contentType);
					startActivityForResult(intent, 0);
				}
			}
		});

		// The title back button first hides an open comment editor; otherwise it takes the same
		// exit path as the hardware back key.
		setBackClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEditTextShow) {
					controlEditText();
				} else {
					buttonBackEvent();
				}
			}
		});

		// 启动前，需要通过该函数初始化SDK引擎环境 com.baidu.cyberplayer.core
		BCyberPlayerFactory.init(this);
		// The mNewsId read from this Intent is replaced below when a list is given, because the
		// list entry whose link matches linkUrl wins.
		Intent intent = getIntent();
		mNewsId = intent.getStringExtra("newsId");
		contentType = intent.getIntExtra("contentType", 0);
		mNewsTitleString = intent.getStringExtra("newsTitle");
		if (intent.hasExtra("newsContent")) {
			mNewsContent = intent.getStringExtra("newsContent");
		}
		mNewsModelArrayList = (ArrayList<NewsModel>) intent
				.getSerializableExtra("NewsModelArrayList");
		mUrlString = intent.getStringExtra("linkUrl");
		mImageSrc = intent.getStringExtra("imageSrc");

		if (mNewsModelArrayList != null) {
			// Stays null if no link matches; initView sets it again from the selected page.
			mNewsId = getNewsID(mUrlString, mNewsModelArrayList);
		}

		// Shows the swipe hint while the needNewsContentTip preference is true or absent.
		if (mNewsModelArrayList != null && StaticMethod.getBoolean(this, "needNewsContentTip", true)) {
			// 提示引导用户滑动相关提示
			Intent intentToTip = new Intent(this, TipActivity.class);
			intentToTip.putExtra("type", 4);
			startActivity(intentToTip);
		}

		mInflater = LayoutInflater.from(this);
		// Must run before the favourite, bottom layout and initView steps below, which use the
		// views it looks up.
		findView();

		if ("no".equals(mAllowFavourite)) {
			mFavouriteImageView.setVisibility(View.GONE);
		}

		isLifeCircle = getIntent().getBooleanExtra("isLifeCircle", false);

		// For contentType 99, the comment, favourite and share buttons are hidden and the article
		// title goes in the title bar.
		if (99 == this.contentType) {
			mButtomButtonLayout.setVisibility(View.GONE);
			setRightBtnBackground(R.drawable.new_live_share_bg);
			setTitle(mNewsTitleString);
		}

		// initView picks the current page and may replace mNewsId, so the read record and the
		// favourite query run after it with the final id.
		initView();

		insertReadedNews();
		isNewsStored();
	}

	@Override
	public void onResume() {
		Log.d("NewNewsContentActivity", "onResume");
		MobclickAgent.onResume(this);
		// Read again on each resume, so the next LoadWebViewUrl uses the stored step.
		mWebFontSize = SharedprefUtil.getInt(this, WebFontSizeKey, 0);
		Log.e("NewNewsContentActivity", "mWebFontSize=" + mWebFontSize);
		super.onResume();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the pinch font step so the next article opens at the same step; loading
		// about:blank then drops the current page.
		SharedprefUtil.save(this, WebFontSizeKey, mWebFontSize);
		mWebView.loadUrl("about:blank");
	}

	private void findView() {
		mProgressBar = (ProgressBar) findViewById(R.id.news_content_progressBar);
		mScrollView = (ScrollView) findViewById(R.id.news_content_scrollview);
		mViewPager = (ViewPager) findViewById(R.id.news_content_viewpager);
		mWebView = (ObservableWebView) findViewById(R.id.news_content_webview);
		mButtomLayout = (RelativeLayout) findViewById(R.id.news_content_buttom);
		mButtomButtonLayout = (RelativeLayout) findViewById(R.id.news_content_buttom_button_layout);
		mButtomSubmitLayout = (RelativeLayout) findViewById(R.id.news_content_buttom_submit_layout);
		mCommentImageView = (ImageView) findViewById(R.id.news_content_buttom_comment);
		mFavouriteImageView = (ImageView) findViewById(R.id.news_content_buttom_favourite);
		mShareImageView = (ImageView) findViewById(R.id.news_content_buttom_share);
		mEditText = (EditText) findViewById(R.id.news_content_buttom_submit_layout_edittext);
		mSubmitButton = (TextView) findViewById(R.id.news_content_buttom_submit_layout_submit);

		// Created before any insertReadedNews call; that method opens and closes a database from
		// this helper on every call.
		mDatabaseHelper = new DatabaseHelper(this);
		// Switches the submit button background between two drawables, depending on whether the
		// box holds any text.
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
				if (mEditText != null
						&& mEditText.getText().toString().length() > 0) {
					mSubmitButton
							.setBackgroundDrawable(getResources()
									.getDrawable(
											R.drawable.news_content_buttom_submit_layout_submit_back_xml));
				} else {
					mSubmitButton.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.news_content_buttom_submit_layout_submit_xml));
				}
			}
		});
		mWebView.setVisibility(View.VISIBLE);
		mWebView.getSettings();
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		// The user agent is built by AgentUtil from an MD5 hash of the device id, the fixed code
		// 370200 and the app version.
		String device_id = AgentUtil.getDeviceId();
		String hash_device = MD5HashUtil.sign(device_id);
		String agentString = AgentUtil.getAgentString(mWebView, 1, "370200",
				hash_device, Constant.appVersion);
		Log.d("agentString", agentString);
		mWebView.getSettings().setUserAgentString(agentString);
		// JavaScript is needed for the fontResize calls, the class swap in setFontSize and the
		// bridge object below.
		mWebView.getSettings().setJavaScriptEnabled(true);

		// Exposes a JavascriptInterface to page scripts under the name web2ciciClient. It receives
		// mHandler, whose cases 2 to 4 show download result toasts.
		mWebView.addJavascriptInterface(new JavascriptInterface(this, mHandler,
				mWebView), "web2ciciClient");

		setTitle("");
		// The second right button opens comments with the type taken from the Intent, defaulting
		// to 0.
		setRightTwoClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NewNewsContentActivity.this,
						NewsCommentActivity.class);
				intent.putExtra("newsId", mNewsId);
				intent.putExtra("title", mNewsTitleString);
				intent.putExtra("contentType", getIntent().getIntExtra(
						"contentType", 0));
				startActivityForResult(intent, 0);
			}
		});
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setWebViewClient(new MyWebViewClient(this,null, mHandler));
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// WebChromeClient reports 0 to 100 and the activity progress scale runs to 10000,
				// so 50 becomes 5000.
				NewNewsContentActivity.this.setProgress(progress * 100);
			}
		});

		// Turns a two-finger pinch into one font step. The distance is taken when the second
		// finger goes down and again when one finger lifts; a wider gap means larger text and a
		// narrower one smaller text. Returning false leaves the touch to the WebView.
		mWebView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent event) {

				int nCnt = event.getPointerCount();// multi-touch count
				event.getAction();

				// to recognize the zoom gesture, we can use below code:
				if ((event.getAction() & event.ACTION_MASK) == event.ACTION_POINTER_DOWN
						&& 2 == nCnt) {
					Point[] gesturePointsStart = new Point[2];
					for (int i = 0; i < nCnt; i++) {
						float x = event.getX(i);// get every touch point
						float y = event.getY(i);
						gesturePointsStart[i] = new Point((int) x, (int) y);
					}

					// Example: fingers at (100,200) and (400,600) give xlen 300 and ylen 400, so
					// the distance is 500.
					int xlen = Math.abs((int) event.getX(0)
							- (int) event.getX(1));
					int ylen = Math.abs((int) event.getY(0)
							- (int) event.getY(1));

					// get the length between two points
					nLenStart = Math.sqrt((double) xlen * xlen + (double) ylen
							* ylen);

				} else if ((event.getAction() & event.ACTION_MASK) == event.ACTION_POINTER_UP
						&& 2 == nCnt) {
					Point[] gesturePointsEnd = new Point[2];
					for (int i = 0; i < nCnt; i++) {
						float x = event.getX(i);// get every touch point
						float y = event.getY(i);
						gesturePointsEnd[i] = new Point((int) x, (int) y);
					}

					int xlen = Math.abs((int) event.getX(0)
							- (int) event.getX(1));
					int ylen = Math.abs((int) event.getY(0)
							- (int) event.getY(1));

					// get the length between two points
					double nLenEnd = Math.sqrt((double) xlen * xlen
							+ (double) ylen * ylen);

					// Equal distances count as a pinch in and shrink the text by one step.
					if (nLenEnd > nLenStart) {
						fontResizezoomout();
					} else {
						fontResizezoomin();
					}
					return false;
				}

				return false;
			}
		});

		LoadWebViewUrl();
	}

	// The task's background step does nothing, so loadUrl runs in onPostExecute on the UI thread
	// after one round trip through the queue.
	private void LoadWebViewUrl() {
		LoadWebViewUrlTask lwvyt = new LoadWebViewUrlTask();
		// Passes an empty varargs array; doInBackground ignores its parameters.
		lwvyt.execute(new Integer[0][]) ;
	}

	// Makes the text one step larger, up to 3. It posts fontResize(1) to the page and increments
	// mWebFontSize, which later loads send as curFontSet. Example: from 2, one zoom-out reaches 3
	// and the next shows the limit toast.
	public void fontResizezoomout() {
		if (mWebFontSize == 3) {
			Toast.makeText(this, "已经最大了", Toast.LENGTH_SHORT).show();
		} else {
			this.mHandler.post(new Runnable() {

				@Override
				public void run() {
					mWebView.loadUrl("javascript:fontResize(1)");
				}
			});
			mWebFontSize += 1;
		}
	}

	// Makes the text one step smaller, down to -1, mirroring fontResizezoomout with fontResize(0).
	public void fontResizezoomin() {
		if (mWebFontSize == -1) {
			Toast.makeText(this, "已经最小了", Toast.LENGTH_SHORT).show();
		} else {
			this.mHandler.post(new Runnable() {

				@Override
				public void run() {
					mWebView.loadUrl("javascript:fontResize(0)");
				}
			});
			mWebFontSize -= 1;
		}
	}

	// Registers this activity as click handler for the bottom bar, then builds either the swipe
	// pager or the single-article view.
	private void initView() {
		mCommentImageView.setOnClickListener(this);
		mFavouriteImageView.setOnClickListener(this);
		mShareImageView.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);

		if (mNewsModelArrayList != null) {
			// Index of the article whose link equals linkUrl; getPosition returns the last index
			// when none match.
			mId = getPosition(mUrlString, mNewsModelArrayList);
			mViewPager.setVisibility(View.VISIBLE);
			List<View> listViews = new ArrayList<View>();// 定义view集合，用于传递给适配器；
			int size = mNewsModelArrayList.size();
			// One inflated ScrollView per article goes to the adapter, and buttonBackEvent later
			// reads the current one back through getScrollView.
			for (int i = 0; i < size; i++) {
				// 得到碎片布局view集合
				ScrollView view = (ScrollView) mInflater.inflate(
						R.layout.new_news_content_adapter, null);
				listViews.add(view);
			}
			// 定义碎片的适配器，适配listViews所有限定布局，给ViewPager使用
			mNewsContentAdapter = new NewNewsContentPageAdapter(listViews);
			mViewPager.setAdapter(mNewsContentAdapter);
			mViewPager.setCurrentItem(mId);

			// Copies the selected model into the fields, so the share, comment and load steps use
			// it rather than the Intent extras.
			mNewsId = mNewsModelArrayList.get(mId).getNewsId();
			mNewsTitleString = mNewsModelArrayList.get(mId).getTitle();
			mUrlString = mNewsModelArrayList.get(mId).getLink();
			mNewsContent = mNewsModelArrayList.get(mId).getDigest();
			sharelink = mNewsModelArrayList.get(mId).getSharelink();

			mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int id) {
					mId = id;
					mNewsId = mNewsModelArrayList.get(id).getNewsId();
					mNewsTitleString = mNewsModelArrayList.get(id).getTitle();
					mUrlString = mNewsModelArrayList.get(id).getLink();
					mNewsContent = mNewsModelArrayList.get(id).getDigest();
					sharelink = mNewsModelArrayList.get(id).getSharelink();
					LoadWebViewUrl();
					insertReadedNews();
					isNewsStored();
					if (HttpConnUtil
							.checkNetworkConnectionState(NewNewsContentActivity.this)) {
						getNewsCommentNum();// 获取评论个数
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
					// State 0 means idle. When the pager settles on the first or last index, a
					// centred toast says there is no article further that way. Example: with 5
					// articles this happens at index 0 or 4, and a one-item list shows both
					// toasts.
					if (mId == 0 && arg0 == 0) {
						Toast firstToast = Toast.makeText(
								NewNewsContentActivity.this, "这是第一篇", 0);
						firstToast.setGravity(Gravity.CENTER, 0, 0);
						firstToast.show();
					}
					if (mId == mNewsModelArrayList.size() - 1 && arg0 == 0) {
						Toast lastToast = Toast.makeText(
								NewNewsContentActivity.this, "这是最后一篇", 0);
						lastToast.setGravity(Gravity.CENTER, 0, 0);
						lastToast.show();
					}
				}
			});
			// When offline, the second right button and the bottom bar are hidden.
			if (HttpConnUtil.checkNetworkConnectionState(this)) {
				getNewsCommentNum();// 获取评论个数
			} else {
				setRightTwoInvisible();
				mButtomLayout.setVisibility(View.GONE);
			}
		} else {// 只展示本新闻时
			mScrollView.setVisibility(View.VISIBLE);
			if (HttpConnUtil.checkNetworkConnectionState(this)) {
				getNewsCommentNum();// 获取评论个数
			}
		}
	}

	/**
	 * 获取参数linkUrl在NewsModels中的位置
	 * 
	 * @param linkUrl
	 *            参数linkUrl 当前新闻的唯一链接
	 * @param newsModels
	 * @return 当前新闻在NewsModels中的位置
	 */
	private int getPosition(String linkUrl, ArrayList<NewsModel> newsModels) {
		// Scans in order and stops at the first match, so duplicate links resolve to the earliest
		// entry. position takes each index as it goes, so no match yields size-1 and an empty list
		// yields 0.
		int position = 0;
		for (int i = 0; i < newsModels.size(); i++) {
			position = i;
			if (linkUrl.equals(newsModels.get(i).getLink())) {
				break;
			}
		}
		return position;
	}

	/**
	 * 获取参数linkUrl在NewsModels中对应新闻的id
	 * 
	 * @param linkUrl
	 *            参数linkUrl 当前新闻的唯一链接
	 * @param newsModels
	 * @return 当前新闻的id，找不到时为null
	 */
	private String getNewsID(String linkUrl, ArrayList<NewsModel> newsModels) {
		// First match wins; the result is null when no link matches or the list is empty.
		String newsID = null;
		int size = newsModels.size();
		for (int i = 0; i < size; i++) {
			if (linkUrl.equals(newsModels.get(i).getLink())) {
				newsID = newsModels.get(i).getNewsId();
				break;
			}
		}
		return newsID;
	}

	/**
	 * 设置字体的大小；
	 */
	private void setFontSize() {
		// Clamps the shared index to 0..4 before it indexes Constant.FONT_SIZE. It then sets the
		// class of the element with id contid to "news" plus that entry. The index is saved to
		// preferences even when there is no WebView.
		if (mWebView != null) {
			if (Constant.NEWS_CONTENT_FONT_SIZE > 4) {
				Constant.NEWS_CONTENT_FONT_SIZE = 4;
			}

			if (Constant.NEWS_CONTENT_FONT_SIZE < 0) {
				Constant.NEWS_CONTENT_FONT_SIZE = 0;
			}
			mWebView.loadUrl("javascript:document.getElementById('contid').setAttribute('class','news"
					+ Constant.FONT_SIZE[Constant.NEWS_CONTENT_FONT_SIZE] + "')");
		}
		StaticMethod
				.getSharedPreferences(this)
				.edit()
				.putInt("newsContentFontSize",
						Constant.NEWS_CONTENT_FONT_SIZE).commit();
	}

	/**
	 * 向本地数据库中插入已阅读的新闻信息；
	 */
	private void insertReadedNews() {
		// The click is reported before the null check, so it is sent even when mNewsId is null.
		NewsRestService.clickStat("1", "1", mNewsId);
		if (mNewsId != null) {
			mSql = mDatabaseHelper.getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put("newsID", mNewsId + "");
			// The day is stored as a yyyyMMdd integer, so later days compare as larger numbers.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
			Calendar calendar = Calendar.getInstance();
			values.put("date",
					Integer.parseInt(simpleDateFormat.format(calendar.getTime())));
			// Adds one row per visit, including a return to the same article by swiping; the
			// database is closed after each insert.
			mSql.insert("IS_READED_NEWS", null, values);
			if (mSql.isOpen()) {
				mSql.close();
			}
		}
	}

	// getData stores the server answer in mIsStored and returns null. The first Runnable passed to
	// execute then sets the favourite icon from that flag, and errors are ignored.
	private void isNewsStored() {
		BaseTask task = new BaseTask(this) {
			@Override
			public void onStateError(String resString) {

			}

			@Override
			public String getData() throws Exception {
				mIsStored = NewsRestService.isCollectedNews(mNewsId, "1", "2");
				return null;
			}
		};
		task.execute(new Runnable() {
			@Override
			public void run() {
				if (mIsStored) {
					mFavouriteImageView
							.setImageResource(R.drawable.news_image_news_detail_foot_favourite_on);
				} else {
					mFavouriteImageView
							.setImageResource(R.drawable.news_image_news_detail_foot_favourite_off);
				}
			}
		}, new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	private void getNewsCommentNum() {
		// Runs the request on a plain thread and hands off to mHandler, because views may only be
		// changed on the UI thread.
		new Thread() {
			@Override
			public void run() {
				try {
					String urlString = "";
					// News, subject and government types share one URL, and 99 uses another; the
					// remaining types leave urlString empty.
					switch (contentType) {
					case CONTENT_TYPE_NEWS:
					case CONTENT_TYPE_SUBJECT:
						urlString = Constant.IP
								+ "serviceapi/news/commentnum?newsid="
								+ mNewsId + "&newstype=1";
						break;
					case CONTENT_TYPE_ZHENGWU:
						urlString = Constant.IP
								+ "serviceapi/news/commentnum?newsid="
								+ mNewsId + "&newstype=1";
						break;
					case 99:
						urlString = Constant.IP
								+ "zhengwu/main/commentnum?newsid=" + mNewsId
								+ "&newstype=1";
						break;
					default:
						break;
					}
					mBackCommentNums = HttpClientUtil
							.executeGet(urlString, null);
					LogUtill.i("getNewsCommentNum urlString:" + urlString);
					LogUtill.i("getNewsCommentNum mBackCommentNums:"
							+ mBackCommentNums);
					Message message = new Message();
					message.what = GET_NEWS_COMMENT;
					mHandler.sendMessage(message);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	// Toggles focus and the soft keyboard for the comment box and keeps isEditTextShow in step;
	// when hiding, focus moves to the pager.
	private void controlEditText() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isEditTextShow) {
			mEditText.clearFocus();
			mViewPager.requestFocus();
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
			isEditTextShow = false;
		} else {
			mEditText.requestFocus();
			imm.showSoftInput(mEditText, 0);// 显示;
			isEditTextShow = true;
		}
	}

	// When online with the editor open, this closes the editor. Otherwise it steps back in the
	// WebView history, or clears the cache and finishes when there is no history.
	private void buttonBackEvent() {
		if (HttpConnUtil.checkNetworkConnectionState(this) && isEditTextShow) {
			mButtomButtonLayout.setVisibility(View.VISIBLE);
			mButtomSubmitLayout.setVisibility(View.GONE);
			mEditText.setVisibility(View.GONE);
			mSubmitButton.setEnabled(false);
			isEditTextShow = false;
		} else {
			// With a pager, the current page's ScrollView is fetched by mId; a null result
			// finishes at once without touching the WebView.
			mScrollView = mNewsModelArrayList == null ? mScrollView
					: (ScrollView) mNewsContentAdapter.getScrollView(mId);
			if (null == mScrollView) {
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed (true) after buttonBackEvent; other keys go to the base
		// class.
		boolean callback = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			buttonBackEvent();
			break;
		default:
			callback = super.onKeyDown(keyCode, event);
			break;
		}
		return callback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_content_buttom_submit_layout_submit: {
			// Text made only of whitespace counts as empty.
			if (mEditText.getText().toString().trim().equals("")) {
				StaticMethod.showToast(this, "评论不能为空");
			} else {
				// The editor is hidden and the submit button disabled before the task starts; the
				// text is cleared only in onPostExecute.
				mButtomButtonLayout.setVisibility(View.VISIBLE);
				mButtomSubmitLayout.setVisibility(View.GONE);
				mEditText.setVisibility(View.GONE);
				mSubmitButton.setEnabled(false);
				SubmitAsyncTask mSubmitAsyncTask = new SubmitAsyncTask();
				mSubmitAsyncTask.execute();
			}
		}
			break;
		case R.id.news_content_buttom_comment:
			// A userId of 0 means no login here; the user is sent to LoginActivity instead of the
			// editor.
			if (Constant.userId == 0) {
				StaticMethod.showToast(this, "登录后才可以发表评论");
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				mButtomButtonLayout.setVisibility(View.GONE);
				mButtomSubmitLayout.setVisibility(View.VISIBLE);
				mSubmitButton.setEnabled(true);
				mEditText.setVisibility(View.VISIBLE);
				controlEditText();
			}
			break;
		case R.id.news_content_buttom_share:
			showShare();
			break;
		case R.id.news_content_buttom_favourite:
			if (Constant.userId == 0) {
				StaticMethod.showToast(this, "登录后才能收藏");
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				// mIsStored picks the call: delete when stored, collect otherwise. getData returns
				// a failure text unless the model's errorCode is "0", and in that case returns the
				// server message or null. onStateError shows its argument as a toast.
				if (mIsStored) {
					BaseTask task = new BaseTask(this) {
						@Override
						public void onStateError(String resString) {
							DialogHelper.showToast(mContext, resString);
						}

						@Override
						public String getData() throws Exception {
							BaseModel model = NewsRestService
									.deleteCollectedNews(mNewsId, "1", "2");
							String msg = "取消收藏失败";
							if (model != null && model.getErrorCode().equals("0")) {
								msg = TextUtils.isEmpty(model.getErrorMsg()) ? null
										: model.getErrorMsg();
								return msg;
							} else {
								return msg;
							}
						}
					};
					task.execute(new Runnable() {
						@Override
						public void run() {
							// A removal sets RESULT_OK and an addition sets RESULT_CANCELED, so
							// only a removal gives the caller RESULT_OK.
							setResult(RESULT_OK);
							mIsStored = false;
							StaticMethod.showToastShort(
									NewNewsContentActivity.this, "已经取消收藏");
							mFavouriteImageView
									.setImageResource(R.drawable.news_image_news_detail_foot_favourite_off);
						}
					}, new Runnable() {
						@Override
						public void run() {
						}
					});
				} else {
					BaseTask task = new BaseTask(this) {
						@Override
						public void onStateError(String resString) {
							DialogHelper.showToast(mContext, resString);
						}

						@Override
						public String getData() throws Exception {
							BaseModel model = NewsRestService.collectNews(
									mNewsId, "1", "2");
							String msg = "收藏失败";
							if (model != null && model.getErrorCode().equals("0")) {
								msg = TextUtils.isEmpty(model.getErrorMsg()) ? null
										: model.getErrorMsg();
								return msg;
							} else {
								return msg;
							}
						}
					};
					task.execute(new Runnable() {
						@Override
						public void run() {
							mIsStored = true;
							setResult(RESULT_CANCELED);
							StaticMethod.showToastShort(
									NewNewsContentActivity.this, "收藏成功");
							mFavouriteImageView
									.setImageResource(R.drawable.news_image_news_detail_foot_favourite_on);
						}
					}, new Runnable() {
						@Override
						public void run() {
						}
					});
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 分享显示
	 */
	public void showShare() {
		// Link order: sharelink first, then mUrlString, then a URL built from Constant.IP and
		// mNewsId.
		String link;
		if (TextUtils.isEmpty(sharelink)) {
			if (TextUtils.isEmpty(mUrlString)) {
				link = Constant.IP + "webapp/share/news/id/" + mNewsId
						+ ".html";
			} else {
				link = mUrlString;
			}
		} else {
			link = sharelink;
		}
		
		// Fills an empty digest with the title; this changes mNewsContent for later shares of the
		// same article.
		if(TextUtils.isEmpty(mNewsContent)) {
			mNewsContent = mNewsTitleString;
		}

		LogUtill.i("newnewscontent share sharelink=" + sharelink);
		LogUtill.i("newnewscontent share link=" + link);
		LogUtill.i("newnewscontent share sharetitle=" + sharetitle);
		// The Intent share title and text are used only as a pair. If either is null or empty, the
		// current article's title and digest are used.
		if (sharetitle != null && sharecontent != null
				&& !TextUtils.isEmpty(sharetitle)
				&& !TextUtils.isEmpty(sharecontent)) {
			LogUtill.i("go newnewscontent share 1");
			UMShareUtil.getInstance().share(this, sharetitle, link,
					sharecontent, mImageSrc, UMShareUtil.ShareType.NEWS);
		} else {
			LogUtill.i("go newnewscontent share 2");
			UMShareUtil.getInstance().share(this, mNewsTitleString, link,
					mNewsContent, mImageSrc, UMShareUtil.ShareType.NEWS);
		}

	}


	// Share service from the social SDK; the SSO callback in onActivityResult goes through the
	// service held by UMShareUtil.
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

	// Runs on the main thread. GET_NEWS_COMMENT parses mBackCommentNums and, unless contentType is
	// 99, labels the right button from data.ct: "12评论" for 12, or "评论" alone for 0. Codes 2 to 4
	// show toasts for download success, failure and an existing file.
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_NEWS_COMMENT:
				if (mBackCommentNums != null && !"".equals(mBackCommentNums)) {
					try {
						JSONObject jsonObj = new JSONObject(mBackCommentNums);
						// A non-zero errorCode or malformed JSON leaves the button unchanged.
						if (jsonObj.getString("errorCode").equals("0")) {
							String num = jsonObj
									.getJSONObject("data")
									.getString("ct");
							if (99 != contentType) {
								if (num.equals("0")) {
									setRightBtn("评论");
									setRightBtnBackground(R.drawable.commentbg);
								} else {
									setRightBtn(num + "评论");
									setRightBtnBackground(R.drawable.commentbg);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 2:
				StaticMethod.showToast(NewNewsContentActivity.this, "下载成功");
				break;
			case 3:
				StaticMethod.showToast(NewNewsContentActivity.this, "下载失败");
				break;
			case 4:
				StaticMethod.showToast(NewNewsContentActivity.this, "文件已存在");
				break;
			}
		};
	};

	// Does no background work. onPostExecute adds curFontSet with ? or &, depending on whether the
	// URL already has a query. Example: a.html becomes a.html?curFontSet=1, and a.html?id=7
	// becomes a.html?id=7&curFontSet=1.
	class LoadWebViewUrlTask extends AsyncTask<Integer[], Integer, String> {

		@Override
		protected String doInBackground(Integer[]... params) {
			Log.i("LoadWebViewUrlTask->doInBackground,", "start");
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i("GetBusAdTask->onPostExecute,mUrlString=", mUrlString);
			Log.i("LoadWebViewUrlTask->onPostExecute,", "start");
			super.onPostExecute(result);
			Log.e("LoadWebViewUrlTask->onPostExecute", "mWebFontSize=" + mWebFontSize);
			if (mUrlString.contains("?")) {
				mWebView.loadUrl(mUrlString + "&curFontSet=" + mWebFontSize);
			} else {
				mWebView.loadUrl(mUrlString + "?curFontSet=" + mWebFontSize);
			}

			Log.i("LoadWebViewUrlTask->onPostExecute,", "ok");

		}
	}

	// Posts the typed comment. onPreExecute shows a progress dialog that cannot be cancelled.
	// doInBackground builds a GET URL with the URL-encoded text, the user name, the user id and an
	// MD5 sign of that id. onPostExecute turns the outcome into a toast.
	class SubmitAsyncTask extends
			AsyncTask<String, Integer, Constant.NetworkFeedback> {
		String errorMessage;
		Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = ProgressDialog.show(NewNewsContentActivity.this, "",
					"提交评论中，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Constant.NetworkFeedback doInBackground(String... params) {
			// Starts as SUCCESS, so a response that fails to parse as JSON is still reported as
			// success.
			Constant.NetworkFeedback result = Constant.NetworkFeedback.SUCCESS;

			String content = URLEncoder.encode((mEditText.getText()
					.toString()));
			LogUtill.i("SubmitAsyncTask Constant.userId:" + Constant.userId);
			String urlString = "";
			switch (contentType) {
			case CONTENT_TYPE_NEWS:
			case CONTENT_TYPE_SUBJECT:
				urlString = Constant.IP
						+ "serviceapi/news/comment?fid=0&newsid="
						+ mNewsId + "&newstype=1" + "&uname="
						+ URLEncoder.encode(Constant.userName) + "&message="
						+ content + "&uid=" + Constant.userId + "&sign="
						+ MD5HashUtil.sign(Constant.userId + "");
				break;
			case CONTENT_TYPE_ZHENGWU:
				urlString = Constant.IP
						+ "serviceapi/news/comment?fid=0&newsid="
						+ mNewsId + "&newstype=1" + "&uname="
						+ URLEncoder.encode(Constant.userName) + "&message="
						+ content + "&uid=" + Constant.userId + "&sign="
						+ MD5HashUtil.sign(Constant.userId + "");
				break;
			case 99:
				urlString = Constant.IP
						+ "serviceapi/news/comment?fid=0&newsid="
						+ mNewsId + "&newstype=1" + "&uname="
						+ URLEncoder.encode(Constant.userName) + "&message="
						+ content + "&uid=" + Constant.userId + "&sign="
						+ MD5HashUtil.sign(Constant.userId + "");
				break;
			default:
				break;
			}
			String response = HttpConnUtil.getHttpContent(urlString);
			LogUtill.i("SubmitAsyncTask encoderUrl:" + urlString);

			LogUtill.i("SubmitAsyncTask response:" + response);
			// An empty response counts as a network failure; a non-zero errorCode keeps errorMsg
			// for the toast.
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
			// Whatever the outcome, the dialog is dismissed, the text cleared and the editor
			// toggled; on success the comment count is reloaded.
			dialog.dismiss();
			mEditText.setText("");
			controlEditText();
			if (result == Constant.NetworkFeedback.NETWORK_FAILED) {
				StaticMethod.showToastShort(NewNewsContentActivity.this,
						result.getValue());
			} else if (result == Constant.NetworkFeedback.DATA_ERROR) {
				StaticMethod.showToastShort(NewNewsContentActivity.this,
						errorMessage);
			} else {
				getNewsCommentNum();
				StaticMethod.showToastShort(NewNewsContentActivity.this,
						"评论发表成功!");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK from the comment screen refreshes the count. Every result is then passed to
		// the SSO handler for its request code, so a social login can finish.
		if (resultCode == RESULT_OK) {
			getNewsCommentNum();
		}
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = UMShareUtil.getInstance().getSocialService()
				.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
