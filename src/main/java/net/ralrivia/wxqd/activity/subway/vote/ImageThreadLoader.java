/*
 * Resolves an image address at three levels: an in-memory LRU of up to 64 drawables, a PNG file in
 * the cache folder, then a download on ThreadPoolUtil. A hit at the first two levels returns the
 * drawable at once. A miss returns null; the worker later writes the file, fills the memory cache
 * and posts the drawable to the listener on the main thread. One process-wide instance is reached
 * through getOnDiskInstance.
 */
package net.ralrivia.wxqd.activity.subway.vote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

import net.ralrivia.wxqd.activity.mainPage.SplashActivity;
import net.ralrivia.wxqd.activity.util.ThreadPoolUtil;

/**
 * Loads images on a worker thread, keeping them in memory and in the cache folder named after this
 * class (SplashActivity.getCachePath). A file is named by the Base64 MD5 of its address.
 */
public class ImageThreadLoader {

	public interface ImageLoadedListener {
		void imageLoaded(Drawable imageBitmap);
	}

	private static ImageThreadLoader instance;

	private final Context context;
	private final LruCache<String, Drawable> memory = new LruCache<String, Drawable>(64);
	private final Handler handler = new Handler(Looper.getMainLooper());

	private ImageThreadLoader(Context context) {
		// Keeps the application context, so the shared instance holds no Activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so concurrent first calls build only one instance. The context passed on later
	 * calls is ignored.
	 */
	public static synchronized ImageThreadLoader getOnDiskInstance(Context context) {
		if (instance == null) {
			instance = new ImageThreadLoader(context);
		}
		return instance;
	}

	/** Returns the image when it is cached; otherwise null, and the listener gets it once loaded. */
	public Drawable loadImage(final String url, final ImageLoadedListener listener) {
		if (url == null || url.length() == 0) {
			return null;
		}
		Drawable cached = memory.get(url);
		if (cached != null) {
			return cached;
		}
		final File file = new File(SplashActivity.getCachePath(context), fileName(url));
		if (file.exists()) {
			Drawable drawable = Drawable.createFromPath(file.getPath());
			// A file that cannot be decoded falls through to a fresh download.
			if (drawable != null) {
				memory.put(url, drawable);
				return drawable;
			}
		}
		ThreadPoolUtil.start(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = DownloadDrawable.createBitmapFromUrl(url, false);
				// When the download yields no bitmap, the task ends and the listener is never
				// called.
				if (bitmap == null) {
					return;
				}
				// written aside, then renamed, so that a reader never meets a half-written file
				File part = new File(file.getPath() + ".part" + Thread.currentThread().getId());
				try {
					FileOutputStream out = new FileOutputStream(part);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
					part.renameTo(file);
				} catch (Exception e) {
					part.delete();
				}
				// The drawable is cached and delivered even when writing the file failed.
				final Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
				memory.put(url, drawable);
				// Posted through the main-looper handler, so the listener may touch views.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.imageLoaded(drawable);
						}
					}
				});
			}
		});
		return null;
	}

	private static String fileName(String url) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			return Base64.encodeToString(md5, Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (Exception e) {
			// If MD5 or UTF-8 is unavailable, the address's hash code becomes the file name.
			return String.valueOf(url.hashCode());
		}
	}
}
