/*
 * Process-wide tracker timings kept in static fields: Play.endPerparing reads the VD loading
 * timeout, and the send interval only ever holds a positive number of seconds, replaced through
 * setDataSendInterval.
 */
package com.alnonia.videotracker.config;

/**
 * Tracker settings: the loading timeouts set by the app and the data send interval, which the
 * downloaded config replaces (seconds).
 */
public class VideoTrackerConfig {
	/** a video taking longer than this (seconds) to load counts as failed */
	private static int _vdLoadingTimeout = 60;
	private static int _sdLoadingTimeout = 60;
	/** seconds between two timed sends; the config's send frequency replaces it */
	private static long _dataSendInterval = 60;

	public static void setVDLoadingTimeout(int timeout) {
		_vdLoadingTimeout = timeout;
	}

	/**
	 * Seconds; Play.endPerparing multiplies it by 1000, so 60 means a load over 60000 ms counts as
	 * failed.
	 */
	public static int getVDLoadingTimeout() {
		return _vdLoadingTimeout;
	}

	public static void setSDLoadingTimeout(int timeout) {
		_sdLoadingTimeout = timeout;
	}

	public static long getDataSendInterval() {
		return _dataSendInterval;
	}

	public static void setDataSendInterval(long seconds) {
		// Timer periods must be positive, so a zero or negative value is ignored.
		if (seconds > 0) {
			_dataSendInterval = seconds;
		}
	}
}
