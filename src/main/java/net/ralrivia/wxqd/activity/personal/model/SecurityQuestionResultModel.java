/*
 * Reply for the security question list: an int errorCode, an error message and the questions in
 * data.
 */
package net.ralrivia.wxqd.activity.personal.model;

import java.util.List;

/**
 * 密保问题列表的返回（errorCode 为整数）
 */
public class SecurityQuestionResultModel {

	private int errorCode;
	private String errorMsg;
	private List<SecurityQuestionModel> data;

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public List<SecurityQuestionModel> getData() {
		return data;
	}
}
