/*
 * Forwards all four client callbacks unchanged, on the main thread, to the wrapped
 * LoadDatahandler.
 */
package com.pridavik.gamecenter.netUtils;

import android.content.Context;

/**
 * 把 AsyncHttpClient 的回调转给 LoadDatahandler
 */
public class LoadCacheResponseLoginouthandler extends AsyncHttpResponseHandler {

	private final LoadDatahandler mHandler;

	/**
	 * The Context is not kept. handler must be non-null because each callback calls it without a
	 * check.
	 */
	public LoadCacheResponseLoginouthandler(Context context, LoadDatahandler handler) {
		mHandler = handler;
	}

	@Override
	public void onStart() {
		mHandler.onStart();
	}

	@Override
	public void onSuccess(String content) {
		mHandler.onSuccess(content);
	}

	@Override
	public void onFailure(String error, String message) {
		mHandler.onFailure(error, message);
	}

	@Override
	public void onFinish() {
		mHandler.onFinish();
	}
}
