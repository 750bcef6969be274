// Stand-in for the Baidu push SDK (not served; it binds to Baidu's push servers). No push arrives; it
// keeps the login type and key it was started with.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	private static int loginType;
	private static String apiKey;

	/**
	 * Only records the arguments; Baidu's SDK starts its push service.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		PushManager.loginType = loginType;
		PushManager.apiKey = apiKey;
	}
}
