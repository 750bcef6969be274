package net.ralrivia.wxqd.activity.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 异步图片加载：内存缓存 + 文件缓存（Constant.IMAGE_CACHE_DIR/名称前缀 + 地址哈希 + ".png"）
 */
public class ImageLoader {
	private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** 每个控件最后一次请求的地址，防止列表复用时错位 */
	private static final Map<ImageView, String> REQUESTS = new WeakHashMap<ImageView, String>();

	private final Context mContext;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		mContext = context.getApplicationContext();
	}

	public void displayImage(String url, ImageView imageView) {
		load(url, imageView, "", null, 0);
	}

	/** 以 filePrefix 为缓存文件名前缀 */
	public void displayImageWithName(String url, ImageView imageView, String filePrefix) {
		load(url, imageView, filePrefix, null, 0);
	}

	public void displayImageWithName2(Context context, String url, ImageView imageView, String filePrefix) {
		load(url, imageView, filePrefix, null, 0);
	}

	/** 加载结束后隐藏进度条 */
	public void displayImageWithPb(String url, ImageView imageView, ProgressBar progressBar) {
		load(url, imageView, "", progressBar, 0);
	}

	/** 先显示默认图，加载成功后替换 */
	public void displayImageWithDaflaut(Context context, String url, ImageView imageView, int resId) {
		load(url, imageView, "", null, resId);
	}

	private void load(String url, final ImageView imageView, String prefix, final ProgressBar pb, int defaultRes) {
		if (defaultRes != 0) {
			imageView.setImageResource(defaultRes);
		}
		if (url == null || url.trim().length() == 0) {
			hide(pb);
			return;
		}
		final String fullUrl = url.startsWith("http") ? url : Constant.IP + url;
		final File file = cacheFile(prefix, url);
		Bitmap cached = MEMORY.get(file.getPath());
		synchronized (REQUESTS) {
			REQUESTS.put(imageView, fullUrl);
		}
		if (cached != null) {
			imageView.setImageBitmap(cached);
			hide(pb);
			return;
		}
		ThreadPoolUtil.start(new Runnable() {
			@Override
			public void run() {
				if (!file.exists()) {
					HttpConnUtil.saveFileFromWeb(fullUrl, file.getPath());
				}
				final Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
				if (bitmap != null) {
					MEMORY.put(file.getPath(), bitmap);
				}
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						String latest;
						synchronized (REQUESTS) {
							latest = REQUESTS.get(imageView);
						}
						if (bitmap != null && fullUrl.equals(latest)) {
							imageView.setImageBitmap(bitmap);
						}
						hide(pb);
					}
				});
			}
		});
	}

	private File cacheFile(String prefix, String url) {
		if (Constant.IMAGE_CACHE_DIR == null) {
			FileUtil.initImageCache(mContext);
		}
		String name = (prefix == null ? "" : prefix.trim().replaceAll("[^A-Za-z0-9_.-]", "_")) + url.hashCode() + ".png";
		return new File(Constant.IMAGE_CACHE_DIR, name);
	}

	private static void hide(ProgressBar pb) {
		if (pb != null) {
			pb.setVisibility(View.GONE);
		}
	}
}
