/*
 * Read-only, Serializable tree of one city's weather: cityid and cityname at the top, plus a
 * NowWeatherData, a list of FutureWeatherData and an AirData. Every value stays a string as
 * received, temperatures and codes included, so views parse them as they need them; the future
 * list keeps the order of the reply, which TrendView uses as its left-to-right order.
 */
package net.ralrivia.wxqd.activity.weather.model;

import java.io.Serializable;
import java.util.List;

/** The weather of one city from weather/main/getweather: now, the coming days and the air. */
public class WeatherModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String cityid;
	private String cityname;
	private NowWeatherData now;
	private List<FutureWeatherData> future;
	private AirData air;

	public String getCityid() {
		return cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public NowWeatherData getNow() {
		return now;
	}

	public List<FutureWeatherData> getFuture() {
		return future;
	}

	public AirData getAir() {
		return air;
	}

	/**
	 * Current conditions; this class repeats cityname next to the top-level one, and code is a
	 * string of the kind that WeatherHeaderLayout.setStatueImage parses into an icon index.
	 */
	public static class NowWeatherData implements Serializable {

		private static final long serialVersionUID = 1L;
		private String cityname;
		private String temperature;
		private String last_update;
		private String day;
		private String code;
		private String humidity;
		private String wind;

		public String getCityname() {
			return cityname;
		}

		public String getTemperature() {
			return temperature;
		}

		public String getLast_update() {
			return last_update;
		}

		public String getDay() {
			return day;
		}

		public String getCode() {
			return code;
		}

		public String getHumidity() {
			return humidity;
		}

		public String getWind() {
			return wind;
		}
	}

	/**
	 * One coming day; low and high are the strings that TrendView.setTreadData parses, so a value
	 * that is not a plain integer is drawn as 0.
	 */
	public static class FutureWeatherData implements Serializable {

		private static final long serialVersionUID = 1L;
		private String weatherstate;
		private String low;
		private String high;
		private String code;

		public String getWeatherstate() {
			return weatherstate;
		}

		public String getLow() {
			return low;
		}

		public String getHigh() {
			return high;
		}

		public String getCode() {
			return code;
		}
	}

	/**
	 * Air readings and a suggestion, each a string; the nested classes are Serializable too, since
	 * serializing a WeatherModel writes them as part of it.
	 */
	public static class AirData implements Serializable {

		private static final long serialVersionUID = 1L;
		private String aqi;
		private String pm25;
		private String pm10;
		private String no2;
		private String so2;
		private String co;
		private String o3;
		private String suggestion;

		public String getAqi() {
			return aqi;
		}

		public String getPm25() {
			return pm25;
		}

		public String getPm10() {
			return pm10;
		}

		public String getNo2() {
			return no2;
		}

		public String getSo2() {
			return so2;
		}

		public String getCo() {
			return co;
		}

		public String getO3() {
			return o3;
		}

		public String getSuggestion() {
			return suggestion;
		}
	}
}
