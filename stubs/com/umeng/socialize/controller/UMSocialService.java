// Stand-in for the Umeng social SDK (not served; sign-in goes through Umeng's and the platforms'
// servers). Sign-in answers "not signed in": every OAuth request ends in onError. Removing a sign-in
// succeeds, as none is held.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

public class UMSocialService {
	private final SocializeEntity entity;
	private final SocializeConfig config = new SocializeConfig();

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		// Both callbacks run before this returns, on the caller's thread, unlike the SDK's
		// asynchronous sign-in.
		listener.onStart(platform);
		listener.onError(new SocializeException("not signed in: " + platform + " sign-in is not available"), platform);
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		listener.onComplete(200, entity);
	}
}
