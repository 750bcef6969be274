/*
 * Shows a web page passed in the URL extra, titled from the NAME extra or a fixed fallback. Links
 * are handled by MyWebViewClient, which receives mHandler so that download results come back as
 * toasts. Page progress is mirrored to the window progress. Back, whether from the header or the
 * key, first walks the WebView history and only then leaves, reopening the main page when
 * ActivityTag is "Main".
 */
package net.ralrivia.wxqd.activity.mainPage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.widget.MyWebViewClient;

public class ShowAdvWebAcitivity extends BaseActivity implements View.OnClickListener {
   
	private String url = null;
	private WebView mWebView = null;
	private Button reshBtn = null;
	private ProgressBar  mProgressBar = null;
	private String TAG = null;
	String titleName = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.ui_show_adc_web_layout);
		// The extras are read before findView because findView chooses the title from titleName.
		Intent intent = getIntent();
		url = intent.getStringExtra("URL");
		TAG = intent.getStringExtra("ActivityTag");
		titleName = intent.getStringExtra("NAME");
		findView();
		initView();
	}
	
	/***
	 * 加载view
	 */
	private void findView() {
		mWebView = (WebView) findViewById(R.id.show_adc_webview);
		mProgressBar = (ProgressBar) findViewById(R.id.adc_content_progressBar);
		// When AppUtils.isBlank accepts titleName, the fixed fallback title below is shown
		// instead.
		if (!AppUtils.isBlank(titleName)) {
			this.setTitle(titleName + "");
		}else{
			this.setTitle("贴士");
		}
		
		setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonBackEvent();
			}
		});
	}

	/***
	 * 加载 数据
	 */
	private void initView() {
		mWebView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		WebSettings webSettings = mWebView.getSettings();
		// 设置为true
		webSettings.setJavaScriptEnabled(true);
		mWebView.loadUrl(url);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setWebViewClient(new MyWebViewClient(this, null, mHandler));
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Activity的进度是从0到一万
				ShowAdvWebAcitivity.this.setProgress(progress * 100);
			}
		});
	}

	/**
	 * The handler is built as a field initializer, so it exists before onCreate hands it to
	 * MyWebViewClient. The what values 2, 3 and 4 map to download toasts, and any other value is
	 * ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				StaticMethod.showToast(ShowAdvWebAcitivity.this, "下载成功");
				break;
			case 3:
				StaticMethod.showToast(ShowAdvWebAcitivity.this, "下载失败");
				break;
			case 4:
				StaticMethod.showToast(ShowAdvWebAcitivity.this, "文件已存在");
				break;
			}
		}
	};

	/***
	 * 返回键控制
	 */
	private void buttonBackEvent() {
		if (mWebView.canGoBack() == true) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
		} else {
			// With no history left, the cache is cleared before the screen closes.
			mWebView.clearCache(true);
			if (!AppUtils.isBlank(TAG)) {
				// Only the "Main" tag records screen metrics and restarts MainPageActivity; any
				// other tag, or a blank one, just finishes.
				if (TAG.equals("Main")) {
					// 查询当前屏幕分辨率
					DisplayMetrics dm = new DisplayMetrics();
					Display mDisplay = getWindowManager().getDefaultDisplay();
					mDisplay.getMetrics(dm);
					Constant.density = dm.density;
					Constant.screenWidth = mDisplay.getWidth();
					Constant.screenHeight = mDisplay.getHeight();
					Intent intent = new Intent(ShowAdvWebAcitivity.this, MainPageActivity.class);
					startActivity(intent);
					finish();
				}else{
					finish();
				}
			}else{
			finish(); // 返回键结束页面
			}
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Every finish, including those coming from back handling, plays the back_in and
		// back_left_out transition.
		overridePendingTransition(R.anim.back_in,R.anim.back_left_out);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()){
		
		default:
			break;
		}
	}
	
	
	/***
	 * 捕获返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rst = true;
		switch (keyCode) {
		// Back returns true without calling super, so only buttonBackEvent decides what back does.
		case KeyEvent.KEYCODE_BACK:  //返回键
			this.buttonBackEvent();
			break;
		default:
			rst = super.onKeyDown(keyCode, event);
		}
		return rst;
	}
}
