/*
 * Read-only pair of an ad banner's title and the link it points to.
 */
package net.ralrivia.wxqd.activity.personal.model;

/**
 * 用户中心广告条
 */
public class AdModel {

	private String title;
	private String href;

	public String getTitle() {
		return title;
	}

	public String getHref() {
		return href;
	}
}
