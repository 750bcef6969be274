/*
 * Read-only holder of an ad page: the link to open, the image to show and an AdvAllAttachment,
 * exposed only through getters.
 */
package net.ralrivia.wxqd.activity.violation.entity;

public class AdvPageParams {
	private String url;
	private String image;
	private AdvAllAttachment attachment;

	public String getUrl() {
		return url;
	}

	public String getImage() {
		return image;
	}

	public AdvAllAttachment getAttachment() {
		return attachment;
	}
}
