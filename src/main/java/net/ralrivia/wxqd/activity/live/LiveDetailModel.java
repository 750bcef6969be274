/*
 * Holds a channel's play address and its programme list, read-only after parsing. The class and
 * its nested Programs are Serializable, so a whole schedule can go into an intent or bundle.
 */
package net.ralrivia.wxqd.activity.live;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Schedule of a live channel (serviceapi/program/liveProgram and getLiveProgram, Gson):
 * the live play address and the programmes.
 */
public class LiveDetailModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String playurl;
	private ArrayList<Programs> programs;

	public String getPlayurl() {
		return playurl;
	}

	public ArrayList<Programs> getPrograms() {
		return programs;
	}

	/** One row of the schedule; iscur is "0" past, "1" on air now, "2" to come. */
	public static class Programs implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Kept as a string, so callers compare it with equals, e.g. "1".equals(getIscur()) for the
		 * programme on air; null if absent.
		 */
		private String iscur;
		private String dayTime;
		private String gameName;
		private String beginTime;
		private String endTime;

		public String getIscur() {
			return iscur;
		}

		public String getDayTime() {
			return dayTime;
		}

		public String getGameName() {
			return gameName;
		}

		public String getBeginTime() {
			return beginTime;
		}

		public String getEndTime() {
			return endTime;
		}
	}
}
