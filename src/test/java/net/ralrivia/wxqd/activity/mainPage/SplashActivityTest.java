/*
 * Starts the app through the manifest's launch intent and follows the splash three ways: its
 * timers run out to the home, the skip button is pressed, or there is no network and a dialog
 * appears. Wait advances the main looper, so the splash's timers fire. Every started intent is
 * read from the application's shadow. launch() is public and static, so other tests can start the
 * app the same way.
 */
package net.ralrivia.wxqd.activity.mainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.mainPage.newmain.MainNewsNewListAcitvity;
import net.ralrivia.wxqd.activity.news.ChannelCache;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/** Starts the launcher's activity as the launcher does. */
	public static SplashActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return (SplashActivity) Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
	}

	/** The launcher starts the splash; past its timers it hands the server's icons and blocks to the home. */
	@Test
	public void splashReachesHomeWithServerIconsAndBlocks() throws Exception {
		SplashActivity splash = launch();
		// Finishing is the signal that the splash has started the home and handed over its data.
		Wait.until(() -> splash.isFinishing());
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainNewsNewListAcitvity.class.getName(), home.getComponent().getClassName());
		// The server's icon list travels as the IconDatas string extra.
		assertTrue(home.getStringExtra("IconDatas").contains("com_app"));

		MainNewsNewListAcitvity main = Robolectric.buildActivity(MainNewsNewListAcitvity.class, home).setup().get();
		String texts = Screen.texts(main.getWindow().getDecorView());
		// Screen.texts writes each view as "id: text", so these checks tie a text to its view.
		assertTrue(texts, texts.contains("icon_title1: 新闻") && texts.contains("icon_title7: 查违章"));
		assertTrue(texts, texts.contains("pos5_big_top_txt: 新闻") && texts.contains("pos5_big_title: 城市新地标正式开放"));
		assertTrue(texts, texts.contains("weather_temp_txt: 18°") && texts.contains("papma_textview: 地铁三号线今日试运行"));

		// the channel lists it stored on the way
		SharedPreferences prefs = StaticMethod.getSharedPreferences(splash);
		assertTrue(prefs.getString("CHANNEL_LIST", "").contains("channel_name"));
		// The video channel list is stored as the server's raw JSON, with errorCode "0".
		assertTrue(prefs.getString("video_channel_list", "").contains("\"errorCode\":\"0\""));
		assertTrue(new ChannelCache(splash).queryAll().size() > 0);
	}

	/** The skip button shows after the server's skip time and goes home before the automatic jump. */
	@Test
	public void skipButtonGoesHomeAtOnce() throws Exception {
		SplashActivity splash = launch();
		View skip = splash.findViewById(R.id.skip);
		// The skip button is hidden at first and appears after the server's skip time.
		Wait.until(() -> skip.getVisibility() == View.VISIBLE);
		// Not finished yet means the button appeared before the automatic jump.
		assertFalse(splash.isFinishing());
		skip.performClick();
		// The click finishes the splash at once, without waiting on a timer.
		assertTrue(splash.isFinishing());
		assertEquals(MainNewsNewListAcitvity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/** Offline, the splash asks to open the settings or keep on; keeping on goes to the home, which shows it is offline. */
	@Test
	public void offlineStartShowsTheDialog() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// No active network at all, not just a disconnected one.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashActivity splash = launch();
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.sztv_no_network), shadowOf(dialog).getMessage().toString());
		// Not cancelable, so back cannot close the dialog; a button must be chosen.
		assertFalse(shadowOf(dialog).isCancelable());

		// The negative button is the keep-going choice. It continues to the home without network.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Wait.until(() -> splash.isFinishing());
		Intent home = shadowOf(app).getNextStartedActivity();
		MainNewsNewListAcitvity main = Robolectric.buildActivity(MainNewsNewListAcitvity.class, home).setup().get();
		// The home shows its no-network image.
		assertEquals(View.VISIBLE, main.findViewById(R.id.img_nonetwork).getVisibility());
	}
}
