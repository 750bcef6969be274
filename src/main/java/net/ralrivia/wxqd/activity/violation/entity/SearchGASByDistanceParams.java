/*
 * Immutable request body set only by the constructor and with no getters; unlike
 * DriverNecessaryParams, appName here is a string and distance an int, so the JSON types differ
 * between the two calls.
 */
package net.ralrivia.wxqd.activity.violation.entity;

/** Body of api/driver/searchGASByDistance: stations within distance km of lat/lng, page pageNum of pageSize. */
public class SearchGASByDistanceParams {
	private String appName;
	private String lat;
	private String lng;
	private int distance;
	private int pageNum;
	private int pageSize;

	public SearchGASByDistanceParams(String appName, String lat, String lng, int distance, int pageNum, int pageSize) {
		this.appName = appName;
		this.lat = lat;
		this.lng = lng;
		this.distance = distance;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}
}
