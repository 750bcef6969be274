/*
 * Binds a list of films to a gallery of fixed-size poster thumbnails. getView takes each film's
 * thumbnail url, tags the ImageView with it, and tries three sources in turn: the adapter's
 * soft-reference map, a synchronous result from ImageThreadLoader, and finally a placeholder
 * drawable. When the loader finishes later, ImageLoadStartListener writes the image into the map
 * and, if the view's tag still matches, onto the view. The map is shared by getView and the
 * listener and lives as long as the adapter.
 */
package net.ralrivia.wxqd.activity.movieticket.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.movieticket.model.MovieCinemaDetailBaseModel;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;
import net.ralrivia.wxqd.activity.util.DensityUtil;

public class TicketCinemaMovieGalleryAdapter extends BaseAdapter {

	/**
	 * Kept as the tag of each inflated row so that a recycled row skips the findViewById lookup.
	 */
	public static class ViewHolder {
		private ImageView mMovieBg;
	}
	private Context mContext;
	/**
	 * 按图片地址缓存已加载的图片（软引用），重复利用图片
	 */
	private HashMap<String, SoftReference<Drawable>> mImageViewReference;
	private LayoutInflater mInflater;
	/**
	 * 数据集
	 */
	private List<MovieCinemaDetailBaseModel.Films> mMovieFilmsList;

	/**
	 * 数据适配器构造方法
	 * 
	 * @param mContext
	 *            上下文
	 * @param mMovieFilmsList
	 *            数据集
	 */
	public TicketCinemaMovieGalleryAdapter(Context mContext, List<MovieCinemaDetailBaseModel.Films> mMovieFilmsList) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mMovieFilmsList = mMovieFilmsList;
		// Starts empty; entries are added both in getView and in the load callback and never
		// removed, but the soft references let the garbage collector drop the drawables under
		// memory pressure.
		mImageViewReference = new HashMap<String, SoftReference<Drawable>>();
	}

	/**
	 * 获取总数
	 */
	@Override
	public int getCount() {
		// A null list counts as empty, so the gallery shows nothing.
		return mMovieFilmsList == null ? 0 : mMovieFilmsList.size();
	}

	/**
	 * 获取具体对象
	 */
	@Override
	public Object getItem(int position) {
		return mMovieFilmsList == null ? null : mMovieFilmsList.get(position);
	}

	/**
	 * 获取条目ID
	 */
	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not follow a film if the list changes.
		return position;
	}

	/**
	 * 获取视图
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.movie_cinema_movie_galleryitem, null);
			holder.mMovieBg=(ImageView) convertView.findViewById(R.id.movie_pics_galleryitempic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// String.valueOf turns a null thumbnail into the text "null", which then serves as both
		// tag and cache key.
		final String url = String.valueOf(mMovieFilmsList.get(position).getThumbImg());
		// The tag records which url this view currently wants; the load callback compares against
		// it so that a late image for a recycled row is not shown.
		holder.mMovieBg.setTag(url);
		Drawable cachedImage = null;
		
		ImageThreadLoader iamgeLoader =ImageThreadLoader.getOnDiskInstance(mContext);

		if(mImageViewReference.containsKey(url)){
			// get() returns null once the soft reference has been cleared, which falls through to
			// the loader below.
			cachedImage = mImageViewReference.get(url).get();
			holder.mMovieBg.setImageDrawable(cachedImage);
		}
		
		if (cachedImage == null) {
			// loadImage may hand back the drawable at once; a null result means the listener will
			// deliver it later.
			cachedImage = iamgeLoader.loadImage(url,
					new ImageLoadStartListener(url,holder.mMovieBg));
		}

		if (cachedImage != null) {
			holder.mMovieBg.setImageDrawable(cachedImage);
			// Putting the entry again refreshes the soft reference for this url, even when the
			// drawable came from the map.
			mImageViewReference.put(url, new SoftReference<Drawable>(cachedImage) );
		} else {
			// Placeholder shown until the listener supplies the real image.
			holder.mMovieBg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.video_news_details_img_bg));
		}
		// Every poster is forced to 85 by 102 dp, converted to pixels for the current density, and
		// FIT_XY stretches the image to that box whatever its aspect ratio.
		RelativeLayout.LayoutParams picparams=new RelativeLayout.LayoutParams(DensityUtil.dip2px(mContext, 85),DensityUtil.dip2px(mContext, 102));
		holder.mMovieBg.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.mMovieBg.setLayoutParams(picparams);
		return convertView;
	}

	/**
	 * Writes the loaded image into the given ImageView and caches it by url. If the view has been
	 * recycled for another row, the image is only cached.
	 */
	private class ImageLoadStartListener implements ImageThreadLoader.ImageLoadedListener {

		/**
		 * View captured when the load was requested; by the time the image arrives it may show
		 * another film.
		 */
		private ImageView imageview;
		private String url;
		ImageLoadStartListener(String url,ImageView imageview){
			this.imageview=imageview;
			this.url=url;
		}
		@Override
		public void imageLoaded(Drawable imageBitmap) {
			// The tag holds the url most recently bound to this view.
			if (url.equals(imageview.getTag())) {
				imageview.setImageDrawable(imageBitmap);
			}
			mImageViewReference.put(url, new SoftReference<Drawable>(imageBitmap));
		}

	}
}
