// Stand-in for the Baidu map search SDK (not served): a planned route. Without Baidu's road data the
// stand-in search plans the straight way from the start to the end.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteLine {
	private final LatLng starting;
	private final LatLng terminal;

	protected RouteLine(LatLng starting, LatLng terminal) {
		this.starting = starting;
		this.terminal = terminal;
	}

	public LatLng getStarting() {
		return starting;
	}

	public LatLng getTerminal() {
		return terminal;
	}
}
