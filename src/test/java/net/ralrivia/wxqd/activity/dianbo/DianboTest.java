/*
 * Follows the on-demand video path from the home icon. It opens the column list, then a column's
 * programme list, then one programme's show page, and finally checks the play intent. Each screen
 * is built from the intent the previous one started and is polled until server data appears in its
 * text. The play address must be served as mp4.
 */
package net.ralrivia.wxqd.activity.dianbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.IconModel;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.LinkUtil;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DianboTest {

	/**
	 * Gathers the text of every view in the activity's window, so checks don't depend on which
	 * view holds it.
	 */
	static String shown(Activity a) {
		return Screen.texts(a.getWindow().getDecorView());
	}

	static View row(Activity a, ListView list, int i) {
		// Adding the header count makes i count data rows only. The row is put into a throwaway
		// FrameLayout so it has a parent view, as a row shown in a list would.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
		new FrameLayout(a).addView(row);
		return row;
	}

	@Test
	public void columnsOpenAProgrammeListThenTheShowThatPlays() throws Exception {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		IconModel icon = new IconModel();
		icon.setId("3");
		icon.setOpentype("0");
		icon.setOpenlink("dibbling");
		LinkUtil.iconClick(home, icon);
		Intent intent = shadowOf(home).getNextStartedActivity();
		DianboListActivity columns = Robolectric.buildActivity(DianboListActivity.class, intent).setup().get();
		Wait.until(() -> shown(columns).contains("美食地图"));
		assertTrue(shown(columns), shown(columns).contains("综艺") && shown(columns).contains("周末乐园"));

		// The first data row holds a grid of columns; cell 0 is the one whose programmes are
		// listed next.
		GridView cells = (GridView) row(columns, ((PullToRefreshListView) columns.findViewById(R.id.news_more_list)).getRefreshableView(), 0)
				.findViewById(R.id.gridView1);
		cells.performItemClick(cells.getAdapter().getView(0, null, cells), 0, 0);
		// The start is looked up on the application, not on the column activity.
		intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DibblingProgramActivity.class.getName(), intent.getComponent().getClassName());
		DibblingProgramActivity programmes = Robolectric.buildActivity(DibblingProgramActivity.class, intent).setup().get();
		Wait.until(() -> shown(programmes).contains("城市故事 第二集"));
		// The list shows only the chosen column's programmes, so a show from another column must
		// be absent.
		assertTrue(shown(programmes), !shown(programmes).contains("周末乐园 亲子运动会"));

		// Data row 1 is the second programme, 城市故事 第二集.
		row(programmes, ((PullToRefreshListView) programmes.findViewById(R.id.news_more_list)).getRefreshableView(), 1).performClick();
		intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DibblingShowActivity.class.getName(), intent.getComponent().getClassName());
		DibblingShowActivity show = Robolectric.buildActivity(DibblingShowActivity.class, intent).setup().get();
		Wait.until(() -> shown(show).contains("城市故事 第二集节目内容简介。"));
		show.findViewById(R.id.video_news_details_img_bg).performClick();
		Intent play = shadowOf(show).getNextStartedActivity();
		assertEquals(System.getProperty("wxqd.server") + "vod/2.mp4", play.getStringExtra("VIDEO_URL"));
		// Asking the server for the content type checks that the play address really serves an mp4
		// video.
		assertEquals("video/mp4", new java.net.URL(play.getStringExtra("VIDEO_URL")).openConnection().getContentType());
	}
}
