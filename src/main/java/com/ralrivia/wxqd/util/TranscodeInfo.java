/*
 * A single shared instance reads the stored quality index on every getter call, so a change in
 * settings applies to the next read.
 */
package com.ralrivia.wxqd.util;

import net.ralrivia.wxqd.activity.disclosure.activity.DisclosureSettingsActivity;
import net.ralrivia.wxqd.activity.util.SharedprefUtil;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

/**
 * 报料视频转码参数：按报料设置里选的分辨率（DisclosureSettingsActivity.VIDEO_QUALITY 存的序号，
 * 依次为 320*240、252*288、480*360、640*480）给出宽、高和码率（bit/s）
 */
public class TranscodeInfo {

	private static final int[][] QUALITIES = { { 320, 240, 300000 }, { 252, 288, 300000 }, { 480, 360, 500000 },
			{ 640, 480, 800000 } };

	private static final TranscodeInfo INSTANCE = new TranscodeInfo();

	public static TranscodeInfo instance() {
		return INSTANCE;
	}

	private int[] current() {
		int index = SharedprefUtil.getInt(MyApplication.getApp(), DisclosureSettingsActivity.VIDEO_QUALITY, 0);
		// An unset or out-of-range index falls back to the first row. For example, index 2 gives
		// 480, 360 and 500000.
		if (index < 0 || index >= QUALITIES.length) {
			index = 0;
		}
		return QUALITIES[index];
	}

	public int getWidth() {
		return current()[0];
	}

	public int getHeight() {
		return current()[1];
	}

	public int getBitRate() {
		return current()[2];
	}
}
