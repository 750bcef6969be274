/*
 * Screen that shows the app name and version string from resources under an About title, with
 * analytics session tracking on resume and pause.
 */
package net.ralrivia.wxqd.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;

/**
 * 关于：应用名称与版本
 */
public class AboutPageActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.about_page);
		setTitle("关于");
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.app_name) + " "
				+ getString(R.string.app_version));
	}

	@Override
	protected void onResume() {
		// The analytics agent is told of resume before the base class runs and of pause after it,
		// so the calls bracket the visible period.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
