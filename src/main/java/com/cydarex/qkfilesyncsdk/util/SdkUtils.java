/*
 * Holds the application Context shared with SdkLog behind synchronized accessors, plus small
 * helpers: an HMAC-SHA1 signature in Base64, a sleep that logs instead of throwing, and a random
 * alphanumeric string.
 */
package com.cydarex.qkfilesyncsdk.util;

import android.content.Context;
import android.util.Base64;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class SdkUtils {

	private static Context appContext;

	static {
		new AtomicInteger(0);
	}

	public static synchronized Context getAppContext() {
		return appContext;
	}

	public static String hmacSha1Base64(String key, String value) {
		// HmacSHA1 签名，结果做 Base64 编码
		String resultStr = "";
		byte[] resultBytes;
		try {
			byte[] keyBytes = key.getBytes("UTF-8");
			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "HmacSHA1");
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(secretKey);
			resultBytes = mac.doFinal(value.getBytes("UTF-8"));
			// Base64.DEFAULT wraps lines and ends with a newline, so the 20-byte digest becomes 28
			// characters plus a trailing newline.
			resultStr = Base64.encodeToString(resultBytes, Base64.DEFAULT);
		} catch (Exception e) {
			SdkLog.warn(e);
		}
		return resultStr;
	}

	public static void sleepQuietly(long millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception e) {
			SdkLog.warn(e);
		}
	}

	public synchronized static void setAppContext(Context appContext) {
		SdkUtils.appContext = appContext;
	}

	/**
	 * 生成随机串
	 */
	public static String randomString() {
		Random random = new Random();
		String sources = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		StringBuffer sb = new StringBuffer();
		// Draws 28 characters, each uniformly from the 62 letters and digits.
		for (int j = 0; j < 28; j++) {
			sb.append(sources.charAt(random.nextInt(sources.length())));
		}
		return sb.toString();
	}
}
