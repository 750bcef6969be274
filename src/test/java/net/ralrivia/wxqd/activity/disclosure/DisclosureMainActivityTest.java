/*
 * Tests the disclosure home screen: its category tabs, the first category's list, opening a row,
 * and paging through the third category. After the tab switch the list is read from the activity's
 * mListView field on every check rather than kept. The rows helper counts only data rows,
 * subtracting header and footer views from the adapter count. It returns -1 while the list or its
 * adapter is missing, so a wait can poll it before the list exists.
 */
package net.ralrivia.wxqd.activity.disclosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioGroup;

import java.net.URLEncoder;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.disclosure.activity.DisclosureDetailActivity;
import net.ralrivia.wxqd.activity.disclosure.activity.DisclosureMainActivity;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DisclosureMainActivityTest {

	@Test
	public void listsTheFirstCategorysDisclosuresAndOpensOne() throws Exception {
		DisclosureMainActivity main = Robolectric.buildActivity(DisclosureMainActivity.class).setup().get();
		// Waits for a first-category row to arrive from the backend before reading the screen.
		Wait.until(() -> Screen.texts(main.getWindow().getDecorView()).contains("公园步道有破损"));
		String shown = Screen.texts(main.getWindow().getDecorView());
		assertTrue(shown, shown.contains("城市管理") && shown.contains("交通出行"));
		// Only the first category's disclosures are listed: 人民路路灯不亮 must appear and 学校门口 must not.
		assertTrue(shown, shown.contains("人民路路灯不亮") && !shown.contains("学校门口"));

		ListView list = ((PullToRefreshListView) main.findViewById(R.id.news_list_news_list)).getRefreshableView();
		// Adapter positions include header views, so the first data row is at getHeaderViewsCount.
		int first = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DisclosureDetailActivity.class.getName(), next.getComponent().getClassName());
		// The key is given as literal text, which also checks the value of the
		// BUNDLE_DISCLOSURE_MODEL constant. The id travels as a string.
		assertEquals("1", next.getStringExtra("DisclosureDetailActivity.BUNDLE_DISCLOSURE_MODEL"));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageUntilTheLast() throws Exception {
		// 16 in the category (other tests may have posted to it): one whole page and one row more
		int held = new org.json.JSONObject(Backend.get("serviceapi/disclosure/list?cateid=3&pagesize=100")).getJSONObject("data").getJSONArray("list").length();
		// Tops category 3 up to 16 disclosures. If held is 12, this posts 供水报修13 through 供水报修16.
		// If held is already 16, it posts nothing.
		for (int i = held + 1; i <= 16; i++) {
			Backend.post("serviceapi/disclosure/create", "cateid=3&uid=3&content=" + URLEncoder.encode("供水报修" + i, "UTF-8"));
		}
		DisclosureMainActivity main = Robolectric.buildActivity(DisclosureMainActivity.class).setup().get();
		// the first tab's own load (queued 360 ms after it is checked) must be done before the tab switch, or it lands after it
		Wait.until(() -> Screen.texts(main.getWindow().getDecorView()).contains("公园步道有破损"));
		((RadioGroup) main.findViewById(R.id.disclosure_tab_content)).getChildAt(2).performClick();
		// page 1 (15 rows); once the host has laid the rows out, the list's own scroll callback may have asked for page 2 already
		Wait.until(() -> rows(main) >= 15);
		// Any posted title will do, since each one starts with 供水报修.
		assertTrue(Screen.texts(list(main)).contains("供水报修"));

		ListView list = list(main);
		// a tap on the "load more" footer below the rows opens nothing
		int footer = list.getCount() - 1;
		// The footer is the adapter's last position, and tapping it must start no activity.
		list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// the user reaches the end of the list (the callback is made here, as the host may lay out no rows)
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		// A first visible position of 0, with the visible count and total both equal to the item
		// count, marks the end of the list and asks for the next page.
		scroll.onScroll(list, 0, list.getCount(), list.getCount());
		// Sixteen rows means page 2 has added the one remaining row.
		Wait.until(() -> rows(main) == 16);
		// A second end-of-list call after the last page must not request a third page, so mPageNum
		// stays at 2.
		scroll.onScroll(list, 0, list.getCount(), list.getCount());
		assertEquals(2, (int) (Integer) ReflectionHelpers.getField(main, "mPageNum")); // the last page: no third request
	}

	private static ListView list(DisclosureMainActivity main) {
		return ReflectionHelpers.getField(main, "mListView");
	}

	private static int rows(DisclosureMainActivity main) {
		ListView list = list(main);
		// Header and footer views, such as the load-more footer, are not counted as rows.
		return list == null || list.getAdapter() == null ? -1
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
