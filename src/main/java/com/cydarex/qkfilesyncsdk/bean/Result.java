/*
 * Generic outcome holder that pairs a status string with an optional value. The status defaults to
 * RESULT_OK and the value to null, so a fresh instance reads as a success with no payload. The
 * upload and app-key tasks compare the status with these constants: on RESULT_NET_FAILED they wait
 * and retry, and any other non-OK status is final.
 */
package com.cydarex.qkfilesyncsdk.bean;

public class Result<T> {

	public final static String RESULT_OK = "RESULT_OK";
	public final static String RESULT_FILE_NOT_FOUND = "RESULT_FILE_NOT_FOUND";
	public final static String RESULT_FILE_LENGH_ERROR = "RESULT_FILE_LENGH_ERROR";
	public final static String RESULT_FILE_READ_FAILED = "RESULT_FILE_READ_FAILED";

	public final static String RESULT_LOCALDB_FAILED = "RESULT_LOCALDB_FAILED";
	public final static String RESULT_NET_FAILED = "RESULT_NET_FAILED";

	public final static String RESULT_PARSE_JSON_FAIL = "RESULT_PARSE_JSON_FAIL";

	public final static String RESULT_APPKEY_CHECK_FAILED = "RESULT_APPKEY_CHECK_FAILED";

	public final static String RESULT_DATABASE_ERROR = "RESULT_DATABASE_ERROR";
	public final static String RESULT_INVALID_ID = "RESULT_INVALID_ID";
	public final static String RESULT_PARAM_ERROR = "RESULT_PARAM_ERROR";
	public final static String RESULT_SERVER_INTERNAL_ERROR = "RESULT_SERVER_INTERNAL_ERROR";

	/**
	 * Same text as the "result" key that the event Bundles carry.
	 */
	public final static String RESULT_CODE = "result";

	private String result = RESULT_OK;
	private T value = null;

	public String getResult() {
		return result;
	}

	public T getValue() {
		return value;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setValue(T value) {
		this.value = value;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[Result]:");
		sb.append("result=").append(this.result);
		sb.append(",value=").append(this.value);
		sb.append("\n");
		return sb.toString();
	}

}
