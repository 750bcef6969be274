/*
 * Writes one boolean to a named private preferences file, blocking until commit has saved it.
 */
package net.ralrivia.wxqd.activity.mainPage.newmain;

import android.content.Context;

/**
 * 按文件名读写 SharedPreferences
 */
public class PreferenceUtil {

	public static void putBoolean(Context context, String fileName, String key, boolean value) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
