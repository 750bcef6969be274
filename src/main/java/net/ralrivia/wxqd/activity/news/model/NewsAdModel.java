/*
 * Plain holder that Gson fills by field name, so renaming a field stops it receiving its JSON key.
 */
package net.ralrivia.wxqd.activity.news.model;

/**
 * One banner of news/main/newsBannerList (Gson); type is the number that picks its target
 * (1 article, 2 video, 3 picture news, 4 topic, 5 vote, 99 article).
 */
public class NewsAdModel {
	private String id;
	private String title;
	private String imgurl;
	private String link;
	/**
	 * The type number arrives and stays a String, not an int.
	 */
	private String type;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getLink() {
		return link;
	}

	public String getType() {
		return type;
	}
}
