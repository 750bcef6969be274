// Stand-in for the Umeng social SDK's logger (not served): writes to the Android log.
package com.umeng.socialize.utils;

public class Log {
	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
