/*
 * Sends HTTP requests with HttpURLConnection and returns the whole reply body as one string.
 * executePost chooses the encoding, either JSON through Gson or a URL-encoded form built by form
 * and append, and both paths end in request, which also serves GETs when the body is null. Any
 * status other than 200 becomes an IOException, and the connection is disconnected on every path.
 */
package net.ralrivia.wxqd.activity.violation.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import net.ralrivia.wxqd.activity.util.HttpClientUtil;

/**
 * 带超时的 POST：type "1" 以 JSON 正文提交参数对象，其它（"2"）以表单提交；返回响应正文
 */
public class HttpClientPost {

	/**
	 * One shared Gson, used both for JSON bodies and to flatten objects into form fields.
	 */
	private static final Gson GSON = new Gson();

	public static String executePost(String url, Object params, int connectTimeout, int readTimeout, String type)
			throws IOException {
		// Only the exact string "1" selects JSON; null or any other value falls through to form
		// encoding.
		if ("1".equals(type)) {
			return request(url, GSON.toJson(params), "application/json; charset=UTF-8", connectTimeout, readTimeout);
		}
		return request(url, form(params), "application/x-www-form-urlencoded; charset=UTF-8", connectTimeout,
				readTimeout);
	}

	/** GET 请求 */
	public static String getHttpContent(String url) throws IOException {
		// A null body makes request skip the POST setup, so the connection keeps its default GET
		// method; both timeouts are fixed at 20000 ms.
		return request(url, null, null, 20000, 20000);
	}

	/** 参数为 Map 时取其键值，其它对象取其 JSON 字段；非字符串的值以 JSON 文本提交 */
	private static String form(Object params) throws IOException {
		StringBuilder sb = new StringBuilder();
		// A null params object gives an empty but non-null body, so a POST is still sent, just
		// with no fields.
		if (params == null) {
			return "";
		}
		if (params instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) params).entrySet()) {
				Object v = e.getValue();
				// String values go in as they are, other objects as JSON text, and a null value is
				// passed on so that append drops the key; String.valueOf turns a null key into the
				// text null.
				append(sb, String.valueOf(e.getKey()), v == null || v instanceof String ? (String) v : GSON.toJson(v));
			}
			return sb.toString();
		}
		// getAsJsonObject throws when params serializes to something other than a JSON object,
		// such as a bare string or number.
		JsonObject obj = GSON.toJsonTree(params).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
			JsonElement v = e.getValue();
			// Primitives use their text, so the number 3 becomes "3"; nested objects and arrays
			// are sent as JSON text, and JSON null drops the key.
			append(sb, e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
		}
		return sb.toString();
	}

	private static void append(StringBuilder sb, String key, String value) throws IOException {
		// A null value is skipped entirely, with no empty key=, so the server cannot tell it from
		// an absent field.
		if (value == null) {
			return;
		}
		// The separator goes before every pair except the first, giving k1=v1&k2=v2 with no
		// trailing ampersand.
		if (sb.length() > 0) {
			sb.append('&');
		}
		// Form encoding turns a space into + and a key a&b into a%26b.
		sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
	}

	private static String request(String url, String body, String contentType, int connectTimeout, int readTimeout)
			throws IOException {
		// The escaped URL is opened, while error messages show the raw url.
		HttpURLConnection conn = (HttpURLConnection) new URL(HttpClientUtil.escape(url)).openConnection();
		try {
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			// Every status other than 200 throws, including other 2xx codes such as 204.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// The reply is read in 8 KiB chunks until end of stream and held in memory, so all
				// of it must fit there.
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					bytes.write(buf, 0, n);
				}
				// Decoded as UTF-8 whatever charset the server declares.
				return bytes.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
