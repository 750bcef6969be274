/*
 * Opens the news tab host from the home page's icons and links, after the splash screen has loaded
 * server data. The tests cover the normal news channels, the life-circle channels shown without
 * the tab bar, the picture tab, and a cached link row drawn as a news row. Each test drains the
 * started intents until it reaches NewsTabActivity, builds it, and inspects its current child and
 * its text.
 */
package net.ralrivia.wxqd.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.mainPage.SplashActivity;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.IconModel;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.LinkUtil;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.MainNewsModel;
import net.ralrivia.wxqd.activity.news.model.ChannelImpl;
import net.ralrivia.wxqd.activity.util.Constant;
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
		// The splash screen fetches channels into ChannelCache; waiting for a positive count
		// ensures the tab has channels to show.
		Wait.until(() -> new ChannelCache(splash).isCache() > 0);
		IconModel icon = new IconModel();
		icon.setId("1");
		// Open type "0" with open link "news" routes the icon click to the news tab.
		icon.setOpentype("0");
		icon.setOpenlink("news");
		LinkUtil.iconClick(splash, icon);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Other intents may be queued before the tab's, so they are skipped until
		// NewsTabActivity's is found.
		while (!NewsTabActivity.class.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		NewsTabActivity tab = Robolectric.buildActivity(NewsTabActivity.class, intent).setup().get();
		Wait.until(() -> Screen.texts(tab.getWindow().getDecorView()).contains("地铁三号线今日试运行"));
		String shown = Screen.texts(tab.getWindow().getDecorView());
		assertTrue(shown, shown.contains("要闻") && shown.contains("本地") && shown.contains("体育"));
		// Only the first channel's list is shown: its article appears, but a channel-2 article
		// does not.
		assertTrue(shown, shown.contains("城市新地标正式开放") && !shown.contains("本周末气温回升"));
		// The tab's current child is the news list activity.
		assertEquals(NewNewsListAcitvity.class, tab.getLocalActivityManager().getCurrentActivity().getClass());
	}

	@Test
	public void lifeCircleShowsItsOwnChannelsWithoutTheTabBar() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The life-circle channels are kept in shared preferences under LIFE_CHANNEL_LIST, so the
		// wait is on that key rather than on ChannelCache.
		Wait.until(() -> StaticMethod.getSharedPreferences(splash).getString("LIFE_CHANNEL_LIST", "").length() > 0);
		IconModel icon = new IconModel();
		icon.setId("15");
		icon.setOpentype("0");
		// Open link livingArea routes to the same tab host, but with the life-circle channels.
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
		// Besides showing none of the main channels or their news, this mode hides the tab bar.
		assertEquals(View.GONE, tab.findViewById(R.id.tab_items).getVisibility());
	}

	@Test
	public void pictureNewsBlockOpensOnThePictureTab() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Wait.until(() -> new ChannelCache(splash).isCache() > 0);
		MainNewsModel block = new MainNewsModel();
		// Data is an inner class, so it has to be created through its outer instance.
		MainNewsModel.Data data = block.new Data();
		data.setModule("imgnews");
		data.setAction("index");
		block.setLink_data(data);
		LinkUtil.linkClick(splash, block);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (!NewsTabActivity.class.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		NewsTabActivity tab = Robolectric.buildActivity(NewsTabActivity.class, intent).setup().get();
		// With module imgnews and action index, the picture list is already the current child
		// right after setup.
		assertEquals(NewsImageNewsListActivity.class, tab.getLocalActivityManager().getCurrentActivity().getClass());
		Wait.until(() -> Screen.texts(tab.getWindow().getDecorView()).contains("春日公园花海"));
	}

	@Test
	public void youzanLinkRowIsDrawnAsANewsRow() throws Exception {
		// a page the list cached earlier, with a Youzan link row (no type)
		NewNewsListAcitvity.insertNewsTitle("{\"errorCode\":0,\"data\":{\"isend\":1,\"list\":[{\"id\":\"901\",\"title\":\"有赞好物节\",\"digest\":\"\",\"createtime\":\"\",\"link\":\"https://h5.koudaitong.com/v2/showcase/1\",\"sharelink\":\"\"}]}}",
				"1", Constant.NEWS_LIST_SORT_ORDER, RuntimeEnvironment.getApplication());
		ChannelImpl channel = new ChannelImpl();
		channel.setChannelId("1");
		channel.setTitle("要闻");
		new ChannelCache(RuntimeEnvironment.getApplication()).insterSkin(Arrays.asList(channel));
		NewNewsListAcitvity list = Robolectric.buildActivity(NewNewsListAcitvity.class).setup().get();
		// The row's title appearing shows that a link row without a type is drawn like a news row.
		Wait.until(() -> Screen.texts(list.getWindow().getDecorView()).contains("有赞好物节"));
	}
}
