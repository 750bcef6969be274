/*
 * Holds one programme for the live list adapters. All fields are read-only strings filled by
 * parsing, and the class is Serializable so an item can be placed in an intent or bundle.
 */
package net.ralrivia.wxqd.activity.live;

import java.io.Serializable;

/**
 * One programme shown by the live channel, focus and search adapters.
 */
public class LiveModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String programId;
	private String programScheduleId;
	private String channelName;
	private String title;
	private String src;
	private String startDate;

	public String getProgramId() {
		return programId;
	}

	public String getProgramScheduleId() {
		return programScheduleId;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getTitle() {
		return title;
	}

	public String getSrc() {
		return src;
	}

	public String getStartDate() {
		return startDate;
	}
}
