/*
 * Shows a web page from the intent in a WebView with JavaScript enabled. The URL, title and share
 * text come from the URLSTR, TITLE and CONTENT extras. A non-empty title adds a share button that
 * passes these to UMShareUtil. Links load in the same view, except those containing ".apk", which
 * go to an external viewer. Umeng analytics tracks the session in onResume and onPause.
 */
package net.ralrivia.wxqd.activity.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.util.share.um.UMShareUtil;

/**
 * @Title: BaseAdWeb
 * @Description: 外链显示
 */

public class BaseAdWeb extends BaseActivity
{

	/**
	 * Replaced by the URLSTR extra in onCreate; becomes null when that extra is missing.
	 */
	private String				BASE_URL		= "";

	private String				mTitle			= "";
	private String				mContent		= "";

	public static final String	TITLE			= "title";
	public static final String	URLSTR			= "URL";
	public static final String	CONTENT			= "BaseAdWeb.CONTENT";

	private WebView				mWebView;
	private Context				mContext;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must follow super.onCreate, so that the inflated layout holds recover_password_web
		// before findViewById looks it up.
		setInitSecondLayout(R.layout.recover_password_layout);

		mContext = this;

		BASE_URL = this.getIntent().getStringExtra(URLSTR);
		mTitle = this.getIntent().getStringExtra(TITLE);
		mContent = this.getIntent().getStringExtra(CONTENT);

		// Only the title decides whether sharing is offered; the URL and content passed to share
		// may still be null.
		if (!TextUtils.isEmpty(mTitle))
		{
			setRightBtnBackground(R.drawable.game_center_detail_share_xml);
			setRightClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					UMShareUtil.getInstance().share(mTitle, mContext, BASE_URL, mContent, UMShareUtil.ShareType.Other);
				}
			});
		}

		mWebView = (WebView) findViewById(R.id.recover_password_web);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(BASE_URL);
		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// A substring test, so a path ending in app.apk or an .apk with a query string
				// both go to ACTION_VIEW. Returning true in both branches means every navigation
				// is handled here.
				if (url.contains(".apk"))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
				else
				{
					view.loadUrl(url);
				}
				return true;
			}
		});
	}

	@Override
	protected void onResume()
	{
		// Paired with MobclickAgent.onPause so Umeng can measure time on this page.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
