package net.ralrivia.wxqd.activity.violation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.disclosure.Backend;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.IconModel;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.LinkUtil;
import net.ralrivia.wxqd.activity.util.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ViolationSearchActivityTest {

	/** The next started activity of that class (others started on the way are passed over). */
	static Intent next(Class<?> type) {
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			if (i.getComponent().getClassName().equals(type.getName())) {
				return i;
			}
		}
		throw new AssertionError("not started: " + type.getName());
	}

	/** The search screen as the home icon "violate" opens it, for a logged-in user. */
	static ViolationSearchActivity open(int uid) {
		Constant.userId = uid;
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		IconModel icon = new IconModel();
		icon.setId("19");
		icon.setOpenlink("violate");
		LinkUtil.iconClick(home, icon);
		return Robolectric.buildActivity(ViolationSearchActivity.class, next(ViolationSearchActivity.class)).setup().get();
	}

	static void query(Activity search, String plate, String frame) {
		((TextView) search.findViewById(R.id.et_car_number)).setText(plate);
		((TextView) search.findViewById(R.id.et_carjia)).setText(frame);
		search.findViewById(R.id.btn_query).performClick();
	}

	static ViolationSearchResultActivity result() throws Exception {
		Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(ViolationSearchResultActivity.class, next(ViolationSearchResultActivity.class)).setup().get();
	}

	@After
	public void logOut() {
		Constant.userId = 0;
	}

	@Test
	public void aCarSearchShowsTheServersViolationsOfThatCar() throws Exception {
		ViolationSearchActivity search = open(1);
		ListView history = (ListView) search.findViewById(R.id.listview);
		Wait.until(() -> history.getAdapter().getCount() == 2);
		assertTrue(Screen.texts(history).contains("鲁B67890"));

		query(search, "12345", "123456");
		ViolationSearchResultActivity result = result();
		ListView list = (ListView) result.findViewById(R.id.listview);
		String shown = Screen.texts(result.getWindow().getDecorView());
		assertEquals(shown, 2 + list.getHeaderViewsCount(), list.getAdapter().getCount());
		assertTrue(shown, shown.contains("鲁B12345") && shown.contains("1条未办理 数据更新时间：2024-05-01"));
		assertTrue(shown, shown.contains("2024-04-20") && shown.contains("3分") && shown.contains("已缴款") && !shown.contains("2024-04-11"));
	}

	@Test
	public void aHistoryRowSearchesThatCarAndItsDeleteIconDropsItOnTheServer() throws Exception {
		ViolationSearchActivity search = open(3);
		ListView history = (ListView) search.findViewById(R.id.listview);
		Wait.until(() -> history.getAdapter().getCount() == 1);
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		ViolationSearchResultActivity result = result();
		assertTrue(Screen.texts(result.getWindow().getDecorView()).contains("2024-04-11"));
		// the search reloads the history: as on the device, the row deleted is the reloaded one
		AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... none) {
				return null;
			}
		}.execute(); // the app's tasks run one at a time: this one ends after the reload
		Wait.until(() -> last.getStatus() == AsyncTask.Status.FINISHED);

		history.getAdapter().getView(0, null, history).findViewById(R.id.img_del).performClick();
		Wait.until(() -> history.getAdapter().getCount() == 0);
		String left = Backend.post("serviceapi/violate2/getCars", "uid=3");
		assertTrue(left, left.contains("\"data\":[]"));
	}

	@Test
	public void thePushSwitchIsStoredOnTheServerAndReadBackOnTheNextSearch() throws Exception {
		ViolationSearchActivity search = open(4);
		query(search, "12345", "123456");
		ViolationSearchResultActivity result = result();
		View push = result.findViewById(R.id.img_push);
		shadowOf(push).getOnTouchListener().onTouch(push, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Wait.until(() -> "成功关闭违章信息推送！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Backend.get("serviceapi/violate2/closePushGet?uid=4").contains("\"close_push\":\"1\""));

		ViolationSearchActivity again = open(4);
		Wait.until(() -> "1".equals(ReflectionHelpers.getField(again, "pushresponse")));
		query(again, "12345", "123456");
		View off = result().findViewById(R.id.img_push);
		shadowOf(off).getOnTouchListener().onTouch(off, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Wait.until(() -> "成功打开违章信息推送！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Backend.get("serviceapi/violate2/closePushGet?uid=4").contains("\"close_push\":\"0\""));
	}

	@Test
	public void theFormIsCheckedAndACarWithoutViolationsShowsTheEmptyPage() throws Exception {
		ViolationSearchActivity search = open(2);
		query(search, "", "123456");
		assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());
		query(search, "12345", "");
		assertEquals("车架号不能为空", ShadowToast.getTextOfLatestToast());

		query(search, "55555", "999999");
		ViolationSearchResultActivity result = result();
		assertEquals(View.GONE, result.findViewById(R.id.listview).getVisibility());
		String shown = Screen.texts(result.findViewById(R.id.layout_nodata));
		assertTrue(shown, shown.contains("鲁B55555") && shown.contains("数据更新时间：2024-05-01"));

		// the car searched joins the user's cars, once however often it is searched
		ListView history = (ListView) search.findViewById(R.id.listview);
		Wait.until(() -> history.getAdapter().getCount() == 1 && Screen.texts(history).contains("鲁B55555"));
		query(search, "55555", "999999");
		result();
		String cars = Backend.post("serviceapi/violate2/getCars", "uid=2");
		assertEquals(cars, cars.indexOf("鲁B55555"), cars.lastIndexOf("鲁B55555"));
	}

	@Test
	public void theChosenVehicleTypeFromTheServerListGoesIntoTheSearch() throws Exception {
		ViolationSearchActivity search = open(7);
		search.findViewById(R.id.ui_choose_car_btn).performClick();
		Intent pick = next(CarStyleActivity.class);
		CarStyleActivity style = Robolectric.buildActivity(CarStyleActivity.class, pick).setup().get();
		ListView types = (ListView) style.findViewById(R.id.list_view);
		Wait.until(() -> types.getAdapter() != null);
		String shown = Screen.texts(types);
		assertTrue(shown, shown.contains("小型汽车") && shown.contains("两、三轮摩托车"));

		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
		assertTrue(style.isFinishing());
		shadowOf(search).receiveResult(pick, shadowOf(style).getResultCode(), shadowOf(style).getResultIntent());
		assertEquals("大型汽车", ((TextView) search.findViewById(R.id.ui_choose_car_btn)).getText().toString());
		query(search, "12345", "123456");
		assertEquals(View.VISIBLE, result().findViewById(R.id.layout_nodata).getVisibility());
	}
}
