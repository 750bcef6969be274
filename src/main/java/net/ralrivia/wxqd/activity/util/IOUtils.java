package net.ralrivia.wxqd.activity.util;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 读取网络资源
 */
public class IOUtils {

	public static byte[] readBytes(URL url) throws IOException {
		URLConnection conn = url.openConnection();
		conn.setConnectTimeout(HttpClientUtil.TIMEOUT);
		conn.setReadTimeout(HttpClientUtil.TIMEOUT);
		return HttpClientUtil.readAll(conn.getInputStream());
	}
}
