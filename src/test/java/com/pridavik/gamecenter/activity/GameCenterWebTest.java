/*
 * Logs a user in through StatisticsUtils and waits for a game centre token beginning with "gt" to
 * appear in the shared preferences. It then clicks the game icon and checks that GameCenterWeb
 * loads the server's game page carrying the device token and that login token. It also checks that
 * the server answers that address with the game centre page. Finally it checks that a wxgame link
 * clicked in the page is handed to the browser as a plain http address.
 */
package com.pridavik.gamecenter.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.pridavik.gamecenter.utils.StatisticsUtils;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.BusActivityTest;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.IconModel;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.LinkUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameCenterWebTest {

	@Test
	public void theGameCentreOpensWithTheGameLoginsTokenAndHandsAMissingGameToTheBrowser() throws Exception {
		// the singleton keeps the preferences of the first application it met (one per process on a device)
		ReflectionHelpers.setField(StatisticsUtils.getInstance(), "userInfo", null);
		// The token is polled for rather than read at once, so the activity below is only built
		// after the login result has been saved.
		StatisticsUtils.getInstance().userLogin(RuntimeEnvironment.getApplication(), "13800000000", "secret");
		Wait.until(() -> StaticMethod.getSharedPreferences(RuntimeEnvironment.getApplication()).getString("gameCenterToken", "").startsWith("gt"));

		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		IconModel icon = new IconModel();
		icon.setId("6");
		icon.setOpenlink("game");
		LinkUtil.iconClick(home, icon);
		// next skips any other screens the icon click started and returns the GameCenterWeb
		// intent.
		Activity games = Robolectric.buildActivity(GameCenterWeb.class, BusActivityTest.next(GameCenterWeb.class)).setup().get();
		WebView page = (WebView) games.findViewById(R.id.recover_password_web);
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith(System.getProperty("wxqd.server") + "games.example/webapp/androidgame/index.php?cid=1&device_token=")
				&& url.matches(".*&token=gt\\d+"));
		// Cutting the server prefix off leaves a relative path, which get appends back onto the
		// same server.
		String stand = BusActivityTest.get(url.substring(System.getProperty("wxqd.server").length()));
		assertTrue(stand, stand.contains("<h1>游戏中心</h1>"));

		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "wxgame://com.example.game-http%3A%2F%2Fgames.example%2Fgame.apk");
		Intent browse = shadowOf(games).getNextStartedActivity();
		assertTrue(browse.getData().equals(Uri.parse("http://games.example/game.apk")));
	}
}
