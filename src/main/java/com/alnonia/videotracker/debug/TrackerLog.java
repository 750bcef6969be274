/*
 * Thin wrapper over android.util.Log; each message goes through String.valueOf, so a null message
 * is logged as the text null.
 */
package com.alnonia.videotracker.debug;

import android.util.Log;

/**
 * The tracker's log, written to the Android log.
 */
public class TrackerLog {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
