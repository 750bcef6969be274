/*
 * Plain mutable holder of fourteen string fields: city, date, weather, wind, temp, xc, weatherimg
 * and note, plus U90, U93, U97, U0, U92 and U95. Getters and setters pass values straight through
 * with no checks. Unset fields stay null, and toString prints them as null.
 */
package net.ralrivia.wxqd.activity.violation.entity;

public class AdvAllAttachment {
	private String city;
	private String date;
	private String weather;
	private String wind;
	private String temp;
	private String xc;
	private String weatherimg;
	private String note;
	private String U90;
	private String U93;
	private String U97;
	private String U0;
	private String U92;
	private String U95;
	
	public String getU95() {
		return U95;
	}
	public void setU95(String u95) {
		U95 = u95;
	}
	public String getU92() {
		return U92;
	}
	public void setU92(String u92) {
		U92 = u92;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getWeather() {
		return weather;
	}
	public void setWeather(String weather) {
		this.weather = weather;
	}
	public String getWind() {
		return wind;
	}
	public void setWind(String wind) {
		this.wind = wind;
	}
	public String getTemp() {
		return temp;
	}
	public void setTemp(String temp) {
		this.temp = temp;
	}
	public String getXc() {
		return xc;
	}
	public void setXc(String xc) {
		this.xc = xc;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getU90() {
		return U90;
	}
	public void setU90(String u90) {
		U90 = u90;
	}
	public String getU93() {
		return U93;
	}
	public void setU93(String u93) {
		U93 = u93;
	}
	public String getU97() {
		return U97;
	}
	public void setU97(String u97) {
		U97 = u97;
	}
	public String getU0() {
		return U0;
	}
	public void setU0(String u0) {
		U0 = u0;
	}
	public String getWeatherimg() {
		return weatherimg;
	}
	public void setWeatherimg(String weatherimg) {
		this.weatherimg = weatherimg;
	}
	/**
	 * Builds a one-line dump of twelve of the fourteen fields; U92 and U95 are left out, so their
	 * values never appear in this text.
	 */
	@Override
	public String toString() {
		return "AdvAllAttachment [city=" + city + ", date=" + date
				+ ", weather=" + weather + ", wind=" + wind + ", temp=" + temp
				+ ", xc=" + xc + ", weatherimg=" + weatherimg + ", note="
				+ note + ", U90=" + U90 + ", U93=" + U93 + ", U97=" + U97
				+ ", U0=" + U0 + "]";
	}
	
	
	
	
}
