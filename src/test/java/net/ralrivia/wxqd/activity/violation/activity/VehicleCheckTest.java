/*
 * Covers the vehicle and driving licence checks: the brand picker, the car form's validation,
 * searches that list violations, and the binding of searched cars and licences to the user on the
 * backend. Intents are taken with ViolationSearchActivityTest.next, and each following screen is
 * built from them. Constant.userId selects the backend user whose data and bindings are checked,
 * and logOut resets it after every test.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import static net.ralrivia.wxqd.activity.violation.activity.ViolationSearchActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.disclosure.Backend;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;
import net.ralrivia.wxqd.activity.violation.cache.ReadLocalDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VehicleCheckTest {

	/**
	 * Clicks a row by building its view from the adapter, and passes the row number as both
	 * position and id.
	 */
	static void click(ListView list, int row) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/** The car form as the brand picker hands it on: TYPE "1" with the model's name and picture. */
	static MotorVehicleCheckActivity form(String carName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MotorVehicleCheckActivity.class);
		intent.putExtra("TYPE", "1");
		intent.putExtra("carname", carName);
		intent.putExtra("carurl", Constant.SERVER + "img/car.png");
		// TYPE "1", a car name and a picture URL are the extras the brand picker sends back to the
		// form.
		return Robolectric.buildActivity(MotorVehicleCheckActivity.class, intent).setup().get();
	}

	/**
	 * Fills in the plate and the frame number, then presses search. The plate is typed without its
	 * prefix, which the form adds.
	 */
	static void submit(Activity form, String plate, String frame) {
		((TextView) form.findViewById(R.id.et_car_number)).setText(plate);
		((TextView) form.findViewById(R.id.et_carjia)).setText(frame);
		form.findViewById(R.id.btnDealWith).performClick();
	}

	@After
	public void logOut() {
		// Puts back the logged-out 0, so a user set by one test never carries into the next.
		Constant.userId = 0;
	}

	@Test
	public void theBrandPickerListsTheBrandsOfCartypeDbAndHandsTheModelToTheForm() throws Exception {
		// the app's data directory, which installing the app makes on a device
		new File(ReadLocalDB.DB_PATH).mkdirs();
		MotorVehicleCheckActivity form = Robolectric.buildActivity(MotorVehicleCheckActivity.class).setup().get();
		((TextView) form.findViewById(R.id.et_car_number)).setText("12345");
		// Opens the brand picker from a form that already holds a typed plate.
		form.findViewById(R.id.ui_choose_car_btn).performClick();
		NewBrandChoiceActivity brands = Robolectric.buildActivity(NewBrandChoiceActivity.class, next(NewBrandChoiceActivity.class)).setup().get();
		ListView list = (ListView) brands.findViewById(R.id.list_view);
		Wait.until(() -> list.getAdapter() != null);
		String shown = Screen.texts(list);
		// The brand list has 11 rows, and a "D" entry comes before 大众 in the text.
		assertEquals(shown, 11, list.getAdapter().getCount());
		assertTrue(shown, shown.contains("奥迪") && shown.contains("现代") && shown.indexOf("D") < shown.indexOf("大众"));

		// Row 6 is 大众, which the single-brand screen receives as its carname.
		click(list, 6);
		Intent single = next(BrandChoiceSingleActivity.class);
		assertEquals("大众", single.getStringExtra("carname"));
		BrandChoiceSingleActivity models = Robolectric.buildActivity(BrandChoiceSingleActivity.class, single).setup().get();
		ListView series = (ListView) models.findViewById(R.id.list_view_child);
		Wait.until(() -> series.getAdapter() != null && Screen.texts(series).contains("帕萨特"));

		// Row 0 of the series list returns 朗逸 to the form, and the plate 12345 typed before the
		// round trip is kept.
		click(series, 0);
		MotorVehicleCheckActivity picked = Robolectric.buildActivity(MotorVehicleCheckActivity.class, next(MotorVehicleCheckActivity.class)).setup().get();
		assertEquals("朗逸", ((TextView) picked.findViewById(R.id.ui_choose_car_btn)).getText().toString());
		assertEquals("12345", ((TextView) picked.findViewById(R.id.et_car_number)).getText().toString());
	}

	@Test
	public void aVehicleSearchListsItsViolationsAndBindsTheCarOnTheServer() throws Exception {
		Constant.userId = 5;
		// "大众-朗逸" is the brand and the model joined by a dash. Only the model is later stored as
		// xinghao.
		submit(form("大众-朗逸"), "12345", "1234567");
		Intent sent = next(NewSearchResult4MotVehActivity.class);
		// The result screen gets the plate with the 苏E prefix added to the typed 12345.
		assertEquals("苏E12345", sent.getStringExtra("edtCarNum"));
		NewSearchResult4MotVehActivity result = Robolectric.buildActivity(NewSearchResult4MotVehActivity.class, sent).setup().get();
		ListView list = ((PullToRefreshListView) result.findViewById(R.id.listview_search)).getRefreshableView();
		// This car has two violations; the footer is not counted.
		Wait.until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
		String shown = Screen.texts(result.getWindow().getDecorView());
		assertTrue(shown, shown.contains("编号:370201000001") && shown.contains("地点:台东三路") && shown.contains("累计:2次"));
		// The bind is posted after the search, so the backend is polled until the plate shows up
		// under user 5.
		Wait.until(() -> Backend.get("urecord/violation/getrecord?uid=5").contains("苏E12345"));
		assertTrue(Backend.get("urecord/violation/getrecord?uid=5").contains("\"xinghao\":\"朗逸\""));
		TrafficViolationsMoreActivity mine = Robolectric.buildActivity(TrafficViolationsMoreActivity.class).setup().get();
		// The saved-cars screen then lists the same plate, read back from the server.
		assertTrue(Screen.texts(mine.findViewById(R.id.listview_carmanager)).contains("苏E12345"));

		// The middle header opens a filter dialog. Picking its item 2 narrows the list to one
		// violation.
		result.findViewById(R.id.middle_linearlayout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
		Wait.until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
		assertTrue(Screen.texts(list).contains("370201000001"));
	}

	@Test
	public void aViolationWithPhotosOpensThemAndTheTotalsAddUp() throws Exception {
		Constant.userId = 8;
		// User 8's car 54321 has one violation with photos, and its totals show 200元 and one time.
		submit(form("大众-朗逸"), "54321", "7654321");
		NewSearchResult4MotVehActivity result = Robolectric.buildActivity(NewSearchResult4MotVehActivity.class, next(NewSearchResult4MotVehActivity.class)).setup().get();
		ListView list = ((PullToRefreshListView) result.findViewById(R.id.listview_search)).getRefreshableView();
		Wait.until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
		String shown = Screen.texts(result.getWindow().getDecorView());
		assertTrue(shown, shown.contains("累计:200元") && shown.contains("累计:1次"));

		click(list, 0);
		NewViolationImageActivity photos = Robolectric.buildActivity(NewViolationImageActivity.class, next(NewViolationImageActivity.class)).setup().get();
		TextView title = (TextView) photos.findViewById(R.id.news_image_news_detail_top_title);
		// The title shows current／total with a full-width slash, so "1／2" is the first of two
		// photos.
		Wait.until(() -> "1／2".equals(title.getText().toString()));
		android.widget.Adapter gallery = ((android.widget.AdapterView<?>) photos.findViewById(R.id.news_image_news_detail_image_gallery)).getAdapter();
		// The second gallery item is the second photo's URL.
		assertTrue(String.valueOf(gallery.getItem(1)), String.valueOf(gallery.getItem(1)).endsWith("img/vio4b.png"));
	}

	@Test
	public void theCarFormChecksThePlateAndFrameLengths() throws Exception {
		MotorVehicleCheckActivity form = form("大众-朗逸");
		// A 4-character plate and a 6-character frame are each refused, while 5 and 7 characters
		// pass.
		submit(form, "1234", "1234567");
		assertEquals("您输入的车牌号不正确!!!", ShadowToast.getTextOfLatestToast());
		submit(form, "12345", "123456");
		assertEquals("您输入的车架号不正确!!!", ShadowToast.getTextOfLatestToast());
		// An empty plate gets its own message instead of the length one.
		submit(form, "", "1234567");
		assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLicenceSearchListsTheDriversViolationsAndBindsTheLicence() throws Exception {
		Constant.userId = 6;
		DrivingLicenceCheckActivity form = Robolectric.buildActivity(DrivingLicenceCheckActivity.class).setup().get();
		((TextView) form.findViewById(R.id.et_jszbh)).setText("370202199001011234");
		((TextView) form.findViewById(R.id.tv_dabh)).setText("37020012345");
		form.findViewById(R.id.btnDealWith).performClick();
		// An 11-digit file number is refused; the 12-digit number below is accepted.
		assertEquals("您输入的档案编号不正确！！！", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.tv_dabh)).setText("370200123456");
		form.findViewById(R.id.btnDealWith).performClick();

		NewSearchResult4DriLicActivity result = Robolectric.buildActivity(NewSearchResult4DriLicActivity.class, next(NewSearchResult4DriLicActivity.class)).setup().get();
		ListView list = ((PullToRefreshListView) result.findViewById(R.id.listview_search)).getRefreshableView();
		// This licence has one violation, and its totals show the count, the fine and the points.
		Wait.until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
		String shown = Screen.texts(result.getWindow().getDecorView());
		assertTrue(shown, shown.contains("车牌：鲁B00001") && shown.contains("扣分：6") && shown.contains("累计:1次")
				&& shown.contains("累计:200元") && shown.contains("累计扣分:6分"));
		// The licence is bound on the server under user 6 after the search, so the record is
		// polled until it holds the licence number.
		Wait.until(() -> Backend.get("urecord/violation/getrecord?uid=6").contains("370202199001011234"));
	}
}
