// Stand-in for the Umeng analytics SDK (not served as a jar; it reports to Umeng's servers). Nothing is
// sent; it keeps the screen and page on show.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	private static String resumed;
	private static String page;

	public static void onResume(Context context) {
		resumed = context.getClass().getName();
	}

	public static void onPause(Context context) {
		if (context.getClass().getName().equals(resumed)) resumed = null;
	}

	public static void onPageStart(String name) {
		page = name;
	}

	public static void onPageEnd(String name) {
		if (name != null && name.equals(page)) page = null;
	}
}
