/*
 * Holds a user's collected news split into three lists of normal, video and image entries, plus a
 * separate count object, all exposed through plain getters and setters that neither check nor copy
 * what they are given.
 */
package net.ralrivia.wxqd.activity.personal.model;

import java.util.List;

public class NewCollectedNewsModel {

	private List<CollectedNewsModel> normal;

	private List<CollectedNewsModel> video;

	private List<CollectedNewsModel> image;
	
	/**
	 * Set independently of the three lists; nothing here keeps it in step with their sizes.
	 */
	private CollectedNewsNumberModel count;

	public List<CollectedNewsModel> getNormal() {
		return normal;
	}

	public void setNormal(List<CollectedNewsModel> normal) {
		this.normal = normal;
	}

	public List<CollectedNewsModel> getVideo() {
		return video;
	}

	public void setVideo(List<CollectedNewsModel> video) {
		this.video = video;
	}

	public List<CollectedNewsModel> getImage() {
		return image;
	}

	public void setImage(List<CollectedNewsModel> image) {
		this.image = image;
	}

	public CollectedNewsNumberModel getCount() {
		return count;
	}

	public void setCount(CollectedNewsNumberModel count) {
		this.count = count;
	}
}
