/*
 * Feeds a gallery of films now showing, one large poster card per film. The constructor flag picks
 * which image each card loads: the front image when true, the thumbnail otherwise. Card size is
 * derived from the screen dimensions when a card is first inflated. getView fills the title, the
 * cinema and showtime counts and the rating, starts the poster load through ImageThreadLoader with
 * a listener that checks the ImageView tag, and wires the buy image to open TicketCinemaActivity
 * with the film's id. When mConvertViewReference yields a bitmap, that whole path is replaced by a
 * single setImageBitmap.
 */
package net.ralrivia.wxqd.activity.movieticket.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketCinemaActivity;
import net.ralrivia.wxqd.activity.movieticket.model.MovieHotFilms;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;

/**
 * @info 热映电影数据适配器
 * 
 */
public class TicketMovieAdapter extends BaseAdapter {

	/**
	 * 句柄
	 * 
	 */
	public static class OriginalViewHolder {
		private TextView averageDegree;
		private TextView mTime, mtitle;
		private ImageView mMovieBg;
		private ImageView buyImageView;
	}

	private Context mContext;
	/**
	 * Looked up in getView by poster url; a cleared soft reference yields null.
	 */
	private HashMap<String, SoftReference<Bitmap>> mConvertViewReference;
	private LayoutInflater mInflater;
	private ArrayList<MovieHotFilms> MovieHotFilmsList;
	/**
	 * true selects getFrontImg, false getThumbImg.
	 */
	private boolean iswifi;

