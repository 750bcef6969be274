/*
 * Serializable bean with one getter and setter per field. All six fields are strings: line guid,
 * name, direction text, direction code, and begin and end stop names.
 */
package net.ralrivia.wxqd.activity.bus.model;

import java.io.Serializable;

public class BusLineModel implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String Guid;
	private String LDirection;
	private String LName;
	private String Direct;
	private String beginStop;
	private String endStop;

	public String getGuid() {
		return Guid;
	}

	public void setGuid(String Guid) {
		this.Guid = Guid;
	}

	public String getLDirection() {
		return LDirection;
	}

	public void setLDirection(String LDirection) {
		this.LDirection = LDirection;
	}

	public String getLName() {
		return LName;
	}

	public void setLName(String LName) {
		this.LName = LName;
	}

	public String getDirect() {
		return Direct;
	}

	public void setDirect(String Direct) {
		this.Direct = Direct;
	}

	public String getBeginStop() {
		return beginStop;
	}

	public void setBeginStop(String beginStop) {
		this.beginStop = beginStop;
	}

	public String getEndStop() {
		return endStop;
	}

	public void setEndStop(String endStop) {
		this.endStop = endStop;
	}
}
