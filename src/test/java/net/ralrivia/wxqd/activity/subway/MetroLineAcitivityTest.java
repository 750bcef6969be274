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

@RunWith(RobolectricTestRunner.class)
public class MetroLineAcitivityTest {

	@Test
	public void theLinesOpenTheLineScreenAndAStationShowsItsTimesAndBusLines() throws Exception {
		Activity lines = Robolectric.buildActivity(MetroLineAcitivity.class).setup().get();
		ListView list = (ListView) lines.findViewById(R.id.ui_motro_line_list);
		Wait.until(() -> Screen.texts(lines.getWindow().getDecorView()).contains("1号线周末延长运营"));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent line = BusActivityTest.next(MainActivity.class);
		assertEquals("1", line.getStringExtra("ID"));
		Activity main = Robolectric.buildActivity(MainActivity.class, line).setup().get();
		assertTrue(Screen.texts(main.getWindow().getDecorView()).contains("1号线"));

		Intent toStation = new Intent(main, StationDetailActivity.class).putExtra("lineId", "1").putExtra("direct", "1")
				.putExtra("stationName", "乐桥").putExtra("F_StationID", "5");
		Activity station = Robolectric.buildActivity(StationDetailActivity.class, toStation).setup().get();
		Wait.until(() -> Screen.texts(station.getWindow().getDecorView()).contains("08:03"));
		String shown = Screen.texts(station.getWindow().getDecorView());
		assertTrue(shown, shown.contains("开往钟南街") && shown.contains("05:50") && shown.contains("08:09"));

		station.findViewById(R.id.subway_ambitus_bus).performClick();
		Activity buses = Robolectric.buildActivity(LineBusLineActivity.class, BusActivityTest.next(LineBusLineActivity.class)).setup().get();
		ListView busList = (ListView) buses.findViewById(R.id.ui_subway_bus_line_list);
		Wait.until(() -> busList.getAdapter() != null && Screen.texts(busList).contains("2路"));
		busList.performItemClick(busList.getAdapter().getView(1, null, busList), 1, 1);
		assertEquals("1", BusActivityTest.next(BusActivity.class).getStringExtra("LineName"));
	}
}
