/*
 * Writes a bitmap as a JPEG at quality 90 into the photo folder on external storage, creating the
 * folder when needed. Failures are logged, not thrown.
 */
package com.king.photo.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片存成 SD 卡 photo 目录下的 name.jpg
 */
public class FileUtils {

	public static final String SDPATH = Environment.getExternalStorageDirectory() + "/photo/";

	public static void saveBitmap(Bitmap bm, String name) {
		if (bm == null) {
			return;
		}
		File dir = new File(SDPATH);
		// mkdirs is tried only when the folder is missing; if it cannot be made, nothing is
		// written.
		if (!dir.exists() && !dir.mkdirs()) {
			Log.e("FileUtils", "can't create " + SDPATH);
			return;
		}
		File file = new File(dir, name + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			Log.e("FileUtils", "save " + file + " failed", e);
		} finally {
			// Close runs in finally so the stream is released even when compress or flush fails.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e("FileUtils", "close " + file + " failed", e);
				}
			}
		}
	}
}
