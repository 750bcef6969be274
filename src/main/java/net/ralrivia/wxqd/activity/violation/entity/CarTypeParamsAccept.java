/*
 * Read-only reply item giving a name and an image, both strings.
 */
package net.ralrivia.wxqd.activity.violation.entity;

public class CarTypeParamsAccept {
	private String name;
	private String image;

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}
}
