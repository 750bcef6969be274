/*
 * Plain data holder for one skin entry: an icon image string, a title, and a colour split into
 * four string channels.
 */
package net.ralrivia.wxqd.activity.mainPage;

/**
 * 皮肤中的栏目图标与文字颜色(RGBA)
 */
public class SkinProgramIconImpl {

	private String image;
	private String title;
	/**
	 * Each channel is kept as a string, so whoever builds a colour from them must parse all four
	 * and handle null or non-numeric values.
	 */
	private String red;
	private String green;
	private String blue;
	private String alpha;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRed() {
		return red;
	}

	public void setRed(String red) {
		this.red = red;
	}

	public String getGreen() {
		return green;
	}

	public void setGreen(String green) {
		this.green = green;
	}

	public String getBlue() {
		return blue;
	}

	public void setBlue(String blue) {
		this.blue = blue;
	}

	public String getAlpha() {
		return alpha;
	}

	public void setAlpha(String alpha) {
		this.alpha = alpha;
	}
}
