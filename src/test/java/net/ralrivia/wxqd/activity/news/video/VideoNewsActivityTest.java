/*
 * Tests the video news screens against the test server. The list loads its channel tabs and rows,
 * and clicking a row opens VideoNewsDetailsActivity with the report text. The favourite button on
 * the detail screen toggles the favourite on the server. Wait.until polls while loading runs in
 * the background. MediaServer.get queries the server directly, so the stored favourite state is
 * checked without relying on the screen.
 */
package net.ralrivia.wxqd.activity.news.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import net.ralrivia.wxqd.activity.news.MediaServer;
import net.ralrivia.wxqd.activity.util.Constant;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoNewsActivityTest {

	@Test
	public void channelListOpensTheVideoDetail() throws Exception {
		VideoNewsActivity list = Robolectric.buildActivity(VideoNewsActivity.class).setup().get();
		Wait.until(() -> Screen.texts(list.getWindow().getDecorView()).contains("暴雨中的城市守护者"));
		String shown = Screen.texts(list.getWindow().getDecorView());
		// The channel tabs are shown. The video with id 203 is not among the list's rows, which is
		// why the favourite test builds its model by hand.
		assertTrue(shown, shown.contains("热点") && shown.contains("娱乐") && !shown.contains("社区里的暖心故事"));
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.news_list_news_list)).getRefreshableView();
		// Header views take the first ListView positions. Header count + 1 is therefore the second
		// data row; with one header that is position 2.
		int at = rows.getHeaderViewsCount() + 1;
		// The position and the id are both passed as at, so the click handler finds the same item
		// whichever of the two it uses.
		rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(VideoNewsDetailsActivity.class.getName(), intent.getComponent().getClassName());

		VideoNewsDetailsActivity detail = Robolectric.buildActivity(VideoNewsDetailsActivity.class, intent).setup().get();
		Wait.until(() -> Screen.texts(detail.getWindow().getDecorView()).contains("暴雨中的城市守护者的报道。"));
		assertTrue(Screen.texts(detail.getWindow().getDecorView()).contains("本台记者"));
	}

	@Test
	public void videoFavouriteIsStoredThenRemoved() throws Exception {
		// Favourite calls use the static user id, so it is set before the screen is built.
		Constant.userId = 1;
		VideoNewsModel model = new VideoNewsModel();
		model.setId("203");
		model.setTitle("社区里的暖心故事");
		// The wxqd.server system property holds the test server's base URL. The link points at the
		// detail endpoint for id 203.
		model.setLink(System.getProperty("wxqd.server") + "serviceapi/news/videodetail?id=203");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoNewsDetailsActivity.class).putExtra("model", model);
		VideoNewsDetailsActivity detail = Robolectric.buildActivity(VideoNewsDetailsActivity.class, intent).setup().get();
		Wait.until(() -> Screen.texts(detail.getWindow().getDecorView()).contains("社区里的暖心故事的报道。"));
		detail.findViewById(R.id.video_news_details_favourite).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// newstype 2 is the type these video favourites use. The server's isfav status changes
		// from "0" to "1" once the add has been stored.
		Wait.until(() -> MediaServer.get("serviceapi/favs/isfav", "uid", "1", "newsid", "203", "newstype", "2").contains("\"status\":\"1\""));
		detail.findViewById(R.id.video_news_details_favourite).performClick();
		assertEquals("已经取消收藏", ShadowToast.getTextOfLatestToast());
		Wait.until(() -> MediaServer.get("serviceapi/favs/isfav", "uid", "1", "newsid", "203", "newstype", "2").contains("\"status\":\"0\""));
		// A fresh screen built from the same intent reads the favourite state again. Its first
		// click adds the favourite once more, which shows it sees the removal.
		VideoNewsDetailsActivity again = Robolectric.buildActivity(VideoNewsDetailsActivity.class, intent).setup().get();
		again.findViewById(R.id.video_news_details_favourite).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
	}
}
