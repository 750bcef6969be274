package net.ralrivia.wxqd.activity.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.BusActivityTest;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.mainPage.SplashActivity;
import net.ralrivia.wxqd.activity.mainPage.SplashActivityTest;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.IconModel;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.LinkUtil;
import net.ralrivia.wxqd.activity.util.SharedprefUtil;
import net.ralrivia.wxqd.activity.weather.database.CityData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

	@Test
	public void theWeatherIconOpensTheServersWeatherPage() throws Exception {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		IconModel icon = new IconModel();
		icon.setId("4");
		icon.setOpenlink("weather");
		LinkUtil.iconClick(home, icon);
		Activity web = Robolectric.buildActivity(WeatherWebActivity.class, BusActivityTest.next(WeatherWebActivity.class)).setup().get();
		WebView page = (WebView) web.findViewById(R.id.webview);
		assertEquals(System.getProperty("wxqd.server") + "webapp/weather/index", shadowOf(page).getLastLoadedUrl());
		String html = BusActivityTest.get("webapp/weather/index");
		assertTrue(html, html.contains("<h2>苏州</h2>") && html.contains("多云") && html.contains("东南风3级"));
	}

	@Test
	public void theLocatedCityComesFirstThenTheChosenOnes() throws Exception {
		SharedprefUtil.save(RuntimeEnvironment.getApplication(), "location_city", "101210101");
		SharedprefUtil.save(RuntimeEnvironment.getApplication(), "weather_city", ",101190401");
		WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		ViewPager pager = (ViewPager) weather.findViewById(R.id.weather_pager_layout);
		Wait.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		assertEquals("杭州", ((TextView) weather.findViewById(R.id.weather_titler)).getText().toString());
	}

	@Test
	public void showsTheCitysForecastAndAChosenCityIsSavedAndShown() throws Exception {
		ActivityController<WeatherActivity> controller = Robolectric.buildActivity(WeatherActivity.class).setup();
		WeatherActivity weather = controller.get();
		ViewPager pager = (ViewPager) weather.findViewById(R.id.weather_pager_layout);
		Wait.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
		String shown = Screen.texts(weather.getWindow().getDecorView());
		assertTrue(shown, shown.contains("苏州") && shown.contains("多云") && shown.contains("东南风3级") && shown.contains("空气质量良"));

		weather.findViewById(R.id.weather_addcity).performClick();
		Intent toSettings = BusActivityTest.next(WeatherSettingsActivity.class);
		Activity settings = Robolectric.buildActivity(WeatherSettingsActivity.class, toSettings).setup().get();
		settings.findViewById(R.id.weather_add_city_click).performClick();
		Intent toAdd = BusActivityTest.next(WeatherAddCityActivity.class);
		Activity add = Robolectric.buildActivity(WeatherAddCityActivity.class, toAdd).setup().get();
		ListView hot = (ListView) add.findViewById(R.id.weather_mycity_list);
		Wait.until(() -> hot.getAdapter().getCount() == 4);
		hot.performItemClick(hot.getAdapter().getView(1, null, hot), 1, 1);
		assertEquals(",101190401,101190101", SharedprefUtil.get(RuntimeEnvironment.getApplication(), "weather_city", ""));
		assertTrue(add.isFinishing());

		shadowOf(settings).receiveResult(toAdd, Activity.RESULT_OK, null);
		shadowOf(weather).receiveResult(toSettings, shadowOf(settings).getResultCode(), null);
		Wait.until(() -> pager.getAdapter().getCount() == 2);
		assertTrue(Screen.texts(pager).contains("19"));
	}

	/** The splash stores the server's cities; the add-city search then finds them by pinyin, and a guest adds one. */
	@Test
	public void afterTheSplashTheAddCitySearchFindsCities() throws Exception {
		SplashActivity splash = SplashActivityTest.launch();
		Wait.until(() -> splash.isFinishing() && new CityData(splash).hasCitys());

		Intent toAdd = new Intent().putExtra("added_weather_cityids", ",101190401");
		Activity add = Robolectric.buildActivity(WeatherAddCityActivity.class, toAdd).setup().get();
		ListView list = (ListView) add.findViewById(R.id.weather_mycity_list);
		Wait.until(() -> list.getAdapter().getCount() == 4);
		EditText search = (EditText) add.findViewById(R.id.weather_search);
		search.setText("xyz");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("未找到结果", list.getAdapter().getItem(0));
		search.setText("nan");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("南京", list.getAdapter().getItem(0));
		assertEquals("南通", list.getAdapter().getItem(1));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(",101190401,101190101", SharedprefUtil.get(RuntimeEnvironment.getApplication(), "weather_city", ""));
		assertTrue(add.isFinishing());
	}
}
