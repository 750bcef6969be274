/*
 * Converts between hex text and bytes, two hex digits per byte.
 */
package net.ralrivia.wxqd.activity.caipiao;

/**
 * 签名数据的十六进制与字节互转
 */
public class SignatureData {

	public static byte[] hexStrToBytes(String hex) {
		// An odd trailing character is dropped: "abc" yields one byte. "0aff" yields {10, -1}.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	public static String bytesToHexStr(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking with 0xf removes the sign, so byte -1 gives 15 and 15, written as "ff".
			// Output is always lowercase.
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
