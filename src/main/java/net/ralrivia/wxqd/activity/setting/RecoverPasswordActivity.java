/*
 * Screen that loads the password-recovery web page under the server base in Constant.IP inside a
 * WebView, with analytics on resume and pause.
 */
package net.ralrivia.wxqd.activity.setting;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.util.Constant;

/**
 * 找回登录密码：在网页中完成
 */
public class RecoverPasswordActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.recover_password_layout);
		setTitle("找回密码");
		WebView webView = (WebView) findViewById(R.id.recover_password_web);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an outside browser.
		webView.setWebViewClient(new WebViewClient());
		// The path is appended directly, so Constant.IP must end with a slash.
		webView.loadUrl(Constant.IP + "ucenter/user/findpassword");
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
