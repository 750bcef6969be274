/*
 * Exercises the account and activity tabs of the movie ticket section against the test server. tab
 * builds the tab host, switches to a tab by tag and returns the child activity the
 * LocalActivityManager runs inside it, so its views can be found and clicked directly. Each test
 * sets Constant.userId and MOVIE_MUID first because the tab loads its data when it is created. The
 * server's data for that user supplies the expected orders, texts and comments.
 */
package net.ralrivia.wxqd.activity.movieticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketActivityActivity;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketAccountActivity;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketAnnouncementActivity;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketMovieAnnouncementCommentActivity;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketOrderActivity;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketTabActivity;
import net.ralrivia.wxqd.activity.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TicketAccountTest {

	private static String shown(Activity a) {
		return Screen.texts(a.getWindow().getDecorView());
	}

	/**
	 * Switching tabs creates the child activity. The caller casts the result to the class that tag
	 * holds, "account" or "activity".
	 */
	private static Activity tab(String tag) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketTabActivity.class);
		TicketTabActivity tabs = Robolectric.buildActivity(TicketTabActivity.class, intent).setup().get();
		tabs.getTabHost().setCurrentTabByTag(tag);
		return tabs.getLocalActivityManager().getCurrentActivity();
	}

	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void anOrderOfTheListOpensItsDetail() throws Exception {
		// These must be set before tab() is called, because the account list loads for the current
		// user when it is created.
		Constant.userId = 3;
		Constant.MOVIE_MUID = "m3";
		final TicketAccountActivity account = (TicketAccountActivity) tab("account");
		final ListView list = (ListView) account.findViewById(R.id.ticketaccount_lv);
		// The list fills from a network answer, so a click made before this would find no row.
		Wait.until(() -> Screen.texts(list).contains("春天的故事"));
		// Clicks position 1 with id 1, the second row. For user 3 that row is order 900.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent open = next();
		assertEquals("900", open.getStringExtra(TicketOrderActivity.ORDERNUM));
		final TicketOrderActivity order = Robolectric.buildActivity(TicketOrderActivity.class, open).setup().get();
		Wait.until(() -> shown(order).contains("886622"));
		String detail = shown(order);
		// The order screen joins seats with six spaces, so this exact spacing is part of the
		// check.
		assertTrue(detail, detail.contains("中心影城") && detail.contains("2号厅") && detail.contains("3排5座      3排6座")
				&& detail.contains("人民路1号"));
	}

	@Test
	public void anAnnouncementShowsItsTextAndAPostedComment() throws Exception {
		Constant.userId = 1;
		Constant.MOVIE_MUID = "m1";
		final TicketActivityActivity actions = (TicketActivityActivity) tab("activity");
		final ListView list = (ListView) actions.findViewById(R.id.movie_lv_main);
		// Any row will do. Only the first one is opened.
		Wait.until(() -> list.getAdapter().getCount() > 0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent open = next();
		assertEquals(TicketAnnouncementActivity.class.getName(), open.getComponent().getClassName());
		// The controller is kept so the page can be driven through a lifecycle cycle later.
		ActivityController<TicketAnnouncementActivity> controller = Robolectric.buildActivity(TicketAnnouncementActivity.class, open).setup();
		final TicketAnnouncementActivity page = controller.get();
		// The announcement text and the user's comment arrive separately, so the wait covers both.
		Wait.until(() -> shown(page).contains("周末购票立减十元。") && shown(page).contains("当前用户评论:"));
		assertTrue(shown(page), shown(page).contains("2024-05-01--2024-06-30"));

		page.findViewById(R.id.movie_annoucement_gocomment).performClick();
		// Built from the intent the comment button started.
		final TicketMovieAnnouncementCommentActivity write = Robolectric.buildActivity(TicketMovieAnnouncementCommentActivity.class, next()).setup().get();
		((EditText) write.findViewById(R.id.movie_anncoucement_sendcomment_edit)).setText("活动很实惠");
		write.findViewById(R.id.movie_anncoucement_sendcomment_sendbut).performClick();
		// The comment screen finishes once the send completes, and only then is the comment on the
		// server.
		Wait.until(write::isFinishing);
		// Takes the page through pause, stop, restart and resume, as when returning from the
		// comment screen. The new comment shows only after this.
		controller.pause().stop().restart().start().resume();
		Wait.until(() -> shown(page).contains("活动很实惠"));
		// Confirms the server stored the comment under action id 1, not just that the screen shows
		// it.
		assertTrue(MovieServer.cinemaApi("QueryCommentByActionId", "AId", "1").contains("\"Content\":\"活动很实惠\""));
	}
}
