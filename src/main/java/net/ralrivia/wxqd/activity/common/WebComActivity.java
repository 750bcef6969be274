/*
 * Shows one web page in the app, driven entirely by launch intent extras. onCreate reads the
 * address and title, optionally wires a share button, and sets up the WebView so http and https
 * links load in place while other schemes and ".apk" links go to the system. It then loads the
 * address. The title-bar back button and the hardware back key both step back through the page
 * history first, and close the screen only when there is nothing to go back to. A title from the
 * intent, held in mTitle, keeps the page's own title from replacing it.
 */
package net.ralrivia.wxqd.activity.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.util.share.um.UMShareUtil;

/**
 * 通用网页：地址在 "weblink"（生活缴费传 "url"），标题在 "title"（没有时用网页标题），
 * "needShare" 为 true 时右上角可分享，分享标题/描述取 "sharetitle"/"share_des"
 */
public class WebComActivity extends BaseActivity {

	private WebView mWebView;
	private Context mContext;
	private String mUrl;
	private String mTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.webcom_webview);
		mContext = this;

		Intent intent = getIntent();
		// "weblink" wins; "url" is read only when "weblink" is absent or empty.
		mUrl = intent.getStringExtra("weblink");
		if (TextUtils.isEmpty(mUrl)) {
			mUrl = intent.getStringExtra("url");
		}
		mTitle = intent.getStringExtra("title");
		if (!TextUtils.isEmpty(mTitle)) {
			setTitle(mTitle);
		}
		if (intent.getBooleanExtra("needShare", false)) {
			final String shareTitle = intent.getStringExtra("sharetitle");
			final String shareDes = intent.getStringExtra("share_des");
			setRightBtnBackground(R.drawable.game_center_detail_share_xml);
			setRightClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resolved at click time. The share title falls back to the intent title, and
					// the description falls back to that resolved title. The link is the page
					// currently shown, or the starting address if the WebView reports none.
					String title = TextUtils.isEmpty(shareTitle) ? mTitle : shareTitle;
					String content = TextUtils.isEmpty(shareDes) ? title : shareDes;
					UMShareUtil.getInstance().share(title, mContext, mWebView.getUrl() != null ? mWebView.getUrl() : mUrl,
							content, UMShareUtil.ShareType.Other);
				}
			});
		}

		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every path returns true, so the WebView never navigates on its own. Plain pages
				// are reloaded here with loadUrl. Any http(s) URL containing ".apk" anywhere, even
				// in a query string, goes to the system instead.
				if (url.startsWith("http://") || url.startsWith("https://")) {
					if (url.contains(".apk")) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} else {
						view.loadUrl(url);
					}
				} else {
					// tel:, sms: 等交给系统
					try {
						// The catch covers schemes no installed app handles; startActivity would
						// otherwise throw and close the screen.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The page's title is used only when the intent gave none.
				if (TextUtils.isEmpty(mTitle) && title != null) {
					setTitle(title);
				}
			}
		});
		setBackClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
			}
		});
		// With no address from either extra, the WebView stays blank.
		if (!TextUtils.isEmpty(mUrl)) {
			mWebView.loadUrl(mUrl);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Releases the WebView before the activity's own teardown runs.
		mWebView.destroy();
		super.onDestroy();
	}
}
