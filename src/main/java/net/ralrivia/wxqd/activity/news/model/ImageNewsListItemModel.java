/*
 * Serializable entry for an image-news list, carrying an id, title, image address, link and share
 * link. A type code marks the entry as either a news item or a "more" entry.
 */
package net.ralrivia.wxqd.activity.news.model;

import java.io.Serializable;

public class ImageNewsListItemModel implements Serializable{
	/**
	 * 序列化Id
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * These are the two values type is meant to hold; since an int field starts at 0, an item
	 * whose setType was never called reads as TYPE_NEWS.
	 */
	public static final int TYPE_NEWS = 0;
	public static final int TYPE_MORE = 1;
	/**
	 * 新闻ID
	 */
	private String newsIdString;
	/**
	 * 新闻标题
	 */
	private String newsTitleString;
	/**
	 * 图片地址
	 */
	private String imageSrcString;
	
	/**
	 * 类型 0 新闻 1 更多
	 */
	private int type;
	
	/**
	 * link and sharelink are separate strings; setting one never fills in the other.
	 */
	private String link;
	
	private String sharelink;

	public String getSharelink() {
		return sharelink;
	}

	public void setSharelink(String sharelink) {
		this.sharelink = sharelink;
	}

	public String getNewsIdString() {
		return newsIdString;
	}

	public void setNewsIdString(String newsIdString) {
		this.newsIdString = newsIdString;
	}

	public String getNewsTitleString() {
		return newsTitleString;
	}

	public void setNewsTitleString(String newsTitleString) {
		this.newsTitleString = newsTitleString;
	}

	public String getImageSrcString() {
		return imageSrcString;
	}

	public void setImageSrcString(String imageSrcString) {
		this.imageSrcString = imageSrcString;
	}

	public int getType() {
		return type;
	}

	/**
	 * Accepts any int; nothing limits it to TYPE_NEWS or TYPE_MORE.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
	
	
}
