/*
 * Adds up file lengths, walking folders recursively, and divides the byte total by powers of 1024
 * for the chosen unit.
 */
package com.ralrivia.wxqd.util;

import java.io.File;

/**
 * 文件或文件夹大小；单位 1=B 2=KB 3=MB 4=GB
 */
public class FileSizeUtil {

	private static final int SIZETYPE_B = 1;
	private static final int SIZETYPE_KB = 2;
	private static final int SIZETYPE_MB = 3;
	private static final int SIZETYPE_GB = 4;

	/** 路径不存在时为 0 */
	public static double getFileOrFilesSize(String filePath, int sizeType) {
		if (filePath == null) {
			return 0;
		}
		long size = getSize(new File(filePath));
		switch (sizeType) {
		case SIZETYPE_KB:
			return size / 1024.0;
		case SIZETYPE_MB:
			return size / 1048576.0;
		case SIZETYPE_GB:
			return size / 1073741824.0;
		// Any unknown unit returns plain bytes. For example, 1536 bytes gives 1.5 for unit 2.
		default:
			return size;
		}
	}

	private static long getSize(File file) {
		if (!file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		// listFiles returns null for an unreadable folder, which then counts as 0.
		if (children != null) {
			for (File child : children) {
				size += getSize(child);
			}
		}
		return size;
	}
}
