/*
 * Exercises the poll screens, from opening a poll to casting a vote and seeing the result. A poll
 * is opened the way a home-page link opens it. The vote button's label tells whether this device
 * may still vote, and a click on it leads either to the voting form or to the result screen. The
 * vote goes through a real form submit and is then checked on the backend through
 * BusActivityTest.get. The form's result is handed back to the poll activity with receiveResult,
 * as the framework would do on return.
 */
package net.ralrivia.wxqd.activity.subway.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.BusActivityTest;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.LinkUtil;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.MainNewsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToupiaoActivityTest {

	/**
	 * Opens poll voteid as a tap on a home link would. A data object with module vote, action
	 * detail and the id is handed to LinkUtil.linkClick on a bare host activity, and the
	 * ToupiaoActivity it starts is built from that Intent. Data is an inner class, so it is
	 * created through the link instance.
	 */
	static ToupiaoActivity openPoll(String voteid) {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		MainNewsModel link = new MainNewsModel();
		MainNewsModel.Data data = link.new Data();
		data.setModule("vote");
		data.setAction("detail");
		data.setId(voteid);
		link.setLink_data(data);
		LinkUtil.linkClick(home, link);
		return Robolectric.buildActivity(ToupiaoActivity.class, BusActivityTest.next(ToupiaoActivity.class)).setup().get();
	}

	@Test
	public void aVoteIsCastStoredAndItsResultShown() throws Exception {
		ToupiaoActivity poll = openPoll("1");
		Button button = (Button) poll.findViewById(R.id.framelayout_vote_button);
		// The button only becomes visible once the poll has loaded, so its label is read after
		// that.
		Wait.until(() -> button.getVisibility() == View.VISIBLE);
		// The whole screen text is the failure message, while only the flipping view is searched
		// for the question.
		assertTrue(Screen.texts(poll.getWindow().getDecorView()), Screen.texts(poll.findViewById(R.id.viewflow)).contains("您最喜欢的城市公园是？"));
		assertEquals("投　票", button.getText().toString());

		button.performClick();
		// The click may start the form later, so the test waits for a started activity before
		// taking it.
		Wait.until(() -> shadowOf(poll).peekNextStartedActivity() != null);
		Intent cast = BusActivityTest.next(VoteActvity.class);
		assertEquals("1", cast.getStringExtra("voteid"));
		ActivityController<VoteActvity> vote = Robolectric.buildActivity(VoteActvity.class, cast).setup();
		ListView options = (ListView) vote.get().findViewById(R.id.vote_list);
		assertTrue(Screen.texts(options).contains("人民公园"));
		// Checking list position 1 is what the backend then records as voteitemid 12.
		options.setItemChecked(1, true);
		vote.get().findViewById(R.id.vote_submit).performClick();
		// The form finishes itself after a successful submit, so finishing marks the moment the
		// post is done.
		Wait.until(() -> vote.get().isFinishing());
		assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
		assertTrue(BusActivityTest.get("serviceapi/news/votes").contains("\"voteitemid\":\"12\""));

		// Hands the form's result back to the poll as the framework would on return from the form.
		// The label is only checked after this result has been delivered.
		shadowOf(poll).receiveResult(cast, Activity.RESULT_OK, shadowOf(vote.get()).getResultIntent());
		assertEquals("查看投票结果", button.getText().toString());
		button.performClick();
		Wait.until(() -> shadowOf(poll).peekNextStartedActivity() != null);
		Activity result = Robolectric.buildActivity(VoteResultActivity.class, BusActivityTest.next(VoteResultActivity.class)).setup().get();
		String shown = Screen.texts(result.getWindow().getDecorView());
		// 48% is 12 votes out of 25, which is the count this result view shows in the same session
		// as the vote.
		assertTrue(shown, shown.contains("您最喜欢的城市公园是？") && shown.contains("滨河公园  12票  48%"));

		// opened again, the poll counts the vote and knows this device voted
		ToupiaoActivity again = openPoll("1");
		Button button2 = (Button) again.findViewById(R.id.framelayout_vote_button);
		Wait.until(() -> button2.getVisibility() == View.VISIBLE);
		// Reopened from scratch, the button already offers the result, so the app remembers that
		// this device has voted.
		assertEquals("查看投票结果", button2.getText().toString());
		button2.performClick();
		Wait.until(() -> shadowOf(again).peekNextStartedActivity() != null);
		shown = Screen.texts(Robolectric.buildActivity(VoteResultActivity.class, BusActivityTest.next(VoteResultActivity.class)).setup().get().getWindow().getDecorView());
		// The reopened result counts the new vote: 9 votes of 26 is 34.6%, which is shown rounded
		// as 35%.
		assertTrue(shown, shown.contains("人民公园  9票  35%"));
	}

	@Test
	public void aClosedPollGoesStraightToItsResult() throws Exception {
		// Poll 2 is closed on the backend, so the button offers the result at once and no voting
		// form is involved.
		ToupiaoActivity poll = openPoll("2");
		Button button = (Button) poll.findViewById(R.id.framelayout_vote_button);
		Wait.until(() -> button.getVisibility() == View.VISIBLE);
		assertEquals("查看投票结果", button.getText().toString());
		button.performClick();
		Wait.until(() -> shadowOf(poll).peekNextStartedActivity() != null);
		Intent result = BusActivityTest.next(VoteResultActivity.class);
		// The result screen receives state "3" and shows the closed notice. 30 votes of 40 is the
		// 75% shown.
		assertEquals("3", result.getStringExtra("state"));
		String shown = Screen.texts(Robolectric.buildActivity(VoteResultActivity.class, result).setup().get().getWindow().getDecorView());
		assertTrue(shown, shown.contains("投票已结束") && shown.contains("滨河线  30票  75%"));
	}
}
