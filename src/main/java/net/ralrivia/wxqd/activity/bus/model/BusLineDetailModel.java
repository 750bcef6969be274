/*
 * Serializable bean holding a stop's guid and name, the ids of its line and one-way route, and its
 * stop number, together with a list of BusImModel entries.
 */
package net.ralrivia.wxqd.activity.bus.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusLineDetailModel implements Serializable {

	/**
	 * A fixed version id lets stored copies be read back as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String SGuid;
	private String SName;
	private int busLineId;
	private int busOnewayId;
	private int busStopNumber;
	// real-time buses of this stop, fetched on demand (BusImModel is not Serializable)
	private transient ArrayList<BusImModel> busImList;

	public String getSGuid() {
		return SGuid;
	}

	public void setSGuid(String sGuid) {
		SGuid = sGuid;
	}

	public String getSName() {
		return SName;
	}

	public void setSName(String sName) {
		SName = sName;
	}

	public int getBusLineId() {
		return busLineId;
	}

	public void setBusLineId(int busLineId) {
		this.busLineId = busLineId;
	}

	public int getBusOnewayId() {
		return busOnewayId;
	}

	public void setBusOnewayId(int busOnewayId) {
		this.busOnewayId = busOnewayId;
	}

	public int getBusStopNumber() {
		return busStopNumber;
	}

	public void setBusStopNumber(int busStopNumber) {
		this.busStopNumber = busStopNumber;
	}

	/**
	 * The field is transient, so this returns null after deserialization until setBusImList is
	 * called again. The setter needs an ArrayList, while the getter returns a plain List.
	 */
	public List<BusImModel> getBusImList() {
		return busImList;
	}

	public void setBusImList(ArrayList<BusImModel> busImList) {
		this.busImList = busImList;
	}
}
