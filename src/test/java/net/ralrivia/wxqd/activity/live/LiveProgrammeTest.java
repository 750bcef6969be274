/*
 * Drives the programme screens against the test backend. Tests that need a logged-in user set the
 * static Constant.userId, and the @After method resets it. reply() finishes the reply screen that
 * the comment screen opened and feeds its result back, so the comment screen reloads. The
 * introduction test fetches the WebView's URL itself to check the page.
 */
package net.ralrivia.wxqd.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.BusActivityTest;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.util.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A programme's comments, replies, vote and introduction (the old programme API). */
@RunWith(RobolectricTestRunner.class)
public class LiveProgrammeTest {

	@After
	public void logOut() {
		// Constant.userId is static, so a value left here would carry into the next test in the
		// same runtime.
		Constant.userId = 0;
	}

	private static Intent programme(Class<?> screen) {
		// The programme id 7 is the one the comment test later queries as newsid=7.
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("programId", "7").putExtra("programName", "早间新闻")
				.putExtra("programTime", "07:00");
	}

	/** Sends the reply screen that the comment screen started, and hands its result back. */
	private static void reply(LiveCommentActivity comments, String text) throws Exception {
		Intent toReply = BusActivityTest.next(LiveReplyActivity.class);
		LiveReplyActivity reply = Robolectric.buildActivity(LiveReplyActivity.class, toReply).setup().get();
		((EditText) reply.findViewById(R.id.live_reply_edit)).setText(text);
		reply.findViewById(R.id.right_btn).performClick();
		Wait.until(reply::isFinishing);
		// receiveResult matches the intent against the comment screen's startActivityForResult
		// requests, so it must be the very intent that screen started. The data passed is null.
		shadowOf(comments).receiveResult(toReply, shadowOf(reply).getResultCode(), null);
	}

	@Test
	public void aCommentAndAReplyToItAreStoredAndShownNested() throws Exception {
		Constant.userId = 1;
		LiveCommentActivity comments = Robolectric.buildActivity(LiveCommentActivity.class, programme(LiveCommentActivity.class)).setup().get();
		ListView list = (ListView) comments.findViewById(R.id.news_comment_headlistvieww);
		// This button opens the reply screen for a new top-level comment.
		comments.findViewById(R.id.right_btn).performClick();
		reply(comments, "节目很精彩");
		Wait.until(() -> Screen.texts(list).contains("节目很精彩"));
		assertTrue(Screen.texts(list), Screen.texts(list).contains("市民小王"));

		Message tap = new Message();
		Bundle floor = new Bundle();
		// Because the leading .* is greedy, the regex keeps the last "id":"digits" in the
		// response. If nothing matches, the whole response is kept, and a response spanning
		// several lines is not matched, since . stops at line breaks.
		floor.putString("NewsCommentActivity_BUNDLE_KEY", BusActivityTest.get("serviceapi/news/comments?newsid=7&newstype=2").replaceAll(".*\"id\":\"(\\d+)\".*", "$1"));
		tap.setData(floor);
		((Handler) ReflectionHelpers.getField(comments, "handler")).handleMessage(tap);
		reply(comments, "同意楼上");
		Wait.until(() -> Screen.texts(list).contains("news_comment_second_item_content: 同意楼上"));
		// After the header and footer views are taken off, exactly one row is left. The reply is
		// shown nested inside that comment's row, not as a row of its own.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void aVoteIsCountedInTheResult() throws Exception {
		Constant.userId = 1;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveVoteActivity.class).putExtra("voteId", "31")
				.putExtra("voteTitle", "今晚节目您最想看哪一段？").putExtra("programScheduleId", "1")
				.putExtra("voteOptionId", new String[] { "311", "312" }).putExtra("voteContent", new String[] { "城市新闻", "嘉宾访谈" });
		LiveVoteActivity vote = Robolectric.buildActivity(LiveVoteActivity.class, intent).setup().get();
		// Tag 1 is matched with equals against an Integer, and it picks the second option, "嘉宾访谈".
		vote.findViewById(R.id.live_vote_choise_layout).findViewWithTag(1).performClick();
		vote.findViewById(R.id.live_vote_submit).performClick();
		// The toast marks the vote as accepted. Only after it does the started intent for the
		// result screen exist.
		Wait.until(() -> "投票成功!".equals(ShadowToast.getTextOfLatestToast()));
		Activity result = Robolectric.buildActivity(LiveVoteResultActivity.class, BusActivityTest.next(LiveVoteResultActivity.class)).setup().get();
		Wait.until(() -> Screen.texts(result.getWindow().getDecorView()).contains("嘉宾访谈"));
		String shown = Screen.texts(result.getWindow().getDecorView());
		// seed counts 3 and 1, and this vote: 3 of 5 and 2 of 5
		assertTrue(shown, shown.contains("今晚节目您最想看哪一段？") && shown.contains("60%") && shown.contains("40%"));
	}

	@Test
	public void theIntroductionIsTheColumnsPage() throws Exception {
		// putExtra overwrites the programId 7 set by programme() with 1.
		Intent intent = programme(LiveIntroductionActivity.class).putExtra("programId", "1");
		Activity intro = Robolectric.buildActivity(LiveIntroductionActivity.class, intent).setup().get();
		String url = shadowOf((WebView) intro.findViewById(R.id.live_introd_webview)).getLastLoadedUrl();
		// This assumes the loaded URL starts with Constant.IP; substring only drops that many
		// characters to get the backend path.
		String page = BusActivityTest.get(url.substring(Constant.IP.length()));
		assertTrue(page, page.contains("<h1>早间新闻</h1>") && page.contains("每天早上七点播出"));
	}
}
