/*
 * Falls back to a new UUID-based id that is not stored, so on a device without an Android id each
 * call returns a different value.
 */
package com.alnonia.videotracker.util;

import android.content.Context;
import android.provider.Settings;

public class HardwareHelper {

	/**
	 * @return the device's Android id, or a new random id when the device has none
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return StringUtil.isNullOrEmpty(id) ? UniqueIDGenerator.Generate() : id;
	}
}
