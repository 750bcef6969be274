/*
 * Opens the more-news list with channel 2 and title extras. It checks that the channel's news
 * appear, including a digest line, while an article from another channel does not. The wait
 * targets one title; the assertion then reads the list's text once it has loaded.
 */
package net.ralrivia.wxqd.activity.news;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsMoreNewsListActivityTest {

	@Test
	public void listsTheNewsOfTheChannelAsked() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsMoreNewsListActivity.class).putExtra("channelId", "2")
				.putExtra("title", "生活");
		Activity more = Robolectric.buildActivity(NewsMoreNewsListActivity.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) more.findViewById(R.id.news_more_list)).getRefreshableView();
		Wait.until(() -> Screen.texts(list).contains("本周末气温回升"));
		String shown = Screen.texts(list);
		assertTrue(shown, shown.contains("老城区道路改造完工") && shown.contains("改造后的道路增加了非机动车道。") && !shown.contains("城市新地标正式开放"));
	}
}
