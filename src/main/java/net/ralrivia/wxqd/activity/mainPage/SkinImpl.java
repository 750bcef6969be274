/*
 * Plain holder for one skin's pid, name and image strings. It is filled and read only through its
 * getters and setters and has no logic of its own.
 */
package net.ralrivia.wxqd.activity.mainPage;

/**
 * 一款皮肤：编号、名称、预览图
 */
public class SkinImpl {

	private String pid;
	private String name;
	private String image;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
