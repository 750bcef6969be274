/*
 * Each getInstance call wraps the named private shared preferences in a new object. Values are
 * strings, and addOrSetValue writes synchronously with commit and ignores its result.
 */
package com.alnonia.videotracker.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named key/value store kept across runs (the app's shared preferences).
 */
public class CookieStore {
	private SharedPreferences _prefs;

	private CookieStore(SharedPreferences prefs) {
		_prefs = prefs;
	}

	public static CookieStore getInstance(String name, Context context) {
		return new CookieStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
	}

	/**
	 * @return the stored value, null when none
	 */
	public String getValue(String key) {
		return _prefs.getString(key, null);
	}

	public void addOrSetValue(String key, String value) {
		_prefs.edit().putString(key, value).commit();
	}
}
