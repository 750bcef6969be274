/*
 * Checks the app's web screens. A web link block opens WebComActivity under its title, and its
 * share button sends the block's share title and text followed by the page link. The register
 * form's terms open in BaseAdWeb without a share button, and the reading icon loads the book page
 * at the version the splash fetched. The weibo circle loads the server's list of posts. Where a
 * page comes from the server, its content is also fetched with BusActivityTest.get.
 */
package net.ralrivia.wxqd.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.BusActivityTest;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.IconModel;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.LinkUtil;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.MainNewsModel;
import net.ralrivia.wxqd.activity.mainPage.newmain.MainNewsNewListAcitvity;
import net.ralrivia.wxqd.activity.mainPage.newmain.MainNewsNewListAcitvityTest;
import net.ralrivia.wxqd.activity.personal.activity.RegisterActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.weibo.WeiboQuanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	/** A web block opens the page under its title; sharing sends the block's share title and text with the page's link. */
	@Test
	public void webBlockSharesItsShareTitle() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		MainNewsModel m = new MainNewsModel();
		// Data is an inner class, so it is created through an existing MainNewsModel.
		MainNewsModel.Data d = m.new Data();
		// Module "webview" with action "index" is the link type that opens WebComActivity at the
		// given web address.
		d.setModule("webview");
		d.setAction("index");
		d.setTitle("便民地图");
		d.setWeburl(Constant.SERVER + "map.html");
		d.setShare_title("地图分享");
		d.setShare_des("找停车场");
		m.setLink_data(d);
		LinkUtil.linkClick(home, m);
		WebComActivity page = Robolectric.buildActivity(WebComActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("便民地图", ((TextView) page.findViewById(R.id.middle_text)).getText().toString());
		assertEquals(Constant.SERVER + "map.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		page.findViewById(R.id.right_btn).performClick();
		// The share button starts a chooser, and the share intent itself is carried in the
		// chooser's EXTRA_INTENT.
		Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("地图分享", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text is the share description, a space, then the page address.
		assertEquals("找停车场 " + Constant.SERVER + "map.html", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** The register form's terms open in the plain page, without a share button (no title is given). */
	@Test
	public void termsOpenWithoutShare() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.personal_regist_privacy).performClick();
		BaseAdWeb terms = Robolectric.buildActivity(BaseAdWeb.class, shadowOf(register).getNextStartedActivity()).setup().get();
		assertEquals(Constant.IP + "html/agreement.html", shadowOf((WebView) terms.findViewById(R.id.recover_password_web)).getLastLoadedUrl());
		// assertNotEquals against VISIBLE accepts the button being either GONE or INVISIBLE.
		assertNotEquals(View.VISIBLE, terms.findViewById(R.id.right_btn).getVisibility());
		// Checks that the server really serves the agreement page the terms screen points at.
		assertTrue(BusActivityTest.get("html/agreement.html").contains("<h1>用户服务协议</h1>"));
	}

	/** The reading icon opens the book page at the book version the splash fetched. */
	@Test
	public void readingOpensAtTheFetchedVersion() throws Exception {
		// The home screen is opened the way the launcher opens it, so the book version fetched on
		// the way there is in place before the icon is clicked.
		MainNewsNewListAcitvity home = MainNewsNewListAcitvityTest.fromLauncher();
		IconModel book = new IconModel();
		book.setId("11");
		book.setOpentype("0");
		book.setOpenlink("book");
		LinkUtil.iconClick(home, book);
		WebComActivity page = Robolectric.buildActivity(WebComActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("阅读", ((TextView) page.findViewById(R.id.middle_text)).getText().toString());
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		// The version in the address must be 3, the version that was fetched.
		assertTrue(url, url.equals(Constant.IP + "book/index.php?version=3"));
		assertTrue(BusActivityTest.get("book/index.php?version=3").contains("<h1>阅读</h1>"));
	}

	/** The weibo circle is the server's list page of posts. */
	@Test
	public void theWeiboCircleListsThePosts() throws Exception {
		Activity circle = Robolectric.buildActivity(WeiboQuanActivity.class).setup().get();
		String url = shadowOf((WebView) circle.findViewById(R.id.weiboquan_web)).getLastLoadedUrl();
		// Cutting Constant.IP off the loaded address gives the path to fetch from the server.
		String page = BusActivityTest.get(url.substring(Constant.IP.length()));
		assertTrue(page, page.contains("<h2>城市发布</h2>") && page.contains("早高峰人民路车多"));
	}
}
