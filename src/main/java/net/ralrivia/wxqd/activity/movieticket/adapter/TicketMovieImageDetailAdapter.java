/*
 * Supplies one row per image URL, each holding a MatrixImageView and a progress bar, and hands
 * every URL to a single ImageLoader through displayImageWithPb together with that row's progress
 * bar.
 */
package net.ralrivia.wxqd.activity.movieticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.util.ImageLoader;
import net.ralrivia.wxqd.activity.util.widget.MatrixImageView;

public class TicketMovieImageDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Must be non-null: getCount and getItem use it without a check.
	 */
	private List<String> mImageUrlList;
	private ImageLoader mImageLoader;

	public TicketMovieImageDetailAdapter(Context context, List<String> imageurl) {

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mImageUrlList = imageurl;
		// One loader is created per adapter and shared by every row.
		mImageLoader=new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return mImageUrlList.size();
	}

	@Override
	public Object getItem(int position) {
		return mImageUrlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// Recycled rows reuse the holder stored as the view's tag, so child views are looked up
		// once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.matrix_gallery_image_item, null);
			holder.matrixImageView = (MatrixImageView) convertView.findViewById(R.id.matrix_image);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.disclosure_pic_prograss);
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final String urlString = mImageUrlList.get(position);
		
		// The tag is reset to the current URL on every bind, so a recycled view carries the URL of
		// the row it now shows.
		holder.matrixImageView.setTag(urlString);
		
    	mImageLoader.displayImageWithPb(urlString, holder.matrixImageView, holder.progress);
    	
		return convertView;
	}
	public static class ViewHolder {
		private MatrixImageView matrixImageView;
		private ProgressBar progress;
	}
	

}
