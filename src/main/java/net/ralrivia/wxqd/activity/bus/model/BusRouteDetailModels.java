/*
 * Wraps a list of BusRouteDetailModel in the field result, which starts null and is stored and
 * returned by reference.
 */
package net.ralrivia.wxqd.activity.bus.model;

import java.util.List;

public class BusRouteDetailModels{
	private List<BusRouteDetailModel> result = null;

	public List<BusRouteDetailModel> getResult() {
		return result;
	}

	public void setResult(List<BusRouteDetailModel> result) {
		this.result = result;
	}

}
