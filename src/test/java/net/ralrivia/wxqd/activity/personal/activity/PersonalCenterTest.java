/*
 * Tests the personal centre and the screens it opens against PersonalServer: user info, an unknown
 * user, the logged-out look, wallet recharge and payment, the deposit chart, bill listing and
 * deletion, and logout. openMain sets the static user id, builds PersonalMainActivity and waits
 * until Constant.userInfo and the name view are both filled; the tests that use it rely on this
 * before they click. Static state is reset before each test, and background tasks are awaited
 * after it.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.personal.model.CenterCreatedRechargeOrderModel;
import net.ralrivia.wxqd.activity.personal.model.DepositRecordModle.DepositRecordListModle;
import net.ralrivia.wxqd.activity.personal.wiget.HeaderListView;
import net.ralrivia.wxqd.activity.personal.wiget.KLineView;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

	@Before
	public void freshStatics() {
		PersonalServer.freshStatics();
	}

	@After
	public void tasksDone() throws Exception {
		PersonalServer.tasksDone();
	}

	private static Intent nextStarted() {
		// Returns the next activity started through the application, or null if none is left. Each
		// call consumes that start.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the centre as the given user and returns it only once the user info has loaded.
	 */
	private static PersonalMainActivity openMain(int uid) throws Exception {
		Constant.userId = uid;
		final PersonalMainActivity main = Robolectric.buildActivity(PersonalMainActivity.class).setup().get();
		// Checking only userInfo could succeed on a value left from earlier, so the name view must
		// also be non-empty.
		Wait.until(() -> Constant.userInfo != null && ((TextView) main.findViewById(R.id.personal_main_name)).length() > 0);
		return main;
	}

	/** The user centre shows the logged-in user's name, coins and counters from the server. */
	@Test
	public void showsTheUsersInfoFromTheServer() throws Exception {
		// Clearing userInfo first means openMain's wait can only succeed on info loaded in this
		// test.
		Constant.userInfo = null;
		PersonalMainActivity main = openMain(1);
		assertEquals("市民小王", text(main, R.id.personal_main_name));
		// The coin counters and the balance come from the seeded user 1's info on the server.
		assertEquals("1", text(main, R.id.personal_main_coin3));
		assertEquals("0", text(main, R.id.personal_main_coin5));
		assertEquals("0.00", text(main, R.id.personal_my_balance_count));
		assertEquals("13800000001", StaticMethod.getSharedPreferences(main).getString("phoneNum", ""));
		assertEquals("新用户充值送好礼", text(main, R.id.personal_activity));
	}

	/** A logged-in uid the server doesn't know (user info answers errorCode 1, no data): the centre stays open, security opens. */
	@Test
	public void unknownUserKeepsTheCentreOpen() throws Exception {
		Constant.userId = 999;
		PersonalMainActivity main = Robolectric.buildActivity(PersonalMainActivity.class).setup().get();
		// There is no visible change to wait for, so draining the tasks lets the failed info
		// request finish before the centre is checked.
		PersonalServer.tasksDone();
		assertFalse(main.isFinishing());
		main.findViewById(R.id.personal_security).performClick();
		assertEquals(PersonalSecurityActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** Logged out, the centre shows the logged-out look and its buttons open login. */
	@Test
	public void loggedOutShowsNoUser() {
		Constant.userId = 0;
		PersonalMainActivity main = Robolectric.buildActivity(PersonalMainActivity.class).setup().get();
		assertEquals("未登录", text(main, R.id.personal_main_name));
		// With no user, the wallet row starts login instead of the wallet.
		main.findViewById(R.id.personal_my_leftmoney).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** Wallet: the balance comes from the server; a recharge order is created and stays unpaid when the pay screen pays. */
	@Test
	public void walletRechargeStaysUnpaid() throws Exception {
		PersonalMainActivity main = openMain(1);
		main.findViewById(R.id.personal_my_leftmoney).performClick();
		Intent wallet = nextStarted();
		final PersonalMyLeftmoneyActivity money = Robolectric.buildActivity(PersonalMyLeftmoneyActivity.class, wallet).setup().get();
		Wait.until(() -> text(money, R.id.personal_all_money).contains("0.00"));
		// The account is shown masked: 13800000001 becomes 138****0001, keeping the first three
		// and the last four digits.
		assertEquals("138****0001", text(money, R.id.rechargemoney_account));
		// The wallet also starts a tip page. Taking it here leaves the pay screen as the next
		// start.
		nextStarted(); // the tip page

		((EditText) money.findViewById(R.id.rechargemoney_money)).setText(".");
		money.findViewById(R.id.personal_chong).performClick();
		assertEquals("充值金额必须大于0.01元", ShadowToast.getTextOfLatestToast());
		((EditText) money.findViewById(R.id.rechargemoney_money)).setText("30");
		money.findViewById(R.id.personal_chong).performClick();
		// The one-element array lets the lambda keep the intent it found while Wait.until polls
		// for order creation.
		final Intent[] pay = new Intent[1];
		Wait.until(() -> (pay[0] = nextStarted()) != null);
		assertEquals(PersonalPayActivity.class.getName(), pay[0].getComponent().getClassName());
		@SuppressWarnings("unchecked")
		String sn = ((BaseDataModel<CenterCreatedRechargeOrderModel>) pay[0].getSerializableExtra("CenterCreatedRechargeOrder"))
				.getData().getOrder_sn();
		// UnionPay (the stand-in plug-in is not installed): paying leaves the order unpaid and the screen open
		final PersonalPayActivity payScreen = Robolectric.buildActivity(PersonalPayActivity.class, pay[0]).setup().get();
		final android.view.ViewGroup banks = (android.view.ViewGroup) payScreen.findViewById(R.id.bank_list_ll);
		// The five pay options load asynchronously, so the wait runs before paying.
		Wait.until(() -> banks.getChildCount() == 5);
		// Pays with the default selected option.
		payScreen.findViewById(R.id.btn_pay_last).performClick();
		PersonalServer.tasksDone(); // the pay attempt has run
		assertFalse(payScreen.isFinishing());
		JSONArray records = PersonalServer.post("ucenter/order/depositrecord", "uid", "1").getJSONObject("data").getJSONArray("list");
		String status = null;
		// Scans every record for the order's serial. If the order is absent, status stays null and
		// the assertion fails.
		for (int i = 0; i < records.length(); i++) {
			if (sn.equals(records.getJSONObject(i).getString("order_sn"))) {
				status = records.getJSONObject(i).getString("pay_status");
			}
		}
		assertEquals("0", status);

		// WeChat pay answers unpaid too, and the screen says so
		((View) banks.getChildAt(3).getTag()).performClick();
		// The option at index 3 was picked by clicking the view held in its row's tag. Paying with
		// it brings the unpaid toast, and the screen stays open.
		payScreen.findViewById(R.id.btn_pay_last).performClick();
		Wait.until(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(payScreen.isFinishing());
	}

	/** Deposit records: the wallet's detail row shows the server's records on the chart. */
	@Test
	public void depositRecordsFromTheServer() throws Exception {
		// The detail screen is opened directly as user 1, without the centre.
		Constant.userId = 1;
		final PersonalPayDetailActivity detail = Robolectric.buildActivity(PersonalPayDetailActivity.class).setup().get();
		final ViewPager pager = (ViewPager) detail.findViewById(R.id.kline_page);
		// The pager's adapter gets pages only after the records have loaded.
		Wait.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
		// The chart on the first page is taken from the private mViewLists. Its private mLineData
		// shows what it draws.
		KLineView chart = (KLineView) ((View) ReflectionHelpers.<java.util.List<View>>getField(detail, "mViewLists").get(0))
				.findViewById(R.id.personal_kline);
		DepositRecordListModle[] shown = ReflectionHelpers.getField(chart, "mLineData");
		// The two records appear in the order 50.00 then 20.00.
		assertEquals("50.00", shown[0].getMoney());
		assertEquals("20.00", shown[1].getMoney());
	}

	/** Orders: the centre's orders row shows the user's bills from the server, by month. */
	@Test
	public void ordersListFromTheServer() throws Exception {
		PersonalMainActivity main = openMain(1);
		main.findViewById(R.id.personal_my_order).performClick();
		final PersonalMyBillActivity bills = Robolectric.buildActivity(PersonalMyBillActivity.class, nextStarted()).setup().get();
		final View list = bills.findViewById(R.id.personal_headlist);
		Wait.until(() -> Screen.texts(list).contains("电影票 城市之光"));
		String shown = Screen.texts(list);
		assertTrue(shown, shown.contains("余额充值") && shown.contains("35.00"));

		// a long press deletes the bill: it is gone the next time the bills are shown
		final android.widget.ListView rows = ((HeaderListView) list).getListView();
		View row = null;
		// Builds the list's rows one at a time and stops at the first whose text contains the
		// title. If none matches, row stays null and the next line fails.
		for (int i = 0; row == null && i < rows.getAdapter().getCount(); i++) {
			View v = rows.getAdapter().getView(i, null, rows);
			row = Screen.texts(v).contains("电影票 城市之光") ? v : null;
		}
		// The row is built outside the list, so its long-click listener is called directly through
		// the shadow.
		shadowOf(row).getOnLongClickListener().onLongClick(row);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// The list refreshes once the deletion has been answered.
		Wait.until(() -> !Screen.texts(list).contains("电影票 城市之光"));
		// Drains the delete request before a new screen is built, so the server has already
		// removed the bill.
		PersonalServer.tasksDone();
		// A fresh screen loads the bills from the server again. This shows the removal is stored,
		// not just hidden.
		final PersonalMyBillActivity again = Robolectric.buildActivity(PersonalMyBillActivity.class).setup().get();
		Wait.until(() -> Screen.texts(again.findViewById(R.id.personal_headlist)).contains("余额充值"));
		assertFalse(Screen.texts(again.findViewById(R.id.personal_headlist)).contains("电影票 城市之光"));
	}

	/** Logout (settings, from the centre's title button) clears the session. */
	@Test
	public void logoutClearsTheSession() throws Exception {
		PersonalMainActivity main = openMain(1);
		SharedPreferences prefs = StaticMethod.getSharedPreferences(main);
		// Stored session values are seeded first so the logout's clearing can be seen.
		prefs.edit().putInt("userId", 1).putString("password", "x").commit();
		// The title's right button opens the settings screen.
		main.findViewById(R.id.right_btn).performClick();
		PersonalMoreActivity more = Robolectric.buildActivity(PersonalMoreActivity.class, nextStarted()).setup().get();
		// Logout is synchronous, so the statics and preferences are checked straight after the
		// click.
		more.findViewById(R.id.setting_my_account_logout).performClick();
		assertEquals(0, Constant.userId);
		// The defaults -5, "?" and 0 differ from the expected values, so each check passes only if
		// logout wrote that key.
		assertEquals(0, prefs.getInt("userId", -5));
		assertEquals("", prefs.getString("password", "?"));
		assertEquals(-1, prefs.getInt("login_type", 0));
		assertFalse(prefs.getString("phoneNum", "").length() > 0);
		assertTrue(Constant.userName.isEmpty());
	}
}
