/*
 * Follows a ticket purchase from cinema C1's schedule through the seat map, order confirmation and
 * pay chooser, checking both the screens and what the test server recorded. openSeats and order
 * chain the screens by building each activity from the intent its predecessor started, and every
 * call to order() creates a new order on the server. loggedIn sets the static login fields before
 * each test because the screens read them. The payment tests stop at the plug-in boundary: they
 * feed onActivityResult by hand and read the dialog the app shows.
 */
package net.ralrivia.wxqd.activity.movieticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketBuyActivity;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketCinemaMovieSelectedActivity;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketPayBankChooseActivity;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketOrderActivity;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketPayGetOrderNubmerActivity;
import net.ralrivia.wxqd.activity.movieticket.model.MovieOrderModel;
import net.ralrivia.wxqd.activity.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.unionpay.UPPayAssistEx;

@RunWith(RobolectricTestRunner.class)
public class TicketBuyTest {

	@Before
	public void loggedIn() throws Exception {
		Constant.userId = 1;
		Constant.MOVIE_MUID = "m1";
		// These fields are static and persist between tests in one process, so they are set again
		// before every test.
		Constant.userPhoneNum = "13800000001";
	}

	/** Cinema C1's schedule as TicketCinemaActivity opens it; its first showtime's 购票 opens the seat map. */
	private TicketBuyActivity openSeats() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketCinemaMovieSelectedActivity.class);
		intent.putExtra("TicketCinemaMovieSelectedActivity.BUNDLE_CINEMAMODELS", "C1");
		intent.putExtra("TicketCinemaMovieSelectedActivity.BUNDLE_MOVIENO", "");
		final TicketCinemaMovieSelectedActivity schedule = Robolectric.buildActivity(TicketCinemaMovieSelectedActivity.class, intent).setup().get();
		final ListView times = (ListView) schedule.findViewById(R.id.movie_cinema_moviedetail_listview);
		// The adapter can be null until the schedule loads, so it is checked before its count.
		Wait.until(() -> times.getAdapter() != null && times.getAdapter().getCount() > 0);
		View row = times.getAdapter().getView(0, null, times);
		// The row comes straight from the adapter, and clicking its buy button queues the seat map
		// intent on the schedule's shadow.
		row.findViewById(R.id.movie_cinema_moviedetail_item_buyticket).performClick();
		Intent buy = shadowOf(schedule).getNextStartedActivity();
		assertEquals(TicketBuyActivity.class.getName(), buy.getComponent().getClassName());
		final TicketBuyActivity seats = Robolectric.buildActivity(TicketBuyActivity.class, buy).setup().get();
		// The map is complete once its three rows are drawn.
		Wait.until(() -> ((ViewGroup) seats.findViewById(R.id.movie_buy_seat_layout)).getChildCount() == 3);
		return seats;
	}

	/** Row r (1-based), seat c (1-based) of the drawn map. */
	private static View seat(Activity seats, int r, int c) {
		// The row index is shifted by one but the seat index is not, so child 0 of each row is
		// never a seat. For example, seat(…, 1, 4) reads child 0 of the layout, then its child 4.
		return ((ViewGroup) ((ViewGroup) seats.findViewById(R.id.movie_buy_seat_layout)).getChildAt(r - 1)).getChildAt(c);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Seats 1排1座 and 1排2座 ordered through the confirm screen; the intent it opens the pay chooser with. */
	private Intent order() throws Exception {
		TicketBuyActivity seats = openSeats();
		seat(seats, 1, 1).performClick();
		seat(seats, 1, 2).performClick();
		// Two seats at ￥62 each make ￥124.
		assertEquals("￥124", text(seats, R.id.movie_buy_totalprice));
		seats.findViewById(R.id.movie_buy_nextbut).performClick();
		Intent next = shadowOf(seats).getNextStartedActivity();
		TicketPayGetOrderNubmerActivity confirm = Robolectric.buildActivity(TicketPayGetOrderNubmerActivity.class, next).setup().get();
		assertEquals("124元", text(confirm, R.id.movie_pay_moviemoney));
		confirm.findViewById(R.id.movie_pay_moviegetorder).performClick();
		// peek leaves the intent queued, so the next get returns the same one.
		Wait.until(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		Intent pay = shadowOf(confirm).getNextStartedActivity();
		assertEquals(TicketPayBankChooseActivity.class.getName(), pay.getComponent().getClassName());
		return pay;
	}

	@Test
	public void choosingSeatsAndOrderingCreatesTheOrderOnTheServer() throws Exception {
		// The order number is the one the server assigned, carried in the ORDERINFO extra.
		String orderNum = ((MovieOrderModel) order().getSerializableExtra("ORDERINFO")).getList().getOrderNum();
		String order = MovieServer.cinemaApi("QueryOrderDetail", "OrderNum", orderNum);
		// The server stores seats as row:col joined by "|", so 1排1座 and 1排2座 become 1:1|1:2.
		assertTrue(order, order.contains("\"Seats\":\"1:1|1:2\"") && order.contains("\"SeqNo\":\"Q1\"") && order.contains("\"OrderPrice\":\"124\""));
		Intent open = new Intent(RuntimeEnvironment.getApplication(), TicketOrderActivity.class).putExtra(TicketOrderActivity.ORDERNUM, orderNum);
		final TicketOrderActivity detail = Robolectric.buildActivity(TicketOrderActivity.class, open).setup().get();
		// The detail screen joins seats with six spaces.
		Wait.until(() -> Screen.texts(detail.getWindow().getDecorView()).contains("1排1座      1排2座"));
		String shown = Screen.texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("春天的故事") && shown.contains("中心影城所在商场5楼") && shown.contains("2号厅") && shown.contains("13:30"));
	}

	@Test
	public void unionPayGetsTheOrdersTradeNumberAndAFailedPaymentSaysSo() throws Exception {
		Intent intent = order();
		String orderSn = ((MovieOrderModel) intent.getSerializableExtra("ORDERINFO")).getList().getOrderSn();
		TicketPayBankChooseActivity pay = Robolectric.buildActivity(TicketPayBankChooseActivity.class, intent).setup().get();
		// The bank option must be chosen before the pay button is pressed.
		pay.findViewById(R.id.movie_payby_bank).performClick();
		pay.findViewById(R.id.movie_pay_moviegetorder).performClick();
		// the trade number handed to the UnionPay plug-in, which answers as not installed
		Wait.until(() -> orderSn.equals(ReflectionHelpers.getStaticField(UPPayAssistEx.class, "lastTn")));
		// the plug-in's answer: the payment failed
		shadowOf(pay).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
		Wait.until(() -> "对不起，你的支付出错了，请稍后再试。".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	@Test
	public void payingStaysUnpaidAndTheScreenSaysSo() throws Exception {
		Intent intent = order();
		String orderNum = ((MovieOrderModel) intent.getSerializableExtra("ORDERINFO")).getList().getOrderNum();
		TicketPayBankChooseActivity pay = Robolectric.buildActivity(TicketPayBankChooseActivity.class, intent).setup().get();
		// The total shows at once. The two amounts due fill in later, hence the wait below.
		assertEquals("124", text(pay, R.id.movie_pay_totolmoney));
		Wait.until(() -> "124".equals(text(pay, R.id.movie_pay_needpaylast)) && "124".equals(text(pay, R.id.movie_pay_need)));
		pay.findViewById(R.id.movie_payby_wx).performClick();
		pay.findViewById(R.id.movie_pay_moviegetorder).performClick();
		// Choosing the movie_payby_wx option and paying shows 未支付.
		Wait.until(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
		// back from the pay plug-in: the app asks the server whether the order is paid
		shadowOf(pay).callOnActivityResult(0, Activity.RESULT_CANCELED, null);
		Wait.until(() -> "支付失败,由于您支付未完成哦.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertTrue(MovieServer.cinemaApi("QueryOrderDetail", "OrderNum", orderNum).contains("\"Status\":\"1\""));
		// The negative button finishes the pay screen with result code 520.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Wait.until(pay::isFinishing);
		assertEquals(520, shadowOf(pay).getResultCode());
	}

	@Test
	public void seatRulesHoldOnTheMap() throws Exception {
		TicketBuyActivity seats = openSeats();
		// Seat 1-4 is already sold. Clicking it only shows the toast and leaves the remark at its
		// prompt.
		seat(seats, 1, 4).performClick();
		assertEquals("该座位已售出", ShadowToast.getTextOfLatestToast());
		assertEquals("请选择座位", text(seats, R.id.movie_buy_remark));
		// Selects the four free seats in row 1, skipping the sold seat 4.
		for (int c : new int[] { 1, 2, 3, 5 }) {
			seat(seats, 1, c).performClick();
		}
		// A fifth seat is refused by the four-seat limit, so the remark lists four seats and the
		// total is 4 × 62 = 248.
		seat(seats, 2, 1).performClick();
		assertEquals("每次最多只能选择4个座位", ShadowToast.getTextOfLatestToast());
		assertEquals("1排1座 1排2座 1排3座 1排5座", text(seats, R.id.movie_buy_remark));
		assertEquals("￥248", text(seats, R.id.movie_buy_totalprice));
		// Clicking a selected seat deselects it. Three seats remain in their original order, and 3
		// × 62 = 186.
		seat(seats, 1, 2).performClick();
		assertEquals("1排1座 1排3座 1排5座", text(seats, R.id.movie_buy_remark));
		assertEquals("￥186", text(seats, R.id.movie_buy_totalprice));
	}
}
