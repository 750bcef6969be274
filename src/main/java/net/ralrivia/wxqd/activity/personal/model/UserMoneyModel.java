/*
 * Holds a user's balance as a string, the pay-password string, and an int flag for whether the
 * payment password is switched on, with plain accessors.
 */
package net.ralrivia.wxqd.activity.personal.model;

/**
 * 属性：消费用户余额 是否开启支付密码密码
 * 
 */
public class UserMoneyModel {

	private String paypassword;
	private int isopen;
	private String user_money;

	public String getPaypassword() {
		return paypassword;
	}

	public void setPaypassword(String paypassword) {
		this.paypassword = paypassword;
	}

	public int getIsopen() {
		return isopen;
	}

	public void setIsopen(int isopen) {
		this.isopen = isopen;
	}

	public String getUser_money() {
		return user_money;
	}

	public void setUser_money(String user_money) {
		this.user_money = user_money;
	}
}
