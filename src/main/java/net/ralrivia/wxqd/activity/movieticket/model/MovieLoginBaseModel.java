/*
 * Login response. List holds one LoginInfo carrying MUID, and ErrorCode and ErrorMessage report
 * the outcome. Nothing here checks whether List is present.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

/**
 * 电影账号登录 (Login)
 */
public class MovieLoginBaseModel {
	private String ErrorCode;
	private String ErrorMessage;
	private LoginInfo List;

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public LoginInfo getList() {
		return List;
	}

	/**
	 * 电影账号
	 */
	public static class LoginInfo {
		private String MUID;

		public String getMUID() {
			return MUID;
		}
	}
}
