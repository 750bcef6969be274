/*
 * Opens channel 2's live room the way the home page's link does, through LinkUtil.linkClick on a
 * bare host activity. It then checks the play button's player intent and the comment flow.
 * openChannel2 returns only after the schedule text has loaded, so every test begins from a
 * populated screen.
 */
package net.ralrivia.wxqd.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.dianbo.DibblingCommentActivity;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.LinkUtil;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.MainNewsModel;
import net.ralrivia.wxqd.activity.news.MediaServer;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.videoad.activity.PlayVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewLiveDetailActivityTest {

	/** The home page's link to the 生活频道 live room, clicked. */
	static NewLiveDetailActivity openChannel2() throws Exception {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// Gson's fromJson reads leniently, so unquoted names and single-quoted strings parse.
		LinkUtil.linkClick(home, new Gson().fromJson("{link_data:{module:'live',action:'detail',type:'1',cid:'2',cname:'生活频道',mychannelid:'2'}}",
				MainNewsModel.class));
		NewLiveDetailActivity live = Robolectric.buildActivity(NewLiveDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		Wait.until(() -> Screen.texts(live.getWindow().getDecorView()).contains("生活频道午间节目"));
		return live;
	}

	@Test
	public void playButtonStartsThePlayerWithTheDecodedLiveUrl() throws Exception {
		NewLiveDetailActivity live = openChannel2();
		// Each call consumes one started intent. Draining the queue until null leaves the play
		// button's intent as the next one.
		while (shadowOf(live).getNextStartedActivity() != null) {
			// the first visit's tip screen
		}
		// The backend's raw answer does not hold the stream path in plain form, so the URL checked
		// below must come from the app's own handling.
		assertTrue(!MediaServer.get("serviceapi/program/getPlayUrl", "channelid", "2").contains("live/2.m3u8"));
		live.findViewById(R.id.live_detail_play).performClick();
		// peek leaves the intent queued for the get on the next line.
		Wait.until(() -> shadowOf(live).peekNextStartedActivity() != null);
		Intent play = shadowOf(live).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
		// Plain concatenation, so wxqd.server must end with "/" for this to match.
		assertEquals(System.getProperty("wxqd.server") + "live/2.m3u8", play.getStringExtra("VIDEO_URL"));
		assertTrue(play.getBooleanExtra("isLive", false));
	}

	@Test
	public void postedCommentIsStoredAndListedUnderTheChannel() throws Exception {
		Constant.userId = 2;
		Constant.userName = "laoli";
		NewLiveDetailActivity live = openChannel2();
		live.findViewById(R.id.live_detail_comment).performClick();
		((EditText) live.findViewById(R.id.news_content_buttom_submit_layout_edittext)).setText("直播画面很清楚");
		live.findViewById(R.id.news_content_buttom_submit_layout_submit).performClick();
		Wait.until(() -> "评论发表成功!".equals(ShadowToast.getTextOfLatestToast()));
		// The backend stores the comment under newsid 2 and type 1, the channel opened above.
		assertTrue(MediaServer.get("serviceapi/program/comments", "newsid", "2", "type", "1").contains("直播画面很清楚"));

		live.getmRightBtn().performClick();
		Intent intent = null;
		// The right button can start more than one screen. The loop discards other intents until
		// it finds the comment list or the queue runs out.
		for (Intent i; intent == null && (i = shadowOf(live).getNextStartedActivity()) != null;) {
			intent = DibblingCommentActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
		}
		DibblingCommentActivity comments = Robolectric.buildActivity(DibblingCommentActivity.class, intent).setup().get();
		Wait.until(() -> Screen.texts(comments.getWindow().getDecorView()).contains("直播画面很清楚"));
		// Besides the new comment, the list still holds this earlier one.
		assertTrue(Screen.texts(comments.getWindow().getDecorView()).contains("频道节目丰富。"));
	}
}
