/*
 * Error part shared by server answers. getErrorMessage prefers errorMessage and falls back to
 * errorMsg, so callers get the text whichever of the two an endpoint fills.
 */
package net.ralrivia.wxqd.activity.common.model;

import java.io.Serializable;

/**
 * 接口返回的公共部分：errorCode 为 "0" 表示成功，错误信息在 errorMsg（部分接口为 errorMessage）
 */
public class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String errorCode;
	private String errorMsg;
	private String errorMessage;

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getErrorMessage() {
		return errorMessage != null ? errorMessage : errorMsg;
	}
}
