/*
 * Reads what the server holds after a UI action. It builds a GET URL from the wxqd.server
 * property, a route path and name and value pairs, then returns the whole response body decoded as
 * UTF-8.
 */
package net.ralrivia.wxqd.activity.news;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Asks the backend replacement what it holds now (a GET of one of its list routes). */
public final class MediaServer {

	private MediaServer() {
	}

	/**
	 * The params alternate name, value, name, value; an odd count throws
	 * ArrayIndexOutOfBoundsException at params[i + 1]. Only values are URL-encoded. For example,
	 * get("serviceapi/news/comments", "newsid", "302") requests the base, then
	 * serviceapi/news/comments?newsid=302.
	 */
	public static String get(String path, String... params) throws Exception {
		StringBuilder url = new StringBuilder(System.getProperty("wxqd.server")).append(path);
		for (int i = 0; i < params.length; i += 2) {
			url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
