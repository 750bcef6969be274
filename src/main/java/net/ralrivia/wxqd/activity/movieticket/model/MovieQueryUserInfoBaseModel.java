/*
 * Account-info response. List is one UserInfo holding only Balance, kept as a String, so callers
 * parse it before any arithmetic.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

/**
 * 电影账号信息 (QueryUserInfo), 现只有余额
 */
public class MovieQueryUserInfoBaseModel {
	private String ErrorCode;
	private String ErrorMessage;
	private UserInfo List;

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public UserInfo getList() {
		return List;
	}

	/**
	 * 账号余额
	 */
	public static class UserInfo {
		private String Balance;

		public String getBalance() {
			return Balance;
		}
	}
}
