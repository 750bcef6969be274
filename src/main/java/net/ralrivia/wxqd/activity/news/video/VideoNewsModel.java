/*
 * Plain bean with getters and setters; being Serializable it can travel in an Intent extra, and
 * Gson turns its fields into stored text by name.
 */
package net.ralrivia.wxqd.activity.news.video;

import java.io.Serializable;

/**
 * One video news item (list row, banner, favourite); travels in the "model" extra and is
 * stored as Gson text in NEWS_STORE.
 */
public class VideoNewsModel implements Serializable {
	/**
	 * Fixed id keeps serialized copies readable after edits to the class; Java serialization
	 * matches fields by name.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Field names are also the keys of the stored Gson text, so renaming one leaves items stored
	 * earlier without that value.
	 */
	private String id;
	private String title;
	private String content;
	private String imgSrc;
	private String recImgSrc;
	private String duration;
	private String date;
	private String link;
	private String playUrl;
	private String sharelink;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}

	public void setRecImgSrc(String recImgSrc) {
		this.recImgSrc = recImgSrc;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public void setSharelink(String sharelink) {
		this.sharelink = sharelink;
	}
}
