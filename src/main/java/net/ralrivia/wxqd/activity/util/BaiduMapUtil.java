/*
 * initEngineManager must run first, because getLocationClient builds every client on the stored
 * application context. Each client is set up for GPS and bd09ll coordinates, given the listener
 * and remembered, so destroy can stop all of them at once.
 */
package net.ralrivia.wxqd.activity.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 百度定位：应用启动时记下上下文，按需创建定位客户端
 */
public class BaiduMapUtil {
	private static Context sContext;
	/** 已创建的客户端（弱引用，随页面释放） */
	private static final Map<LocationClient, Boolean> sClients = new WeakHashMap<LocationClient, Boolean>();

	public static void initEngineManager(Context context) {
		sContext = context.getApplicationContext();
	}

	/** 创建定位客户端（未启动），百度经纬度坐标 */
	public static LocationClient getLocationClient(BDLocationListener listener) {
		LocationClient client = new LocationClient(sContext);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		client.setLocOption(option);
		client.registerLocationListener(listener);
		synchronized (sClients) {
			sClients.put(client, Boolean.TRUE);
		}
		return client;
	}

	/** 停止所有定位 */
	public static void destroy() {
		synchronized (sClients) {
			// Stops a snapshot of the live clients, then forgets them all.
			for (LocationClient client : new ArrayList<LocationClient>(sClients.keySet())) {
				client.stop();
			}
			sClients.clear();
		}
	}
}
