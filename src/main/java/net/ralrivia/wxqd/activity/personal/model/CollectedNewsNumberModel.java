/*
 * Counts of collected items per kind (normal, video, image), kept as strings, so callers must
 * parse them before doing arithmetic.
 */
package net.ralrivia.wxqd.activity.personal.model;

/**
 * 各类收藏的条数
 */
public class CollectedNewsNumberModel {

	private String normal;
	private String video;
	private String image;

	public String getNormal() {
		return normal;
	}

	public String getVideo() {
		return video;
	}

	public String getImage() {
		return image;
	}
}
