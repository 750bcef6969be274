/*
 * Read-only place name plus a strlatlon string; RouteSearchPoiDialog lists these by name.
 */
package net.ralrivia.wxqd.activity.bus.model;

public class BusRouteStationModel {
	private String name;
	private String strlatlon;

	public String getName() {
		return name;
	}

	public String getStrlatlon() {
		return strlatlon;
	}
}
