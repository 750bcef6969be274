/*
 * Read-only user-center profile: identity, avatar, mobile and its check flag, the reset-question
 * flag, and balances and counts. Every value, counts and money included, is a String, so callers
 * parse them before comparing or computing.
 */
package net.ralrivia.wxqd.activity.personal.model;

/**
 * 用户中心的用户信息（getUserInfo 返回的 data）
 */
public class UserInfo {

	private String uid;
	private String uname;
	private String avatar;
	private String mobile;
	/**
	 * mobilecheck and reset_secret_question are strings, not booleans, so callers compare their
	 * text.
	 */
	private String mobilecheck;
	private String reset_secret_question;
	private String user_currency;
	private String user_order_num;
	private String user_favorites_num;
	private String user_money;

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMobilecheck() {
		return mobilecheck;
	}

	public String getReset_secret_question() {
		return reset_secret_question;
	}

	public String getUser_currency() {
		return user_currency;
	}

	public String getUser_order_num() {
		return user_order_num;
	}

	public String getUser_favorites_num() {
		return user_favorites_num;
	}

	public String getUser_money() {
		return user_money;
	}
}
