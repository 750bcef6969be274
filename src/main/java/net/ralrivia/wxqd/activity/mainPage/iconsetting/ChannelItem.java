/*
 * Mutable record with public fields and no validation. selected is an int flag, and imageRes is an
 * int, not a loaded image.
 */
package net.ralrivia.wxqd.activity.mainPage.iconsetting;

/**
 * 默认栏目：编号、名称、排序、是否选中与图标
 */
public class ChannelItem {

	public int id;
	public String name;
	public int orderId;
	public int selected;
	public int imageRes;

	public ChannelItem(int id, String name, int orderId, int selected, int imageRes) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
		this.imageRes = imageRes;
	}
}
