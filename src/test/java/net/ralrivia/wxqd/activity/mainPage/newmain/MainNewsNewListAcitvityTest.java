/*
 * Drives the home screen end to end under Robolectric. fromLauncher runs the real splash from the
 * package's launch intent, waits for it to finish, and builds the home from the exact intent the
 * splash started, so the home sees whatever the splash stored. Tests then click home views and
 * read the next intent queued on the application shadow, where these screens' starts are recorded.
 * Some tests seed shared preferences before launch to reach the unread-mail and forced-update
 * paths, and the last one checks the double-press exit on back.
 */
package net.ralrivia.wxqd.activity.mainPage.newmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import android.view.ViewGroup;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.mainPage.SplashActivity;
import net.ralrivia.wxqd.activity.news.NewNewsContentActivity;
import net.ralrivia.wxqd.activity.news.NewsTabActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.weather.WeatherWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainNewsNewListAcitvityTest {

	/** The home as the launcher reaches it: splash, its timers, then the home with the intent the splash built. */
	public static MainNewsNewListAcitvity fromLauncher() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Resolving the launch intent from the package makes the splash run as the declared entry
		// point, with the launcher's action and category.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// Polls while the splash's timers and loading run. The home cannot be built until the
		// splash has queued the intent it starts.
		Wait.until(() -> splash.isFinishing());
		// The splash's intent is the first one queued. Building the home from it passes on its
		// extras.
		MainNewsNewListAcitvity home = Robolectric.buildActivity(MainNewsNewListAcitvity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		// Drains every intent the home itself queued, so a test's first next() returns what its
		// own click started.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// the help screen a new version shows first
		}
		return home;
	}

	/**
	 * Reads the application shadow rather than one activity's, because starts from all these
	 * screens land there. Each call removes one intent.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The news icon opens the news tabs, whose channels the splash stored. */
	@Test
	public void iconOpensItsAreaEntryScreen() throws Exception {
		MainNewsNewListAcitvity home = fromLauncher();
		// Unlike the LinkUtilTest news click, this one opens a screen, because the splash has
		// stored the news channels by this point.
		home.findViewById(R.id.icon_img1).performClick();
		Intent news = next();
		assertEquals(NewsTabActivity.class.getName(), news.getComponent().getClassName());
		NewsTabActivity tabs = Robolectric.buildActivity(NewsTabActivity.class, news).setup().get();
		// The 要闻 radio button appears only if the tabs read the channels the splash stored.
		assertTrue(Screen.texts(tabs.getWindow().getDecorView()).contains("RadioButton: 要闻"));
	}

	/** A row of a news block opens its article with the block item's id and link. */
	@Test
	public void blockOpensItsArticle() throws Exception {
		MainNewsNewListAcitvity home = fromLauncher();
		((ViewGroup) home.findViewById(R.id.pos5_big_list_layout)).getChildAt(0).performClick();
		Intent article = next();
		assertEquals(NewNewsContentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("102", article.getStringExtra("newsId"));
		assertTrue(article.getStringExtra("linkUrl").endsWith("news/Clientview/102.html"));
		// Building the article from the intent only checks that it starts without throwing.
		Robolectric.buildActivity(NewNewsContentActivity.class, article).setup();
	}

	/** The weather box opens the weather page. */
	@Test
	public void weatherBoxOpensWeatherPage() throws Exception {
		MainNewsNewListAcitvity home = fromLauncher();
		home.findViewById(R.id.weather_layout).performClick();
		Intent weather = next();
		assertEquals(WeatherWebActivity.class.getName(), weather.getComponent().getClassName());
		assertEquals(Constant.IP + "webapp/weather/index", weather.getStringExtra("weblink"));
	}

	/** A logged-in user with unread mail sees the red point and a notification. */
	@Test
	public void unreadMailShowsTheBadge() throws Exception {
		// Written before launch so the splash and home read userId 1 and take the logged-in path
		// that fetches the unread count.
		StaticMethod.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("userId", 1).commit();
		MainNewsNewListAcitvity home = fromLauncher();
		// The badge appears only after an asynchronous fetch. Constant.unReadNum then holds the
		// count as a string, "1" here.
		Wait.until(() -> home.findViewById(R.id.red_point).getVisibility() == View.VISIBLE);
		assertEquals("1", Constant.unReadNum);
		NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("您有1条未读私信", shadowOf(nm).getAllNotifications().get(0).tickerText.toString());
	}

	/** A forced update the server announced can only be taken: its button downloads the package and opens the installer. */
	@Test
	public void forcedUpdateDownloadsTheNewVersion() throws Exception {
		// need_update and forced_update are both "1", which selects the forced-update path.
		// andr_url points the download at the test server.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("update_intro",
				"{\"dataList\":{\"need_update\":\"1\",\"version\":{\"description\":\"新功能\",\"platform\":\"1\",\"forced_update\":\"1\","
						+ "\"andr_url\":\"" + Constant.SERVER + "download/app.apk\"}}}").commit();
		// Built without the splash, so the update dialog comes from the seeded preference alone.
		MainNewsNewListAcitvity home = Robolectric.buildActivity(MainNewsNewListAcitvity.class).setup().get();
		Dialog tips = ShadowDialog.getLatestDialog();
		assertEquals("新功能", ((TextView) tips.findViewById(R.id.umeng_update_content)).getText().toString());
		// In the forced case the ignore button is hidden and the dialog is not cancelable, leaving
		// update as the only way out.
		assertEquals(View.GONE, tips.findViewById(R.id.umeng_update_id_ignore).getVisibility());
		assertFalse(shadowOf(tips).isCancelable());

		tips.findViewById(R.id.umeng_update_id_ok).performClick();
		// Every intent polled here is consumed, including ones that do not match. The loop ends on
		// the VIEW intent for the downloaded package.
		Wait.until(() -> {
			Intent i = next();
			return i != null && Intent.ACTION_VIEW.equals(i.getAction()) && i.getData().getPath().endsWith("sztv.apk");
		});
		// The package is saved in the files dir as sztv.apk, not under the URL's name app.apk, and
		// it must be non-empty.
		assertTrue(new File(home.getFilesDir(), "sztv.apk").length() > 0);
	}

	/** Back once warns, back again within two seconds leaves. */
	@Test
	public void backTwiceLeaves() throws Exception {
		MainNewsNewListAcitvity home = fromLauncher();
		// The first press only shows the toast. The second press comes immediately, so it falls
		// well within the two-second window and finishes the activity.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}
}
