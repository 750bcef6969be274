package net.ralrivia.wxqd.activity.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * 简单 HTTP 读取与文件下载；失败时返回 "" 或 0
 */
public class HttpConnUtil {

	public static boolean checkNetworkConnectionState(Context context) {
		return SystemUtil.checkNetworkConnectionState(context);
	}

	/** GET，失败返回 "" */
	public static String getHttpContent(String url) {
		try {
			return HttpClientUtil.request(url, null, false, HttpClientUtil.TIMEOUT, HttpClientUtil.TIMEOUT);
		} catch (Exception e) {
			LogUtill.e("getHttpContent " + url + " failed: " + e);
			return "";
		}
	}

	/** 表单 POST，失败返回 "" */
	public static String postHttpContent(String url, Map<String, Object> params) {
		try {
			return HttpClientUtil.request(url, HttpClientUtil.encode(params), false,
					HttpClientUtil.TIMEOUT, HttpClientUtil.TIMEOUT);
		} catch (Exception e) {
			LogUtill.e("postHttpContent " + url + " failed: " + e);
			return "";
		}
	}

	/** 取页面内容供离线保存 */
	public static String getOfflineData(String url) {
		return getHttpContent(url);
	}

	/** 下载到本地文件：1 成功，0 失败 */
	public static int saveFileFromWeb(String url, String path) {
		File file = new File(path);
		// written aside, then renamed, so that a reader never meets a half-written file
		File part = new File(path + ".part" + Thread.currentThread().getId());
		try {
			HttpURLConnection conn = (HttpURLConnection) new java.net.URL(url).openConnection();
			conn.setConnectTimeout(HttpClientUtil.TIMEOUT);
			conn.setReadTimeout(HttpClientUtil.TIMEOUT);
			try {
				if (conn.getResponseCode() >= 400) {
					return 0;
				}
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(part);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
					in.close();
				}
				return part.renameTo(file) ? 1 : 0;
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			LogUtill.e("saveFileFromWeb " + url + " failed: " + e);
			part.delete();
			return 0;
		}
	}

	/** 读取本地图片，不存在返回 null */
	public static Drawable readSD(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return Drawable.createFromPath(path);
	}
}
