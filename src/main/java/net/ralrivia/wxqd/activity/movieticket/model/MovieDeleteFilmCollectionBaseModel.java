/*
 * Response with no payload, so ErrorCode alone signals the outcome and ErrorMessage gives its
 * text.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

/**
 * 取消影片收藏 (DeleteFilmCollection); ErrorCode "0" 为成功
 */
public class MovieDeleteFilmCollectionBaseModel {
	private String ErrorCode;
	private String ErrorMessage;

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}
}
