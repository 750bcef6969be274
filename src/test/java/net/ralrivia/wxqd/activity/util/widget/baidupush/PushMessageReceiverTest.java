/*
 * Sends push service broadcasts to the app's own receiver and checks what it does with them. Each
 * broadcast is limited to the app's package. The main looper is idled afterwards, so the receiver
 * has run before anything is asserted. A news message must raise a notification that opens the
 * article. A bind answer must be stored in the push_info preferences and reported to the server,
 * which get reads directly.
 */
package net.ralrivia.wxqd.activity.util.widget.baidupush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.news.NewNewsContentActivity;
import net.ralrivia.wxqd.activity.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

	/**
	 * This is the application that receives the broadcasts, and its notification manager and
	 * preferences are read back in the tests.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** A pushed news message shows a notification whose tap opens the article. */
	@Test
	public void newsMessageNotifiesAndOpensTheArticle() throws Exception {
		String message = "{\"message_title\":\"城市新地标正式开放\",\"message_module\":\"1\",\"custom_content\":"
				+ "{\"news_id\":\"101\",\"news_type\":\"1\",\"style\":\"3\",\"link\":\"" + Constant.IP + "news/Clientview/101.html\"}}";
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app.getPackageName()).putExtra("message", message));
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up by id 101, which is the news_id from the message's custom
		// content.
		Notification shown = shadowOf(nm).getNotification(101);
		assertEquals("城市新地标正式开放", shown.tickerText.toString());
		// The saved Intent inside the content intent shows where a tap would lead, without firing
		// it.
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(NewNewsContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("101", open.getStringExtra("newsId"));
		assertEquals(Constant.IP + "news/Clientview/101.html", open.getStringExtra("linkUrl"));
	}

	/** The push service's bind answer: its ids are stored and sent to the server with the user. */
	@Test
	public void bindStoresTheIdsAndTellsTheServer() throws Exception {
		// The receiver takes the logged-in user from Constant.userId while it handles the bind.
		// The value is therefore set just around the broadcast and reset to 0 right after idling.
		Constant.userId = 41;
		String content = "{\"response_params\":{\"appid\":\"a1\",\"channel_id\":\"ch41\",\"user_id\":\"bu41\"}}";
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE").setPackage(app.getPackageName())
				.putExtra("method", "method_bind").putExtra("content", content.getBytes("UTF-8")));
		shadowOf(Looper.getMainLooper()).idle();
		Constant.userId = 0;

		assertEquals("ch41", app.getSharedPreferences("push_info", Context.MODE_PRIVATE).getString("baidu_channelid", ""));
		assertEquals("bu41", app.getSharedPreferences("push_info", Context.MODE_PRIVATE).getString("baidu_userid", ""));
		// the server holds a bind for user 41 once the post has gone: cancelling it is then accepted
		Wait.until(() -> get("mcenter/push/cancelbind?uid=41").contains("\"errorCode\":\"0\""));
	}

	/**
	 * Reads the whole response for path from the server base taken from the wxqd.server system
	 * property. The "\\A" delimiter makes next() return the entire body as one token, and an empty
	 * body makes next() throw.
	 */
	private static String get(String path) throws Exception {
		try (InputStream in = new URL(System.getProperty("wxqd.server") + path).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}
}
