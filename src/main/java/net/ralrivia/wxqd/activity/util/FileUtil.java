package net.ralrivia.wxqd.activity.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地目录与文件操作
 */
public class FileUtil {

	/** 建立图片缓存目录与下载目录，路径写入 Constant */
	public static void initImageCache(Context context) {
		File cache = new File(context.getCacheDir(), "images");
		cache.mkdirs();
		Constant.IMAGE_CACHE_DIR = cache.getAbsolutePath();
		File download = isSdcardMounted()
				? new File(Environment.getExternalStorageDirectory(), "wxqd/download")
				: new File(context.getFilesDir(), "download");
		download.mkdirs();
		Constant.DOWNLOAD_DIR = download.getAbsolutePath();
	}

	private static boolean isSdcardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 把缓存目录中已显示过的图片保存到下载目录
	 * @return 0 失败，1 保存成功，2 文件已存在，3 没有 SD 卡
	 */
	public static int copyFile(String fileName) {
		if (!isSdcardMounted()) {
			return 3;
		}
		File src = new File(Constant.IMAGE_CACHE_DIR, fileName);
		File dest = new File(Constant.DOWNLOAD_DIR, fileName);
		if (dest.exists()) {
			return 2;
		}
		if (!src.exists()) {
			return 0;
		}
		try {
			copy(new FileInputStream(src), new FileOutputStream(dest));
			return 1;
		} catch (IOException e) {
			dest.delete();
			return 0;
		}
	}

	/** 下载文件：1 成功，0 失败 */
	public static Integer saveFileFromWeb(String url, String path) {
		return HttpConnUtil.saveFileFromWeb(url, path);
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
