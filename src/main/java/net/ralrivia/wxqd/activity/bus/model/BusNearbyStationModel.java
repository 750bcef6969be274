/*
 * Read-only name and distance strings. With no setters, only reflection can fill them.
 */
package net.ralrivia.wxqd.activity.bus.model;

public class BusNearbyStationModel {
	private String name;
	private String distance;

	public String getName() {
		return name;
	}

	public String getDistance() {
		return distance;
	}
}
