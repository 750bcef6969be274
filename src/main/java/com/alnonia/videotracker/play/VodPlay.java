/*
 * On-demand kind of Play; the base keeps the provider as an ILiveInfoProvider, so getPosition
 * needs a cast back to IVodInfoProvider.
 */
package com.alnonia.videotracker.play;

import android.content.Context;

import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.provider.IVodInfoProvider;

/**
 * The play of an on-demand video (cmd "vopl").
 */
public class VodPlay extends Play {

	public VodPlay(String playID, String vdProfileID, String sdProfileID, VideoInfo videoInfo, IVodInfoProvider infoProvider,
			Context context) {
		super(playID, vdProfileID, sdProfileID, videoInfo, infoProvider, context, "vopl");
	}
}
