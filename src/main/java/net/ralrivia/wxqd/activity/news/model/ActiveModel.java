/*
 * Holder with getters only; any field left unset reads as null.
 */
package net.ralrivia.wxqd.activity.news.model;

/**
 * One activity row of ActiveAdapter: picture, title, text and the page it opens.
 */
public class ActiveModel {
	private String pic;
	private String title;
	private String con;
	private String link;

	public String getPic() {
		return pic;
	}

	public String getTitle() {
		return title;
	}

	public String getCon() {
		return con;
	}

	public String getLink() {
		return link;
	}
}
