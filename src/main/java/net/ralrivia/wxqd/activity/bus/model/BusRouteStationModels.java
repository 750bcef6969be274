/*
 * Wraps a list of BusRouteStationModel in the field result, which starts null and is stored and
 * returned by reference.
 */
package net.ralrivia.wxqd.activity.bus.model;

import java.util.List;

public class BusRouteStationModels{
	private List<BusRouteStationModel> result = null;

	public List<BusRouteStationModel> getResult() {
		return result;
	}

	public void setResult(List<BusRouteStationModel> result) {
		this.result = result;
	}

	
}
