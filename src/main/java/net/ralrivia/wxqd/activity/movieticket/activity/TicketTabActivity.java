/*
 * Hosts the movie-ticket section as four tabs in a TabHost: films, cinemas, activities and
 * account. Each tab runs its own activity.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import net.ralrivia.wxqd.activity.R;

/**
 * 电影票首页: 影片, 影院, 活动, 用户中心四个标签页
 */
@SuppressWarnings("deprecation")
public class TicketTabActivity extends TabActivity {

	private TabHost mTabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_tab_activity);
		mTabHost = getTabHost();
		addTabSpec("movie", "影片", TicketMovieActivity.class);
		addTabSpec("cinema", "影院", TicketCinemaActivity.class);
		addTabSpec("activity", "活动", TicketActivityActivity.class);
		addTabSpec("account", "我的", TicketAccountActivity.class);
		mTabHost.getTabWidget().setBackgroundResource(R.drawable.movie_tab_bg);
	}

	/**
	 * The tag names the tab, the label is its indicator text, and the content is an intent, so the
	 * TabHost starts cls as the tab's activity.
	 */
	private void addTabSpec(String tag, String label, Class<?> cls) {
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
		tabSpec.setIndicator(label);
		tabSpec.setContent(new Intent(this, cls));
		mTabHost.addTab(tabSpec);
	}
}
