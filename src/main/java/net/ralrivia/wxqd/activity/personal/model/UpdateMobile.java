/*
 * Holds the result of a phone-binding change: binding and verification flags stored as strings,
 * plus the phone number, with plain accessors.
 */
package net.ralrivia.wxqd.activity.personal.model;

/**
 * 消费修改绑定情况 实体类
 * 
 */
public class UpdateMobile {

	private String isbind;
	private String isverify;
	private String mobile;

	public String getIsverify() {
		return isverify;
	}

	public void setIsverify(String isverify) {
		this.isverify = isverify;
	}

	public String getIsbind() {
		return isbind;
	}

	public void setIsbind(String isbind) {
		this.isbind = isbind;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
