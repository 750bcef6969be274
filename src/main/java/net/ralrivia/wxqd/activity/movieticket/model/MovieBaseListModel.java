/*
 * Generic reply whose List holds items of type T; the error code stays a string, as in the other
 * movie replies.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

import java.util.List;

/**
 * 电影接口的列表返回: ErrorCode, ErrorMessage, List
 */
public class MovieBaseListModel<T> {
	private String ErrorCode;
	private String ErrorMessage;
	private List<T> List;

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public List<T> getList() {
		return List;
	}
}
