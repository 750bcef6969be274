/*
 * All fields default to null and are public. DataSender sends VideoID as vid in every record and
 * the other fields only when SD data is asked for, leaving out any that are still null.
 */
package com.alnonia.videotracker.entity;

/**
 * What is played: the id and the names the statistics are grouped by.
 */
public class VideoInfo {
	public String VideoID = null;
	public String VideoName = null;
	public String VideoOriginalName = null;
	public String VideoTVChannel = null;
	public String VideoWebChannel = null;
	public String VideoFocus = null;
	public String VideoTag = null;
	public String Cdn = null;
	public String VideoUrl = null;
	public String extendProperty1 = null;
	public String extendProperty2 = null;
	public String extendProperty3 = null;

	public VideoInfo(String videoId) {
		this.VideoID = videoId;
	}

	/**
	 * @param webChannel
	 *            - site channel path, like "live/news/one"
	 */
	public void setVideoWebChannel(String webChannel) {
		this.VideoWebChannel = webChannel;
	}
}
