/*
 * Wrapper for a list of stations whose fields are all strings, including is_near, distance and
 * arrive_time, so numbers and flags must be parsed or compared as text.
 */
package net.ralrivia.wxqd.activity.subway.entity;

import java.util.List;

/** The stations of one subway line, nearest first flagged by is_near "1". */
public class StationImpData {
	private List<StationImp> data;

	public List<StationImp> getData() {
		return data;
	}

	/**
	 * One station, with a name, an en_name, its id and the nearness and arrival values.
	 */
	public static class StationImp {
		private String name;
		private String en_name;
		private String station_id;
		private String is_near;
		private String distance;
		private String arrive_time;

		public String getName() {
			return name;
		}

		public String getEn_name() {
			return en_name;
		}

		public String getStation_id() {
			return station_id;
		}

		public String getIs_near() {
			return is_near;
		}

		public String getDistance() {
			return distance;
		}

		public String getArrive_time() {
			return arrive_time;
		}
	}
}
