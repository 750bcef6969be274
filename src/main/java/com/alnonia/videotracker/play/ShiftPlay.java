/*
 * Time-shifted kind of Play; the base keeps the provider as an ILiveInfoProvider, so reading its
 * position needs a cast to IShiftInfoProvider.
 */
package com.alnonia.videotracker.play;

import android.content.Context;

import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.provider.IShiftInfoProvider;

/**
 * The play of a time-shifted live video (cmd "sfpl").
 */
public class ShiftPlay extends Play {

	public ShiftPlay(String playID, String vdProfileID, String sdProfileID, VideoInfo videoInfo, IShiftInfoProvider infoProvider,
			Context context) {
		super(playID, vdProfileID, sdProfileID, videoInfo, infoProvider, context, "sfpl");
	}
}
