// Stand-in for Baidu's route-overlay helpers (demo source that apps copy; not in any served jar): puts
// the start and end of a route on a BaiduMap as markers and moves the camera between them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap map;
	private final List<Marker> markers = new ArrayList<Marker>();
	private RouteLine line;

	protected OverlayManager(BaiduMap map) {
		this.map = map;
	}

	protected void setLine(RouteLine line) {
		this.line = line;
	}

	public void addToMap() {
		if (line == null) return;
		// Calling twice duplicates the markers; Baidu's helper first removes its old ones.
		markers.add((Marker) map.addOverlay(new MarkerOptions().position(line.getStarting())));
		markers.add((Marker) map.addOverlay(new MarkerOptions().position(line.getTerminal())));
	}

	public void zoomToSpan() {
		if (line == null) return;
		LatLng a = line.getStarting(), b = line.getTerminal();
		// Centres on the midpoint and keeps the zoom; Baidu's helper fits both ends.
		map.animateMapStatus(MapStatusUpdateFactory.newLatLng(
				new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2)));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return markers.contains(marker);
	}
}
