// Stand-in for the Umeng social SDK (not served): a social service's settings. No platform's own app
// is here to sign in through, so no request code has an SSO handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
