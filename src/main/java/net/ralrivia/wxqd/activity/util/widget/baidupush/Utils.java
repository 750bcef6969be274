/*
 * Reads a string value from the application's manifest meta-data.
 */
package net.ralrivia.wxqd.activity.util.widget.baidupush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 推送辅助：读取清单中的 meta-data
 */
public class Utils {

	/** 取 application 的 meta-data 值，没有时返回 null */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				// Bundle.getString gives null when the key is absent or its value is not a string.
				return ai.metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// 无此包
		}
		// Also reached when the package lookup fails or there is no meta-data.
		return null;
	}
}
