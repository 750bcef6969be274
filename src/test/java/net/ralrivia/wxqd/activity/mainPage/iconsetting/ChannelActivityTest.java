/*
 * Covers the icon arrangement screen. A dragged icon is saved to the server and shown in the
 * home's new order, and the guide screen shows only once. The home and the arrangement screen
 * share the static MainNewsNewListAcitvity.mIconModels, and get() reads the server's module list
 * directly from wxqd.server.
 */
package net.ralrivia.wxqd.activity.mainPage.iconsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.mainPage.TipActivity;
import net.ralrivia.wxqd.activity.mainPage.newmain.MainNewsNewListAcitvity;
import net.ralrivia.wxqd.activity.mainPage.newmain.MainNewsNewListAcitvityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

	/**
	 * Set as the telephony device id and reused in the server query, so the test reads the order
	 * saved for this device.
	 */
	private static final String DEVICE = "channel-test-device";

	/** Icon slot 8 opens the icon screen; an icon dragged into the first seven is saved, and the home shows the server's new order. */
	@Test
	public void reorderIsSavedAndShownOnTheHome() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
		MainNewsNewListAcitvity home = MainNewsNewListAcitvityTest.fromLauncher();
		home.findViewById(R.id.icon_img8).performClick();
		// The arrangement screen is started for a result. The intent is kept so the result can be
		// handed back to the home later.
		Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(ChannelActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<ChannelActivity> controller = Robolectric.buildActivity(ChannelActivity.class, open).setup();
		ChannelActivity channels = controller.get();

		DragGrid grid = (DragGrid) channels.findViewById(R.id.userGridView);
		// Index 12 holds 看电影 before the drag, and the drag should move it to 0.
		assertEquals("看电影", MainNewsNewListAcitvity.mIconModels.get(12).getName());
		// A long press on child 12 starts the drag. The move and the up event then drop it on the
		// centre of child 0 (left + width / 2, top + height / 2).
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(12), 12, 12);
		View target = grid.getChildAt(0);
		touch(grid, MotionEvent.ACTION_MOVE, target.getLeft() + target.getWidth() / 2, target.getTop() + target.getHeight() / 2);
		touch(grid, MotionEvent.ACTION_UP, target.getLeft() + target.getWidth() / 2, target.getTop() + target.getHeight() / 2);
		assertEquals("看电影", MainNewsNewListAcitvity.mIconModels.get(0).getName());

		channels.onBackPressed();
		// Back finishes the screen with result code 1, the code handed back to the home below.
		assertEquals(1, shadowOf(channels).getResultCode());
		// The finished screen goes away as on a device, so its grid no longer lays out the list the home rebuilds.
		controller.pause().stop().destroy();
		// Each round fetches the list twice. It waits until 看电影 comes before other_app in the
		// order saved for this device.
		Wait.until(() -> get("systemapi_v38/ucmodule/getmymodule?uid=0&deviceid=" + DEVICE).indexOf("看电影") < get(
				"systemapi_v38/ucmodule/getmymodule?uid=0&deviceid=" + DEVICE).indexOf("other_app"));

		// Delivering result code 1 makes the home rebuild its icons from the server.
		shadowOf(home).receiveResult(open, 1, null);
		TextView first = (TextView) home.findViewById(R.id.icon_title1);
		Wait.until(() -> "看电影".equals(first.getText().toString()));
		// The former first icon, 直播, moves down one slot.
		assertEquals("直播", ((TextView) home.findViewById(R.id.icon_title2)).getText().toString());
		// The list fetched without a deviceid still has 看电影 after other_app, so the new order is
		// kept only for this device.
		assertTrue(get("systemapi_v38/ucmodule/getmymodule?uid=0").indexOf("看电影") > get("systemapi_v38/ucmodule/getmymodule?uid=0").indexOf("other_app"));
	}

	/** The icon screen shows its guide once; a tap closes it. */
	@Test
	public void guideShowsOnce() throws Exception {
		// A first visit starts the guide screen.
		ChannelActivity first = Robolectric.buildActivity(ChannelActivity.class).setup().get();
		Intent guide = shadowOf(first).getNextStartedActivity();
		assertEquals(TipActivity.class.getName(), guide.getComponent().getClassName());
		TipActivity tip = Robolectric.buildActivity(TipActivity.class, guide).setup().get();
		tip.findViewById(R.id.tip_image).performClick();
		assertTrue(tip.isFinishing());
		// Whatever the first visit recorded keeps a second instance from starting the guide.
		ChannelActivity again = Robolectric.buildActivity(ChannelActivity.class).setup().get();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, and the meta state is 0.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static String get(String path) throws Exception {
		try (InputStream in = new URL(System.getProperty("wxqd.server") + path).openStream()) {
			// The \A delimiter makes the whole stream one token. An empty body makes next() throw
			// NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}
}
