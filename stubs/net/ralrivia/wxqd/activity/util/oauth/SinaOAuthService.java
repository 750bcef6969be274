/*
 * Answers every repost with a Sina-style not-signed-in error JSON and sends no request.
 */
package net.ralrivia.wxqd.activity.util.oauth;

/**
 * 新浪微博 OAuth 服务的替身：微博登录与接口不可用，任何请求都回答“未登录”
 * （新浪接口格式的错误 JSON，error 为 "错误码:说明"）。
 */
public class SinaOAuthService {
	/** 新浪错误码：未授权 */
	public static final String ERROR_NOT_SIGNED_IN = "21301";

	private final String consumerKey;
	private final String consumerSecret;

	public SinaOAuthService(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	/** 转发微博：未登录 */
	public String repost(String weiboId, String text, OAuthToken token) {
		return "{\"error\":\"" + ERROR_NOT_SIGNED_IN + ":not signed in\",\"request\":\"statuses/repost\",\"id\":\""
				+ weiboId + "\"}";
	}
}
