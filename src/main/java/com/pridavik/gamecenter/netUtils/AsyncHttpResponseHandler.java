/*
 * Every hook is empty, so a plain instance sends a request whose outcome is simply ignored.
 */
package com.pridavik.gamecenter.netUtils;

/**
 * AsyncHttpClient 的回调，全部在主线程：onStart，然后 onSuccess(响应正文) 或
 * onFailure(错误, 说明)，最后 onFinish。子类按需覆盖。
 */
public class AsyncHttpResponseHandler {

	public void onStart() {
	}

	public void onSuccess(String content) {
	}

	public void onFailure(String error, String message) {
	}

	public void onFinish() {
	}
}
