/*
 * Activity list reply whose ErrorCode, unlike the other replies here, is an int. A field that is
 * never set stays 0, the success value.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

import java.util.List;

/**
 * 近期活动列表 (QueryActionList); ErrorCode 0 为成功
 */
public class ActionModelList {
	private int ErrorCode;
	private String ErrorMessage;
	private List<ActionModel> List;

	public int getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public List<ActionModel> getList() {
		return List;
	}
}
