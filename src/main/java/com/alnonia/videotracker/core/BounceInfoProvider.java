/*
 * Bounce rules for the three kinds of play.
 */
package com.alnonia.videotracker.core;

/**
 * A bounce is a play left within the first seconds.
 */
public class BounceInfoProvider {
	private static final double BOUNCE_SECONDS = 5;

	public Boolean getVodVideoIsBounce(int clipViews, double playingTime) {
		// Only the first clip view can bounce: 1 view and 4.9 s is a bounce, while 2 views and 4.9
		// s is not.
		return clipViews <= 1 && playingTime < BOUNCE_SECONDS;
	}

	public Boolean getLiveVideoIsBounce(double playingTime) {
		return playingTime < BOUNCE_SECONDS;
	}

	public Boolean getShiftVideoIsBounce(double playingTime) {
		return playingTime < BOUNCE_SECONDS;
	}
}
