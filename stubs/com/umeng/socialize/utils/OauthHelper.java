// Stand-in for the Umeng social SDK (not served): sign-in state. Nothing can be signed in here.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {
	/**
	 * Always false, so no platform ever counts as signed in here, while the Umeng SDK checks the
	 * authorization it has stored.
	 */
	public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		return false;
	}
}
