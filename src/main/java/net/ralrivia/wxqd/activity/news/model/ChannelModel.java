/*
 * Serializable holder for a channel's id and title, which are read and written through plain
 * getters and setters with no checks on either value.
 */
package net.ralrivia.wxqd.activity.news.model;

public class ChannelModel implements java.io.Serializable {
	/**
	 * 频道Id
	 */
	private String channelIdString;
	/**
	 * 标题
	 */
	private String titleString;
	public String getChannelIdString() {
		return channelIdString;
	}
	public void setChannelIdString(String channelIdString) {
		this.channelIdString = channelIdString;
	}
	public String getTitleString() {
		return titleString;
	}
	public void setTitleString(String titleString) {
		this.titleString = titleString;
	}
	
}
