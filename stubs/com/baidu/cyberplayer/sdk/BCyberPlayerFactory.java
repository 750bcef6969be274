// Stand-in for the Baidu cyberplayer SDK (not served; a native video engine). The app only starts it;
// it keeps the application context.
package com.baidu.cyberplayer.sdk;

import android.content.Context;

public class BCyberPlayerFactory {
	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}
}
