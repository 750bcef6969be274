/*
 * City entry with id, pinyin, first letter and name as strings; only cityid and cityname have
 * setters, so pinyin and firstletter can be set only by field-based parsing and stay null
 * otherwise.
 */
package net.ralrivia.wxqd.activity.weather.model;

public class CityModel {
	private String cityid;
	private String pinyin;
	private String firstletter;
	private String cityname;

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getFirstletter() {
		return firstletter;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
}
