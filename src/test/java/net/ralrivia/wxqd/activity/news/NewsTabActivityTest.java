package net.ralrivia.wxqd.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.mainPage.SplashActivity;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.IconModel;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.LinkUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsTabActivityTest {

	@Test
	public void showsTheServersChannelsAndTheFirstChannelsList() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Wait.until(() -> new ChannelCache(splash).isCache() > 0);
		IconModel icon = new IconModel();
		icon.setId("1");
		icon.setOpentype("0");
		icon.setOpenlink("news");
		LinkUtil.iconClick(splash, icon);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (!NewsTabActivity.class.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		NewsTabActivity tab = Robolectric.buildActivity(NewsTabActivity.class, intent).setup().get();
		Wait.until(() -> Screen.texts(tab.getWindow().getDecorView()).contains("地铁三号线今日试运行"));
		String shown = Screen.texts(tab.getWindow().getDecorView());
		assertTrue(shown, shown.contains("要闻") && shown.contains("本地") && shown.contains("体育"));
		assertTrue(shown, shown.contains("城市新地标正式开放") && !shown.contains("本周末气温回升"));
		assertEquals(NewNewsListAcitvity.class, tab.getLocalActivityManager().getCurrentActivity().getClass());
	}

	@Test
	public void lifeCircleShowsItsOwnChannelsWithoutTheTabBar() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Wait.until(() -> StaticMethod.getSharedPreferences(splash).getString("LIFE_CHANNEL_LIST", "").length() > 0);
		IconModel icon = new IconModel();
		icon.setId("15");
		icon.setOpentype("0");
		icon.setOpenlink("livingArea");
		LinkUtil.iconClick(splash, icon);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (!NewsTabActivity.class.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		NewsTabActivity tab = Robolectric.buildActivity(NewsTabActivity.class, intent).setup().get();
		Wait.until(() -> Screen.texts(tab.getWindow().getDecorView()).contains("老街小吃地图"));
		String shown = Screen.texts(tab.getWindow().getDecorView());
		assertTrue(shown, shown.contains("生活圈") && shown.contains("美食") && shown.contains("亲子"));
		assertTrue(shown, !shown.contains("要闻") && !shown.contains("周末自驾路线推荐") && !shown.contains("地铁三号线今日试运行"));
		assertEquals(View.GONE, tab.findViewById(R.id.tab_items).getVisibility());
	}
}
