// Stand-in for the Baidu map SDK (not served): a marker on a BaiduMap, keeping what it was built from.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	LatLng position;
	BitmapDescriptor icon;
	boolean draggable;
}
