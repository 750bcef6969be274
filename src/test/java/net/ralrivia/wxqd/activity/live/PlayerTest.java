/*
 * Tests the radio player. It opens a channel from the live list, plays and pauses its live stream,
 * replays yesterday's programme with a seek bar, and switches channel after the screen closes. The
 * player is read through Player.mediaPlayer, a static field that outlives each screen, so playing
 * waits for a new instance by comparing it with the previous one. Robolectric's media player is
 * told every stream lasts an hour, and that duration sets the seek bar's range.
 */
package net.ralrivia.wxqd.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import java.util.TimerTask;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.host.Screen;
import net.ralrivia.wxqd.activity.host.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/** Taps the channel in the radio tab's list and opens its live screen. */
	static ActivityController<NewLiveDetailActivity> openRadio(NewLivesActivity channels, int row) {
		ListView rows = (ListView) channels.findViewById(R.id.live_hot_list);
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		Intent intent = null;
		// Scans the channels screen's started activities and keeps the first NewLiveDetailActivity
		// intent, passing over others. If none is found, intent stays null.
		for (Intent i; intent == null && (i = shadowOf(channels).getNextStartedActivity()) != null;) {
			intent = NewLiveDetailActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
		}
		return Robolectric.buildActivity(NewLiveDetailActivity.class, intent).setup();
	}

	/** Waits until the player plays a new stream from that address, and returns it. */
	static MediaPlayer playing(MediaPlayer before, String path) throws Exception {
		// The expected source is the server's base address plus the path, turned into a DataSource
		// so it compares with the one the shadow recorded.
		DataSource stream = DataSource.toDataSource(System.getProperty("wxqd.server") + path);
		// Requiring a different instance from before tells a replay apart from the stream already
		// playing, even at the same address, as with live/4.m3u8 twice.
		Wait.until(() -> Player.mediaPlayer != before && Player.mediaPlayer != null && Player.mediaPlayer.isPlaying()
				&& stream.equals(shadowOf(Player.mediaPlayer).getDataSource()));
		return Player.mediaPlayer;
	}

	@Test
	public void radioPlaysPausesReplaysAPastProgrammeWithItsSeekBarAndSwitchesChannel() throws Exception {
		// the device's decoder: every stream lasts an hour
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		NewLivesActivity channels = NewLivesActivityTest.openFromHome();
		Wait.until(() -> Screen.texts(channels.getWindow().getDecorView()).contains("新闻频道"));
		channels.findViewById(R.id.live_redio_btn).performClick();
		Wait.until(() -> Screen.texts(channels.getWindow().getDecorView()).contains("交通广播"));

		ActivityController<NewLiveDetailActivity> screen = openRadio(channels, 0);
		NewLiveDetailActivity radio = screen.get();
		View playButton = radio.findViewById(R.id.live_detail_play);
		playButton.performClick();
		MediaPlayer live = playing(null, "live/4.m3u8");
		View seek = radio.findViewById(R.id.seek_LL);
		// The seek area is hidden while a live stream plays.
		Wait.until(() -> seek.getVisibility() == View.GONE);

		playButton.performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(live).getState());

		LocalActivityManager days = ReflectionHelpers.getField(radio, "manager");
		// "View5" is the id of the day page used here, and its first programme is replayed.
		ListView yesterday = (ListView) days.getActivity("View5").findViewById(R.id.live_detail_list);
		Wait.until(() -> yesterday.getAdapter().getCount() > 0);
		View programme = yesterday.getAdapter().getView(0, null, yesterday);
		assertTrue(Screen.texts(programme), Screen.texts(programme).contains("早间新闻"));
		programme.findViewById(R.id.livelayout).performClick();
		MediaPlayer replay = playing(live, "live/4.m3u8");
		Wait.until(() -> seek.getVisibility() == View.VISIBLE);
		SeekBar bar = (SeekBar) seek.findViewById(R.id.music_progress);
		// The bar's maximum equals the one-hour duration given to the media info provider.
		assertEquals(3600000, bar.getMax());
		// Seeking is driven through the listener: a user change to the halfway mark of 1800000 ms,
		// then the end of the touch. After that, the player's position must reach 1800000.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 1800000, true);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		Wait.until(() -> replay.getCurrentPosition() >= 1800000);

		Player player = ReflectionHelpers.getField(radio, "player");
		Activity yesterdayPage = days.getActivity("View5");
		screen.pause().stop().destroy();
		assertTrue(yesterdayPage.isDestroyed());
		// the closed screen's progress timer has ended: it takes no more work
		try {
			// java.util.Timer throws IllegalStateException when asked to schedule on a cancelled
			// timer, so reaching fail means the timer survived its screen.
			player.mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 0);
			fail("the progress timer outlived its screen");
		} catch (IllegalStateException ended) {
		}
		// Opening channel 1 and pressing play must start a new instance on live/5.m3u8.
		NewLiveDetailActivity other = openRadio(channels, 1).get();
		other.findViewById(R.id.live_detail_play).performClick();
		playing(replay, "live/5.m3u8");
	}
}
