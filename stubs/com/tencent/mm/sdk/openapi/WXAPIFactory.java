// Stand-in for the WeChat open SDK (not served). WeChat is not installed here: registering fails and
// every request (sign-in, share, payment) is refused, so nothing is ever paid through it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, true);
	}

	/**
	 * checkSignature is ignored, as there is no WeChat app to verify.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new NotInstalled(appId);
	}

	private static class NotInstalled implements IWXAPI {
		private String appId;

		NotInstalled(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			return false;
		}
	}
}
