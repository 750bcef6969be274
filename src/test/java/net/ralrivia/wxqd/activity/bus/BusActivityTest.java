/*
 * Exercises the bus screens against a test server whose base address comes from the wxqd.server
 * system property. It covers searching lines and stations, a line's detail with its stops and live
 * buses, starring lines and stations for a logged-in user, and the cases without login or without
 * a match. Robolectric records started activities but does not start them. So each test reaches
 * BusActivity through openBus, and follows each screen change by pulling the queued intent with
 * next and building the target by hand. Login is Constant.userId set in a try, reset to 0 in
 * finally so later tests start logged out.
 */
package net.ralrivia.wxqd.activity.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.model.BusLineModel;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.IconModel;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.LinkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class BusActivityTest {

	/** The next started activity of that class (tip screens started on the way are passed over). */
	public static Intent next(Class<?> type) {
		// Drains the application's queue of started activities in order, discarding every intent
		// of another class. Because intents are consumed, a later call only sees activities
		// started after the one returned. If the queue empties first, it throws an AssertionError
		// naming the wanted class.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			if (i.getComponent().getClassName().equals(type.getName())) {
				return i;
			}
		}
		throw new AssertionError("not started: " + type.getName());
	}

	static BusActivity openBus() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		IconModel icon = new IconModel();
		icon.setId("3");
		icon.setOpenlink("bus");
		LinkUtil.iconClick(home, icon);
		// The built activity is created, started and resumed by setup before it is returned.
		return Robolectric.buildActivity(BusActivity.class, next(BusActivity.class)).setup().get();
	}

	/**
	 * Typing the text and firing the search editor action is how the screen starts a search; no
	 * button is clicked.
	 */
	static void search(BusActivity bus, String text) {
		TextView edit = (TextView) bus.findViewById(R.id.bus_search_edit);
		edit.setText(text);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/**
	 * Builds the row view from the adapter and passes row as both position and id, so listeners
	 * reading either see the same row.
	 */
	static void click(ListView list, int row) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	@Test
	public void lineSearchOpensTheLineWithItsStopsAndRealTimeBuses() throws Exception {
		BusActivity bus = openBus();
		search(bus, "1路");
		ListView results = (ListView) bus.findViewById(R.id.bus_search_result_list_layout);
		// Results load in the background, so the test polls until the adapter exists and has rows.
		Wait.until(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
		String shown = Screen.texts(results);
		assertTrue(shown, shown.contains("1路") && shown.contains("火车站") && !shown.contains("2路"));

		click(results, 0);
		// The controller is kept so the detail screen can later be paused, stopped and destroyed.
		ActivityController<BusLineDetailNewActivity> screen = Robolectric.buildActivity(BusLineDetailNewActivity.class, next(BusLineDetailNewActivity.class)).setup();
		BusLineDetailNewActivity detail = screen.get();
		ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
		Wait.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		// The detail screen hosts its pages as child activities in a private LocalActivityManager,
		// read by reflection. "View1" is the id under which the stops page is kept.
		LocalActivityManager manager = ReflectionHelpers.getField(detail, "manager");
		BusDetailImActivity page = (BusDetailImActivity) manager.getActivity("View1");
		String stops = Screen.texts(page.getWindow().getDecorView());
		assertTrue(stops, stops.contains("火车站-体育中心") && stops.contains("人民广场") && stops.contains("首班车:06:00"));

		ExpandableListView list = (ExpandableListView) page.findViewById(R.id.bus_detail_list_layout);
		// Group views are built from the adapter and clicked directly. Clicking a stop loads the
		// live buses for it, awaited by the plate text.
		View stop = list.getExpandableListAdapter().getGroupView(1, false, null, list);
		stop.performClick();
		Wait.until(() -> Screen.texts(list).contains("苏A0101"));
		assertTrue(Screen.texts(list).contains("还有1站"));
		// the last stop, three stops on from the bus
		list.getExpandableListAdapter().getGroupView(3, false, null, list).performClick();
		Wait.until(() -> Screen.texts(list).contains("还有3站"));

		// the refresh button builds the pages anew from the new load, and closing the screen ends them
		detail.findViewById(R.id.right_btn).performClick();
		// The page is replaced rather than updated: the manager must hold a different activity
		// under the same id, and the old page must already be destroyed.
		Wait.until(() -> manager.getActivity("View1") != null && manager.getActivity("View1") != page);
		assertTrue(page.isDestroyed());
		Activity refreshed = manager.getActivity("View1");
		assertTrue(Screen.texts(refreshed.getWindow().getDecorView()).contains("人民广场"));
		// Destroying the detail screen must also destroy its child pages, checked on the refreshed
		// one.
		screen.pause().stop().destroy();
		assertTrue(refreshed.isDestroyed());
	}

	@Test
	public void stationSearchListsTheLinesThroughTheStopAndOpensOne() throws Exception {
		BusActivity bus = openBus();
		bus.findViewById(R.id.bus_station).performClick();
		search(bus, "人民");
		ListView results = (ListView) bus.findViewById(R.id.bus_search_result_list_layout);
		Wait.until(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
		// The station search for this text must match exactly one station.
		assertEquals(1, results.getAdapter().getCount());

		click(results, 0);
		BusDetailActivity station = Robolectric.buildActivity(BusDetailActivity.class, next(BusDetailActivity.class)).setup().get();
		ListView lines = ((PullToRefreshListView) station.findViewById(R.id.bus_detail_list_layout)).getRefreshableView();
		Wait.until(() -> lines.getAdapter() != null && lines.getAdapter().getCount() > 0);
		String shown = Screen.texts(station.getWindow().getDecorView());
		assertTrue(shown, shown.contains("人民广场") && shown.contains("1路") && shown.contains("2路") && !shown.contains("3路"));

		// The station list has header views, so the first data row sits at the header count;
		// position 0 would click a header.
		int row = lines.getHeaderViewsCount();
		lines.performItemClick(lines.getAdapter().getView(row, null, lines), row, row);
		Intent line = next(BusLineDetailNewActivity.class);
		// The line intent carries the station name in cLName and the chosen line's model, whose
		// guid must be L1.
		assertEquals("人民广场", line.getStringExtra("cLName"));
		assertEquals("L1", ((BusLineModel) line.getSerializableExtra("BusLineModel")).getGuid());
	}

	/** Opens a line's detail and waits until its first page shows the stops and the star shows what the server keeps. */
	static BusDetailImActivity linePage(Intent intent) throws Exception {
		BusLineDetailNewActivity detail = Robolectric.buildActivity(BusLineDetailNewActivity.class, intent).setup().get();
		LocalActivityManager manager = ReflectionHelpers.getField(detail, "manager");
		// Each poll looks the page up again, because it does not exist until the detail screen has
		// loaded. A non-null star background is taken as its state having been set.
		Wait.until(() -> manager.getActivity("View1") != null
				&& ((ExpandableListView) manager.getActivity("View1").findViewById(R.id.bus_detail_list_layout)).getExpandableListAdapter().getGroupCount() > 0
				&& manager.getActivity("View1").findViewById(R.id.bus_detail_favourite).getBackground() != null);
		return (BusDetailImActivity) manager.getActivity("View1");
	}

	static int star(Activity page) {
		// Returns the drawable resource id the star's background was created from, read through
		// its Robolectric shadow. Tests compare it with bus_ico_fav or bus_ico_fav_full.
		return shadowOf(page.findViewById(R.id.bus_detail_favourite).getBackground()).getCreatedFromResId();
	}

	@Test
	public void aStarredLineIsStoredListedInTheFavouritesAndUnstarringRemovesIt() throws Exception {
		// A non-zero user id counts as logged in here, and 7 also selects whose records the server
		// returns.
		Constant.userId = 7;
		try {
			BusActivity bus = openBus();
			// the user's favourites load first, and showing them clears the search box
			Wait.until(() -> ReflectionHelpers.getField(bus, "mBusRecordModel") != null);
			// Running the main looper's queued work lets the favourites display finish clearing
			// the search box before the search text is typed; otherwise the typed text could be
			// wiped.
			shadowOf(Looper.getMainLooper()).idle();
			search(bus, "2路");
			ListView results = (ListView) bus.findViewById(R.id.bus_search_result_list_layout);
			// Requiring row 0 to show the line makes sure the rows are these search results and
			// not an earlier list.
			Wait.until(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0
					&& Screen.texts(results.getAdapter().getView(0, null, results)).contains("2路"));
			click(results, 0);
			BusDetailImActivity page = linePage(next(BusLineDetailNewActivity.class));
			assertEquals(R.drawable.bus_ico_fav, star(page));
			page.findViewById(R.id.bus_detail_favourite).performClick();
			assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());
			// The star click is checked at the server: the user's record must list the line's
			// guid.
			Wait.until(() -> get("urecord/bus/getrecord?uid=7").contains("L2"));

			// A second BusActivity loads the favourites afresh, so it shows what the server now
			// holds.
			BusActivity favourites = openBus();
			ListView lines = (ListView) favourites.findViewById(R.id.bus_store_list_xl);
			Wait.until(() -> lines.getAdapter() != null && Screen.texts(lines).contains("2路"));
			assertTrue(Screen.texts(lines), Screen.texts(lines).contains("人民广场 - 滨河公园"));

			click(lines, 0);
			Intent line = next(BusLineDetailNewActivity.class);
			page = linePage(line);
			assertEquals(R.drawable.bus_ico_fav_full, star(page));
			page.findViewById(R.id.bus_detail_favourite).performClick();
			assertEquals("已删除收藏", ShadowToast.getTextOfLatestToast());
			Wait.until(() -> !get("urecord/bus/getrecord?uid=7").contains("L2"));
			// Delivering the detail screen's result to the favourites screen is what makes it
			// reload. The test then waits for the line to drop out.
			shadowOf(favourites).receiveResult(line, Activity.RESULT_CANCELED, null);
			Wait.until(() -> !Screen.texts(lines).contains("2路"));
		} finally {
			Constant.userId = 0;
		}
	}

	@Test
	public void aFavouriteStationStillStarsAndRefreshesAfterOneOfItsLinesWasOpened() throws Exception {
		Constant.userId = 9;
		try {
			get("urecord/bus/createstation?uid=9&guid=S2&name=" + URLEncoder.encode("人民广场", "UTF-8"));
			ExpandableListView stops = (ExpandableListView) openBus().findViewById(R.id.bus_store_list_zd);
			Wait.until(() -> stops.getExpandableListAdapter() != null && stops.getExpandableListAdapter().getChildrenCount(0) > 0);
			// Child 0 of group 0 is the stored station.
			stops.getExpandableListAdapter().getChildView(0, 0, true, null, stops).performClick();
			BusDetailActivity station = Robolectric.buildActivity(BusDetailActivity.class, next(BusDetailActivity.class)).setup().get();
			ListView lines = ((PullToRefreshListView) station.findViewById(R.id.bus_detail_list_layout)).getRefreshableView();
			Wait.until(() -> lines.getAdapter() != null && lines.getAdapter().getCount() > 0 && star(station) == R.drawable.bus_ico_fav_full);
			// a line tapped here opens elsewhere; back here, the star and the refresh still act on the station
			click(lines, lines.getHeaderViewsCount());
			next(BusLineDetailNewActivity.class);
			station.findViewById(R.id.bus_detail_favourite).performClick();
			assertEquals("已删除收藏", ShadowToast.getTextOfLatestToast());
			Wait.until(() -> !get("urecord/bus/getrecord?uid=9").contains("S2"));
			// The adapter before the refresh is kept so the wait can tell a new load from the old
			// list.
			Object shown = lines.getAdapter();
			station.getmRightBtn().performClick();
			Wait.until(() -> lines.getAdapter() != shown && Screen.texts(lines).contains("2路"));
		} finally {
			Constant.userId = 0;
		}
	}

	@Test
	public void starringWithoutLoginAsksToLogInAndStoresNothing() throws Exception {
		BusActivity bus = openBus();
		search(bus, "3路");
		ListView results = (ListView) bus.findViewById(R.id.bus_search_result_list_layout);
		Wait.until(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
		click(results, 0);
		BusLineDetailNewActivity detail = Robolectric.buildActivity(BusLineDetailNewActivity.class, next(BusLineDetailNewActivity.class)).setup().get();
		// The stops page exists only after the detail screen has loaded, so it is awaited before
		// its star is clicked.
		Wait.until(() -> ((LocalActivityManager) ReflectionHelpers.getField(detail, "manager")).getActivity("View1") != null);
		((LocalActivityManager) ReflectionHelpers.getField(detail, "manager")).getActivity("View1").findViewById(R.id.bus_detail_favourite).performClick();
		// Without login the star opens a dialog instead of storing, and the server record for uid
		// 0 must not gain the line.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(!get("urecord/bus/getrecord?uid=0").contains("L3"));
	}

	@Test
	public void aSearchWithNoMatchSaysSoAndShowsNoList() throws Exception {
		BusActivity bus = openBus();
		search(bus, "99路");
		Wait.until(() -> "没有找到线路".equals(ShadowToast.getTextOfLatestToast()));
		// A search with no match must hide the result list entirely.
		assertEquals(View.GONE, bus.findViewById(R.id.bus_search_result_list_layout).getVisibility());
	}

	/**
	 * Reads the whole response body: the \A delimiter makes the first token everything from the
	 * start, and an empty body yields an empty string. The path is appended to the wxqd.server
	 * property as given, so callers pass it without a leading slash.
	 */
	public static String get(String path) throws Exception {
		java.net.URLConnection c = new java.net.URL(System.getProperty("wxqd.server") + path).openConnection();
		try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
			return in.useDelimiter("\\A").hasNext() ? in.next() : "";
		}
	}
}
