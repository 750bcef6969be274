// Stand-in for the Youzan shop SDK (not served; users sign in to the shop through Youzan's servers).
// Sign-in answers "not signed in": every registration ends in onFailed, on the main thread.
package com.youzan.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;

public class YouzanSDK {
	private static String clientId;
	private static YouzanUser user;

	public static void init(Context context, String clientId) {
		YouzanSDK.clientId = clientId;
	}

	/**
	 * Every registration fails, posted to the main thread, and nothing is contacted, while the
	 * Youzan SDK registers the user with its servers.
	 */
	public static void asyncRegisterUser(YouzanUser user, final OnRegister callback) {
		YouzanSDK.user = user;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFailed(new QueryError("not signed in: the shop service is not available"));
			}
		});
	}

	public static void userLogout(Context context) {
		user = null;
	}
}
