// Stand-in for the Baidu map search SDK (not served): the answer to a transit route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {
	private final List<TransitRouteLine> routeLines = new ArrayList<TransitRouteLine>();

	TransitRouteResult(TransitRouteLine line) {
		if (line == null) {
			error = ERRORNO.AMBIGUOUS_ROURE_ADDR;
		} else {
			error = ERRORNO.NO_ERROR;
			routeLines.add(line);
		}
	}

	public List<TransitRouteLine> getRouteLines() {
		return routeLines;
	}
}
