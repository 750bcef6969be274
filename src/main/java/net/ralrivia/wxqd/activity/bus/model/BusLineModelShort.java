/*
 * Plain, non-serializable line summary holding a name, begin and end stations and a guid. Its
 * accessor names keep the lowercase b and e prefixes.
 */
package net.ralrivia.wxqd.activity.bus.model;

public class BusLineModelShort {
	private String lineName;
	private String bStation;
	private String eStation;
	private String Guid;
	/**
	 * An int here, unlike the string Direct in BusLineModel, and 0 until set.
	 */
	private int Direct;

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getbStation() {
		return bStation;
	}

	public void setbStation(String bStation) {
		this.bStation = bStation;
	}

	public String geteStation() {
		return eStation;
	}

	public void seteStation(String eStation) {
		this.eStation = eStation;
	}

	public String getGuid() {
		return Guid;
	}

	public void setGuid(String Guid) {
		this.Guid = Guid;
	}

	public int getDirect() {
		return Direct;
	}

	public void setDirect(int Direct) {
		this.Direct = Direct;
	}
}
