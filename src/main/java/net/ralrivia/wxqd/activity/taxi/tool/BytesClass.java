/*
 * Turns a fixed-size, zero-padded byte field into a String, decoded with the platform default
 * charset.
 */
package net.ralrivia.wxqd.activity.taxi.tool;

/**
 * 字节与字符串转换
 */
public class BytesClass {

	/** 取 data[offset, offset+length) 转为字符串，遇到 0 字节截止 */
	public static String BytesToString(byte[] data, int offset, int length) {
		int end = offset;
		// With no zero byte inside the field, all length bytes are used.
		while (end < offset + length && data[end] != 0) {
			end++;
		}
		return new String(data, offset, end - offset);
	}
}
