// Stand-in for the UnionPay payment plug-in SDK (not served; a billing service). The plug-in is never
// installed here: startPay answers -1 ("plug-in not found") and no payment is made; installing the
// plug-in is refused. A test that needs a paid answer delivers the plug-in's result itself.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
	public static final int PLUGIN_NOT_FOUND = -1;

	private static String lastTn;

	/**
	 * Always answers PLUGIN_NOT_FOUND and launches nothing, while the UnionPay SDK starts its
	 * installed payment plug-in.
	 */
	public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
		lastTn = tn;
		return PLUGIN_NOT_FOUND;
	}

	public static boolean installUPPayPlugin(Context context) {
		return false;
	}
}
