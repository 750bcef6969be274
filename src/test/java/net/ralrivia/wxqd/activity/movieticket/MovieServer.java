/*
 * Fetches raw text from the test server whose base URL is the system property wxqd.server, so
 * tests can check what the app actually stored there. get builds a GET query from alternating key
 * and value arguments. cinemaApi puts a method pair in front and calls the cinema/api path.
 */
package net.ralrivia.wxqd.activity.movieticket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Asks the backend replacement what it holds, as a reader over HTTP would (query: "k=v&k2=v2", values plain). */
final class MovieServer {

	private MovieServer() {
	}

	static String get(String path, String... keyValues) throws Exception {
		StringBuilder url = new StringBuilder(System.getProperty("wxqd.server")).append(path).append('?');
		// Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException. Only
		// values are URL-encoded and a trailing & is left. For example, ("a", "x y") gives
		// "?a=x+y&".
		for (int i = 0; i < keyValues.length; i += 2) {
			url.append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8")).append('&');
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at end of stream, which ends the loop. With a non-empty buffer it never
		// returns 0.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		// The body is decoded as UTF-8 whatever charset the server declares.
		return out.toString("UTF-8");
	}

	static String cinemaApi(String method, String... keyValues) throws Exception {
		// For example, cinemaApi("QueryOrderDetail", "OrderNum", "9") requests
		// cinema/api?method=QueryOrderDetail&OrderNum=9&.
		String[] all = new String[keyValues.length + 2];
		all[0] = "method";
		all[1] = method;
		System.arraycopy(keyValues, 0, all, 2, keyValues.length);
		return get("cinema/api", all);
	}
}
