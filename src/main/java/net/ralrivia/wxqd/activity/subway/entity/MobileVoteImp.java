/*
 * errorCode is a String, so the success check compares text with "0" rather than a number.
 */
package net.ralrivia.wxqd.activity.subway.entity;

/** Reply of serviceapi/news/vote: errorCode "0" when the vote was counted. */
public class MobileVoteImp {
	private String errorCode;
	private String errorMsg;

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
