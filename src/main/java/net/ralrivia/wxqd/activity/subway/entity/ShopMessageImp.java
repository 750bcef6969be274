/*
 * Plain data holder for one shop in a metro station, with a string ID and a string content field.
 * Both start as null and change only through their setters.
 */
package net.ralrivia.wxqd.activity.subway.entity;

/**
 * 类描述：这个实体类表示的地铁站中的超市实体类
 */
public class ShopMessageImp {

	private String F_shopID = null;			//返回的当前查询的子集中的超市编号
	private String F_shopContent = null;	//返回的当前查询的子集中的超市内容
	/**
	 * @return the f_shopID
	 */
	public String getF_shopID() {
		return F_shopID;
	}
	/**
	 * @param f_shopID the f_shopID to set
	 */
	public void setF_shopID(String f_shopID) {
		F_shopID = f_shopID;
	}
	/**
	 * @return the f_shopContent
	 */
	public String getF_shopContent() {
		return F_shopContent;
	}
	/**
	 * @param f_shopContent the f_shopContent to set
	 */
	public void setF_shopContent(String f_shopContent) {
		F_shopContent = f_shopContent;
	}
	
}
