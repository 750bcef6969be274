/*
 * Response with no payload, so ErrorCode is the only signal of the outcome and ErrorMessage is its
 * text.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

/**
 * 取消影院收藏 (DeleteCinemaCollection); ErrorCode "0" 为成功
 */
public class MovieDeleteCinemaCollectionBaseModel {
	private String ErrorCode;
	private String ErrorMessage;

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}
}
