// Stand-in for Baidu's route-overlay helpers (demo source that apps copy; not in any served jar): shows a transit route.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends OverlayManager {
	public TransitRouteOverlay(BaiduMap map) {
		super(map);
	}

	public void setData(TransitRouteLine line) {
		setLine(line);
	}
}
