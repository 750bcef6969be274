// Stand-in for the play-address codec client (tool.Client; not served). The real codec is the
// server's own; this one (the backend replacement can ENCODE with it) is: ENCODE = UTF-8 bytes XORed
// with the MD5 digest of the key, repeated, then Base64; DECODE reverses it. Input that does not
// decode gives "".
package tool;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Base64;

public class Client {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public String uc_authcode(String data, String operation, String key) {
		if (data == null) return "";
		try {
			byte[] mask = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
			boolean decode = "DECODE".equals(operation);
			byte[] bytes = decode ? Base64.getDecoder().decode(data) : data.getBytes(UTF8);
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] ^= mask[i % mask.length];
			}
			return decode ? new String(bytes, UTF8) : Base64.getEncoder().encodeToString(bytes);
		} catch (Exception e) {
			return "";
		}
	}
}
