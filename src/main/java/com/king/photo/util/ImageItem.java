/*
 * Holds one chosen image's path and a thumbnail that is decoded from a local file on first request
 * and then cached.
 */
package com.king.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 一张已选图片：路径（本地文件或已上传的网址）及其缩略图
 */
public class ImageItem {

	private static final int THUMB_SIZE = 240;

	private String imagePath;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/** 没有设置缩略图时按本地路径解码一张缩小的（网址返回 null） */
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null && !imagePath.startsWith("http")) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions, without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			int sample = 1;
			// Doubles the sample while both sides would stay at least 240. For example, 3000x2000
			// passes at 1500, 750 and 375, then stops at 187, so the sample is 8 and the decode is
			// about 375x250.
			while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			bitmap = BitmapFactory.decodeFile(imagePath, options);
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
