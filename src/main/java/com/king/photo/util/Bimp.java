/*
 * Holds the app-wide static list of chosen images and its size cap.
 */
package com.king.photo.util;

import java.util.ArrayList;

/**
 * 当前已选图片（相册页与报料页共用）
 */
public class Bimp {

	/** 一次最多可选的张数 */
	public static final int MAX = 4;

	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
