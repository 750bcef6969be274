// Stand-in for the Baidu map SDK (not served; the real one loads native code): SDK start-up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context appContext;

	public static void initialize(Context context) {
		appContext = context.getApplicationContext();
	}
}
