/*
 * Two Gson entry points share one parser: the TypeToken form handles generic types such as lists,
 * and the Class form handles plain ones. Gson parse failures are rewrapped as IOException, so
 * callers handle them along with network errors.
 */
package net.ralrivia.wxqd.activity.subway.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

/**
 * JSON 解析（Gson）；格式错误以 IOException 报出，空串/null 得 null
 */
public class JSONUtils {

	/**
	 * Gson instances are thread-safe, so one static instance serves every call.
	 */
	private static final Gson GSON = new Gson();

	public static <T> T fromJson(String json, TypeToken<T> typeToken) throws IOException {
		try {
			return GSON.fromJson(json, typeToken.getType());
		} catch (JsonParseException e) {
			throw new IOException(e);
		}
	}

	public static <T> T fromJson(String json, Class<T> classOfT) throws IOException {
		try {
			return GSON.fromJson(json, classOfT);
		} catch (JsonParseException e) {
			throw new IOException(e);
		}
	}
}
