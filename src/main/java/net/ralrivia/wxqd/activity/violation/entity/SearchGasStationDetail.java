/*
 * Read-only gas station entry in which every value is a string, distance and coordinates included,
 * with no parsing, so sorting by distance or comparing prices needs a conversion first.
 */
package net.ralrivia.wxqd.activity.violation.entity;

public class SearchGasStationDetail {
	private String name;
	private String address;
	private String type;
	private String distance;
	private String lat;
	private String lng;
	private String did;
	/**
	 * There is one field per fuel grade instead of a map, so a new grade needs its own field and
	 * getter, and listing all grades means calling each getter.
	 */
	private String gas0;
	private String gas90;
	private String gas92;
	private String gas93;
	private String gas95;
	private String gas97;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getType() {
		return type;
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

	public String getDid() {
		return did;
	}

	public String getGas0() {
		return gas0;
	}

	public String getGas90() {
		return gas90;
	}

	public String getGas92() {
		return gas92;
	}

	public String getGas93() {
		return gas93;
	}

	public String getGas95() {
		return gas95;
	}

	public String getGas97() {
		return gas97;
	}
}
