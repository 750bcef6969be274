/*
 * Immutable request body: all six fields are set in the constructor and have no getters, so a
 * serializer must read the fields directly; note that appName is an int here.
 */
package net.ralrivia.wxqd.activity.violation.entity;

/** Body of api/driver/getDriverInfo: the places of tab aid near lat/lng, page pageNum of pageSize. */
public class DriverNecessaryParams {
	private int appName;
	private String lat;
	private String lng;
	private int aid;
	private int pageNum;
	private int pageSize;

	public DriverNecessaryParams(int appName, String lat, String lng, int aid, int pageNum, int pageSize) {
		this.appName = appName;
		this.lat = lat;
		this.lng = lng;
		this.aid = aid;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}
}
