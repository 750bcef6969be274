/*
 * Robolectric tests of the settings screens: third-party account switches, the about page, the
 * guide pages shown once per app version, and the forgotten-password link. Screens are reached the
 * way a user would reach them, and each next screen is built from the intent the previous one
 * recorded, since Robolectric does not launch it. homeFromLauncher replays a cold start, splash
 * then home, which the guide test runs twice to show the guide appears only on the first start.
 */
package net.ralrivia.wxqd.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.BusActivityTest;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.mainPage.SplashActivity;
import net.ralrivia.wxqd.activity.mainPage.newmain.MainNewsNewListAcitvity;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.personal.activity.PersonalMoreActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.SlipButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

	/**
	 * Consumes the next recorded intent; null when none are left.
	 */
	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The splash, then the home it hands on to (the splash sets the app's version). */
	private static void homeFromLauncher() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher intent makes the splash start as it would from the home screen.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		Wait.until(() -> splash.isFinishing());
		// The home screen is built from the splash's own intent, after the splash has set the
		// version the home compares against.
		Robolectric.buildActivity(MainNewsNewListAcitvity.class, next()).setup();
	}

	private static void tap(SlipButton b) {
		// Down time and event time are the same moment, and the test relies on a lone ACTION_UP
		// inside the view toggling the switch.
		long now = SystemClock.uptimeMillis();
		b.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Third-party accounts: none can be signed in, so switching one on binds nothing; switching it off unbinds. */
	@Test
	public void boundAccountsShowNoSignIn() throws Exception {
		PersonalMoreActivity more = Robolectric.buildActivity(PersonalMoreActivity.class).setup().get();
		more.findViewById(R.id.setting_other_bind).performClick();
		SettingBoundWeiboActivity bound = Robolectric.buildActivity(SettingBoundWeiboActivity.class, next()).setup().get();
		SlipButton sina = (SlipButton) bound.findViewById(R.id.sina_push_split);
		assertFalse(sina.isChecked());
		assertFalse(((SlipButton) bound.findViewById(R.id.qq_push_split)).isChecked());
		// Switching on with no account signed in binds nothing, so no toast appears.
		tap(sina);
		assertNull(ShadowToast.getTextOfLatestToast());
		tap(sina);
		// Switching off reports the unbind and leaves the switch off.
		assertEquals("解除完成", ShadowToast.getTextOfLatestToast());
		assertFalse(sina.isChecked());
	}

	/** About shows the app's name and version. */
	@Test
	public void aboutShowsTheVersion() {
		PersonalMoreActivity more = Robolectric.buildActivity(PersonalMoreActivity.class).setup().get();
		more.findViewById(R.id.setting_about).performClick();
		AboutPageActivity about = Robolectric.buildActivity(AboutPageActivity.class, next()).setup().get();
		// The version text is the app name, a space, then 1.3.0.
		assertEquals(about.getString(R.string.app_name) + " 1.3.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
	}

	/** A new version's first home shows the guide pages, the last of which closes them; the next start shows none. */
	@Test
	public void helpShowsOncePerVersion() throws Exception {
		homeFromLauncher();
		// On the first start the home screen's first started activity must be the guide.
		Intent help = next();
		assertEquals(SettingHelpActivity.class.getName(), help.getComponent().getClassName());
		SettingHelpActivity guide = Robolectric.buildActivity(SettingHelpActivity.class, help).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.setting_help_pager);
		assertEquals(4, pager.getAdapter().getCount());
		// Index 3 is the last of the four pages; jumping there without smooth scrolling lets the
		// page settle at once.
		pager.setCurrentItem(3, false);
		// Idling lets the pager lay out the last page's views.
		shadowOf(Looper.getMainLooper()).idle();
		// Only views with click listeners are clicked, and one of those clicks is expected to
		// close the guide.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
		assertTrue(guide.isFinishing());

		// Drops whatever else the first home started, so the loop below sees only what the second
		// start opens.
		while (next() != null) {
			// what else the first home started
		}
		// A second start with the same app data: the version is already recorded, so no guide
		// should open.
		homeFromLauncher();
		for (Intent i = next(); i != null; i = next()) {
			assertFalse(SettingHelpActivity.class.getName().equals(i.getComponent().getClassName()));
		}
	}

	/** Forgotten password: the login's link opens the server's recovery page. */
	@Test
	public void forgottenPasswordOpensTheRecoveryPage() throws Exception {
		// Logged out, so the login screen stays open and its forgotten-password link is usable.
		Constant.userId = 0;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.personal_login_forget).performClick();
		RecoverPasswordActivity recover = Robolectric.buildActivity(RecoverPasswordActivity.class, next()).setup().get();
		assertEquals("找回密码", ((TextView) recover.findViewById(R.id.middle_text)).getText().toString());
		// The web view loads the recovery path under Constant.IP.
		assertEquals(Constant.IP + "ucenter/user/findpassword", shadowOf((WebView) recover.findViewById(R.id.recover_password_web)).getLastLoadedUrl());
		// The same path is fetched from the server, and the page's heading and SMS-code text are
		// checked.
		String page = BusActivityTest.get("ucenter/user/findpassword");
		assertTrue(page, page.contains("<h1>找回密码</h1>") && page.contains("短信验证码"));
	}
}
