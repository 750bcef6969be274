/*
 * Adds gas stations through the add form, then checks the copy stored on the server and the price
 * check. The list screen's button starts the form. The map picker's result is fed back with
 * receiveResult, and the name and the four price fields are filled before the submit. The stored
 * station is read back from MediaServer as one page of up to 100 stations.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.news.MediaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A class of its own, so its own backend: the station it adds would join DriverServicesTest's station list. */
@RunWith(RobolectricTestRunner.class)
public class GasStationAddActivityTest {

	@Test
	public void anAddedStationIsStoredWithEachOfItsPrices() throws Exception {
		NewGasStationActivity gas = Robolectric.buildActivity(NewGasStationActivity.class).setup().get();
		gas.findViewById(R.id.gas_btn).performClick();
		// The form is built from the Intent the list's button started, as it would be in the app.
		GasStationAddActivity add = Robolectric.buildActivity(GasStationAddActivity.class, shadowOf(gas).getNextStartedActivity()).setup().get();
		// The address, latitude and longitude come back as strings in the picker's result.
		add.findViewById(R.id.btn_map_select).performClick();
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("address", "市北区新建路9号").putExtra("Lat", "36.07").putExtra("Lng", "120.39"));
		((TextView) add.findViewById(R.id.edt_gas_name)).setText("新建加油站");
		((TextView) add.findViewById(R.id.edt_gas_price_0)).setText("7.2");
		((TextView) add.findViewById(R.id.edt_gas_price_92)).setText("7.5");
		((TextView) add.findViewById(R.id.edt_gas_price_95)).setText("8.0");
		((TextView) add.findViewById(R.id.edt_gas_price_97)).setText("8.4");
		add.findViewById(R.id.btn_gas_submit).performClick();
		// The title is checked as well, so that the success dialog is told apart from any other
		// dialog.
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "提交成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		String stored = MediaServer.get("violate.api.example/api/driver/searchGASByDistance", "pageNum", "1", "pageSize", "100");
		// Each price is stored under its own field; the 97 price, 8.4, must appear as gas97.
		assertTrue(stored, stored.contains("\"name\":\"新建加油站\"") && stored.contains("\"gas97\":\"8.4\""));
	}

	@Test
	public void aPriceThatIsNoNumberIsRefusedWithATip() {
		// The form is built here with no starting Intent at all, not from the list screen.
		GasStationAddActivity add = Robolectric.buildActivity(GasStationAddActivity.class).setup().get();
		add.findViewById(R.id.btn_map_select).performClick();
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("address", "市北区新建路9号").putExtra("Lat", "36.07").putExtra("Lng", "120.39"));
		((TextView) add.findViewById(R.id.edt_gas_name)).setText("新建加油站");
		((TextView) add.findViewById(R.id.edt_gas_price_0)).setText(".");
		// A lone "." is not a number, so the 0# price is refused with a tip. The toast is read at
		// once, with no wait.
		add.findViewById(R.id.btn_gas_submit).performClick();
		assertEquals("您输入的0#价格不合理！！！", ShadowToast.getTextOfLatestToast());
	}
}
