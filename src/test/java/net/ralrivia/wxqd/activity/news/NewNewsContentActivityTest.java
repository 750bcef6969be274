/*
 * Covers the article screen reached from the news list. It checks the web page loaded, the comment
 * count label, posting a comment, adding and removing a favourite, and the login prompts.
 * clickNews102 and open are shared with the topic test, which reuses open for an article reached
 * another way. The server's view is read back through MediaServer.
 */
package net.ralrivia.wxqd.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.webkit.WebView;

import java.util.Arrays;

import org.json.JSONObject;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.news.model.ChannelImpl;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewNewsContentActivityTest {

	/** The channel list's second row (news 102) clicked, as the news tab's first page does it. */
	static Intent clickNews102() throws Exception {
		// A single cached channel 1 makes the list screen load that channel's news.
		ChannelImpl channel = new ChannelImpl();
		channel.setChannelId("1");
		channel.setTitle("要闻");
		new ChannelCache(RuntimeEnvironment.getApplication()).insterSkin(Arrays.asList(channel));
		NewNewsListAcitvity list = Robolectric.buildActivity(NewNewsListAcitvity.class).setup().get();
		Wait.until(() -> Screen.texts(list.getWindow().getDecorView()).contains("地铁三号线今日试运行"));
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.news_list_news_list)).getRefreshableView();
		// Header views come before data rows, so adding 1 selects the second data row, news 102.
		int at = rows.getHeaderViewsCount() + 1;
		rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
		return shadowOf(list).getNextStartedActivity();
	}

	static NewNewsContentActivity open(Intent intent) throws Exception {
		NewNewsContentActivity article = Robolectric.buildActivity(NewNewsContentActivity.class, intent).setup().get();
		// Waits until the comment label text appears before the article is used.
		Wait.until(() -> Screen.texts(article.getWindow().getDecorView()).contains("评论"));
		return article;
	}

	static String count102() throws Exception {
		// Reads data.ct from the count route as a string, so it can be joined with the label's
		// suffix for comparison.
		return new JSONObject(MediaServer.get("serviceapi/news/commentnum", "newsid", "102", "newstype", "1")).getJSONObject("data").getString("ct");
	}

	@Test
	public void opensTheClickedArticleWithItsCommentCount() throws Exception {
		Intent intent = clickNews102();
		assertEquals(NewNewsContentActivity.class.getName(), intent.getComponent().getClassName());
		NewNewsContentActivity article = open(intent);
		WebView web = (WebView) article.findViewById(R.id.news_content_webview);
		Wait.until(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The page URL is the server base plus news/Clientview/<id>.html?curFontSet=0.
		assertEquals(System.getProperty("wxqd.server") + "news/Clientview/102.html?curFontSet=0", shadowOf(web).getLastLoadedUrl());
		// The right button shows the server's count followed by the word 评论; for example, a count
		// of 3 gives 3评论.
		assertEquals(count102() + "评论", article.getmRightBtn().getText().toString());
	}

	@Test
	public void postedCommentIsStoredAndListed() throws Exception {
		Constant.userId = 1;
		Constant.userName = "市民小王";
		NewNewsContentActivity article = open(clickNews102());
		article.findViewById(R.id.news_content_buttom_comment).performClick();
		((EditText) article.findViewById(R.id.news_content_buttom_submit_layout_edittext)).setText("通车那天去坐一坐");
		article.findViewById(R.id.news_content_buttom_submit_layout_submit).performClick();
		Wait.until(() -> "评论发表成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(MediaServer.get("serviceapi/news/comments", "newsid", "102", "newstype", "1").contains("通车那天去坐一坐"));
		// The count is read again after posting, so the label must show the server's new count.
		Wait.until(() -> (count102() + "评论").equals(article.getmRightBtn().getText().toString()));

		article.getmRightBtn().performClick();
		Intent next = shadowOf(article).getNextStartedActivity();
		assertEquals(NewsCommentActivity.class.getName(), next.getComponent().getClassName());
		NewsCommentActivity comments = Robolectric.buildActivity(NewsCommentActivity.class, next).setup().get();
		Wait.until(() -> Screen.texts(comments.getWindow().getDecorView()).contains("通车那天去坐一坐"));
		// An existing comment is listed alongside the new one.
		assertTrue(Screen.texts(comments.getWindow().getDecorView()).contains("终于等到了！"));
	}

	@Test
	public void favouriteIsAddedThenRemovedOnTheServer() throws Exception {
		Constant.userId = 1;
		NewNewsContentActivity article = open(clickNews102());
		ImageView star = (ImageView) article.findViewById(R.id.news_content_buttom_favourite);
		// The star is clicked only after its image is set.
		Wait.until(() -> star.getDrawable() != null);
		star.performClick();
		Wait.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The same star adds the favourite (status 1) and removes it on the second tap (status 0).
		assertTrue(MediaServer.get("serviceapi/favs/isfav", "uid", "1", "newsid", "102", "newstype", "1").contains("\"status\":\"1\""));
		article.findViewById(R.id.news_content_buttom_favourite).performClick();
		Wait.until(() -> "已经取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(MediaServer.get("serviceapi/favs/isfav", "uid", "1", "newsid", "102", "newstype", "1").contains("\"status\":\"0\""));
	}

	@Test
	public void commentAndFavouriteAskForLoginFirst() throws Exception {
		// User id 0 counts as logged out. The toasts below are asserted without waiting, so both
		// prompts appear at once on the tap.
		Constant.userId = 0;
		NewNewsContentActivity article = open(clickNews102());
		article.findViewById(R.id.news_content_buttom_comment).performClick();
		assertEquals("登录后才可以发表评论", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
		article.findViewById(R.id.news_content_buttom_favourite).performClick();
		assertEquals("登录后才能收藏", ShadowToast.getTextOfLatestToast());
	}
}
