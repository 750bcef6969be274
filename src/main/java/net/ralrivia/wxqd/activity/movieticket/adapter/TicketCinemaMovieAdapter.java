/*
 * Binds rows of movie_cinema_cinemadetail_item for the movies on a cinema's detail screen, one row
 * per string in the list, with a poster, text fields, format badges, a five-star rating and a
 * load-more footer. The poster lookup has two levels: a map of soft references keyed by image URL,
 * then ImageThreadLoader's disk-backed instance, whose callback fills the view and the same map
 * when a load finishes. setIsNeedMore decides whether the last row may show the footer.
 */
package net.ralrivia.wxqd.activity.movieticket.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;

/**
 *影院详情界面 电影信息 适配
 * 
 * 
 */
public class TicketCinemaMovieAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<String> mListData;
	/**
	 * When true, the last row may show the load-more footer; it starts true and changes only
	 * through setIsNeedMore.
	 */
	private boolean isNeedMore;
	/**
	 * In-memory poster cache keyed by URL and shared with the load callback; soft references let
	 * the garbage collector free the drawables under memory pressure, after which get returns null
	 * and the loader is asked again.
	 */
	private HashMap<String, SoftReference<Drawable>> mImageViewReference;

	public TicketCinemaMovieAdapter(Context context,
			ArrayList<String> mListData) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		isNeedMore = true;
		this.mListData = mListData;
		mImageViewReference=new HashMap<String, SoftReference<Drawable>>();
	}

	public void setIsNeedMore(boolean b) {
		this.isNeedMore = b;
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData == null ? null : mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.movie_cinema_cinemadetail_item, null);
			holder.mMoviePic = (ImageView) convertView
					.findViewById(R.id.movie_cinema_detaillist_item_pic);
			holder.mMovieName = (TextView) convertView
					.findViewById(R.id.movie_cinema_detaillist_item_name);
			holder.mCinemaNum = (TextView) convertView
					.findViewById(R.id.movie_cinema_detaillist_item_cinemanum);
			holder.mMovieShowNum = (TextView) convertView
					.findViewById(R.id.movie_cinema_detaillist_item_shownum);
			holder.mMoviePrice = (TextView) convertView
					.findViewById(R.id.movie_cinema_detaillist_item_price);
			holder.mMovieRemainShowRemain = (TextView) convertView
					.findViewById(R.id.movie_cinema_detaillist_item_remaining);
			holder.mImax = (ImageView) convertView
					.findViewById(R.id.movie_cinema_detaillist_item_imax);
			holder.m3d = (ImageView) convertView
					.findViewById(R.id.movie_cinema_detaillist_item_3d);
			holder.mNew = (ImageView) convertView
					.findViewById(R.id.movie_cinema_detaillist_item_new);
			holder.mStar1 = (ImageView) convertView
					.findViewById(R.id.movie_cinema_cinemadetail_star1);
			holder.mStar2 = (ImageView) convertView
					.findViewById(R.id.movie_cinema_cinemadetail_star2);
			holder.mStar3 = (ImageView) convertView
					.findViewById(R.id.movie_cinema_cinemadetail_star3);
			holder.mStar4 = (ImageView) convertView
					.findViewById(R.id.movie_cinema_cinemadetail_star4);
			holder.mStar5 = (ImageView) convertView
					.findViewById(R.id.movie_cinema_cinemadetail_star5);
			holder.mMoreLayout = (LinearLayout) convertView
					.findViewById(R.id.movie_cinema_detaillist_item_morelayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 
	/*---------------------图片异步加载------------------------*/
		
		final String url=	"http://img31.mtime.cn/mt/2013/06/17/153056.32063051.jpg";	
		
		Drawable cachedImage=null;
		ImageThreadLoader iamgeLoader = ImageThreadLoader
				.getOnDiskInstance(mContext);
		
		// A key can map to a reference whose drawable has been cleared, so cachedImage may still
		// be null after this lookup.
		if (mImageViewReference.containsKey(url)) {
			 cachedImage = mImageViewReference.get(url).get();
			 holder.mMoviePic.setImageDrawable(cachedImage);
		}
		
		if(cachedImage==null){
			  // The listener carries this URL and this row's ImageView so a load reported later
			  // fills the right view; if loadImage returns null, the placeholder below is shown
			  // meanwhile.
			  cachedImage = iamgeLoader.loadImage(url, new ImageLoadStartListener(url,holder.mMoviePic));
		}
		
		if (cachedImage != null) {
			holder.mMoviePic.setImageDrawable(cachedImage);
            // Putting again refreshes the soft reference, so a drawable from either the map or the
            // loader is found directly for the next row.
            mImageViewReference.put(url, new SoftReference<Drawable>(cachedImage));
		} else {
			holder.mMoviePic.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.video_news_details_img_bg));
		}
		// FIT_XY stretches the poster or the placeholder to fill the view's bounds.
		holder.mMoviePic.setScaleType(ImageView.ScaleType.FIT_XY);
		
		
		holder.mMovieName.setText("不二神探");
		holder.mCinemaNum.setText("今天28家");
		holder.mMovieShowNum.setText("上映22场");

		holder.mMoviePrice.setText("￥ 35起");
		holder.mMovieRemainShowRemain.setText("剩余11场");
		holder.m3d.setVisibility(View.VISIBLE);
		holder.mImax.setVisibility(View.VISIBLE);
		holder.mNew.setVisibility(View.VISIBLE);
		int starsnum = 3;
		ArrayList<ImageView> stars = new ArrayList<ImageView>();
		stars.add(holder.mStar1);
		stars.add(holder.mStar2);
		stars.add(holder.mStar3);
		stars.add(holder.mStar4);
		stars.add(holder.mStar5);

		// The first starsnum stars get one drawable and the rest the other; all five are set, so a
		// recycled row shows no leftover stars.
		for (int i = 0; i < starsnum; i++) {
			stars.get(i).setImageDrawable(
					mContext.getResources().getDrawable(
							R.drawable.movie_red_start1));
		}
		for (int i = starsnum; i < 5; i++) {
			stars.get(i).setImageDrawable(
					mContext.getResources().getDrawable(
							R.drawable.movie_red_start2));
		}

		// The footer appears only on the last row when the count is a multiple of 15 and
		// isNeedMore is true; with 30 items row 29 shows it, with 31 items no row does.
		if (position == (getCount() - 1) && getCount() % 15 == 0
				&& isNeedMore == true) {
			holder.mMoreLayout.setVisibility(View.VISIBLE);
		} else {
			holder.mMoreLayout.setVisibility(View.GONE);
		}

		return convertView;
	}
	

	/**
	 * 图片加载返回
	 * 
	 */
	private class ImageLoadStartListener implements
			ImageThreadLoader.ImageLoadedListener {
		private String url;
		private ImageView imageView;

		public ImageLoadStartListener(String url, ImageView imageView) {
			super();
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void imageLoaded(Drawable imageBitmap) {
			// Fills the view captured for this load and caches the drawable under its URL, so
			// later rows using the same URL get it from the map.
			imageView.setImageDrawable(imageBitmap);
			mImageViewReference.put(url, new SoftReference<Drawable>(
					imageBitmap));
		}
	}

	public static class ViewHolder {
		private ImageView mMoviePic;
		private TextView mMovieName;
		private TextView mCinemaNum;
		private TextView mMovieShowNum;
		private TextView mMoviePrice;
		private TextView mMovieRemainShowRemain;
		private ImageView mImax;
		private ImageView m3d;
		private ImageView mNew;
		private ImageView mStar1;
		private ImageView mStar2;
		private ImageView mStar3;
		private ImageView mStar4;
		private ImageView mStar5;
		private LinearLayout mMoreLayout;
	}
}
