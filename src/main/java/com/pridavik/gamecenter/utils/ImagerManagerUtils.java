/*
 * Writes a bitmap as a PNG file on external storage and asks the media scanner to index a file so
 * galleries can show it.
 */
package com.pridavik.gamecenter.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.ralrivia.wxqd.activity.subway.util.AppUtils;

public class ImagerManagerUtils {
	public static String savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
		// The empty string is the result whenever nothing was written: no SD card, a null bitmap,
		// compress returning false, or an I/O error.
		String tempPhotoPath = "";
		if (AppUtils.ExistSDCard()) {
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Example: path "/sd/img" and name "a" give "/sd/img/a.png"; an existing file of that
			// name is overwritten.
			File photoFile = new File(path, photoName + ".png");
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(photoFile);
				if (photoBitmap != null) {
					if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100,
							fileOutputStream)) {
						fileOutputStream.flush();
						tempPhotoPath = photoFile.toString();
						System.out.println(tempPhotoPath);
					}
				}
			} catch (FileNotFoundException e) {
				// This removes the partly created file so that a failed save leaves nothing
				// behind.
				photoFile.delete();
				e.printStackTrace();
			} catch (IOException e) {
				photoFile.delete();
				e.printStackTrace();
			} finally {
				try {
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return tempPhotoPath;
	}
	/**
	 * 扫描系统相册
	 */
	public static void scanPhotos(String filePath, Context context) {
		// This broadcasts the file's URI for scanning and expects a real path, such as a non-empty
		// result from savePhotoToSDCard.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(filePath);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		context.sendBroadcast(intent);
	}
	
}
