/*
 * Live kind of Play; all behaviour is inherited, and only the command sent with every record
 * differs.
 */
package com.alnonia.videotracker.play;

import android.content.Context;

import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.provider.ILiveInfoProvider;

/**
 * The play of a live video (cmd "lvpl").
 */
public class LivePlay extends Play {

	public LivePlay(String playID, String vdProfileID, String sdProfileID, VideoInfo videoInfo, ILiveInfoProvider infoProvider,
			Context context) {
		super(playID, vdProfileID, sdProfileID, videoInfo, infoProvider, context, "lvpl");
	}
}
