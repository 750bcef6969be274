// Stand-in for the tedcoder SuperVideoPlayer library's DLNA service (not served; it searches the
// network for TV devices). No device search runs here: the service starts and stops, finding nothing.
package com.android.tedcoder.wkvideoplayer.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DLNAService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}
}
