// Stand-in for the Umeng social SDK (not served): the sign-in and share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, RENREN, SINA, TENCENT
}
