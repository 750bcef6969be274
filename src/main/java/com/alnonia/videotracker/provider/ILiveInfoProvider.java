/*
 * Implemented by the app's player and held by each Play.
 */
package com.alnonia.videotracker.provider;

/**
 * Asked by the tracker for what the player knows while it plays.
 */
public interface ILiveInfoProvider {
	/** current bitrate, kbps */
	double getBitrate();

	double getFramesPerSecond();
}
