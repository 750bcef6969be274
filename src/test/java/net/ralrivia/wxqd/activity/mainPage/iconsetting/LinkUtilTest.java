/*
 * Checks how LinkUtil turns a tapped home icon or a content block into a started screen, judging
 * only by the intents the test activity records. Each test drives LinkUtil from a bare Robolectric
 * activity and then takes the started intents one at a time from its shadow, so the order of
 * clicks and next() calls must line up. Constant.userId is reset to 0 before every test, and that
 * logged-out state is what makes the login-gated icon show a prompt instead of opening.
 */
package net.ralrivia.wxqd.activity.mainPage.iconsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import net.ralrivia.wxqd.activity.bus.BusActivity;
import net.ralrivia.wxqd.activity.common.WebComActivity;
import net.ralrivia.wxqd.activity.disclosure.activity.DisclosureDetailActivity;
import net.ralrivia.wxqd.activity.live.LiveChannelModel;
import net.ralrivia.wxqd.activity.live.NewLiveDetailActivity;
import net.ralrivia.wxqd.activity.live.NewLivesActivity;
import net.ralrivia.wxqd.activity.news.NewsSubjectDetailActivity;
import net.ralrivia.wxqd.activity.news.model.SubjectModel;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.weather.WeatherWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LinkUtilTest {

	/**
	 * A fresh activity for each test. It is the context LinkUtil starts screens from, so its
	 * shadow queues every intent the clicks produce.
	 */
	private Activity act;

	@Before
	public void setUp() {
		// userId is static and outlives a single test. A login left behind by another test would
		// let the violation icon open its screen instead of showing the prompt.
		Constant.userId = 0;
		act = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private Intent next() {
		// Removes and returns the oldest queued intent, or null when nothing was started. Each
		// call consumes one intent.
		return shadowOf(act).getNextStartedActivity();
	}

	/**
	 * The id stays fixed and only opentype and openlink vary, so each case tests one routing
	 * decision: opentype "1" routes by the link, "0" by the keyword in openlink.
	 */
	private static IconModel icon(String opentype, String openlink) {
		IconModel m = new IconModel();
		m.setId("7");
		m.setOpentype(opentype);
		m.setOpenlink(openlink);
		return m;
	}

	/** Icons: web links open the page, keywords open their area, gated and unknown ones open nothing. */
	@Test
	public void iconClickRoutesByOpentypeAndKeyword() {
		LinkUtil.iconClick(act, icon("1", "http://h/page.html"));
		Intent web = next();
		assertEquals(WebComActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://h/page.html", web.getStringExtra("weblink"));

		LinkUtil.iconClick(act, icon("0", "live"));
		assertEquals(NewLivesActivity.class.getName(), next().getComponent().getClassName());
		LinkUtil.iconClick(act, icon("0", "bus"));
		Intent bus = next();
		assertEquals(BusActivity.class.getName(), bus.getComponent().getClassName());
		assertEquals("线路", bus.getStringExtra("TAG"));
		LinkUtil.iconClick(act, icon("0", "weather"));
		Intent weather = next();
		assertEquals(WeatherWebActivity.class.getName(), weather.getComponent().getClassName());
		assertEquals(Constant.IP + "webapp/weather/index", weather.getStringExtra("weblink"));

		// news needs the channels the splash stores; none here
		LinkUtil.iconClick(act, icon("0", "news"));
		// Neither the news click nor the capitalised "Live" starts anything, so one null covers
		// both. "Live" failing where "live" opened NewLivesActivity shows the keyword match is
		// case sensitive.
		LinkUtil.iconClick(act, icon("0", "Live"));
		assertNull(next());
		// the violation search needs a login: a prompt instead
		LinkUtil.iconClick(act, icon("0", "violate"));
		assertNull(next());
		assertNotNull(ShadowDialog.getLatestDialog());
	}

	/**
	 * Every field is derived from id so the assertions can tell which field each screen received.
	 * For example, id "3" gives cid "c3", title "标题3" and a link ending in "/3".
	 */
	private static MainNewsModel link(String module, String action, String id) {
		MainNewsModel m = new MainNewsModel();
		// Data is an inner class, so it needs an enclosing MainNewsModel instance, which m.new
		// supplies.
		MainNewsModel.Data d = m.new Data();
		d.setModule(module);
		d.setAction(action);
		d.setId(id);
		d.setTitle("标题" + id);
		d.setLink("http://h/" + id);
		d.setType("1");
		d.setCid("c" + id);
		d.setWeburl("http://h/web");
		m.setLink_data(d);
		return m;
	}

	/** Blocks: module and action pick the screen and what it is handed. */
	@Test
	public void linkClickRoutesByModuleAndAction() {
		LinkUtil.linkClick(act, link("live", "detail", "3"));
		Intent live = next();
		assertEquals(NewLiveDetailActivity.class.getName(), live.getComponent().getClassName());
		// The live detail screen gets a LiveChannelModel whose channel id comes from cid ("c3" for
		// id 3), and its type comes from setType("1").
		assertEquals("c3", ((LiveChannelModel) live.getSerializableExtra("LiveDetailActivity.BUNDLE_KEY")).getChannelId());
		assertEquals("1", live.getStringExtra("LiveDetailActivity.BUNDLE_TYPE_KEY"));

		LinkUtil.linkClick(act, link("disclose", "detail", "4"));
		Intent disclose = next();
		assertEquals(DisclosureDetailActivity.class.getName(), disclose.getComponent().getClassName());
		// The disclosure screen receives the bare id string under its model key, not a serialized
		// model.
		assertEquals("4", disclose.getStringExtra("DisclosureDetailActivity.BUNDLE_DISCLOSURE_MODEL"));

		LinkUtil.linkClick(act, link("topic", "detail", "5"));
		Intent topic = next();
		assertEquals(NewsSubjectDetailActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("http://h/5", ((SubjectModel) topic.getSerializableExtra("SubjectModel")).getLink());

		LinkUtil.linkClick(act, link("webview", "index", "6"));
		Intent web = next();
		// A webview block opens weburl, not link, and asks for sharing to be turned on.
		assertEquals("http://h/web", web.getStringExtra("weblink"));
		assertTrue(web.getBooleanExtra("needShare", false));

		// the violation search opens from a block without the icon's login check
		LinkUtil.linkClick(act, link("violate", "index", "7"));
		assertNotNull(next());
		// other actions of index-only modules open nothing
		LinkUtil.linkClick(act, link("parking", "detail", "8"));
		// A detail action on an index-only module and an unknown module both start nothing, so one
		// null covers both calls.
		LinkUtil.linkClick(act, link("nosuch", "index", "9"));
		assertNull(next());
	}
}
