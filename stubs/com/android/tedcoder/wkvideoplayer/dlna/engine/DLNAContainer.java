// Stand-in for the tedcoder SuperVideoPlayer library's DLNA part (not served): the TV devices found.
// No device search runs here, so it stays empty until cleared again.
package com.android.tedcoder.wkvideoplayer.dlna.engine;

import java.util.ArrayList;
import java.util.List;

public class DLNAContainer {
	private static final DLNAContainer instance = new DLNAContainer();
	private final List<Object> devices = new ArrayList<Object>();

	public static DLNAContainer getInstance() {
		return instance;
	}

	public synchronized void clear() {
		devices.clear();
	}
}
