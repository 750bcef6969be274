/*
 * Checks that a video row with no page of its own skips the detail screen and starts
 * PlayVideoActivity at once. The video URL is built from the test server's base URL and the item's
 * file, and the isLive extra must be false.
 */
package net.ralrivia.wxqd.activity.news.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;
import net.ralrivia.wxqd.activity.videoad.activity.PlayVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoNewsPlayTest {

	@Test
	public void videoWithoutAPageStartsThePlayerAtOnce() throws Exception {
		VideoNewsActivity list = Robolectric.buildActivity(VideoNewsActivity.class).setup().get();
		Wait.until(() -> Screen.texts(list.getWindow().getDecorView()).contains("新闻快讯一分钟"));
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.news_list_news_list)).getRefreshableView();
		// Header count + 2 is the third data row, which is the item with no page.
		int at = rows.getHeaderViewsCount() + 2;
		rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
		// The URL is the server base plus vod/205.mp4, so the player receives the file link
		// directly.
		assertEquals(System.getProperty("wxqd.server") + "vod/205.mp4", play.getStringExtra("VIDEO_URL"));
		// The default is true, so this passes only if the activity put isLive = false into the
		// intent.
		assertEquals(false, play.getBooleanExtra("isLive", true));
	}
}
