/*
 * Drives the traffic-camera screen end to end under Robolectric. The screen is opened the way a
 * home icon opens it, filtered by area, a camera is followed and unfollowed, and the camera's
 * video is opened. Following is checked two ways: by the toasts, and by reading the app's
 * traffic.db directly through followed(), so the test sees what the screen actually stored.
 * openFromHome relies on BusActivityTest.next to find the intent the icon click queued, and views
 * are read as text through Screen.texts.
 */
package com.ralrivia.wxqd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.BusActivityTest;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.IconModel;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.LinkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NewTrafficActivityTest {

	/**
	 * Returns the name column of every row in the traffic table, in cursor order, each followed by
	 * a semicolon. One followed camera gives its name plus ";", and none gives an empty string.
	 * Flags 0 open the file read-write without creating it, so this only works once the app has
	 * written its database.
	 */
	static String followed() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("traffic.db").getPath(), null, 0);
		Cursor c = db.rawQuery("SELECT name FROM traffic", null);
		StringBuilder names = new StringBuilder();
		while (c.moveToNext()) {
			names.append(c.getString(0)).append(';');
		}
		c.close();
		db.close();
		return names.toString();
	}

	/**
	 * LinkUtil handles a home icon with the id and open link shown, and the NewTrafficActivity is
	 * then built and set up from the intent that click started. next passes over other started
	 * activities and fails if none of this class was started.
	 */
	static ActivityController<NewTrafficActivity> openFromHome() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		IconModel icon = new IconModel();
		icon.setId("5");
		icon.setOpenlink("lukuang");
		LinkUtil.iconClick(home, icon);
		return Robolectric.buildActivity(NewTrafficActivity.class, BusActivityTest.next(NewTrafficActivity.class)).setup();
	}

	@Test
	public void camerasListByAreaAreFollowedInTheDatabaseAndOpenTheirVideo() throws Exception {
		ActivityController<NewTrafficActivity> screen = openFromHome();
		NewTrafficActivity traffic = screen.get();
		traffic.findViewById(R.id.newtraffic_btn_list).performClick();
		ListView list = (ListView) traffic.findViewById(R.id.newtraffic_lv_display);
		// The list tab loads its cameras in the background, so the test polls until all four rows
		// are there before filtering.
		Wait.until(() -> list.getAdapter().getCount() == 4);

		View shibei = traffic.findViewById(R.id.btn_area_shibei);
		// The area button's label arrives with the loaded data, so it is awaited before the click.
		Wait.until(() -> Screen.texts(shibei).contains("市北区"));
		shibei.performClick();
		Wait.until(() -> list.getAdapter().getCount() == 1);
		assertTrue(Screen.texts(list).contains("滨河大桥"));

		// The row is built straight from the adapter rather than taken from the list's children,
		// so its follow icon can be clicked without a laid-out list. The same row object is
		// clicked again below to unfollow.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.listitem_newtraffic_list_iv_attention).performClick();
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertEquals("滨河大桥;", followed());
		traffic.findViewById(R.id.newtraffic_btn_attention).performClick();
		// The followed tab is a private fragment field read by reflection. After the tab switch,
		// its own list must show the camera just followed.
		android.support.v4.app.Fragment followedTab = ReflectionHelpers.getField(traffic, "mNewTrafficAttentionFragment");
		assertTrue(Screen.texts(followedTab.getView().findViewById(R.id.newtraffic_lv_display)).contains("滨河大桥"));
		row.findViewById(R.id.listitem_newtraffic_list_iv_attention).performClick();
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", followed());

		// Tapping the row starts NewTrafficVideoActivity with the camera's address in the url
		// extra. The test opens that address itself to check the server serves it as video/mp4
		// before setting up the video screen.
		row.performClick();
		Intent video = BusActivityTest.next(NewTrafficVideoActivity.class);
		assertTrue(video.getStringExtra("url").endsWith("vod/cam3.mp4"));
		assertEquals("video/mp4", new java.net.URL(video.getStringExtra("url")).openConnection().getContentType());
		Robolectric.buildActivity(NewTrafficVideoActivity.class, video).setup();

		// recreated (a rotation), the screen holds its three tabs once, with no restored ones beneath
		screen.recreate();
		assertEquals(3, ((ViewGroup) screen.get().findViewById(R.id.newtraffic_layout_container)).getChildCount());
	}
}
