/*
 * Shows a grid of still images or video covers from a list of urls. Each cell's ImageView is
 * tagged with its url, then filled from a soft-reference map, from a synchronous loader result or
 * with a placeholder. A later load callback fills the map, and fills the view too if its tag still
 * matches. When mUrlType is 0, a video overlay icon is shown once an image is available. Cell size
 * depends only on the screen width.
 */
package net.ralrivia.wxqd.activity.movieticket.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;

/**
 * @info 影讯
 * 
 */
public class TicketMovieDetailGridPicsAdapter extends BaseAdapter {

	/**
	 * 句柄
	 * 
	 */
	public static class ViewHolder {
		private ImageView mPic, mVideo;
	}

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * 按图片地址缓存已加载的图片（软引用），重复利用图片
	 */
	private HashMap<String, SoftReference<Drawable>> mImageViewReference;

	private ArrayList<String> imagesurl;
	/**
	 * 0 marks the urls as video covers and turns mVideo on; other values leave mVideo as the
	 * layout or an earlier bind left it.
	 */
	private int mUrlType;

	public TicketMovieDetailGridPicsAdapter(Context mContext,
			ArrayList<String> imagesurl, int mUrlType) {
		this.mContext = mContext;
		this.imagesurl = imagesurl;
		this.mUrlType = mUrlType;
		this.mInflater = LayoutInflater.from(mContext);
		mImageViewReference = new HashMap<String, SoftReference<Drawable>>();

	}

	/**
	 * 获取数据总量
	 */
	@Override
	public int getCount() {
		return imagesurl == null ? 0 : imagesurl.size();
	}

	/**
	 * 获取数据
	 */
	@Override
	public Object getItem(int position) {
		return imagesurl == null ? null : imagesurl.get(position);
	}

	/**
	 * 获取ITEM的ID
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取ITEM的视图
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.movie_pics_griditem, null);
			holder.mPic = (ImageView) convertView
					.findViewById(R.id.movie_pics_griditempic);
			holder.mVideo = (ImageView) convertView
					.findViewById(R.id.movie_pics_griditemvideo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The url serves as both tag and cache key, so duplicate urls share one cache entry.
		final String url = imagesurl.get(position);
		holder.mPic.setTag(url);

		Drawable cachedImage = null;
		ImageThreadLoader iamgeLoader = ImageThreadLoader
				.getOnDiskInstance(mContext);

		if (mImageViewReference.containsKey(url)) {
			// Guards against a key mapped to null before the reference is dereferenced.
			if (mImageViewReference.get(url) != null)
				cachedImage = mImageViewReference.get(url).get();
		}
		if (cachedImage == null) {
			// A null result means the listener will deliver the image later.
			cachedImage = iamgeLoader.loadImage(url,
					new ImageLoadStartListener(url, holder));
		}

		if (cachedImage != null) {
			// The overlay appears only once an image exists; the placeholder is shown without it.
			if (mUrlType == 0) {
				holder.mVideo.setVisibility(View.VISIBLE);
			}
			holder.mPic.setImageDrawable(cachedImage);
			mImageViewReference.put(url, new SoftReference<Drawable>(
					cachedImage));
		} else {
			holder.mPic.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.video_news_list_item_img_bg));
		}
		// CENTER_CROP fills the cell by cropping the edges rather than stretching.
		holder.mPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int imagewidth = wm.getDefaultDisplay().getWidth();

		// On a 1080-pixel-wide screen a cell is 540 by 462 pixels (1080/2, and 1080*3/7 rounded
		// down).
		convertView.setLayoutParams(new AbsListView.LayoutParams(
				imagewidth * 1 / 2, imagewidth * 3 / 7));

		return convertView;
	}

	/**
	 * Shows the image on the holder captured at request time and caches it by url; a holder that
	 * has since been recycled for another url only gets it cached.
	 */
	private class ImageLoadStartListener implements ImageThreadLoader.ImageLoadedListener {

		/**
		 * Holder captured at request time; it may since have been rebound to another url.
		 */
		private ViewHolder holder;
		private String url;

		ImageLoadStartListener(String url, ViewHolder holder) {
			this.holder = holder;
			this.url = url;
		}

		@Override
		public void imageLoaded(Drawable imageBitmap) {
			if (mUrlType == 0) {
				holder.mVideo.setVisibility(View.VISIBLE);
			}
			if (url.equals(holder.mPic.getTag())) {
				holder.mPic.setImageDrawable(imageBitmap);
			}
			mImageViewReference.put(url, new SoftReference<Drawable>(
					imageBitmap));
		}

	}
}
