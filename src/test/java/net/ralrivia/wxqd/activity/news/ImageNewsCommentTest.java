/*
 * Follows the picture-gallery comment path end to end. A home link opens gallery 302, its comment
 * button opens the comment list, and a comment is posted there. The test then checks that the
 * server stores the comment under news type 3 and that the list shows it.
 */
package net.ralrivia.wxqd.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.LinkUtil;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.MainNewsModel;
import net.ralrivia.wxqd.activity.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageNewsCommentTest {

	@Test
	public void galleryCommentsAreListedAndANewOneIsStored() throws Exception {
		// A non-zero user id lets the comment be submitted, and the name is set for the posted
		// comment.
		Constant.userId = 2;
		Constant.userName = "laoli";
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// Gson reads the lenient JSON, with unquoted keys and single quotes, into a MainNewsModel
		// whose link data names module imgnews, action detail and id 302. The link is built from
		// the wxqd.server property.
		LinkUtil.linkClick(home, new Gson().fromJson("{link_data:{module:'imgnews',action:'detail',id:'302',title:'老城墙夜景',link:'"
				+ System.getProperty("wxqd.server") + "serviceapi/news/imagenewsdetail?id=302'}}", MainNewsModel.class));
		// linkClick starts the gallery from the home activity, so the intent is taken from home's
		// queue.
		NewsImageNewsDetailActivity gallery = Robolectric.buildActivity(NewsImageNewsDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		Wait.until(() -> Screen.texts(gallery.getWindow().getDecorView()).contains("老城墙夜景：第一张"));
		gallery.findViewById(R.id.news_image_news_detail_buttom_comment).performClick();
		Intent intent = shadowOf(gallery).getNextStartedActivity();
		assertEquals(NewsCommentActivity.class.getName(), intent.getComponent().getClassName());

		NewsCommentActivity comments = Robolectric.buildActivity(NewsCommentActivity.class, intent).setup().get();
		Wait.until(() -> Screen.texts(comments.getWindow().getDecorView()).contains("城墙灯光真美。"));
		// The comment input has to be opened before text is typed into it.
		comments.findViewById(R.id.news_content_buttom_comment).performClick();
		((EditText) comments.findViewById(R.id.news_comment_edit)).setText("夜里去拍照正合适");
		comments.findViewById(R.id.news_comment_submit).performClick();
		Wait.until(() -> "评论发表成功!".equals(ShadowToast.getTextOfLatestToast()));
		// Picture news are queried with newstype "3"; the article tests use "1".
		assertTrue(MediaServer.get("serviceapi/news/comments", "newsid", "302", "newstype", "3").contains("夜里去拍照正合适"));
		// The list refreshes after the toast, so its text is polled separately.
		Wait.until(() -> Screen.texts(comments.getWindow().getDecorView()).contains("夜里去拍照正合适"));
	}
}
