/*
 * Passes 15000 ms for both timeout arguments. Any exception is printed and turned into null, so
 * callers must check for null.
 */
package com.ralrivia.wxqd.util;

import java.util.Map;

import net.ralrivia.wxqd.activity.violation.util.HttpClientPost;

/**
 * 表单 POST，返回响应正文；失败返回 null
 */
public class HttpUtil {

	private static final int TIMEOUT = 15000;

	public static String postRequest(Map<String, String> params, String url) {
		try {
			return HttpClientPost.executePost(url, params, TIMEOUT, TIMEOUT, "2");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
