/*
 * Opens the lottery page from its home icon and checks the address it loads. It then reports two
 * page versions through the page's JavaScript interface, one from each of two openings by user 5.
 * Finally it reads CaipiaoDataBase to check that only the newer version is kept for that user and
 * that user 0 has no version stored.
 */
package net.ralrivia.wxqd.activity.caipiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.caipiao.database.CaipiaoDataBase;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.IconModel;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.LinkUtil;
import net.ralrivia.wxqd.activity.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaiPiaoWebActivityTest {

	private static CaiPiaoWebActivity openFromIcon() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		IconModel icon = new IconModel();
		icon.setId("9");
		icon.setOpentype("0");
		icon.setOpenlink("caipiao");
		LinkUtil.iconClick(home, icon);
		// The first intent the home activity started is used as is, so the icon click must start
		// the lottery page directly.
		Intent open = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(CaiPiaoWebActivity.class, open).setup().get();
	}

	/** The lottery icon opens the lottery page; the version the page reports is kept per user and replaced when it changes. */
	@Test
	public void pageVersionIsKeptPerUser() throws Exception {
		Constant.userId = 5;
		CaiPiaoWebActivity page = openFromIcon();
		WebView web = (WebView) page.findViewById(R.id.recover_password_web);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(Constant.SERVER + "lottery.example/?") && url.contains("&date="));

		((CaiPiaoWebActivity.ReadHtmlVersion) shadowOf(web).getJavascriptInterface("readVersionObj")).getVersion("v1");
		shadowOf(Looper.getMainLooper()).idle();
		page.finish();
		CaiPiaoWebActivity again = openFromIcon();
		WebView web2 = (WebView) again.findViewById(R.id.recover_password_web);
		((CaiPiaoWebActivity.ReadHtmlVersion) shadowOf(web2).getJavascriptInterface("readVersionObj")).getVersion("v2");
		shadowOf(Looper.getMainLooper()).idle();
		Constant.userId = 0;

		// The finished page only serves as a context for opening the database.
		CaipiaoDataBase db = new CaipiaoDataBase(page);
		db.open();
		// v2 replaced v1 under user "5" rather than being stored beside it, and user "0" has no
		// version stored.
		assertEquals("v2", db.getCaipiaoVersion("5"));
		assertEquals("", db.getCaipiaoVersion("0"));
		db.close();
	}
}
