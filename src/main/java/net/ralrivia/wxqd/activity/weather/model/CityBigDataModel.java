/*
 * Serializable holder of one stored city; its only value, city_code, is returned by
 * getCityIdString.
 */
package net.ralrivia.wxqd.activity.weather.model;

import java.io.Serializable;

/** A city the user keeps on the server (urecord/weather/selectcity), saved with createcity's city_code. */
public class CityBigDataModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String city_code;

	public String getCityIdString() {
		return city_code;
	}
}
