/*
 * Plain data holder for a skin's two background image strings and a colour split into four string
 * channels.
 */
package net.ralrivia.wxqd.activity.mainPage;

/**
 * 皮肤中的栏目背景图、选中背景图与颜色(RGBA)
 */
public class SkinProgrambackgroundImpl {

	/**
	 * Nothing here ties image4 or image5 to a state. Both are stored and returned unchanged.
	 */
	private String image4;
	private String image5;
	/**
	 * The channels are strings, so anyone building a colour must parse each one and handle null or
	 * non-numeric text.
	 */
	private String red;
	private String green;
	private String blue;
	private String alpha;

	public String getImage4() {
		return image4;
	}

	public void setImage4(String image4) {
		this.image4 = image4;
	}

	public String getImage5() {
		return image5;
	}

	public void setImage5(String image5) {
		this.image5 = image5;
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
