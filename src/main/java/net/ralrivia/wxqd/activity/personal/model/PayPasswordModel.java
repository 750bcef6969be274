/*
 * Holds the pay-password and phone-binding state as three int flags plus the phone number, with
 * all-lower-case accessor names such as getisbind that differ from usual bean naming.
 */
package net.ralrivia.wxqd.activity.personal.model;

/**
 * 消费支付密码和手机绑定model
 * 
 */
public class PayPasswordModel {
	private int isbind;
	private int isopen;
	private int mobilecheck;
	private String mobile;

	public String getmobile() {
		return mobile;
	}

	public void setmobile(String mobile) {
		this.mobile = mobile;
	}

	public int getisbind() {
		return isbind;
	}

	public void setisbind(int isbind) {
		this.isbind = isbind;
	}

	public int getmobilecheck() {
		return mobilecheck;
	}

	public void setmobilecheck(int mobilecheck) {
		this.mobilecheck = mobilecheck;
	}

	public int getisopen() {
		return isopen;
	}

	public void setisopen(int isopen) {
		this.isopen = isopen;
	}

}
