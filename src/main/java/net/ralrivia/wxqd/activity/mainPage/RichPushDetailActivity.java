/*
 * Shows a pushed rich-media article in a WebView and turns links tapped inside it into native
 * screens. initView reads newsId and newsTitle from the launching intent and builds the page
 * address from Constant.IP and Constant.appVersion. It then installs a WebViewClient whose
 * shouldOverrideUrlLoading parses id, type and title from the link and starts the matching
 * activity. Page load callbacks drive the progress bar, and both the header back button and the
 * hardware back key go through closeActivity.
 */
package net.ralrivia.wxqd.activity.mainPage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.live.LiveVoteResultActivity;
import net.ralrivia.wxqd.activity.news.NewsContentActivity;
import net.ralrivia.wxqd.activity.news.NewsImageNewsDetailActivity;
import net.ralrivia.wxqd.activity.news.NewsSubjectDetailActivity;
import net.ralrivia.wxqd.activity.news.model.ImageNewsListItemModel;
import net.ralrivia.wxqd.activity.news.model.SubjectModel;
import net.ralrivia.wxqd.activity.news.video.VideoNewsDetailsActivity;
import net.ralrivia.wxqd.activity.news.video.VideoNewsModel;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.StaticMethod;

/**
 * 富媒体推送详情页
 */
public class RichPushDetailActivity extends Activity {
	private final String TAG = "RichPushDetailActivity";
	/**
	 * These are link type codes read from the second link parameter. Each one selects a single
	 * target activity in shouldOverrideUrlLoading.
	 */
	private final int TYPE_NORMAL_NEWS = 1;//普通新闻
	private final int TYPE_IMAGE_NEWS = 2;//图集新闻
	private final int TYPE_VIDEO_NEWS = 3;//视频新闻
	private final int TYPE_SUBJECT = 4;//专题新闻
	private final int TYPE_PROGRAM = 5;//节目单新闻
	
	private Button mBackButton;//头部返回按钮
	private TextView mTitleTextView;//头部标题
	private WebView mWebView;//详情页面webview
	private ProgressBar mProgressBar;//进度条
	
	private String mId;//从外层传入的数据id
	private String mTitle;//从外层传入的数据标题
	private String mContentURlString;//详情页面访问地址
	
	private int mType;//被点击项的类型
	private String mIdString;//被点击项的id 
	private String mTitleString;//被点击项的标题
	
