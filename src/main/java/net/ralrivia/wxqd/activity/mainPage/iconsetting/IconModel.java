/*
 * Mutable holder for one home icon entry. A null id marks an empty slot, which DragAdapter draws
 * blank and won't move.
 */
package net.ralrivia.wxqd.activity.mainPage.iconsetting;

/**
 * 首页栏目图标：编号、名称、图标地址、打开方式（"1" 为网页）与打开目标
 */
public class IconModel {

	private String id;
	private String name;
	/**
	 * andor_ico is handed to the image loader unchanged as the icon source, with a default
	 * drawable shown in its place when needed.
	 */
	private String andor_ico;
	private String opentype;
	private String openlink;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAndor_ico() {
		return andor_ico;
	}

	public void setAndor_ico(String andor_ico) {
		this.andor_ico = andor_ico;
	}

	public String getOpentype() {
		return opentype;
	}

	public void setOpentype(String opentype) {
		this.opentype = opentype;
	}

	public String getOpenlink() {
		return openlink;
	}

	public void setOpenlink(String openlink) {
		this.openlink = openlink;
	}
}
