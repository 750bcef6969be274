/*
 * Exercises the driver-service screens against the server: gas station paging and adding a
 * station, the necessities tabs (web and list), accident-handling addresses, the violation
 * objection form, and the driver home. `list` unwraps the ListView inside a pull-to-refresh view.
 * `scrollToEnd` fakes a scroll to the last row so the next page loads. Counts subtract footer
 * views because a loading footer sits in the adapter alongside the data rows. Static fields in
 * `Constant` (location and user id) feed the screens and are set before each screen is built.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Offline;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DriverServicesTest {

	/**
	 * Unwraps the ListView; paging and row counts are read from it, not from the wrapper.
	 */
	static ListView list(android.app.Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Scrolls to the list's end and lets it rest, as a finger would. */
	static void scrollToEnd(ListView list) {
		// Reads the scroll listener the screen installed, via reflection. It reports row 0 as
		// first visible with all n rows visible out of n, so the last row counts as on screen. The
		// idle state that follows is what settles a scroll, and it is when the next page is
		// requested.
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
		int n = list.getAdapter().getCount();
		l.onScroll(list, 0, n, n);
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void gasStationsListTwentyAndTheNextPageComesAtTheEndWhereAnAddedOneJoins() throws Exception {
		// the located point, as the location service gives it
		Constant.lat = 36.070733;
		// The distances shown, for example "距离: 1.33 公里" for station 1, are worked out from this
		// point.
		Constant.lng = 120.386413;
		NewGasStationActivity gas = Robolectric.buildActivity(NewGasStationActivity.class).setup().get();
		ListView list = list(gas, R.id.listview_gas);
		// The first page holds 20 stations, so 20 rows remain once the footer is excluded.
		Wait.until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 20);
		String shown = Screen.texts(list);
		// Rows 1 to 20 are shown and 21 is not, which proves the page boundary; the joined text is
		// the failure message.
		assertTrue(shown, shown.contains("加油站1号") && shown.contains("市南区路20号") && !shown.contains("加油站21号"));
		assertTrue(shown, shown.contains("距离: 1.33 公里"));

		scrollToEnd(list);
		// The second page adds two stations, taking the count from 20 to 22.
		Wait.until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 22);
		assertTrue(Screen.texts(list).contains("加油站22号"));

		gas.findViewById(R.id.gas_btn).performClick();
		Intent open = shadowOf(gas).getNextStartedActivity();
		GasStationAddActivity add = Robolectric.buildActivity(GasStationAddActivity.class, open).setup().get();
		((TextView) add.findViewById(R.id.edt_gas_name)).setText("新加油站");
		// the place picked on the map
		Intent picked = new Intent().putExtra("address", "香港中路8号").putExtra("Lat", "36.08").putExtra("Lng", "120.39");
		add.findViewById(R.id.btn_map_select).performClick();
		// Feeds the map picker's result back to the add form: an address plus latitude and
		// longitude, all as strings.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, picked);
		((TextView) add.findViewById(R.id.edt_gas_price_0)).setText("7.1");
		((TextView) add.findViewById(R.id.edt_gas_price_92)).setText("7.7");
		((TextView) add.findViewById(R.id.edt_gas_price_95)).setText("8.2");
		((TextView) add.findViewById(R.id.edt_gas_price_97)).setText("8.6");
		add.findViewById(R.id.btn_gas_submit).performClick();
		// The dialog appearing is the sign that the submission has finished.
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		// A fresh screen loads from page one, so the added station is expected on page two.
		NewGasStationActivity again = Robolectric.buildActivity(NewGasStationActivity.class).setup().get();
		ListView more = list(again, R.id.listview_gas);
		Wait.until(() -> more.getAdapter().getCount() - more.getFooterViewsCount() == 20);
		scrollToEnd(more);
		// With the new station, page two has three rows: 20 plus 3 makes 23.
		Wait.until(() -> more.getAdapter().getCount() - more.getFooterViewsCount() == 23);
		// Renders row 22 directly, so only the new station's text is checked.
		String added = Screen.texts(more.getAdapter().getView(22, null, more));
		assertTrue(added, added.contains("新加油站") && added.contains("7.7 元") && added.contains("距离: 1.08 公里"));
		more.performItemClick(null, 22, 22);
		GasStationDetailInfoActivity detail = Robolectric.buildActivity(GasStationDetailInfoActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
		String prices = Screen.texts(detail.getWindow().getDecorView());
		// The 95 price entered (8.2) is expected under txt_93, and the 92 price (7.7) under
		// txt_90.
		assertTrue(prices, prices.contains("txt_93: 8.2 元") && prices.contains("txt_90: 7.7 元"));
	}

	@Test
	public void aWebTabOfTheDriverNecessitiesLoadsItsPage() throws Exception {
		NewDriverNecessaryActivity tabs = Robolectric.buildActivity(NewDriverNecessaryActivity.class).setup().get();
		RadioGroup titles = (RadioGroup) tabs.findViewById(R.id.tab_content);
		// The tabs arrive from the server, so the test waits for three radio buttons.
		Wait.until(() -> titles.getChildCount() == 3);
		assertEquals("驾考须知", ((RadioButton) titles.getChildAt(2)).getText().toString());
		((RadioButton) titles.getChildAt(2)).performClick();
		// Web views are kept in a private map keyed by tab index; tab 2's view should load a URL
		// ending in pages/exam.html.
		java.util.Map<Integer, WebView> pages = ReflectionHelpers.getField(tabs, "mapWebview");
		Wait.until(() -> String.valueOf(shadowOf(pages.get(2)).getLastLoadedUrl()).endsWith("pages/exam.html"));
	}

	@Test
	public void aTabWhoseFirstPageFailedTakesMorePagesAgainAfterAPullDown() throws Exception {
		NewDriverNecessaryActivity tabs = Robolectric.buildActivity(NewDriverNecessaryActivity.class).setup().get();
		RadioGroup titles = (RadioGroup) tabs.findViewById(R.id.tab_content);
		Wait.until(() -> titles.getChildCount() == 3);
		java.util.Map<Integer, PullToRefreshListView> pages = ReflectionHelpers.getField(tabs, "mapPR");
		ListView places = pages.get(1).getRefreshableView();
		// The tab is opened while offline. The first page then fails, and the test waits until
		// that failure has removed the load-more footer.
		Offline.during(() -> ((RadioButton) titles.getChildAt(1)).performClick(), () -> places.getFooterViewsCount() == 0);

		// A pull-down reloads the tab, now online.
		Screen.pullDown(pages.get(1));
		Wait.until(() -> places.getAdapter().getCount() - places.getFooterViewsCount() == 2);
		assertTrue(Screen.texts(places).contains("市北事故处理中心"));
		// The footer is back, so paging works again after a successful reload.
		assertEquals(1, places.getFooterViewsCount());
	}

	@Test
	public void dealWithAddressesListTheAccidentPlaces() throws Exception {
		NewDealWithAddressActivity deal = Robolectric.buildActivity(NewDealWithAddressActivity.class).setup().get();
		ListView list = list(deal, R.id.deal_address_listview);
		// Waits for any rows, then asserts exactly two. An extra row therefore fails the test
		// instead of being waited past.
		Wait.until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() > 0);
		String shown = Screen.texts(list);
		assertEquals(shown, 2, list.getAdapter().getCount() - list.getFooterViewsCount());
		// "五四广场" must not be listed among the accident-handling places.
		assertTrue(shown, shown.contains("市南事故处理中心") && shown.contains("延吉路20号") && !shown.contains("五四广场"));
	}

	@Test
	public void anObjectionIsCheckedThenStoredOnTheServer() throws Exception {
		// The jdsbh extra identifies the violation the objection refers to.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Violation4MotVehDoubtMsg.class);
		intent.putExtra("jdsbh", "370201000002");
		Violation4MotVehDoubtMsg form = Robolectric.buildActivity(Violation4MotVehDoubtMsg.class, intent).setup().get();
		TextView phone = (TextView) form.findViewById(R.id.violation_pic_doubt_phone);
		TextView message = (TextView) form.findViewById(R.id.violation_pic_doubt_message);
		phone.setText("1380000");
		message.setText("当时车辆不在现场");
		form.findViewById(R.id.right_btn).performClick();
		// The 7-digit phone is rejected before any request is made, so the toast is checked
		// without a wait.
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		phone.setText("13800000000");
		message.setText("不对");
		form.findViewById(R.id.right_btn).performClick();
		// "不对" has only two characters, below the five-character minimum.
		assertEquals("反馈信息不能少于5个字", ShadowToast.getTextOfLatestToast());

		message.setText("当时车辆不在现场");
		form.findViewById(R.id.right_btn).performClick();
		// The submission goes to the server, so its success toast arrives asynchronously.
		Wait.until(() -> "反馈提交成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theDriverHomeShowsTheUsersCarsFromTheServerAndTheFuelPrices() throws Exception {
		// User 8's cars come from the server. `finally` clears the static even when an assertion
		// fails.
		Constant.userId = 8;
		try {
			NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
			// The plate appearing in the top flow shows that the user's cars have loaded.
			Wait.until(() -> Screen.texts(home.findViewById(R.id.top_viewflow)).contains("苏E54321"));
			String shown = Screen.texts(home.getWindow().getDecorView());
			// The screen's joined text should show the 93 fuel price and the weather temperature
			// range.
			assertTrue(shown, shown.contains("txt_adv_gas_93: 7.60") && shown.contains("txt_weather_temp: 15~22℃"));
		} finally {
			Constant.userId = 0;
		}
	}
}
