/*
 * Runs an Alipay WAP payment inside a WebView. It reads the order number from the intent, posts it
 * as the form body OrderNum=<number> to BASE_URL, and keeps every later navigation in the same
 * WebView. The WebViewClient shows the progress bar when a page starts, hides and resets it when a
 * page finishes, and hides it with a toast on a load error. The WebChromeClient feeds load
 * progress to both the window and the bar, and analytics sessions follow the activity's resume and
 * pause.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import net.ralrivia.wxqd.activity.util.Constant;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MovieBaseActivity;

import org.apache.http.util.EncodingUtils;

/**
 * 描述:支付宝wap支付
 */
public class TicketAlipayActivity extends MovieBaseActivity {
	public static final int SUCCESS = 0;
	/**
	 * Intent extra keys a caller uses to pass the order number and the activity number.
	 */
	public static final String ORDERNUM = "ORDERNUM";
	public static final String ACTIVITYNUM = "ACTIVITYNUM";
	private static final String BASE_URL = Constant.SERVER + "content.city-portal.example/api/aliwap";
	private String orderNum = "";
	private String activityNum = "";
	private WebView mWebView;
	private ProgressBar personal_pay_position;
	private String result = null;
	private int TAG = -1;
	private int Tag = -1;
	private int backTAG = -1;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setTitle("支付订单");
		setInitSecondLayout(R.layout.movie_pay_alipay);
		findView();
		initDate();
		initListen();

	}

	/**
	 * 描述: 初始化展示组件
	 * 
	 */
	private void findView() {
		mWebView = (WebView) findViewById(R.id.movie_webview_alipay);
		personal_pay_position = (ProgressBar) findViewById(R.id.personal_pay_position);
	}

	/**
	 * 描述:获取展示数据
	 * 
	 */
	private void initDate() {
		// getStringExtra gives null when the extra is absent, and the posted body would then read
		// OrderNum=null.
		orderNum = getIntent().getStringExtra(ORDERNUM);
		activityNum = getIntent().getStringExtra(ACTIVITYNUM);

	}

	/**
	 * 描述: 配置webview并提交支付订单
	 */
	private void initListen() {
		// 设置webview滚动条覆盖在内容之上
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// 设置webview支持js脚本语言
		mWebView.getSettings().setJavaScriptEnabled(true);
		String postData = "OrderNum=" + orderNum;
		mWebView.postUrl(BASE_URL,
				EncodingUtils.getBytes(postData, "BASE64"));
		mWebView.setWebViewClient(new WebViewClient() {

			// 在当前webview内打开链接，不跳转到浏览器
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("alipay url ---> ", "" + url);

				// Returning true after loading the URL here keeps the whole redirect chain of the
				// payment pages in this view.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				personal_pay_position.setVisibility(View.GONE);
				// Reset to 0 so the next page's bar starts empty.
				personal_pay_position.setProgress(0);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				personal_pay_position.setVisibility(View.VISIBLE);
			}

			@Override
			@SuppressLint("ShowToast")
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				super.onReceivedError(view, errorCode, description, failingUrl);
				personal_pay_position.setVisibility(View.GONE);
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(mContext, "网络连接异常，请重试。", 0).show();
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The window progress scale runs to 10000 while WebView reports 0 to 100, so 45
				// becomes 4500; the bar gets the raw value.
				TicketAlipayActivity.this.setProgress(progress * 100);
				personal_pay_position.setProgress(progress);
			}
		});
	}

	/**
	 * Strips the return_url prefix, splits the rest on &, and returns the first segment containing
	 * result= as the whole pair, not just its value. For a URL ending in
	 * return_url?a=1&result=ok&b=2 it returns result=ok, and it returns null if no segment
	 * matches.
	 */
	private String sucessTag(String url) {
		String result = null;
		String temp = Constant.SERVER + "content.city-portal.example/api/aliwap/return_url?";
		String[] b = url.replace(temp, "").split("&");
		for (int i = 0; i < b.length; i++) {
			if (b[i].contains("result=")) {
				result = b[i];
				break;
			}
		}
		return result;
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

}
