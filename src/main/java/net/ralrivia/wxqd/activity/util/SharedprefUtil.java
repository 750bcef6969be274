package net.ralrivia.wxqd.activity.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单键值存储（应用配置文件）
 */
public class SharedprefUtil {

	private static SharedPreferences prefs(Context context) {
		return StaticMethod.getSharedPreferences(context);
	}

	public static void save(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void save(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void save(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static String get(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}
}
