// Stand-in for the Baidu location SDK (not served; the real one needs native code and Baidu's servers).
// It answers a fixed point from the system properties "wxqd.lat" and "wxqd.lng" (default: Qingdao city
// centre, the app's own default map point), on the main thread, after start() and requestLocation(),
// and again every scan span (1000 ms or more) while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) return;
			BDLocation location = new BDLocation(Double.parseDouble(System.getProperty("wxqd.lat", "36.070733")),
					Double.parseDouble(System.getProperty("wxqd.lng", "120.386413")), 0f, 0f);
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.removeCallbacks(this);
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.removeCallbacks(deliver);
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	/** 0: a fix is on its way; 1: the client is not started. */
	public int requestLocation() {
		// Returns 0 even when no listener is registered, where Baidu's client answers 2, and it
		// never refuses requests made too often.
		if (!started) return 1;
		handler.removeCallbacks(deliver);
		handler.post(deliver);
		return 0;
	}
}
