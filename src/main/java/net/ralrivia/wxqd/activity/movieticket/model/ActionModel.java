/*
 * One entry of the activity list, with every value, including times and type, kept as a string.
 * TicketActivityAdapter reads name, content, image and times to draw its rows.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

/**
 * 一个活动; Type 为 "1".."5"
 */
public class ActionModel {
	private String AId;
	private String Type;
	private String Name;
	private String Image;
	private String Content;
	private String StartTime;
	private String EndTime;

	public String getAId() {
		return AId;
	}

	public String getType() {
		return Type;
	}

	public String getName() {
		return Name;
	}

	public String getImage() {
		return Image;
	}

	public String getContent() {
		return Content;
	}

	public String getStartTime() {
		return StartTime;
	}

	public String getEndTime() {
		return EndTime;
	}
}
