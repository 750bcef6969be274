// Stand-in for the Baidu map search SDK (not served): the answer to a walking route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteResult extends SearchResult {
	private final List<WalkingRouteLine> routeLines = new ArrayList<WalkingRouteLine>();

	WalkingRouteResult(WalkingRouteLine line) {
		if (line == null) {
			error = ERRORNO.AMBIGUOUS_ROURE_ADDR;
		} else {
			error = ERRORNO.NO_ERROR;
			routeLines.add(line);
		}
	}

	public List<WalkingRouteLine> getRouteLines() {
		return routeLines;
	}
}