	private String fromset;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_rich_push_detail_activity);
		
		findView();
		initView();
	}
	
	@Override
	protected void onResume() {
		// MobclickAgent calls are paired: onResume here and onPause in onPause below.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void findView(){
		mBackButton = (Button)findViewById(R.id.news_rich_push_detail_top_back);
		mTitleTextView = (TextView)findViewById(R.id.news_rich_push_detail_top_title);
		mWebView = (WebView)findViewById(R.id.news_rich_push_detail_webview);
		mProgressBar = (ProgressBar)findViewById(R.id.news_rich_push_detail_progressbar);
	}
	
	/**
	 * 执行初始化操作
	 */
	private void initView(){
		Intent intent = getIntent();
		mId = intent.getStringExtra("newsId");
		mTitle = intent.getStringExtra("newsTitle");
		
		// For example, id 42 gives Constant.IP + "news/Clientview/42.html?appVersion=" + version +
		// "&type=RichMedia". A missing newsId extra is concatenated as the text "null".
		mContentURlString = Constant.IP + "news/Clientview/" + mId + ".html?appVersion="+ Constant.appVersion +"&type=RichMedia";
		Log.e("mContentURlString",mContentURlString+"");
		mTitleTextView.setText(mTitle);
		mWebView.loadUrl(mContentURlString);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// This removes the known rich-media prefix, so prefix +
				// "id=42&type=1&title=Hello%20World" leaves "id=42&type=1&title=Hello%20World". A
				// link without that prefix is parsed unchanged.
				String temUrl = url.replace(Constant.IP + "news/viewRichMedia?aciton=Phone&","");
				
				// Each value is taken after the first "=", so a link with a parameter missing or
				// without one, or with a non-numeric type, is left for the WebView to load.
				try {
					// Traced with that example: mIdString becomes "42", mType becomes 1, and
					// URLDecoder turns the title into "Hello World". The three parameters are read
					// by position, not by name.
					mIdString = temUrl.split("&")[0].split("=")[1];
					mType = Integer.parseInt(temUrl.split("&")[1].split("=")[1]);
					mTitleString = URLDecoder.decode(temUrl.split("&")[2].split("=")[1]);
				} catch (RuntimeException e) {
					return false;
				}
				Log.i(TAG,temUrl);
				Log.i(TAG,mIdString);
				Log.i(TAG,mType + "");
				Log.i(TAG,mTitleString);
				
				// Each case passes only id and title, or only id for programs, and uses empty
				// strings for model fields the link does not carry.
				Intent intent = new Intent();
				// A type outside 1 to 5 starts nothing, yet true is still returned, so the WebView
				// does not load that link either.
				switch(mType){
				case TYPE_NORMAL_NEWS:
					intent.putExtra("newsId", mIdString);
					intent.putExtra("newsTitle", mTitleString);
					intent.putExtra("channelName", "推送");
					intent.setClass(RichPushDetailActivity.this, NewsContentActivity.class);
					startActivity(intent);
					
					break;
				case TYPE_IMAGE_NEWS:
					ImageNewsListItemModel mItemModel = new ImageNewsListItemModel();
					mItemModel.setNewsIdString(mIdString);
					mItemModel.setNewsTitleString(mTitleString);
					mItemModel.setImageSrcString("");
					mItemModel.setType(0);
					intent.putExtra("ImageNewsListItemModel", mItemModel);
					intent.setClass(RichPushDetailActivity.this, NewsImageNewsDetailActivity.class);
					startActivity(intent);
					
					break;
				case TYPE_VIDEO_NEWS:
					VideoNewsModel mVideoNewsModel = new VideoNewsModel();
					mVideoNewsModel.setId(mIdString);
					mVideoNewsModel.setTitle(mTitleString);
					mVideoNewsModel.setContent("");
					mVideoNewsModel.setImgSrc("");
					mVideoNewsModel.setRecImgSrc("");
					intent.putExtra("model",mVideoNewsModel);
					intent.setClass(RichPushDetailActivity.this,VideoNewsDetailsActivity.class);
					startActivity(intent);
					
					break;
				case TYPE_SUBJECT:
					SubjectModel mSubjectModel = new SubjectModel();
					// The subject screen gets a built API link rather than a bare id, for example
					// Constant.IP + "serviceapi/news/subject?id=42".
					mSubjectModel.setLink(Constant.IP + "serviceapi/news/subject?id=" + mIdString);
					mSubjectModel.setTitleString(mTitleString);
					intent.putExtra("SubjectModel", mSubjectModel);
					intent.setClass(RichPushDetailActivity.this, NewsSubjectDetailActivity.class);
					startActivity(intent);
					
					break;
				case TYPE_PROGRAM:
					intent.putExtra("programScheduleId", mIdString);
					intent.setClass(RichPushDetailActivity.this, LiveVoteResultActivity.class);
					startActivity(intent);
					
					break;
				}
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The bar shown in onPageStarted is hidden here and in onReceivedError, so it goes
				// away whether the page loads or fails.
				mProgressBar.setVisibility(View.GONE);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mProgressBar.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				mProgressBar.setVisibility(View.GONE);
				StaticMethod.showToast(RichPushDetailActivity.this,"网络连接异常，请稍后重试。");
			}
		});
		
		mBackButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
	}
	
	/**
	 * 关闭页面动作
	 */
	private void closeActivity(){
		// When the screen was launched with the fromset extra equal to "fromset", closing simply
		// finishes it.
		if ("fromset".equals(getIntent().getStringExtra("fromset"))) {
			finish();
		} else {
			// 查询当前屏幕分辨率
			DisplayMetrics dm = new DisplayMetrics();
			Display mDisplay = getWindowManager().getDefaultDisplay();
			mDisplay.getMetrics(dm);
			// Screen density and width are stored in Constant before the main page may be started.
			Constant.density = dm.density;
			Constant.screenWidth = mDisplay.getWidth();
			// The main page is opened and this screen finished only when MainPageActivity reports
			// the app as not started; otherwise nothing happens here.
			if (MainPageActivity.isAppStart == false) {
				Intent intent = new Intent(RichPushDetailActivity.this, MainPageActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:   //返回键
			closeActivity();
			break;
		default:
			break;
		}
		
		// The default key handling still runs after closeActivity, for back as for any other key.
		return super.onKeyDown(keyCode, event);
	}
}
