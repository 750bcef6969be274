package net.ralrivia.wxqd.activity.mainPage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.BusActivity;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.news.NewsSubjectDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainPageActivityTest {

	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** A pushed article opened while the app is not running leads back to the grid home, whose cells and topic entry open their screens. */
	@Test
	public void pushDetailLeadsToTheGridHome() throws Exception {
		MainPageActivity.isAppStart = false;
		Intent push = new Intent(RuntimeEnvironment.getApplication(), RichPushDetailActivity.class).putExtra("newsId", "101").putExtra("newsTitle", "城市新地标正式开放");
		RichPushDetailActivity detail = Robolectric.buildActivity(RichPushDetailActivity.class, push).setup().get();
		detail.findViewById(R.id.news_rich_push_detail_top_back).performClick();
		Intent home = next();
		assertEquals(MainPageActivity.class.getName(), home.getComponent().getClassName());

		MainPageActivity grid = Robolectric.buildActivity(MainPageActivity.class, home).setup().get();
		while (next() != null) {
			// the help screen a new version shows first
		}
		GridView cells = (GridView) grid.findViewById(R.id.gridview);
		assertEquals(19, cells.getAdapter().getCount());
		cells.performItemClick(null, 4, 4);
		Intent bus = next();
		assertEquals(BusActivity.class.getName(), bus.getComponent().getClassName());
		assertEquals("线路", bus.getStringExtra("TAG"));

		Wait.until(() -> {
			grid.findViewById(R.id.main_left_layout).performClick();
			Intent topic = next();
			return topic != null && NewsSubjectDetailActivity.class.getName().equals(topic.getComponent().getClassName()) && "1".equals(topic.getStringExtra("subjectId"));
		});
	}
}
