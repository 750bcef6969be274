/*
 * Drives the app from a pushed article back to the grid home, using Robolectric to build each
 * screen from the intent the previous one started. `next()` pops intents from the application's
 * queue of started activities in the order they were started. That makes the queue shared state:
 * each test step must pop exactly the intents it triggered, or later assertions read the wrong
 * one. `opensTopicOne` is the common check that an intent reaches the topic screen and that the
 * screen shows the topic's title.
 */
package net.ralrivia.wxqd.activity.mainPage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.BusActivity;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.live.LiveVoteResultActivity;
import net.ralrivia.wxqd.activity.news.NewsSubjectDetailActivity;
import net.ralrivia.wxqd.activity.news.model.SubjectModel;
import net.ralrivia.wxqd.activity.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainPageActivityTest {

	/**
	 * Robolectric returns null once the queue is empty, which is what ends the draining loop in
	 * the test.
	 */
	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Asserts the target class before building the activity. Building an unexpected screen would
	 * fail later with a less direct error. The wait lets the topic content load before its title
	 * is looked for.
	 */
	private static void opensTopicOne(Intent topic) throws Exception {
		assertEquals(NewsSubjectDetailActivity.class.getName(), topic.getComponent().getClassName());
		NewsSubjectDetailActivity screen = Robolectric.buildActivity(NewsSubjectDetailActivity.class, topic).setup().get();
		Wait.until(() -> Screen.texts(screen.getWindow().getDecorView()).contains("老街小吃地图"));
	}

	/** A pushed article opened while the app is not running leads back to the grid home, whose cells and topic entry open their screens; the article's topic link opens the topic. */
	@Test
	public void pushDetailLeadsToTheGridHome() throws Exception {
		// Marks the app as not started, so that the detail's back button opens MainPageActivity
		// rather than just closing.
		MainPageActivity.isAppStart = false;
		Intent push = new Intent(RuntimeEnvironment.getApplication(), RichPushDetailActivity.class).putExtra("newsId", "101").putExtra("newsTitle", "城市新地标正式开放");
		RichPushDetailActivity detail = Robolectric.buildActivity(RichPushDetailActivity.class, push).setup().get();
		WebView page = (WebView) detail.findViewById(R.id.news_rich_push_detail_webview);
		// Hands the link straight to the page's WebViewClient, as if the loaded article had
		// navigated to it; with type=4 the test expects a topic screen to start.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, Constant.IP + "news/viewRichMedia?aciton=Phone&id=1&type=4&title=%E4%B8%93%E9%A2%98");
		opensTopicOne(next());
		// a programme link opens the programme's poll
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, Constant.IP + "news/viewRichMedia?aciton=Phone&id=1&type=5&title=%E6%8A%95%E7%A5%A8");
		Intent programme = next();
		assertEquals(LiveVoteResultActivity.class.getName(), programme.getComponent().getClassName());
		LiveVoteResultActivity poll = Robolectric.buildActivity(LiveVoteResultActivity.class, programme).setup().get();
		Wait.until(() -> Screen.texts(poll.getWindow().getDecorView()).contains("今晚节目您最想看哪一段？"));
		// This back click comes after both links, so the intent it starts is the next one in the
		// queue.
		detail.findViewById(R.id.news_rich_push_detail_top_back).performClick();
		Intent home = next();
		assertEquals(MainPageActivity.class.getName(), home.getComponent().getClassName());

		MainPageActivity grid = Robolectric.buildActivity(MainPageActivity.class, home).setup().get();
		// Empties the queue so the next `next()` returns only what the grid click starts.
		while (next() != null) {
			// the help screen a new version shows first
		}
		GridView cells = (GridView) grid.findViewById(R.id.gridview);
		// The home grid is expected to hold 19 cells.
		assertEquals(19, cells.getAdapter().getCount());
		// Position 4 with id 4 is the cell expected to open BusActivity with TAG "线路".
		cells.performItemClick(null, 4, 4);
		Intent bus = next();
		assertEquals(BusActivity.class.getName(), bus.getComponent().getClassName());
		assertEquals("线路", bus.getStringExtra("TAG"));

		// One-element array so the lambda can hand the started intent out of `Wait.until`.
		Intent[] topic = new Intent[1];
		// Each attempt clicks again and pops a fresh intent. The loop accepts the intent only once
		// its SubjectModel has a title, so a click made before the topic data arrived is simply
		// retried.
		Wait.until(() -> {
			grid.findViewById(R.id.main_left_layout).performClick();
			topic[0] = next();
			return ((SubjectModel) topic[0].getSerializableExtra("SubjectModel")).getTitleString() != null;
		});
		opensTopicOne(topic[0]);
	}
}
