/*
 * Response with no payload. ErrorCode alone reports whether releasing the seats worked, and
 * ErrorMessage is its text.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

/**
 * 释放座位 (UnLockSeat); ErrorCode "0" 为成功
 */
public class UnLockSeatModel {
	private String ErrorCode;
	private String ErrorMessage;

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}
}
