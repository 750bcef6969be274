/*
 * put skips pairs whose key or value is null, and the map keeps insertion order.
 */
package com.pridavik.gamecenter.netUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单参数
 */
public class RequestParams {

	final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}
}
