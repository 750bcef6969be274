/*
 * Starts the push service, logging in with the api_key value read from the manifest meta-data.
 */
package net.ralrivia.wxqd.activity.util.widget.baidupush;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;

/**
 * 启动百度推送（以清单中的 api_key 登录）
 */
public class BaiduPushUtil {
	/** 以 api key 方式登录 */
	public static final int LOGIN_TYPE_API_KEY = 0;

	public static void startWork(Context context) {
		// Passing the application context means the service never holds the calling Activity.
		PushManager.startWork(context.getApplicationContext(), LOGIN_TYPE_API_KEY,
				Utils.getMetaValue(context, "api_key"));
	}
}
