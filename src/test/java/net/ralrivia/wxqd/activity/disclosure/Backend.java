/*
 * Sends one HTTP request to the base URL held in the wxqd.server system property and returns the
 * whole response body as UTF-8 text. get sends no body and post sends the form as the body.
 */
package net.ralrivia.wxqd.activity.disclosure;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Asks the backend replacement what it now holds, as a client would (GET, or a form POST). */
public final class Backend {

	private Backend() {
	}

	public static String get(String path) throws Exception {
		return call(path, null);
	}

	public static String post(String path, String form) throws Exception {
		return call(path, form);
	}

	private static String call(String path, String form) throws Exception {
		// The path is appended to the property's value unchanged, so callers pass it with any
		// query already encoded.
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("wxqd.server") + path).openConnection();
		if (form != null) {
			// Writing a body with setDoOutput turns the request into a POST.
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes("UTF-8"));
		}
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// read returns -1 at end of stream, which ends the loop.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}
}
