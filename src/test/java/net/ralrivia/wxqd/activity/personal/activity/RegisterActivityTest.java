/*
 * Robolectric tests of sign-up: a screen for the mobile number and SMS code, then a password
 * screen that creates the account on the server. Each test starts logged out with cleared statics
 * and ends by waiting for background tasks, so server calls started by clicks finish before the
 * next test begins. The full-flow test checks the outcome through the server's own login endpoint
 * rather than the screens. The other tests assert on the latest toast, which the client-side
 * checks show before any request is sent.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@After
	public void tasksDone() throws Exception {
		PersonalServer.tasksDone();
	}

	@Before
	public void loggedOut() {
		// Resets any user id a previous test left by logging in or registering.
		Constant.userId = 0;
		PersonalServer.freshStatics();
	}

	/**
	 * Takes the next intent recorded by the application shadow; each call consumes one, and it
	 * returns null once none are left.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Login's register button, SMS code, password: the new user is stored on the server and can log in. */
	@Test
	public void registeredUserCanLogIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_register).performClick();
		// Robolectric records started activities without launching them, so the test builds
		// RegisterActivity itself from the intent the register button recorded.
		final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, nextStarted()).setup().get();
		type(register, R.id.register_account, "13900000011");
		register.findViewById(R.id.person_get_code_button).performClick();
		// The tips view becomes visible once the code request has returned, so the code is typed
		// only after the request is done.
		Wait.until(() -> register.findViewById(R.id.bind_sms_tips).isShown());
		type(register, R.id.register_vercode, "1234"); // the SMS stand-in's code
		((CheckBox) register.findViewById(R.id.bind_checkbox)).setChecked(true);
		register.findViewById(R.id.register_button).performClick();
		final Intent[] second = new Intent[1];
		// The assignment inside the condition keeps the intent, because nextStarted consumes it
		// and a second call would return null.
		Wait.until(() -> (second[0] = nextStarted()) != null);
		assertEquals("13900000011", second[0].getStringExtra(RegisterSecondActivity.BUNDLE_MOBILE_KEY));

		final RegisterSecondActivity last = Robolectric.buildActivity(RegisterSecondActivity.class, second[0]).setup().get();
		type(last, R.id.register_account, "abcd1234");
		type(last, R.id.register_vercode, "abcd1234");
		last.findViewById(R.id.register_button).performClick();
		// The screen finishing marks the end of account creation, so the assertions below run only
		// after it.
		Wait.until(() -> last.isFinishing());

		// The user id was reset to 0 before the test, so a changed value shows the flow stored the
		// new user's id in Constant.userId.
		assertTrue(Constant.userId > 2);
		// errorCode "0" from the server's login shows the password was stored on the server,
		// whatever the app cached locally.
		assertEquals("0", PersonalServer.post("ucenter/user/login", "username", "13900000011", "password", "abcd1234")
				.getString("errorCode"));
	}

	/** The form's checks, in order: mobile format, missing code, agreement; a code never sent is refused by the server. */
	@Test
	public void registerFormChecks() throws Exception {
		final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Ten digits starting with 2 fail the mobile-format check. Each later step fixes one field
		// to reach the next message, which pins the order of the checks.
		type(register, R.id.register_account, "2390000001");
		register.findViewById(R.id.register_button).performClick();
		assertEquals("账号必须为手机号码", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_account, "13900000012");
		register.findViewById(R.id.register_button).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_vercode, "1234");
		register.findViewById(R.id.register_button).performClick();
		assertEquals("请先同意服务条款再进行注册", ShadowToast.getTextOfLatestToast());
		((CheckBox) register.findViewById(R.id.bind_checkbox)).setChecked(true);
		register.findViewById(R.id.register_button).performClick();
		// Every local check now passes, so a request goes out and the server refuses 1234 for a
		// number that never asked for a code. The toast arrives asynchronously, hence the wait.
		Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused registration must not open the password screen.
		assertNull(nextStarted());
	}

	/** The get-code button refuses a number that is not a mobile and clears it. */
	@Test
	public void getCodeNeedsAMobileNumber() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.register_account, "12345");
		register.findViewById(R.id.person_get_code_button).performClick();
		assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
		// Besides the toast, the invalid number is cleared from the field.
		assertEquals("", ((EditText) register.findViewById(R.id.register_account)).getText().toString());
	}

	/** The password needs 8-20 characters with a digit and a letter or symbol, and the same twice. */
	@Test
	public void passwordRules() {
		Intent intent = new Intent().putExtra(RegisterSecondActivity.BUNDLE_MOBILE_KEY, "13900000013");
		RegisterSecondActivity last = Robolectric.buildActivity(RegisterSecondActivity.class, intent).setup().get();
		// Each value breaks one rule: digits only, letters only, 4 characters, and 21 characters
		// (10 letters, 10 digits and an x).
		for (String bad : new String[] { "12345678", "abcdefgh", "ab12", "abcdefghij1234567890x" }) {
			type(last, R.id.register_account, bad);
			// Both fields hold the same text, so the mismatch check cannot be what refuses these
			// values.
			type(last, R.id.register_vercode, bad);
			last.findViewById(R.id.register_button).performClick();
			assertEquals(bad, "密码不符合规范，请重新输入", ShadowToast.getTextOfLatestToast());
		}
		// "ab-12345" passes the rules (8 characters with a digit), so only the last character
		// differing in the repeat can cause the message.
		type(last, R.id.register_account, "ab-12345");
		type(last, R.id.register_vercode, "ab-12346");
		last.findViewById(R.id.register_button).performClick();
		assertEquals("两次输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
	}
}
