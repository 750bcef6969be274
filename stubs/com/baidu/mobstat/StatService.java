// Stand-in for the Baidu mobile statistics SDK (not served; it reports to Baidu's servers). Nothing is
// sent; it keeps the screen and page on show and the last event.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	private static String resumed;
	private static String page;
	private static String lastEvent;

	public static void onResume(Context context) {
		resumed = context.getClass().getName();
	}

	public static void onPause(Context context) {
		if (context.getClass().getName().equals(resumed)) resumed = null;
	}

	public static void onPageStart(Context context, String name) {
		page = name;
	}

	public static void onPageEnd(Context context, String name) {
		if (name != null && name.equals(page)) page = null;
	}

	public static void onEvent(Context context, String eventId, String label) {
		lastEvent = eventId + ":" + label;
	}
}
