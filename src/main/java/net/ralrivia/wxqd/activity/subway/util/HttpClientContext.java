/*
 * Forwards form POSTs to HttpClientPost.executePost with the caller's timeouts and one fixed extra
 * argument. An IOException from that call reaches the caller unchanged.
 */
package net.ralrivia.wxqd.activity.subway.util;

import java.io.IOException;
import java.util.HashMap;

import net.ralrivia.wxqd.activity.violation.util.HttpClientPost;

/**
 * 表单 POST（带连接/读取超时），返回响应正文
 */
public class HttpClientContext {

	public static String executePost(String url, HashMap<String, String> params, int connectTimeout, int readTimeout)
			throws IOException {
		return HttpClientPost.executePost(url, params, connectTimeout, readTimeout, "2");
	}

	public static String executeAllPost(String url, HashMap<String, String> params, int connectTimeout,
			int readTimeout) throws IOException {
		// Delegates straight to executePost, so both entry points behave the same.
		return executePost(url, params, connectTimeout, readTimeout);
	}
}
