/*
 * Holds a result code and a body for an async task; they stay -1 and an empty string until set.
 */
package net.ralrivia.wxqd.activity.util;

/**
 * 异步任务结果：结果码与内容
 */
public class AsyncTaskResult {
	private int code = -1;
	private Object body = "";

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public Object getBody() {
		return body;
	}

	public void setBody(Object body) {
		this.body = body;
	}
}
