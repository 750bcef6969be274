package net.ralrivia.wxqd.activity.util.oauth;

/**
 * OAuth 访问令牌
 */
public class OAuthToken {
	private final String token;
	private final String secret;

	public OAuthToken(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public String getToken() {
		return token;
	}

	public String getSecret() {
		return secret;
	}
}
