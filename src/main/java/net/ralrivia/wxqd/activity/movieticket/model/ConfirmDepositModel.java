/*
 * Reply with only an error code and message; the code is a string, so callers compare it with "0".
 */
package net.ralrivia.wxqd.activity.movieticket.model;

/**
 * 余额支付确认 (ConfirmDeposit); ErrorCode "0" 为成功
 */
public class ConfirmDepositModel {
	private String ErrorCode;
	private String ErrorMessage;

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}
}
