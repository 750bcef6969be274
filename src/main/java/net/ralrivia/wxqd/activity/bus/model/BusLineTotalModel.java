/*
 * Serializable holder of an identifier, a name, direction text, two time strings, an integer
 * Direct, the int p and a list of BusLineDetailModel in StandInfo. Every value is stored and
 * returned exactly as given.
 */
package net.ralrivia.wxqd.activity.bus.model;

import java.io.Serializable;
import java.util.List;

public class BusLineTotalModel implements Serializable{
	private String LGUID;
	private String LName;
	private String LDirection;
	private String LFStdFTime;
	private String LFStdETime;
	/**
	 * An int here, while BusStoreModel keeps its Direct as a String.
	 */
	private int Direct;
	/**
	 * Kept by reference rather than copied, and null until set; serializing this object also needs
	 * every element to be serializable.
	 */
	private List<BusLineDetailModel> StandInfo;
	private int p;
	public String getLGUID() {
		return LGUID;
	}
	public void setLGUID(String lGUID) {
		LGUID = lGUID;
	}
	public String getLName() {
		return LName;
	}
	public void setLName(String lName) {
		LName = lName;
	}
	public String getLDirection() {
		return LDirection;
	}
	public void setLDirection(String lDirection) {
		LDirection = lDirection;
	}
	public String getLFStdFTime() {
		return LFStdFTime;
	}
	public void setLFStdFTime(String lFStdFTime) {
		LFStdFTime = lFStdFTime;
	}
	public String getLFStdETime() {
		return LFStdETime;
	}
	public void setLFStdETime(String lFStdETime) {
		LFStdETime = lFStdETime;
	}
	public int getDirect() {
		return Direct;
	}
	public void setDirect(int direct) {
		Direct = direct;
	}
	public List<BusLineDetailModel> getStandInfo() {
		return StandInfo;
	}
	public void setStandInfo(List<BusLineDetailModel> standInfo) {
		StandInfo = standInfo;
	}
	public int getP() {
		return p;
	}
	public void setP(int p) {
		this.p = p;
	}
	
}
