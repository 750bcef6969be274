/*
 * Plain holder for one local video, filled field by field through setters and read by
 * DisclosureSelectVideoAdapter for its thumbnail and name. size has a setter but no getter.
 */
package net.ralrivia.wxqd.activity.disclosure.model;

import android.graphics.Bitmap;

/**
 * A local video found in the MediaStore: display name, file path (data), duration in ms, size in
 * bytes and its thumbnail.
 */
public class VideoInfo {
	private String videoName;
	private String data;
	private long duration;
	private long size;
	/**
	 * Holds a decoded Bitmap, so each instance keeps its picture in memory for as long as it is
	 * referenced.
	 */
	private Bitmap thumImage;

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public Bitmap getThumImage() {
		return thumImage;
	}

	public void setThumImage(Bitmap thumImage) {
		this.thumImage = thumImage;
	}
}
