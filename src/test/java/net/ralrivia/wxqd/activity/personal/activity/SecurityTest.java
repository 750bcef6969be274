/*
 * Robolectric tests of the security screens: changing the login password, opening a pay password
 * with three security questions, resetting the questions and recovering the pay password with
 * them. Each test registers its own user through PersonalServer, so the screens run against a real
 * account. Outcomes are checked by posting to the server's login or pay-password check endpoint,
 * where errorCode "0" means accepted and "1" means refused. Statics are cleared before each test
 * and background tasks drained after it. The multi-screen test also drains tasks between screens,
 * so one screen's task is done before the next screen starts.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.SharedprefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

	@Before
	public void freshStatics() {
		PersonalServer.freshStatics();
	}

	@After
	public void tasksDone() throws Exception {
		PersonalServer.tasksDone();
	}

	/** Picks the three questions, types the answers and sends them; waits until the screen closes. */
	private static void answer(final PersonalPasswordPayQuestion questions, int[] picked, String... answers) throws Exception {
		final Spinner first = (Spinner) questions.findViewById(R.id.personal_pay_spinner1);
		// The spinners get their adapter only after the questions have loaded, so selecting before
		// then would have nothing to pick from.
		Wait.until(() -> first.getAdapter() != null);
		int[] spinners = { R.id.personal_pay_spinner1, R.id.personal_pay_spinner2, R.id.personal_pay_spinner3 };
		int[] fields = { R.id.personal_pay_password_anwser1, R.id.personal_pay_password_anwser2, R.id.personal_pay_password_anwser3 };
		// The picked values are spinner positions, applied in order to the first, second and third
		// spinner.
		for (int i = 0; i < 3; i++) {
			((Spinner) questions.findViewById(spinners[i])).setSelection(picked[i]);
		}
		// Idling runs the selection callbacks the spinners posted, so any listener reacting to a
		// pick has run before the answers are typed.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 3; i++) {
			type(questions, fields[i], answers[i]);
		}
		questions.findViewById(R.id.personal_pay_button).performClick();
		// The screen finishing is the sign that its request was done; callers then check the
		// toast, the result code or the server.
		Wait.until(() -> questions.isFinishing());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Returns only the errorCode, the "0" or "1" string these tests compare.
	 */
	private static String code(String path, String... keyValues) throws Exception {
		return PersonalServer.post(path, keyValues).getString("errorCode");
	}

	/** Changing the login password stores the new one: the user logs in with it, not the old one. */
	@Test
	public void loginPasswordChangeIsStored() throws Exception {
		// Each test registers a different number, so no test reuses a user another test changed.
		Constant.userId = PersonalServer.register("13900000021", "abcd1234");
		final PersonalPasswordLogin screen = Robolectric.buildActivity(PersonalPasswordLogin.class).setup().get();
		type(screen, R.id.personal_login_old_password, "abcd1234");
		type(screen, R.id.personal_login_password, "efgh5678");
		type(screen, R.id.personal_login_password_again, "efgh5678");
		screen.findViewById(R.id.personal_login_password_button).performClick();
		Wait.until(() -> screen.isFinishing());
		assertEquals("登录密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0", code("ucenter/user/login", "username", "13900000021", "password", "efgh5678"));
		// The old password must now be refused, which shows the change replaced it rather than
		// adding a second one.
		assertEquals("1", code("ucenter/user/login", "username", "13900000021", "password", "abcd1234"));
	}

	/** The change form's checks, and a wrong old password refused by the server (the old one stays). */
	@Test
	public void loginPasswordChangeChecks() throws Exception {
		Constant.userId = PersonalServer.register("13900000022", "abcd1234");
		final PersonalPasswordLogin screen = Robolectric.buildActivity(PersonalPasswordLogin.class).setup().get();
		// With the form empty, the old-password check fires first.
		screen.findViewById(R.id.personal_login_password_button).performClick();
		assertEquals("原登录密码不能为空", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.personal_login_old_password, "wrong123");
		// "short1" has six characters, below the minimum of eight. The old password is wrong too,
		// but the length check fires first and no request is sent.
		type(screen, R.id.personal_login_password, "short1");
		screen.findViewById(R.id.personal_login_password_button).performClick();
		assertEquals("密码长度不能小于8位或大于20位", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.personal_login_password, "efgh5678");
		// The confirmation differs from the new password only in its last character.
		type(screen, R.id.personal_login_password_again, "efgh5679");
		screen.findViewById(R.id.personal_login_password_button).performClick();
		assertEquals("确认密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.personal_login_password_again, "efgh5678");
		screen.findViewById(R.id.personal_login_password_button).performClick();
		// All local checks now pass, so the request goes out with "wrong123" as the old password;
		// the server refuses it and the failure toast arrives asynchronously.
		Wait.until(() -> "登录密码修改失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		// After the refused change, the original password still logs in.
		assertEquals("0", code("ucenter/user/login", "username", "13900000022", "password", "abcd1234"));
	}

	/** Opening a pay password with three security questions stores it: the server's check accepts it. */
	@Test
	public void payPasswordSetAndChecked() throws Exception {
		Constant.userId = PersonalServer.register("13900000023", "abcd1234");
		PersonalPasswordPay pay = Robolectric.buildActivity(PersonalPasswordPay.class).setup().get();
		type(pay, R.id.personal_pay_password, "pay12345");
		type(pay, R.id.personal_pay_password_again, "pay12345");
		pay.findViewById(R.id.personal_pay_button).performClick();
		// The pay screen stores nothing itself. It hands the password on to the question screen,
		// and the assertion pins the requesttype this flow sends.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(1, next.getIntExtra("requesttype", 0));

		final PersonalPasswordPayQuestion questions = Robolectric.buildActivity(PersonalPasswordPayQuestion.class, next).setup().get();
		// Picks spinner positions 1, 2 and 3 with one answer each; the server stores the password
		// together with these questions.
		answer(questions, new int[] { 1, 2, 3 }, "张", "李", "青岛");
		// RESULT_OK is what the question screen reports back to its caller after a successful set.
		assertEquals(Activity.RESULT_OK, shadowOf(questions).getResultCode());
		assertEquals("0", code("ucenter/paypwd/check", "uid", "" + Constant.userId, "paypassword", "pay12345"));
		// A password one character off is refused, so the check compares against the stored value.
		assertEquals("1", code("ucenter/paypwd/check", "uid", "" + Constant.userId, "paypassword", "pay12346"));
		// the security centre now finds the pay password open
		final PersonalSecurityActivity security = Robolectric.buildActivity(PersonalSecurityActivity.class).setup().get();
		// The security centre is built fresh; waiting for the mSwitch preference shows it recorded
		// the pay password as open.
		Wait.until(() -> SharedprefUtil.getBoolean(security, "mSwitch", false));
	}

	/** The questions are reset, then the pay password is found with them: shown in the order set, wrong answers refused, the new one stored. */
	@Test
	public void securityQuestionsResetThenThePayPasswordFoundWithThem() throws Exception {
		Constant.userId = PersonalServer.register("13900000024", "abcd1234");
		// the user opened a pay password with questions 1, 2 and 3
		PersonalServer.post("ucenter/paypwd/set", "uid", "" + Constant.userId, "paypassword", "pay12345", "repaypassword", "pay12345",
				"question1", "1", "answer1", "张", "question2", "2", "answer2", "李", "question3", "3", "answer3", "青岛");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalPasswordPayQuestion.class);
		// With REQUEST_TYPE_RESET the same question screen replaces the stored questions; the
		// toast below confirms a reset, not an opening.
		intent.putExtra("requesttype", PersonalPasswordPayQuestion.REQUEST_TYPE_RESET);
		final PersonalPasswordPayQuestion questions = Robolectric.buildActivity(PersonalPasswordPayQuestion.class, intent).setup().get();
		// New positions 5, 3 and 1 with new answers; the find screen later must show these, not
		// the 1, 2, 3 set above.
		answer(questions, new int[] { 5, 3, 1 }, "红", "北京", "王");
		assertEquals("密保问题重置成功", ShadowToast.getTextOfLatestToast());
		// After the reset, the screen starts the security centre for a result.
		assertEquals(PersonalSecurityActivity.class.getName(), shadowOf(questions).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// Drains the reset's task and clears statics before the next screen is built.
		PersonalServer.tasksDone();

		Intent find = new Intent(RuntimeEnvironment.getApplication(), PersonalFindPayPwdQuestion.class).putExtra("verifycode", "1234");
		final PersonalFindPayPwdQuestion check = Robolectric.buildActivity(PersonalFindPayPwdQuestion.class, find).setup().get();
		final TextView shown = (TextView) check.findViewById(R.id.personal_securityquestion_question1);
		// Waits for the first question to load from the server. It and the third question must be
		// the ones picked at positions 5 and 1 in the reset, in that order.
		Wait.until(() -> "您最喜欢的颜色是？".equals(shown.getText().toString()));
		assertEquals("您母亲的姓名是？", ((TextView) check.findViewById(R.id.personal_securityquestion_question3)).getText().toString());
		type(check, R.id.personal_pay_password_anwser1, "红");
		type(check, R.id.personal_pay_password_anwser2, "北京");
		// The third answer is the one from before the reset, so the server must refuse the set and
		// the screen shows the error dialog.
		type(check, R.id.personal_pay_password_anwser3, "张");
		check.findViewById(R.id.personal_pay_button).performClick();
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "密保问题答案错误".equals(message(ShadowAlertDialog.getLatestAlertDialog())));
		// The refused request's task is drained before retrying, so the second attempt starts with
		// no task running and statics cleared.
		PersonalServer.tasksDone();
		type(check, R.id.personal_pay_password_anwser3, "王");
		check.findViewById(R.id.personal_pay_button).performClick();
		// Peeks rather than takes, so the recorded intent stays for building the reset screen
		// below.
		Wait.until(() -> shadowOf(check).peekNextStartedActivityForResult() != null);

		final PersonalPasswordPayReset reset = Robolectric.buildActivity(PersonalPasswordPayReset.class,
				shadowOf(check).getNextStartedActivityForResult().intent).setup().get();
		type(reset, R.id.personal_pay_password_change_new, "new12345");
		type(reset, R.id.personal_pay_password_change_new_again, "new12345");
		reset.findViewById(R.id.personal_pay_password_change_button).performClick();
		Wait.until(() -> reset.isFinishing());
		assertEquals("支付密码重置成功", ShadowToast.getTextOfLatestToast());
		// The recovered pay password is now the one the server accepts.
		assertEquals("0", code("ucenter/paypwd/check", "uid", "" + Constant.userId, "paypassword", "new12345"));
	}

	/** The pay password needs 8-22 characters with a digit and a letter or symbol, and the same twice. */
	@Test
	public void payPasswordRules() {
		PersonalPasswordPay pay = Robolectric.buildActivity(PersonalPasswordPay.class).setup().get();
		// Digits only, five characters, letters only: each breaks one rule.
		for (String bad : new String[] { "12345678", "abc12", "abcdefgh" }) {
			type(pay, R.id.personal_pay_password, bad);
			pay.findViewById(R.id.personal_pay_button).performClick();
			// This screen reports its checks in an alert dialog, not a toast, so the message is
			// read from the latest dialog.
			assertEquals(bad, "密码不符合规范，请重新输入", message(ShadowAlertDialog.getLatestAlertDialog()));
		}
		type(pay, R.id.personal_pay_password, "pay-1234");
		// The first value passes the rules, and the repeat differs only in its last character.
		type(pay, R.id.personal_pay_password_again, "pay-1235");
		pay.findViewById(R.id.personal_pay_button).performClick();
		assertEquals("两次密码输入不一致，请重新输入", message(ShadowAlertDialog.getLatestAlertDialog()));
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}
}
