package com.pridavik.gamecenter.activity;

import net.ralrivia.wxqd.activity.util.Constant;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.util.StaticMethod;

/**
 * 游戏中心
 */
public class GameCenterWeb extends BaseActivity {
	private WebView mWebView;
	private static final String url = Constant.SERVER + "games.example/webapp/androidgame/index.php?";
	private static final String cid = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.recover_password_layout);
		setTitle("游戏中心");
		mWebView = (WebView) this.findViewById(R.id.recover_password_web);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// The token is the one userLogin in StatisticsUtils saves; before any login the default ""
		// is sent as an empty token value.
		mWebView.loadUrl(url+"cid="+cid+"&device_token="+AppUtils.getOnlyTag(GameCenterWeb.this)
				+"&token="+StaticMethod.getSharedPreferences(GameCenterWeb.this).getString("gameCenterToken", ""));
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("wxgame://")) {
					String[] strs = url.split("-");
					String packageName = strs[0].replace("wxgame://", "");
					boolean isExist = AppUtils.checkApkExist(GameCenterWeb.this, packageName);
					if (isExist) {
						AppUtils.startAppByPackageName(GameCenterWeb.this, packageName);
					} else {
						// Reached only when the package is not installed; the decoded second part
						// is handed to whatever app handles VIEW for it.
						String u = strs[1];
						u = URLDecoder.decode(u);
						Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(u));
						startActivity(intent);
					}
				}else if(url.contains("download.php")){
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(URLDecoder.decode(url)));
					startActivity(intent);
				}else{
					view.loadUrl(url);
				}
				// Returning true for every URL stops the WebView from navigating on its own, so
				// normal pages load only through the loadUrl call above.
				return true;
			}
		});
	}
	@Override
    public void finish(){
		// Because finish itself is overridden, the back key and any other finish call go back one
		// page first and close the activity only at the first page.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		}else{
			super.finish();
		}
	};
	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("游戏中心");
		StatService.onPageStart(GameCenterWeb.this, "游戏中心");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("游戏中心");
		StatService.onPageEnd(this, "游戏中心");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
