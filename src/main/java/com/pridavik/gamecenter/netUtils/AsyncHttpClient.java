/*
 * Runs each request on a fixed-size thread pool and posts the handler's callbacks to the main
 * thread. onStart is queued before the job is submitted, and the job then posts success or failure
 * followed by onFinish. get encodes params into the URL, the post overloads turn params into a
 * form map, and every path meets in send, where a null form means GET. Futures of requests made
 * with a Context are grouped under it so cancelRequests can cancel them together.
 */
package com.pridavik.gamecenter.netUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralrivia.wxqd.activity.violation.util.HttpClientPost;

/**
 * 异步 HTTP 客户端：请求在线程池里执行（并发数 maxConnections，连接/读取超时 socketTimeout 毫秒），
 * 结果回到主线程交给 AsyncHttpResponseHandler。带 Context 的请求可按 Context 取消。
 */
public class AsyncHttpClient {

	private final ThreadPoolExecutor mPool;
	private final int mTimeout;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Weak keys let a discarded Context be collected along with its entry. Every read and write
	 * synchronizes on the map.
	 */
	private final Map<Context, List<Future<?>>> mRequests = new WeakHashMap<Context, List<Future<?>>>();

	public AsyncHttpClient() {
		this(10, 10 * 1000);
	}

	public AsyncHttpClient(int maxConnections, int socketTimeout) {
		mTimeout = socketTimeout;
		// Core equals max and the queue is unbounded, so at most maxConnections requests run at
		// once and the rest wait. allowCoreThreadTimeOut lets idle threads end after 30 seconds.
		mPool = new ThreadPoolExecutor(maxConnections, maxConnections, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());
		mPool.allowCoreThreadTimeOut(true);
	}

	public void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		StringBuilder query = new StringBuilder();
		try {
			if (params != null) {
				for (Map.Entry<String, String> e : params.params.entrySet()) {
					query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		// Example: url "a?x=1" with k = "v w" becomes "a?x=1&k=v+w". Without params the url is
		// used unchanged.
		String fullUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
		send(null, fullUrl, null, handler);
	}

	public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		// A null params still sends an empty form, so the request stays a POST rather than
		// becoming a GET.
		send(null, url, params == null ? new HashMap<String, String>() : params.params, handler);
	}

	/**
	 * 表单提交 params；headers 与 contentType 为兼容旧调用保留（调用方均传 null / "html/text"），
	 * 正文总以表单编码发送
	 */
	public void post(Context context, String url, Header[] headers, Map<String, Object> params, String contentType,
			AsyncHttpResponseHandler handler) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, Object> e : params.entrySet()) {
				// Null values are dropped; other values are sent as their String.valueOf text.
				if (e.getValue() != null) {
					form.put(e.getKey(), String.valueOf(e.getValue()));
				}
			}
		}
		send(context, url, form, handler);
	}

	public void post01(Context context, String url, Header[] headers, Map<String, Object> params, String contentType,
			AsyncHttpResponseHandler handler) {
		post(context, url, headers, params, contentType, handler);
	}

	/** 取消该 Context 发起的、尚未完成的请求 */
	public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		List<Future<?>> list;
		synchronized (mRequests) {
			// The list is removed under the lock and cancelled outside it, so a later request from
			// the same Context starts a fresh list.
			list = mRequests.remove(context);
		}
		if (list != null) {
			for (Future<?> f : list) {
				f.cancel(mayInterruptIfRunning);
			}
		}
	}

	/** form 为 null 时 GET */
	private void send(Context context, final String url, final Map<String, String> form,
			final AsyncHttpResponseHandler handler) {
		// onStart is posted before submitting, so it is queued on the main thread ahead of the
		// result the job posts later.
		if (handler != null) {
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					handler.onStart();
				}
			});
		}
		Future<?> future = mPool.submit(new Runnable() {
			@Override
			public void run() {
				String result = null;
				String error = null;
				try {
					result = form == null ? HttpClientPost.getHttpContent(url)
							: HttpClientPost.executePost(url, form, mTimeout, mTimeout, "2");
				} catch (Exception e) {
					error = e.toString();
				}
				// A request cancelled with interruption drops its callbacks here. Cancelling
				// without interruption lets a running job still report.
				if (handler == null || Thread.currentThread().isInterrupted()) {
					return;
				}
				final String content = result;
				final String failure = error;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							handler.onSuccess(content);
						} else {
							// The exception text is passed as the error, and the request url as
							// the message.
							handler.onFailure(failure, url);
						}
						handler.onFinish();
					}
				});
			}
		});
		// Requests without a Context are not tracked and cannot be cancelled.
		if (context != null) {
			synchronized (mRequests) {
				List<Future<?>> list = mRequests.get(context);
				if (list == null) {
					list = new ArrayList<Future<?>>();
					mRequests.put(context, list);
				}
				list.add(future);
			}
		}
	}
}
