/*
 * Builds the WebView user agent by appending a client tag to the WebView's default string, and
 * exposes the device id stored in Constant.
 */
package net.ralrivia.wxqd.activity.util;

import android.webkit.WebView;

/**
 * 网页 User-Agent
 */
public class AgentUtil {

	public static String getDeviceId() {
		return Constant.deviceId;
	}

	/** 在 WebView 原有 UA 后附加客户端标识：类型、地区码、设备散列、版本 */
	public static String getAgentString(WebView webView, int type, String area, String hashDevice, String appVersion) {
		// For example, type 1, area A, hash H and version V give "<default UA> wxqd/V (1; A; H)".
		return webView.getSettings().getUserAgentString() + " wxqd/" + appVersion + " (" + type + "; " + area + "; "
				+ hashDevice + ")";
	}
}
