/*
 * Shows one of two film lists as rows of a list view. Whenever the hot list is non-null it is
 * used, even when empty; otherwise the showing list is used, and count, item and row binding all
 * make this same choice. getView reuses rows through ViewHolder and fills text from the chosen
 * model. It takes the thumbnail from a url-keyed map of soft references, or else asks
 * ImageThreadLoader, whose callback sets the image only if the row's tag still holds that url. A
 * "more" footer appears on the last row only after setIsNeedMore(true) and when the count is a
 * multiple of 15.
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
import net.ralrivia.wxqd.activity.movieticket.model.MovieHotFilms;
import net.ralrivia.wxqd.activity.movieticket.model.MovieShowingFilms;
import net.ralrivia.wxqd.activity.movieticket.widget.MyTextView;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;

public class TicketMovieSwitchListAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Soft references let the garbage collector drop cached drawables under memory pressure, so a
	 * key can stay in the map while get() on its reference returns null.
	 */
	private HashMap<String, SoftReference<Drawable>> mImageViewReference;
	private ArrayList<MovieHotFilms> MovieHotFilmsList;
	private ArrayList<MovieShowingFilms> MovieShowingFilmsList;
	private boolean isNeedMore;
	
	public TicketMovieSwitchListAdapter(Context context,ArrayList<MovieHotFilms> MovieHotFilmsList,ArrayList<MovieShowingFilms>MovieShowingFilmsList){
		this.mContext = context;
		this.mInflater = LayoutInflater.from(this.mContext);
		this.isNeedMore = false;
		this.mImageViewReference = new HashMap<String, SoftReference<Drawable>>();
		this.MovieHotFilmsList = MovieHotFilmsList;
		this.MovieShowingFilmsList = MovieShowingFilmsList;
	}
	public void setIsNeedMore(boolean more){
		this.isNeedMore = more;
	}
	@Override
	public int getCount() {
		// A non-null hot list wins even when it is empty: an empty hot list with 10 showing films
		// gives a count of 0.
		return MovieHotFilmsList != null ? MovieHotFilmsList.size():(MovieShowingFilmsList != null ? MovieShowingFilmsList.size():0);
	}

	@Override
	public Object getItem(int position) {
		return MovieHotFilmsList != null ? MovieHotFilmsList.get(position):(MovieShowingFilmsList != null ? MovieShowingFilmsList.get(position):null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public static class ViewHolder{
		private ImageView mPic;
		private TextView mName;
		private TextView mContent;
		private MyTextView mGrade;
		private ImageView mImax;
		private ImageView m3d;
		private ImageView mNew;
		private TextView  mCinemaFilmNum;
		private LinearLayout mMoreLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.movie_movie_switchlist_item, null);
			
			holder.mPic = (ImageView) convertView.findViewById(R.id.movie_movie_switchlist_pic);
			holder.mImax = (ImageView) convertView.findViewById(R.id.movie_movie_switchlist_imax);
			holder.m3d = (ImageView) convertView.findViewById(R.id.movie_movie_switchlist_3d);
			holder.mNew = (ImageView) convertView.findViewById(R.id.movie_movie_switchlist_new);
			holder.mName = (TextView) convertView.findViewById(R.id.movie_movie_switchlist_name);
			holder.mContent = (TextView) convertView.findViewById(R.id.movie_movie_switchlist_info);
			holder.mCinemaFilmNum = (TextView) convertView.findViewById(R.id.movie_movie_switchlist_cinemafilmnum);
			holder.mGrade= (MyTextView) convertView.findViewById(R.id.movie_movie_switchlist_grade);
			holder.mMoreLayout = (LinearLayout) convertView.findViewById(R.id.movie_movie_switchlist_morelayout);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mPic.setScaleType(ImageView.ScaleType.FIT_XY);
		Drawable cachedImage = null;
		String url = null;
		ImageThreadLoader iamgeLoader = ImageThreadLoader.getOnDiskInstance(mContext);
		
		// Hot films show today's cinema and showing totals, while upcoming films show their first
		// show date in the same text view.
		if(MovieHotFilmsList != null){
			url = MovieHotFilmsList.get(position).getThumbImg();
			holder.mGrade.setText(MovieHotFilmsList.get(position).getAverageDegree()+"");
			holder.mName.setText(MovieHotFilmsList.get(position).getFilmName());
			holder.mContent.setText(MovieHotFilmsList.get(position).getFilmDesc()+"");
			holder.mCinemaFilmNum.setText("今日"+MovieHotFilmsList.get(position).getCinemaTotal()+"家影院    上映"+ MovieHotFilmsList.get(position).getShowtimeTotal()+"场");
		}else if(MovieShowingFilmsList != null){
			holder.mName.setText(MovieShowingFilmsList.get(position).getFilmName());
			url = MovieShowingFilmsList.get(position).getThumbImg();
			holder.mGrade.setText(MovieShowingFilmsList.get(position).getAverageDegree()+"");
			holder.mCinemaFilmNum.setText("即将在"+MovieShowingFilmsList.get(position).getFirstShowDate()+"上映");
			holder.mContent.setText(MovieShowingFilmsList.get(position).getFilmDesc()+"");
		}
		// The three badges are hidden on every bind, so a reused row never keeps a badge from an
		// earlier position.
		holder.m3d.setVisibility(View.GONE);
		holder.mImax.setVisibility(View.GONE);
		holder.mNew.setVisibility(View.GONE);
		// The tag records which url this ImageView now wants, and ImageLoadStartListener checks it
		// before setting a late image.
		holder.mPic.setTag(url);
		
		// A hit whose soft reference was cleared yields null here, so it falls through to the
		// loader below.
		if(mImageViewReference.containsKey(url)){
			cachedImage = mImageViewReference.get(url).get();
			holder.mPic.setImageDrawable(cachedImage);
        }
        // No cache is found, so request the image to be loaded from disk (or web)
        if (cachedImage == null) {
            // The result is checked next: a non-null drawable is shown at once, and null leaves
            // the placeholder image.
            cachedImage = iamgeLoader.loadImage(url, new ImageLoadStartListener(url,holder.mPic));
        }
        // Set imageView image with the bitmap, which we got either from cache or from request
        if (cachedImage != null){
        	holder.mPic.setImageDrawable(cachedImage);
        	// The entry is put again even on a cache hit, which wraps the drawable in a fresh soft
        	// reference.
        	mImageViewReference.put(url, new SoftReference<Drawable>(cachedImage));
        }else{
        	holder.mPic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.movie_movie_small_pic));
        }
        
        // With isNeedMore true and 30 films, row 29 shows the more layout, while 31 films show it
        // on no row; the else branch hides it on reused rows.
        if(position == getCount() - 1 && getCount() % 15 == 0 && isNeedMore){
        	holder.mMoreLayout.setVisibility(View.VISIBLE);
        }  else{
        	holder.mMoreLayout.setVisibility(View.GONE);
        }
		
		return convertView;
	}

	/**
	 * Keeps the ImageView captured at request time; if that row is recycled before loading ends,
	 * the image is only cached and not set on the view, whose tag now holds another url.
	 */
	private class ImageLoadStartListener implements ImageThreadLoader.ImageLoadedListener {
        private ImageView imageView;
        private String url;

        ImageLoadStartListener(String url, ImageView imageView) {
            this.imageView = imageView;
            this.url=url;
        }

        public void imageLoaded(Drawable imageBitmap) {
            Object current = imageView.getTag();
            // The comparison is null-safe because the model may give a null url.
            if (url == null ? current == null : url.equals(current)) {
                imageView.setImageDrawable(imageBitmap);
            }
            // The image is cached even when the row has moved on, so a later bind for this url
            // finds it in the map.
            mImageViewReference.put(url, new SoftReference<Drawable>(imageBitmap));
        }
    }
	
	private void changeSize(){
		
		
	}
}
