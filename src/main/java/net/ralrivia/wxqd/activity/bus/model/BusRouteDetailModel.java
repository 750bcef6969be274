/*
 * Serializable, read-only plan with a list of step strings and one detail string; RouteAdapter
 * shows the detail in its rows.
 */
package net.ralrivia.wxqd.activity.bus.model;

import java.io.Serializable;
import java.util.List;

public class BusRouteDetailModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<String> steps;
	private String detail;

	public List<String> getSteps() {
		return steps;
	}

	public String getDetail() {
		return detail;
	}
}
