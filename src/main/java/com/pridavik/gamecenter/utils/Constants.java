/*
 * Storage paths on external storage and fixed request values; BASE_IMAGE_CACHE resolves to SD_PATH
 * + "/wise/gamecenter/cache/images/", and PLAT is what StatisticsUtils sends as "plat".
 */
package com.pridavik.gamecenter.utils;

import android.os.Environment;

public class Constants {
	public static final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String BASE_PATH;
	public static final String BASE_IMAGE_CACHE;
	public static final int PLAT = 0;
	public static final int CID = 1;
	static {
		BASE_PATH = SD_PATH + "/wise/gamecenter/";
		BASE_IMAGE_CACHE = BASE_PATH + "cache/images/";
	}
}
