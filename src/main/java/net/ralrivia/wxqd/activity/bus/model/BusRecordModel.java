/*
 * Holds a list of Line entries and a list of Station entries, both with getters only. The lists
 * stay null unless something fills them, so callers must check for null.
 */
package net.ralrivia.wxqd.activity.bus.model;

import java.util.List;

/** data of urecord/bus/getrecord: the user's favourite lines and stations */
public class BusRecordModel {
	private List<Line> line;
	private List<Station> station;

	public List<Line> getLine() {
		return line;
	}

	public List<Station> getStation() {
		return station;
	}

	/**
	 * A static nested class, so it can be built without an outer instance. Its direct value is a
	 * string.
	 */
	public static class Line {
		private String name;
		private String guid;
		private String start;
		private String end;
		private String direct;

		public String getName() {
			return name;
		}

		public String getGuid() {
			return guid;
		}

		public String getStart() {
			return start;
		}

		public String getEnd() {
			return end;
		}

		public String getDirect() {
			return direct;
		}
	}

	/**
	 * Pairs a stop name and guid with a linename string.
	 */
	public static class Station {
		private String name;
		private String guid;
		private String linename;

		public String getName() {
			return name;
		}

		public String getGuid() {
			return guid;
		}

		public String getLinename() {
			return linename;
		}
	}
}
