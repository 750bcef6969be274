/*
 * Covers the picture list, the topic list and search. The picture list opens a gallery showing its
 * first caption and page 1/2. The topic list opens a topic, one of whose news opens an article,
 * and paging the article's pager loads the next news item. Search checks the empty-box toast,
 * keyword results on both tabs and the no-data text. shown and clickRow are shared helpers.
 */
package net.ralrivia.wxqd.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsPicturesTopicsSearchTest {

	static String shown(Activity a) {
		return Screen.texts(a.getWindow().getDecorView());
	}

	/**
	 * Offsets the row by the header count, clicks a freshly built view, and returns the next
	 * started intent; that is null if the click started nothing.
	 */
	static Intent clickRow(Activity a, ListView rows, int row) {
		int at = rows.getHeaderViewsCount() + row;
		rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void pictureListOpensTheGalleryWithItsCaptions() throws Exception {
		NewsImageNewsListActivity list = Robolectric.buildActivity(NewsImageNewsListActivity.class).setup().get();
		Wait.until(() -> shown(list).contains("老城墙夜景"));
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.news_image_news_list_view)).getRefreshableView();
		android.view.View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		// The row from getView has no parent, so it is placed in a FrameLayout before its image is
		// clicked.
		new FrameLayout(list).addView(row);
		row.findViewById(R.id.news_image_news_list_item_image1).performClick();
		// The image click starts the gallery through the application, so the intent is read from
		// there.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewsImageNewsDetailActivity.class.getName(), intent.getComponent().getClassName());

		NewsImageNewsDetailActivity gallery = Robolectric.buildActivity(NewsImageNewsDetailActivity.class, intent).setup().get();
		Wait.until(() -> shown(gallery).contains("老城墙夜景：第一张"));
		// 1/2 marks the first of the gallery's two pictures.
		assertTrue(shown(gallery), shown(gallery).contains("1/2"));
	}

	@Test
	public void topicListOpensTheTopicWithItsNewsThroughWhichTheArticleSwipes() throws Exception {
		NewsSubjectActivity list = Robolectric.buildActivity(NewsSubjectActivity.class).setup().get();
		Wait.until(() -> shown(list).contains("地铁建设专题"));
		Intent intent = clickRow(list, ((PullToRefreshListView) list.findViewById(R.id.news_more_list)).getRefreshableView(), 0);
		assertEquals(NewsSubjectDetailActivity.class.getName(), intent.getComponent().getClassName());

		NewsSubjectDetailActivity topic = Robolectric.buildActivity(NewsSubjectDetailActivity.class, intent).setup().get();
		Wait.until(() -> shown(topic).contains("周末自驾路线推荐"));
		assertTrue(shown(topic), shown(topic).contains("春季出游专题") && shown(topic).contains("老街小吃地图"));
		ListView rows = (ListView) topic.findViewById(R.id.news_subject_detail_list);
		Intent article = null;
		// Rows are tried in order until one starts an activity, because earlier rows may open
		// nothing. The first row that opens anything must be article 111.
		for (int i = 0; article == null && i < rows.getCount(); i++) {
			article = clickRow(topic, rows, i);
		}
		assertEquals(NewNewsContentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("111", article.getStringExtra("newsId"));

		NewNewsContentActivity page = NewNewsContentActivityTest.open(article);
		((ViewPager) page.findViewById(R.id.news_content_viewpager)).setCurrentItem(1);
		WebView web = (WebView) page.findViewById(R.id.news_content_webview);
		// String.valueOf turns a not-yet-loaded null URL into "null", so endsWith can run while
		// polling.
		Wait.until(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("news/Clientview/112.html?curFontSet=0"));
	}

	@Test
	public void searchFindsNewsAndPicturesByKeyword() throws Exception {
		NewsSearchActivity search = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
		EditText box = (EditText) search.findViewById(R.id.search_content);
		// An empty box gives the toast at once, with no request made.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

		box.setText("地铁");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Wait.until(() -> shown(search).contains("地铁三号线今日试运行"));
		assertTrue(shown(search), !shown(search).contains("本周末气温回升"));
		Intent article = clickRow(search, (ListView) search.findViewById(R.id.result_list), 0);
		assertEquals("102", article.getStringExtra("newsId"));

		box.setText("夜景");
		// The picture tab searches with the box's current text. The expected string shows each tab
		// label prefixed with its view id on its own line, as Screen.texts writes them.
		search.findViewById(R.id.tab2).performClick();
		Wait.until(() -> shown(search).contains("老城墙夜景"));
		assertTrue(shown(search), !shown(search).contains("春日公园花海") && shown(search).contains("tab1: 新闻\ntab2: 图说"));

		box.setText("没有这样的新闻");
		// A keyword with no matches shows the nodata view's text.
		search.findViewById(R.id.tab1).performClick();
		Wait.until(() -> shown(search).contains("nodata: 没有找到相关内容"));
	}
}
