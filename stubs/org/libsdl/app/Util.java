// Stand-in for the SDL-based stream player's file helpers (org.libsdl.app; not served).
package org.libsdl.app;

import java.io.File;

public class Util {
	public static boolean createMultilevelDirectory(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean isFileExisted(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean deleteFile(String path) {
		return path != null && new File(path).delete();
	}
}
