/*
 * Maps the weibo API's error codes to user-facing messages through a static map filled once, with
 * getErrorMessage as the only lookup.
 */
package net.ralrivia.wxqd.activity.weibo;

import java.util.HashMap;
import java.util.Map;

/**
 * 新浪微博接口错误码对应的提示；未知错误码返回空串。
 */
public class SinaError {

	/**
	 * Written only in the static block and never changed afterwards, so every later call only
	 * reads it.
	 */
	private static final Map<String, String> MESSAGES = new HashMap<String, String>();

	static {
		MESSAGES.put("10023", "操作太频繁，请稍后再试");
		MESSAGES.put("10024", "操作太频繁，请稍后再试");
		MESSAGES.put("20003", "用户不存在");
		MESSAGES.put("20012", "内容超过140字");
		MESSAGES.put("20016", "发布内容过于频繁");
		MESSAGES.put("20017", "不能重复发布相同的内容");
		MESSAGES.put("20019", "不能重复发布相同的内容");
		MESSAGES.put("20101", "该微博已被删除");
		MESSAGES.put("20111", "不能发布相同的微博");
		MESSAGES.put("21314", "授权已失效，请重新绑定微博");
		MESSAGES.put("21315", "授权已过期，请重新绑定微博");
		MESSAGES.put("21316", "授权已失效，请重新绑定微博");
		MESSAGES.put("21317", "授权已失效，请重新绑定微博");
		MESSAGES.put("21327", "授权已过期，请重新绑定微博");
	}

	public static String getErrorMessage(String code) {
		// Surrounding spaces are trimmed, so " 20003 " matches 20003; a null code or an unknown
		// one gives an empty string, never null.
		String message = code == null ? null : MESSAGES.get(code.trim());
		return message == null ? "" : message;
	}
}
