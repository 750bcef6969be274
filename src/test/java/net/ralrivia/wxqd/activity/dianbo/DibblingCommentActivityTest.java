/*
 * Runs the program-on-demand comment flow in Robolectric. The show screen for programme 1 loads
 * its description, and its right button starts the comment screen. That screen lists the existing
 * comments and posts a new one. The new comment is then read back through MediaServer.get, so the
 * test checks both what was stored and what the list shows afterwards. The user is set in the
 * static Constant fields before any screen is built, since the posted comment carries that user's
 * name.
 */
package net.ralrivia.wxqd.activity.dianbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.news.MediaServer;
import net.ralrivia.wxqd.activity.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DibblingCommentActivityTest {

	@Test
	public void showsCommentsListsThemAndStoresANewOne() throws Exception {
		// Constant is static and this class never resets it, so this login stays in place for any
		// later test in the same process.
		Constant.userId = 2;
		Constant.userName = "市民老周";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DibblingShowActivity.class);
		intent.putExtra("id", "1");
		intent.putExtra("title", "城市故事 第一集");
		DibblingShowActivity show = Robolectric.buildActivity(DibblingShowActivity.class, intent).setup().get();
		// The description arrives asynchronously, so the right button is clicked only after it
		// appears on screen.
		Wait.until(() -> Screen.texts(show.getWindow().getDecorView()).contains("城市故事 第一集节目内容简介。"));
		show.getmRightBtn().performClick();
		Intent next = shadowOf(show).getNextStartedActivity();
		assertEquals(DibblingCommentActivity.class.getName(), next.getComponent().getClassName());

		// Robolectric records a started activity instead of launching it, so the recorded intent
		// is replayed into a newly built comment screen.
		DibblingCommentActivity comments = Robolectric.buildActivity(DibblingCommentActivity.class, next).setup().get();
		Wait.until(() -> Screen.texts(comments.getWindow().getDecorView()).contains("节目很好看。"));
		((EditText) comments.findViewById(R.id.news_comment_edit)).setText("下一集什么时候播");
		comments.findViewById(R.id.news_comment_submit).performClick();
		Wait.until(() -> "评论发表成功!".equals(ShadowToast.getTextOfLatestToast()));
		String stored = MediaServer.get("serviceapi/program/comments", "newsid", "1", "type", "3");
		// The stored record must carry the name set in Constant.userName, which ties the comment
		// to the user logged in above.
		assertTrue(stored, stored.contains("下一集什么时候播") && stored.contains("\"userName\":\"市民老周\""));
		Wait.until(() -> Screen.texts(comments.getWindow().getDecorView()).contains("下一集什么时候播"));
	}
}
