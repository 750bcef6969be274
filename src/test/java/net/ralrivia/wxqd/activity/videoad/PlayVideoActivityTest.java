/*
 * Starts a video through PlayVideoUtil, the way the app does, and checks that the player goes
 * straight to the video when no ad exists for the node. The started Intent is taken from the
 * calling activity and used to build PlayVideoActivity. The player's state is then read from
 * private fields with ReflectionHelpers.
 */
package net.ralrivia.wxqd.activity.videoad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.util.PlayVideoUtil;
import net.ralrivia.wxqd.activity.videoad.activity.PlayVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {

	/** A video started as the app starts one: the ad server has no ad for the node, so the video itself plays. */
	@Test
	public void withoutAnAdTheVideoItselfPlays() throws Exception {
		android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		PlayVideoUtil.getInstance(from).play(false, "http://video.example/clip1.mp4", "路灯视频", "111");
		Intent open = shadowOf(from).getNextStartedActivity();
		ActivityController<PlayVideoActivity> controller = Robolectric.buildActivity(PlayVideoActivity.class, open).setup();
		final PlayVideoActivity player = controller.get();
		// Waits until videoplaystatue leaves -1, then expects it at 1 with the requested URL as
		// the one playing.
		Wait.until(() -> (Integer) ReflectionHelpers.getField(player, "videoplaystatue") != -1);
		assertEquals("http://video.example/clip1.mp4", ReflectionHelpers.getField(player, "playingUrl"));
		assertEquals(1, (int) (Integer) ReflectionHelpers.getField(player, "videoplaystatue"));
		// Runs the activity through pause, stop and destroy, so its lifecycle has ended before the
		// next test.
		controller.pause().stop().destroy();
	}
}
