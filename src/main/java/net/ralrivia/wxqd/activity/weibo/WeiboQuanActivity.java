/*
 * Screen that shows the weibo list page in a WebView inside the base activity's second layout and
 * reports resume and pause to MobclickAgent.
 */
package net.ralrivia.wxqd.activity.weibo;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.util.Constant;

/**
 * 微博圈：网页展示
 */
public class WeiboQuanActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before findViewById can find weiboquan_web.
		setInitSecondLayout(R.layout.activity_weiboquan);
		setTitle(R.string.wbq_weiboquan);
		WebView mWebView = (WebView) findViewById(R.id.weiboquan_web);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
		// another app.
		mWebView.setWebViewClient(new WebViewClient());
		// The page URL is Constant.IP followed by the method and the app version as query
		// parameters.
		mWebView.loadUrl(Constant.IP + "weibo/Api?method=weiboList&appVersion=" + Constant.appVersion);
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
