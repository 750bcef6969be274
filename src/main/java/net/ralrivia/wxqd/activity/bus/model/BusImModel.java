/*
 * Plain mutable holder of five string values (station number, stop name, a datetime, last bus and
 * bus id), each with a getter and setter and no parsing or checks. lastBus and busId are declared
 * after their accessors but work like the other fields.
 */
package net.ralrivia.wxqd.activity.bus.model;

public class BusImModel {
	private String stationNum;
	private String busStopName;
	private String actDatetime;
	
	public String getBusStopName() {
		return busStopName;
	}
	public void setBusStopName(String busStopName) {
		this.busStopName = busStopName;
	}
	public String getActDatetime() {
		return actDatetime;
	}
	public void setActDatetime(String actDatetime) {
		this.actDatetime = actDatetime;
	}
	public String getStationNum() {
		return stationNum;
	}
	public void setStationNum(String stationNum) {
		this.stationNum = stationNum;
	}
	public String getLastBus() {
		return lastBus;
	}
	public void setLastBus(String lastBus) {
		this.lastBus = lastBus;
	}
	public String getBusId() {
		return busId;
	}
	public void setBusId(String busId) {
		this.busId = busId;
	}
	private String lastBus;
	private String busId;
}