	/**
	 * 构造方法
	 * 
	 * @param mContext
	 *            上下文
	 * @param MovieHotFilmsList
	 *            数据集
	 */
	public TicketMovieAdapter(Context mContext,
			ArrayList<MovieHotFilms> MovieHotFilmsList, boolean iswifi) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.iswifi = iswifi;
		mConvertViewReference = new HashMap<String, SoftReference<Bitmap>>();
		this.MovieHotFilmsList = MovieHotFilmsList;
	}

	/**
	 * 获取数据总量
	 */
	@Override
	public int getCount() {
		return MovieHotFilmsList != null ? MovieHotFilmsList.size() : 0;
	}

	/**
	 * 获取数据
	 */
	@Override
	public Object getItem(int position) {
		return MovieHotFilmsList != null ? MovieHotFilmsList.get(position)
				: null;
	}

	/**
	 * 数据ID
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
		String url = null;
		// With a null list, url stays null; HashMap accepts a null key, so the lookup below still
		// runs.
		if (MovieHotFilmsList != null) {
			if (iswifi) {
				url = MovieHotFilmsList.get(position).getFrontImg();
			} else {
				url = MovieHotFilmsList.get(position).getThumbImg();
			}
		}
		Bitmap bitmap = null;
		if (mConvertViewReference.containsKey(url)) {
			bitmap = mConvertViewReference.get(url).get();
		}
		OriginalViewHolder originalholder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.movie_movie_main_item,
					null);
			originalholder = new OriginalViewHolder();

			originalholder.mMovieBg = (ImageView) convertView
					.findViewById(R.id.movie_movie_moviebg);
			originalholder.buyImageView = (ImageView) convertView
					.findViewById(R.id.movie_movie_mainbuybut);
			originalholder.averageDegree = (TextView) convertView
					.findViewById(R.id.movie_movie_accout);
			// Sizes are computed only when a card is inflated, so recycled cards keep the sizes
			// from their first inflation.
			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			int imagewidth = wm.getDefaultDisplay().getWidth();
			int imageheight = wm.getDefaultDisplay().getHeight();
			// On a 1080 by 1920 screen the card is 840 by 1536 pixels (1080*7/9 and 1920*4/5).
			convertView.setLayoutParams(new LinearLayout.LayoutParams(
					imagewidth * 7 / 9, imageheight * 4 / 5));
			// On the same screen the top padding is 1920/24 = 80 pixels and the bottom padding
			// 1920*2/30 = 128 pixels; integer division rounds down.
			convertView.setPadding(0, imageheight * 1 / 24, 0, imageheight * 2
					/ 30);
			// Gallery.LayoutParams suit a card placed in a Gallery, and because they are set last
			// they are the ones the view keeps.
			convertView.setLayoutParams(new Gallery.LayoutParams(
					imagewidth * 7 / 9, imageheight * 4 / 5));
			originalholder.mtitle = (TextView) convertView
					.findViewById(R.id.movie_movie_mainname);
			originalholder.mTime = (TextView) convertView
					.findViewById(R.id.movie_movie_maintime);
			convertView.setTag(originalholder);
		} else {
			originalholder = (OriginalViewHolder) convertView.getTag();
		}
		// The tag is set before the load starts so that the listener can tell whether the card
		// still shows this url.
		originalholder.mMovieBg.setTag(url);
		if (bitmap == null) {
			if (MovieHotFilmsList != null) {
				originalholder.mtitle.setText(MovieHotFilmsList.get(position)
						.getFilmName());
				// For 12 cinemas and 80 showtimes this reads "今日12家影院    上映80场".
				originalholder.mTime
						.setText("今日"
								+ MovieHotFilmsList.get(position)
										.getCinemaTotal() + "家影院    上映"
								+ MovieHotFilmsList.get(position)
										.getShowtimeTotal() + "场");
				// Appending "" turns the rating, whatever its type, into text.
				originalholder.averageDegree.setText(MovieHotFilmsList
						.get(position).getAverageDegree()
						+ "");
			}

			Drawable cachedImage = null;

			ImageThreadLoader iamgeLoader = ImageThreadLoader
					.getOnDiskInstance(mContext);
			originalholder.mMovieBg.setScaleType(ImageView.ScaleType.FIT_XY);
			// Returns a drawable at once when one is available; otherwise null, and the listener
			// sets the image later.
			cachedImage = iamgeLoader.loadImage(url,
					new ImageLoadStartListener(originalholder, url));

			if (cachedImage != null) {
				originalholder.mMovieBg.setImageDrawable(cachedImage);
			} else {
				// Default poster shown until the listener delivers the real one.
				originalholder.mMovieBg.setImageDrawable(mContext
						.getResources()
						.getDrawable(R.drawable.movie_movie_default));
			}
			// Set again on each bind; the click reads the film at this position from the list as
			// it is at click time.
			originalholder.buyImageView
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent it = new Intent(mContext,
									TicketCinemaActivity.class);
							// The film id goes under the key
							// "TicketAccountUserManagementActivity.BUNDLE_MOVIEMODELS", which
							// TicketCinemaActivity must read by that exact name. The Activity cast
							// needs an Activity context, and the result returns with request code
							// 520.
							it.putExtra(
									"TicketAccountUserManagementActivity.BUNDLE_MOVIEMODELS",
									MovieHotFilmsList.get(position).getFilmId());
							((Activity) mContext).startActivityForResult(it,520);
						}
					});
		} else {
			// Shows the cached bitmap.
			originalholder.mMovieBg.setImageBitmap(bitmap);
		}
		return convertView;
	}

	/**
	 * Loaded images are only displayed here, and only while the row still shows this url; they are
	 * never written to the cache.
	 */
	private class ImageLoadStartListener implements ImageThreadLoader.ImageLoadedListener {

		/**
		 * Holder captured at request time; its ImageView may since be bound to another film.
		 */
		private OriginalViewHolder originalView;
		private String url;

		public ImageLoadStartListener(OriginalViewHolder originalView,
				String url) {
			this.originalView = originalView;
			this.url = url;
		}

		@Override
		public void imageLoaded(Drawable imageBitmap) {
			Object current = originalView.mMovieBg.getTag();
			// The comparison handles null, so a card bound with a null url still accepts a load
			// that was made for null.
			if (url == null ? current == null : url.equals(current)) {
				originalView.mMovieBg.setImageDrawable(imageBitmap);
			}
		}
	}
}
