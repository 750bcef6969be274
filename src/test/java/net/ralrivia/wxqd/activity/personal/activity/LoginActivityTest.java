package net.ralrivia.wxqd.activity.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.mainPage.newmain.MainNewsNewListAcitvity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@After
	public void tasksDone() throws Exception {
		// each login also signs into the game centre, on that client's own threads: its token is stored
		Wait.until(() -> StaticMethod.getSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("gameCenterToken", "").startsWith("gt"));
		PersonalServer.tasksDone();
	}

	@Before
	public void loggedOut() {
		Constant.userId = 0;
		PersonalServer.freshStatics();
	}

	/** The home's user button opens login; the seeded user logs in, the session and road settings are kept. */
	@Test
	public void seededUserLogsInFromHome() throws Exception {
		MainNewsNewListAcitvity home = Robolectric.buildActivity(MainNewsNewListAcitvity.class).setup().get();
		home.findViewById(R.id.main_personal_btn).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_login).performClick();
		Wait.until(() -> login.isFinishing());

		assertEquals(1, Constant.userId);
		assertEquals("市民小王", Constant.userName);
		assertEquals(900, shadowOf(login).getResultCode());
		SharedPreferences prefs = StaticMethod.getSharedPreferences(login);
		assertEquals(1, prefs.getInt("userId", 0));
		assertEquals("13800000001", prefs.getString("phoneNum", ""));
		// the game centre's sign-in is kept as the password's MD5, not the password
		assertEquals(MD5HashUtil.hashCode("123456"), prefs.getString("gameCenterPassword", ""));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// the user's road settings come down too: scope 3 is index 2 of road_scope_arr
		assertEquals(2, prefs.getInt("road_distance", -1));
		assertTrue(prefs.getBoolean("keyword_on", false));
	}

	/** The 红岛 login, opened from login, logs the user in and login then closes as logged in. */
	@Test
	public void redLoginFromLogin() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_red).performClick();
		Intent next = shadowOf(login).getNextStartedActivityForResult().intent;
		final RedLoginActivity red = Robolectric.buildActivity(RedLoginActivity.class, next).setup().get();
		((EditText) red.findViewById(R.id.login_username)).setText("13800000002");
		((EditText) red.findViewById(R.id.login_password)).setText("abcdef");
		red.findViewById(R.id.login_login).performClick();
		Wait.until(() -> red.isFinishing());
		assertEquals(2, Constant.userId);
		assertEquals(MD5HashUtil.hashCode("abcdef"), StaticMethod.getSharedPreferences(red).getString("gameCenterPassword", ""));
		shadowOf(login).receiveResult(next, shadowOf(red).getResultCode(), shadowOf(red).getResultIntent());
		assertTrue(login.isFinishing());
		assertEquals(900, shadowOf(login).getResultCode());
	}

	/** A wrong password shows the server's message and leaves the user logged out. */
	@Test
	public void wrongPasswordShowsTheError() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_password)).setText("wrong");
		login.findViewById(R.id.login_login).performClick();
		Wait.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, Constant.userId);
		assertTrue(!login.isFinishing());
	}
}
