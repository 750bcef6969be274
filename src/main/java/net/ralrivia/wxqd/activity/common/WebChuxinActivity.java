/*
 * Opens the shared web page screen on the travel data page with a fixed title, by writing both
 * extras into its own launch intent before the parent's onCreate reads them.
 */
package net.ralrivia.wxqd.activity.common;

import net.ralrivia.wxqd.activity.util.Constant;
import android.os.Bundle;

/**
 * 出行：与首页 "chuxing" 模块同一网页
 */
public class WebChuxinActivity extends WebComActivity {

	public static final String CHUXING_URL = Constant.SERVER + "transit.example/DataCenter";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate, because WebComActivity reads "weblink" and "title"
		// there; any value the caller passed is overwritten.
		getIntent().putExtra("weblink", CHUXING_URL);
		getIntent().putExtra("title", "出行");
		super.onCreate(savedInstanceState);
	}
}
