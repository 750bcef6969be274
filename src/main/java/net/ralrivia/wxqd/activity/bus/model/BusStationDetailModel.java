/*
 * Bean with seven string fields. Guid, LDirection, LName and Direct have getters and setters.
 * DBusCard, InTime and SName have setters only, so they can be stored but never read back through
 * this class.
 */
package net.ralrivia.wxqd.activity.bus.model;

public class BusStationDetailModel {
	private String Guid;
	private String LDirection;
	private String LName;
	private String DBusCard;
	private String InTime;
	private String SName;
	private String Direct;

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

	public void setDBusCard(String DBusCard) {
		this.DBusCard = DBusCard;
	}

	public void setInTime(String InTime) {
		this.InTime = InTime;
	}

	public void setSName(String SName) {
		this.SName = SName;
	}

	public String getDirect() {
		return Direct;
	}

	public void setDirect(String Direct) {
		this.Direct = Direct;
	}
}
