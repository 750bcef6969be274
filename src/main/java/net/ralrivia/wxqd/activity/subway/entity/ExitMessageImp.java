/*
 * Plain data holder for one metro station exit, with three string fields: an ID, a name and a
 * free-text detail message. Each field starts as null and is only changed through its setter, so
 * callers should expect null for any value that was never set.
 */
package net.ralrivia.wxqd.activity.subway.entity;

/**
 * 类描述：这个实体类表示的是地铁站中的各出口实体类
 **/
public class ExitMessageImp {

	private String F_ExitID = null;		//返回的当前查询的子集中的出口编号
	private String F_ExitName = null;	//返回的当前查询的子集中的出口名称
	private String ExitMessage = null;	//返回的当前查询的子集中的的出口详细信息
	/**
	 * @return the f_ExitID
	 */
	public String getF_ExitID() {
		return F_ExitID;
	}
	/**
	 * @param f_ExitID the f_ExitID to set
	 */
	public void setF_ExitID(String f_ExitID) {
		F_ExitID = f_ExitID;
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
	/**
	 * @return the exitMessage
	 */
	public String getExitMessage() {
		return ExitMessage;
	}
	/**
	 * @param exitMessage the exitMessage to set
	 */
	public void setExitMessage(String exitMessage) {
		ExitMessage = exitMessage;
	}
	
}
