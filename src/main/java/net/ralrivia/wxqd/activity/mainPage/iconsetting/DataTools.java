/*
 * Static helpers that read the display metrics of the given context.
 */
package net.ralrivia.wxqd.activity.mainPage.iconsetting;

import android.content.Context;

/**
 * 屏幕尺寸与 dp 换算
 */
public class DataTools {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context context, int dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
		// 0.5 = 5, where plain truncation would give 4.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
