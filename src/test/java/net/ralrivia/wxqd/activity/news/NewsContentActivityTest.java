/*
 * Opens an article the way a recommended-reading row does, with newsId and newsTitle extras. It
 * checks that the title shows, then posts a comment that the server must store under news 101,
 * type 1.
 */
package net.ralrivia.wxqd.activity.news;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsContentActivityTest {

	@Test
	public void recommendedArticleShowsItsTitleAndTakesAComment() throws Exception {
		Constant.userId = 1;
		Constant.userName = "市民小王";
		// as the personal centre's recommended-reading row opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsContentActivity.class);
		intent.putExtra("newsId", "101");
		intent.putExtra("newsTitle", "城市新地标正式开放");
		NewsContentActivity article = Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
		// The title is asserted right after setup without waiting, so it comes from the extra
		// rather than from a server response.
		assertTrue(Screen.texts(article.getWindow().getDecorView()).contains("城市新地标正式开放"));
		article.findViewById(R.id.news_content_buttom_comment).performClick();
		((EditText) article.findViewById(R.id.news_content_buttom_submit_layout_edittext)).setText("已经去参观过了");
		article.findViewById(R.id.news_content_buttom_submit_layout_submit).performClick();
		Wait.until(() -> "评论发表成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(MediaServer.get("serviceapi/news/comments", "newsid", "101", "newstype", "1").contains("已经去参观过了"));
	}
}
