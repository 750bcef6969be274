/*
 * Checks the offline download from start to finish. A channel is seeded in the channel cache, and
 * that drives OffLineDataService. The service's notification opens CancelOffLineActivity, which
 * shows the progress. Once the static download task has finished, the article page is read from
 * news_context_sztv. Then, with no active network, the news list and the article screen are
 * checked to show that stored data. The steps must run in this order, because the offline list and
 * the article only see what the service wrote.
 */
package net.ralrivia.wxqd.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.news.model.ChannelImpl;
import net.ralrivia.wxqd.activity.news.model.NewsModel;
import net.ralrivia.wxqd.activity.news.service.OffLineDataService;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OffLineDataServiceTest {

	@Test
	public void downloadedChannelIsReadBackByTheListWhenOffline() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ChannelImpl channel = new ChannelImpl();
		channel.setChannelId("1");
		channel.setTitle("要闻");
		// The service downloads only the channels it finds in this cache, so the cache must be
		// seeded before the service starts. The method name is used as it stands.
		new ChannelCache(app).insterSkin(Arrays.asList(channel));
		// startCommand(0, 1) delivers one start with flags 0 and start id 1. The service is
		// expected to stop itself once its task is done, which is checked by isStoppedBySelf
		// below.
		OffLineDataService service = Robolectric.buildService(OffLineDataService.class).create().startCommand(0, 1).get();
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 1111 is the one the service posts. Its content intent's saved intent is
		// what a tap would launch, so the progress screen is opened the way a user would open it.
		Intent open = shadowOf(shadowOf(notes).getNotification(1111).contentIntent).getSavedIntent();
		CancelOffLineActivity progress = Robolectric.buildActivity(CancelOffLineActivity.class, open).setup().get();

		// _downDataTask is a static field. Waiting for FINISHED ensures the rows exist before the
		// database is queried.
		Wait.until(() -> OffLineDataService._downDataTask.getStatus() == AsyncTask.Status.FINISHED);
		Wait.until(() -> Screen.texts(progress.getWindow().getDecorView()).contains("成功下载离线新闻"));
		assertTrue(shadowOf(service).isStoppedBySelf());
		Cursor page = new DatabaseHelper(app).getReadableDatabase().rawQuery("SELECT news_context FROM news_context_sztv WHERE news_id=?",
				new String[] { "102" });
		assertTrue(page.moveToFirst());
		assertTrue(page.getString(0), page.getString(0).contains("三号线全线二十站"));
		// Exactly one row for news 102 shows that the page was stored once and not duplicated.
		assertEquals(1, page.getCount());

		// A null active network info makes the connectivity manager report no connection. This
		// forces the list to load from the database.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		NewNewsListAcitvity list = Robolectric.buildActivity(NewNewsListAcitvity.class).setup().get();
		Wait.until(() -> Screen.texts(list.getWindow().getDecorView()).contains("地铁三号线今日试运行"));
		assertTrue(Screen.texts(list.getWindow().getDecorView()).contains("城市新地标正式开放"));

		// the article as the more-news list opens it: the stored page under the app's style sheet
		NewsModel news = new NewsModel();
		news.setNewsId("102");
		news.setTitle("地铁三号线今日试运行");
		// The extras match the ones the more-news list puts in its intent: the id plus the list
		// holding that one item.
		Intent read = new Intent(app, NewsContentActivity.class).putExtra("newsId", "102").putExtra("NewsModelArrayList", new ArrayList<NewsModel>(Arrays.asList(news)));
		NewsContentActivity article = Robolectric.buildActivity(NewsContentActivity.class, read).setup().get();
		String shown = shadowOf((WebView) article.findViewById(R.id.news_content_adapter_webview)).getLastLoadDataWithBaseURL().data;
		// The data passed to loadDataWithBaseURL must start with the style block and also contain
		// the stored text. This shows that the offline page is wrapped in the app's style sheet.
		assertTrue(shown, shown.startsWith("<style>body {") && shown.contains("三号线全线二十站"));
	}
}
