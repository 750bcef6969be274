/*
 * Checks how the web client of the advert page routes tapped links. The page activity is built
 * with a URL and a tag, and its WebViewClient is taken from the Robolectric shadow.
 * shouldOverrideUrlLoading is then called directly with one link of each kind. After each call,
 * getNextStartedActivity takes and removes the Intent that link started, so each group of
 * assertions sees only the screen its own link opened.
 */
package net.ralrivia.wxqd.activity.util.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.BusDetailActivity;
import net.ralrivia.wxqd.activity.bus.model.BusStationModel;
import net.ralrivia.wxqd.activity.common.WebComActivity;
import net.ralrivia.wxqd.activity.disclosure.activity.DisclosureDetailActivity;
import net.ralrivia.wxqd.activity.mainPage.ShowAdvWebAcitivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.videoad.activity.PlayVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewClientTest {

	/** Links tapped in a page that the app's web client handles open the screen each kind of link names. */
	@Test
	public void linksOpenTheirScreens() throws Exception {
		Intent open = new Intent().putExtra("URL", Constant.SERVER + "metro/news.html").putExtra("ActivityTag", "2");
		ShowAdvWebAcitivity page = Robolectric.buildActivity(ShowAdvWebAcitivity.class, open).setup().get();
		WebView web = (WebView) page.findViewById(R.id.show_adc_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();

		// A "#live" suffix marks a video link, and the player receives the URL without that
		// fragment. Only this call's return value is asserted; the other calls are judged by the
		// Intent they start.
		assertTrue(client.shouldOverrideUrlLoading(web, Constant.SERVER + "vod/1.mp4#live"));
		Intent play = shadowOf(page).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(Constant.SERVER + "vod/1.mp4", play.getStringExtra("VIDEO_URL"));

		// The disclose scheme carries URL-encoded JSON after the path, and only its id reaches the
		// detail screen.
		client.shouldOverrideUrlLoading(web, "disclose://detail/" + URLEncoder.encode("{\"id\":\"4\"}", "UTF-8"));
		Intent disclose = shadowOf(page).getNextStartedActivity();
		assertEquals(DisclosureDetailActivity.class.getName(), disclose.getComponent().getClassName());
		assertEquals("4", disclose.getStringExtra("DisclosureDetailActivity.BUNDLE_DISCLOSURE_MODEL"));

		// For a bus station the JSON's name, description and guid end up in the model's name, road
		// and note guid, as the three assertions below show.
		client.shouldOverrideUrlLoading(web, "bus://stationDetail/"
				+ URLEncoder.encode("{\"name\":\"火车站\",\"description\":\"中山路\",\"guid\":\"g1\"}", "UTF-8"));
		Intent bus = shadowOf(page).getNextStartedActivity();
		assertEquals(BusDetailActivity.class.getName(), bus.getComponent().getClassName());
		BusStationModel station = (BusStationModel) bus.getSerializableExtra("BusStationModel");
		assertEquals("火车站", station.getName());
		assertEquals("g1", station.getNoteGuid());
		assertEquals("中山路", station.getRoad());

		// A telephone link opens the dialler with the number filled in, rather than placing a
		// call.
		client.shouldOverrideUrlLoading(web, "tel:12345");
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:12345", dial.getDataString());

		// An APK link is handed to the system as a view intent instead of being loaded in the
		// page.
		client.shouldOverrideUrlLoading(web, Constant.SERVER + "download/app.apk");
		Intent apk = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, apk.getAction());
		assertEquals(Constant.SERVER + "download/app.apk", apk.getDataString());

		// Any other server link opens in the common web screen, with sharing switched on.
		client.shouldOverrideUrlLoading(web, Constant.SERVER + "news/Clientview/102.html");
		Intent other = shadowOf(page).getNextStartedActivity();
		assertEquals(WebComActivity.class.getName(), other.getComponent().getClassName());
		assertEquals(Constant.SERVER + "news/Clientview/102.html", other.getStringExtra("weblink"));
		assertTrue(other.getBooleanExtra("needShare", false));
	}
}
