/*
 * Follows the event path from a home icon to a news article. An IconModel that opens huodong is
 * clicked through LinkUtil on a plain activity, which starts the event list. The second event row
 * opens the event's detail, and the first detail row that starts anything must open the article.
 * Each step replays the intent recorded by Robolectric into a new activity, and waits for backend
 * text before clicking.
 */
package net.ralrivia.wxqd.activity.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.IconModel;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.LinkUtil;
import net.ralrivia.wxqd.activity.news.NewNewsContentActivity;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventNewsSubjectActivityTest {

	static String shown(Activity a) {
		return Screen.texts(a.getWindow().getDecorView());
	}

	static Intent click(Activity a, ListView rows, int row) {
		// row counts data rows only, and header views are skipped by adding their count. With one
		// header, row 1 is adapter position 2.
		int at = rows.getHeaderViewsCount() + row;
		rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
		// Returns null when the click started nothing, which the loop below relies on.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void eventListOpensTheEventWithItsNews() throws Exception {
		// A plain Activity serves as the starting point, and only the intent it records is used.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		IconModel icon = new IconModel();
		icon.setId("12");
		// Opentype 0 with openlink huodong must make LinkUtil start EventNewsSubjectActivity.
		icon.setOpentype("0");
		icon.setOpenlink("huodong");
		LinkUtil.iconClick(home, icon);
		EventNewsSubjectActivity events = Robolectric.buildActivity(EventNewsSubjectActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// The event list loads asynchronously, so the click waits for 地铁建设专题 to be listed.
		Wait.until(() -> shown(events).contains("地铁建设专题"));
		Intent intent = click(events, ((PullToRefreshListView) events.findViewById(R.id.news_more_list)).getRefreshableView(), 1);
		assertEquals(EventNewsSubjectDetailActivity.class.getName(), intent.getComponent().getClassName());

		EventNewsSubjectDetailActivity event = Robolectric.buildActivity(EventNewsSubjectDetailActivity.class, intent).setup().get();
		Wait.until(() -> shown(event).contains("地铁三号线今日试运行"));
		assertTrue(shown(event), shown(event).contains("地铁建设专题"));
		ListView rows = (ListView) event.findViewById(R.id.news_subject_detail_list);
		Intent article = null;
		// Some rows start nothing, so rows are tried in order until one starts an activity. If
		// none does, article stays null and the next line fails.
		for (int i = 0; article == null && i < rows.getCount(); i++) {
			article = click(event, rows, i);
		}
		assertEquals(NewNewsContentActivity.class.getName(), article.getComponent().getClassName());
		// The article id must reach the content screen as the string 102 under newsId.
		assertEquals("102", article.getStringExtra("newsId"));
	}
}
