/*
 * Robolectric test that drives one on-demand play through VideoTracker and checks two outcomes:
 * the config text is fetched and names a collector path, and the play record reaches the backend.
 * Wait.until polls until each condition holds, because neither is there when the calls return.
 */
package com.alnonia.videotracker;

import static org.junit.Assert.assertTrue;

import com.alnonia.videotracker.core.Config;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.entity.VodMetaInfo;
import com.alnonia.videotracker.play.VodPlay;
import com.alnonia.videotracker.provider.IVodInfoProvider;

import net.ralrivia.wxqd.activity.disclosure.Backend;
import net.ralrivia.wxqd.activity.host.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoTrackerTest {

	@Test
	public void fetchesItsConfigAndPostsThePlaysRecordToTheCollectorItNames() throws Exception {
		// as the video player screen reports an on-demand play
		VideoTracker tracker = VideoTracker.getInstance("GVD_ID_PLACEHOLDER", "GSD_ID_PLACEHOLDER", RuntimeEnvironment.getApplication());
		tracker.setUserId("0");
		// This video id is what the final wait looks for in the stored records.
		VideoInfo info = new VideoInfo("vod-tracker-1");
		info.VideoName = "新闻联播";
		VodPlay play = tracker.newVodPlay(info, new IVodInfoProvider() {
			public double getBitrate() {
				return 0;
			}

			public double getFramesPerSecond() {
				return 0;
			}

			public double getPosition() {
				return 12.5;
			}
		});
		// The play steps run in the order a player reports them: preparing, prepared, playing,
		// then the end of play.
		play.beginPerparing();
		play.endPerparing(true, new VodMetaInfo());
		play.onStateChanged("playing");
		Wait.until(() -> Config.getInstance().getConfigText() != null);
		assertTrue(Config.getInstance().getConfigText(), Config.getInstance().getConfigText().contains("tracker/collect"));
		play.endPlay();

		Wait.until(() -> Backend.get("tracker/records").contains("vod-tracker-1"));
		String records = Backend.get("tracker/records");
		// Besides the id, the record must carry the command vopl and, under vd, the first id
		// passed to getInstance.
		assertTrue(records, records.contains("\"cmd\":\"vopl\"") && records.contains("\"vd\":\"GVD_ID_PLACEHOLDER\""));
	}
}
