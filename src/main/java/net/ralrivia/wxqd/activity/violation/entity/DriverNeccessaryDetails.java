/*
 * One place of a list, read-only: name, address, distance and coordinates are all kept as strings,
 * so any numeric use must parse them first.
 */
package net.ralrivia.wxqd.activity.violation.entity;

public class DriverNeccessaryDetails {
	private String name;
	private String address;
	private String distance;
	private String lat;
	private String lng;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getDistance() {
		return distance;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}
}
