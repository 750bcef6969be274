/*
 * Extracts the status code from a quick-pay result string into a static field, so any code can
 * read the latest status through getResult. sError maps each known code to a message. Every new
 * Result overwrites the previous status, with null when the string has no status.
 */
package net.ralrivia.wxqd.activity.movieticket.alipay;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝快捷支付的返回结果。构造时从返回串 (如 resultStatus={9000};memo={...};result={...}) 中取出
 * resultStatus 并记为最近一次结果; 没有收到过结果时为 null (未支付)。
 */
public class Result {

	/** 结果码对应的提示 */
	public static final Map<String, String> sError = new HashMap<String, String>();
	static {
		sError.put("9000", "操作成功");
		sError.put("4000", "系统异常");
		sError.put("4001", "数据格式不正确");
		sError.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
		sError.put("4004", "该用户已解除绑定");
		sError.put("4005", "绑定失败或没有绑定");
		sError.put("4006", "订单支付失败");
		sError.put("4010", "重新绑定账户");
		sError.put("6000", "支付服务正在进行升级操作");
		sError.put("6001", "用户中途取消支付操作");
		sError.put("6002", "网络连接异常");
		sError.put("8000", "正在处理中");
	}

	/**
	 * Shared by all instances; holds only the code from the most recent construction.
	 */
	private static String sResult;

	public Result(String raw) {
		sResult = parseStatus(raw);
	}

	/** 最近一次支付的结果码, "9000" 为成功 */
	public static String getResult() {
		return sResult;
	}

	private static String parseStatus(String raw) {
		if (TextUtils.isEmpty(raw)) {
			return null;
		}
		String key = "resultStatus={";
		// The code is the text between "resultStatus={" and the next "}", e.g.
		// "...resultStatus={6001};memo=..." gives "6001"; a missing key or closing brace gives
		// null.
		int start = raw.indexOf(key);
		if (start < 0) {
			return null;
		}
		start += key.length();
		int end = raw.indexOf('}', start);
		return end < 0 ? null : raw.substring(start, end);
	}
}
