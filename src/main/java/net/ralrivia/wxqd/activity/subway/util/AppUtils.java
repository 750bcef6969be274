/*
 * Static helpers with no shared state apart from the screen size fields and one preference file.
 * They cover blank-string checks, SD card state and free space, installed-app checks and launch,
 * the version name, a device id with a stored fallback, weekday names, an HTTP GET wrapper, prefix
 * stripping and toasts.
 */
package net.ralrivia.wxqd.activity.subway.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import net.ralrivia.wxqd.activity.util.HttpConnUtil;

/**
 * 通用小工具：字符串判空、SD 卡、应用信息、设备标识、提示
 */
public class AppUtils {

	/** 屏幕高、宽（像素），由 AbstractActivity 写入 */
	public static int Height;
	public static int Weight;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK − 1, since Sunday is 1.
	 */
	private static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	public static boolean isBlank(String str) {
		// Whitespace-only strings count as blank.
		return str == null || str.trim().length() == 0;
	}

	/** 全部非空时为 true */
	public static boolean areNotEmpty(String... values) {
		// A null array gives false, but an empty one (no arguments) gives true.
		if (values == null) {
			return false;
		}
		for (String value : values) {
			if (isBlank(value)) {
				return false;
			}
		}
		return true;
	}

	public static boolean isExistSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean ExistSDCard() {
		return isExistSDCard();
	}

	/** SD 卡剩余字节数 */
	public static long getSDCardRemainingSpace() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes();
	}

	public static boolean checkApkExist(Context context, String packageName) {
		if (isBlank(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void startAppByPackageName(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// A package with no launchable activity yields null, and then nothing happens. NEW_TASK
		// lets a context that is not an activity start it.
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** 本应用版本名 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 设备唯一标识：ANDROID_ID，取不到时用首次生成并保存的 UUID */
	public static String getOnlyTag(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!isBlank(id)) {
			return id;
		}
		// The generated id is kept in the app_utils preferences, so it stays the same across
		// launches until app data is cleared.
		SharedPreferences sp = context.getSharedPreferences("app_utils", Context.MODE_PRIVATE);
		id = sp.getString("only_tag", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			// commit writes synchronously, so the id is saved before it is returned.
			sp.edit().putString("only_tag", id).commit();
		}
		return id;
	}

	/** 日期（yyyy-MM-dd）是星期几；空串为今天 */
	public static String getWeekOfDate(String date) {
		Calendar cal = Calendar.getInstance();
		if (!isBlank(date)) {
			try {
				Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
				cal.setTime(d);
			} catch (ParseException e) {
				// An unparsable date falls back to today, because cal keeps the current time.
				e.printStackTrace();
			}
		}
		return WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** 报料接口 GET，失败返回 "" */
	public static String getdisclose(String url) {
		String result = HttpConnUtil.getHttpContent(url);
		return result == null ? "" : result;
	}

	/** 去掉服务端加在 Base64 正文前的 length 个混淆字符 */
	public static String obfuscate(String str, int length) {
		// A null string or one shorter than length gives "", and a string exactly length long also
		// gives "". For example, "abcdef" with 3 gives "def".
		if (str == null || str.length() < length) {
			return "";
		}
		return str.substring(length);
	}

	public static void showShortToast(Context context, String msg) {
		// Null or empty messages show nothing.
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
