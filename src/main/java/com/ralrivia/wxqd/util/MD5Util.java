/*
 * Delegates to MD5HashUtil.hashCode, giving the same digest for the same text.
 */
package com.ralrivia.wxqd.util;

import net.ralrivia.wxqd.activity.util.MD5HashUtil;

/**
 * MD5 摘要（32 位小写十六进制），与 MD5HashUtil 同一算法
 */
public class MD5Util {

	public static String getMD5(String text) {
		return MD5HashUtil.hashCode(text);
	}
}
