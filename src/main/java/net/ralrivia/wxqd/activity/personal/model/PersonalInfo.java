/*
 * Read-only user id, name and an integer gender returned after login or registration.
 */
package net.ralrivia.wxqd.activity.personal.model;

/**
 * 登录、注册返回的用户信息
 */
public class PersonalInfo {

	private String uid;
	private String uname;
	private int gender;

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public int getGender() {
		return gender;
	}
}
