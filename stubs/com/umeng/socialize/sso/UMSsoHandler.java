// Stand-in for the Umeng social SDK (not served): finishes a sign-in made through a platform's own app.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
