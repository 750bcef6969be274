// Stand-in for the Baidu map search SDK (not served): the answer to a driving route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
	private final List<DrivingRouteLine> routeLines = new ArrayList<DrivingRouteLine>();

	DrivingRouteResult(DrivingRouteLine line) {
		if (line == null) {
			error = ERRORNO.AMBIGUOUS_ROURE_ADDR;
		} else {
			error = ERRORNO.NO_ERROR;
			routeLines.add(line);
		}
	}

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
