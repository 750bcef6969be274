/*
 * Shows a column introduction page in a WebView. onCreate builds the address from Constant.IP,
 * "column/detail/", the intent's programId extra, ".html" and the app version as a query
 * parameter. Umeng analytics is notified on every resume and pause.
 */
package net.ralrivia.wxqd.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.util.Constant;

public class LiveIntroductionActivity extends BaseActivity {
	private WebView web;
	private final String URL = Constant.IP + "column/detail/";
	private String programId;
	private String programName;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.live_introduction);
		findView();
		initView();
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
	
	private void findView(){
		web = (WebView)findViewById(R.id.live_introd_webview);
	}
	
	private void initView(){
		Intent it = getIntent();
		// The starting intent must carry extras, since getExtras() is dereferenced directly.
		programId = it.getExtras().getString("programId");
		programName = it.getExtras().getString("programName");
		setTitle("栏目介绍");
		web.setVerticalScrollBarEnabled(false);
		web.loadUrl(URL + programId + ".html?appVersion="+Constant.appVersion);
	}
}
