package net.ralrivia.wxqd.activity.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要：密码散列与请求签名
 */
public class MD5HashUtil {

	/** 字符串的 MD5（32 位小写十六进制） */
	public static String hashCode(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest((text == null ? "" : text).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 请求签名：参数串的 MD5 */
	public static String sign(String text) {
		return hashCode(text);
	}
}
