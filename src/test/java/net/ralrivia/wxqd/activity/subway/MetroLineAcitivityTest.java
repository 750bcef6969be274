/*
 * Drives the metro screens end to end under Robolectric and checks what they show from the backend
 * the test host serves. Each step clicks a view and takes the Intent that BusActivityTest.next
 * returns for the expected activity class. It then builds that activity from the Intent, so extras
 * are checked exactly as the app passes them on. Screens filled from the network are read through
 * Screen.texts only after Wait.until sees a known string, because their rows come in after setup
 * returns.
 */
package net.ralrivia.wxqd.activity.subway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.BusActivity;
import net.ralrivia.wxqd.activity.bus.BusActivityTest;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetroLineAcitivityTest {

	@Test
	public void theLinesOpenTheLineScreenAndAStationShowsItsTimesAndBusLines() throws Exception {
		Activity lines = Robolectric.buildActivity(MetroLineAcitivity.class).setup().get();
		ListView list = (ListView) lines.findViewById(R.id.ui_motro_line_list);
		// The list fills only once the line data has loaded, so a click on row 1 before this text
		// appears could hit an empty adapter.
		Wait.until(() -> Screen.texts(lines.getWindow().getDecorView()).contains("1号线周末延长运营"));
		// Row 1 is clicked with position and id both 1, and the line it opens must carry the ID
		// "1" checked next.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent line = BusActivityTest.next(MainActivity.class);
		assertEquals("1", line.getStringExtra("ID"));
		Activity main = Robolectric.buildActivity(MainActivity.class, line).setup().get();
		assertTrue(Screen.texts(main.getWindow().getDecorView()).contains("1号线"));

		// The detail screen is opened with these four extras: line, direction, station name and
		// station id. The second test reuses the same set.
		Intent toStation = new Intent(main, StationDetailActivity.class).putExtra("lineId", "1").putExtra("direct", "1")
				.putExtra("stationName", "乐桥").putExtra("F_StationID", "5");
		Activity station = Robolectric.buildActivity(StationDetailActivity.class, toStation).setup().get();
		// "08:03" is one of the times on the timetable. Waiting on it keeps the wider check below
		// from running before the times are drawn.
		Wait.until(() -> Screen.texts(station.getWindow().getDecorView()).contains("08:03"));
		String shown = Screen.texts(station.getWindow().getDecorView());
		// Passing shown as the message prints the whole screen text if any of the three strings is
		// missing.
		assertTrue(shown, shown.contains("开往钟南街") && shown.contains("05:50") && shown.contains("08:09"));

		// Opens the nearby bus lines. The next activity is built from the Intent this click
		// started.
		station.findViewById(R.id.subway_ambitus_bus).performClick();
		Activity buses = Robolectric.buildActivity(LineBusLineActivity.class, BusActivityTest.next(LineBusLineActivity.class)).setup().get();
		ListView busList = (ListView) buses.findViewById(R.id.ui_subway_bus_line_list);
		// Both the adapter and a row text are checked, because the adapter is still null until the
		// lines arrive.
		Wait.until(() -> busList.getAdapter() != null && Screen.texts(busList).contains("2路"));
		busList.performItemClick(busList.getAdapter().getView(1, null, busList), 1, 1);
		// Clicking row 1 of the bus lines hands BusActivity a LineName of "1".
		assertEquals("1", BusActivityTest.next(BusActivity.class).getStringExtra("LineName"));
	}

	@Test
	public void aStationShowsItsExitsAndShopsAndAFareBetweenTwoStations() throws Exception {
		Intent toStation = new Intent(RuntimeEnvironment.getApplication(), StationDetailActivity.class).putExtra("lineId", "1")
				.putExtra("direct", "1").putExtra("stationName", "乐桥").putExtra("F_StationID", "5");
		Activity station = Robolectric.buildActivity(StationDetailActivity.class, toStation).setup().get();
		// The exits and the shops screens are both opened from the same station activity. Each
		// next call picks out only the Intent for the named class.
		station.findViewById(R.id.subway_passageway).performClick();
		Activity exits = Robolectric.buildActivity(LineDetailedListActivity.class, BusActivityTest.next(LineDetailedListActivity.class)).setup().get();
		ListView exitList = (ListView) exits.findViewById(R.id.detailedlist);
		Wait.until(() -> exitList.getAdapter() != null && Screen.texts(exitList).contains("干将路南侧"));
		station.findViewById(R.id.subway_ambitus_live).performClick();
		Activity shops = Robolectric.buildActivity(LineSationNearby.class, BusActivityTest.next(LineSationNearby.class)).setup().get();
		ListView shopList = (ListView) shops.findViewById(R.id.nearby_list);
		Wait.until(() -> shopList.getAdapter() != null && Screen.texts(shopList).contains("站厅便利店"));

		// The fare screen takes its start and end station ids under these literal keys. Station 5
		// is the same station used above.
		Intent fare = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
				.putExtra("SearchResultActivity.START_STATION", "5").putExtra("SearchResultActivity.END_STATION", "30");
		Activity result = Robolectric.buildActivity(SearchResultActivity.class, fare).setup().get();
		// Waits for the fare text, then checks that the route names stations from the start
		// through to the end.
		Wait.until(() -> Screen.texts(result.getWindow().getDecorView()).contains("￥4元"));
		String shown = Screen.texts(result.getWindow().getDecorView());
		assertTrue(shown, shown.contains("乐桥") && shown.contains("广济南路") && shown.contains("石路"));
	}
}
