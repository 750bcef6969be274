/*
 * Tests several personal screens against PersonalServer: binding a mobile with an SMS code after a
 * non-phone login, submitting a referrer, the recommended-reading pager, and paging through the
 * monthly bill statement. Static state is reset before each test. After each test, pending tasks
 * are awaited and Constant.loginType is set back to 0, because the bind test changes it. next
 * reads activities started through the application, and type fills in an EditText.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.news.NewsContentActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MobileAndRecommendTest {

	@Before
	public void freshStatics() {
		PersonalServer.freshStatics();
	}

	@After
	public void tasksDone() throws Exception {
		PersonalServer.tasksDone();
		// loginType is static, so it would otherwise stay at 2 for later tests after the bind
		// test.
		Constant.loginType = 0;
	}

	private static Intent next() {
		// Returns the next activity started through the application, or null if none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** After a third-party login the user binds a mobile with an SMS code: stored on the server, phone login from now on. */
	@Test
	public void bindingAMobileIsStoredAndSwitchesToPhoneLogin() throws Exception {
		// A new user is registered so that changing the mobile on the server does not touch the
		// seeded users.
		Constant.userId = PersonalServer.register("13900000041", "abcd1234");
		// loginType 2 puts the session in the non-phone state this flow starts from. After the
		// bind, login_type is stored as 0.
		Constant.loginType = 2;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalMobileBundActivity.class);
		intent.putExtra("PersonalMobileBundActivity_type_flag", 1);
		final PersonalMobileBundActivity bind = Robolectric.buildActivity(PersonalMobileBundActivity.class, intent).setup().get();
		type(bind, R.id.person_phonenumber, "13900000042");
		bind.findViewById(R.id.person_get_code_button).performClick();
		// The SMS tips view is shown only after the code request has completed.
		Wait.until(() -> bind.findViewById(R.id.bind_sms_tips).isShown());
		type(bind, R.id.bind_checkcode, "4321");
		((CheckBox) bind.findViewById(R.id.bind_checkbox)).setChecked(true);
		bind.findViewById(R.id.personal_bind).performClick();
		// The server rejects 4321, so the wrong-code path runs before the right one.
		Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Waits until the failed attempt's tasks are done, so the second bind can't overlap the
		// first one.
		PersonalServer.tasksDone();
		// The server accepts 1234 as the SMS code.
		type(bind, R.id.bind_checkcode, "1234");
		bind.findViewById(R.id.personal_bind).performClick();
		Wait.until(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, StaticMethod.getSharedPreferences(bind).getInt("login_type", -1));
		assertEquals("13900000042", StaticMethod.getSharedPreferences(bind).getString("phoneNum", ""));
		// The mobile is read back from the server's user info, not from the screen.
		assertEquals("13900000042", PersonalServer.post("ucenter/user/info", "uid", "" + Constant.userId).getJSONObject("data").getString("mobile"));
		// mBottomPop is private, so it is read by reflection to click the confirm button in its
		// content view.
		PopupWindow done = ReflectionHelpers.getField(bind, "mBottomPop");
		done.getContentView().findViewById(R.id.personal_sure_ok).performClick();
		// Confirming the popup finishes the bind screen with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
	}

	/** The centre's referrer row: the referrer's mobile is sent to the server and the screen closes. */
	@Test
	public void aReferrerIsSubmitted() throws Exception {
		Constant.userId = PersonalServer.register("13900000043", "abcd1234");
		final RecommendPersonActivity screen = Robolectric.buildActivity(RecommendPersonActivity.class).setup().get();
		// Seven digits fail the mobile format check before any request is sent, so the toast is
		// checked at once.
		type(screen, R.id.recommend_account, "1380000");
		screen.findViewById(R.id.recommend_button).performClick();
		assertEquals("必须为手机号码", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.recommend_account, "13800000001");
		screen.findViewById(R.id.recommend_button).performClick();
		// The screen finishes only after the server has accepted the referrer.
		Wait.until(screen::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		String stored = PersonalServer.post("ucenter/user/recommends", "uid", "" + Constant.userId).toString();
		assertTrue(stored, stored.contains("\"mobile\":\"13800000001\""));
	}

	/** 聚合阅读 from the settings: three pages of eight titles from the server; a news title opens the news. */
	@Test
	public void recommendedReadingOpensANews() throws Exception {
		Constant.userId = 1;
		final PersonalRecommendReadActivity reader = Robolectric.buildActivity(PersonalRecommendReadActivity.class).setup().get();
		// The first title appears once the three pages have been filled from the server.
		Wait.until(() -> Screen.texts(reader.getWindow().getDecorView()).contains("阅读推荐1"));
		java.util.List<android.view.View> pages = ReflectionHelpers.getField(reader, "mViewLists");
		// With eight titles per page, page index 2 holds titles 17 to 24. Finding 24 there
		// confirms the split.
		assertTrue(Screen.texts(pages.get(2)).contains("阅读推荐24"));
		// The first title slot on page 0 opens news 201.
		pages.get(0).findViewById(R.id.recommendreader_pager1).performClick();
		Intent open = next();
		assertEquals(NewsContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("201", open.getStringExtra("newsId"));
	}

	/** The bills' header opens the monthly statement: the newest month first, earlier months until the last. */
	@Test
	public void monthlyStatementPagesThroughTheMonths() throws Exception {
		Constant.userId = 1;
		PersonalMyBillActivity bills = Robolectric.buildActivity(PersonalMyBillActivity.class).setup().get();
		bills.findViewById(R.id.personal_bill_head).performClick();
		final PersonalMyBillDetailActivity statement = Robolectric.buildActivity(PersonalMyBillDetailActivity.class, next()).setup().get();
		final android.widget.TextView month = (android.widget.TextView) statement.findViewById(R.id.personal_detail_title);
		// The statement opens on the newest month once it has loaded.
		Wait.until(() -> "2024年5月".equals(month.getText().toString()));
		String shown = Screen.texts(statement.findViewById(R.id.mybill_detail_list));
		assertTrue(shown, shown.contains("电影票 春天的故事") && shown.contains("已出票"));
		// Stepping back a month uses data that is already loaded, so the title and list are
		// checked right after the click.
		statement.findViewById(R.id.personal_pre).performClick();
		assertEquals("2024年4月", month.getText().toString());
		assertTrue(Screen.texts(statement.findViewById(R.id.mybill_detail_list)).contains("电影票 星河之旅"));
		statement.findViewById(R.id.personal_pre).performClick();
		// The earliest month has no earlier one, so a further step shows this toast.
		assertEquals("没有更早的充值记录哦！", ShadowToast.getTextOfLatestToast());
	}
}
