/*
 * Plain data holder for one bus exit at a metro station: an ID and a name, both strings that stay
 * null until their setters run.
 */
package net.ralrivia.wxqd.activity.subway.entity;

/**
  * 这个实体类表示的是地铁站中的公交出口信息实体类
  **/
public class BusStopMessageImp {

	private String F_BusStopID = null;	//返回的当前查询的列表中的公交车出口编号
	private String F_ExitName = null;	//返回的当前查询的列表中的公交车出口名称
	/**
	 * @return the f_BusStopID
	 */
	public String getF_BusStopID() {
		return F_BusStopID;
	}
	/**
	 * @param f_BusStopID the f_BusStopID to set
	 */
	public void setF_BusStopID(String f_BusStopID) {
		F_BusStopID = f_BusStopID;
	}
	/**
	 * @return the f_ExitName
	 */
	public String getF_ExitName() {
		return F_ExitName;
	}
	/**
	 * @param f_ExitName the f_ExitName to set
	 */
	public void setF_ExitName(String f_ExitName) {
		F_ExitName = f_ExitName;
	}
	
}
