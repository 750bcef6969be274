/*
 * Lazily creates one shared AuthManager on the first getInstance call and returns it afterward;
 * the private constructor blocks other instances.
 */
package net.ralrivia.wxqd.activity.common;

/**
 * @category Singleton {@code
 * 	鉴权管理
 * }
 */
public class AuthManager {
	private static AuthManager _instance = null;
	private int _type = 0;
	private int _status = 0;

	private AuthManager() {
	}

	public static AuthManager getInstance() {
		if (_instance == null) {
			_instance = new AuthManager();
		}

		return _instance;
	}
}
