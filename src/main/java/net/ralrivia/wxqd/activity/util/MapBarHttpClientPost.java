package net.ralrivia.wxqd.activity.util;

import java.io.IOException;
import java.util.HashMap;

/**
 * 图吧（MapBar）接口的表单 POST
 */
public class MapBarHttpClientPost {

	public static String executePost(String url, HashMap<String, String> params, int connectTimeout,
			int readTimeout) throws IOException {
		return HttpClientUtil.request(url, HttpClientUtil.encode(params), false, connectTimeout, readTimeout);
	}
}
