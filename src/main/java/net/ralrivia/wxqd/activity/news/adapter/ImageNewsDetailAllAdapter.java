/*
 * Shows each ImageNewsDetailModel as a news_image_news_detail_all_image_item cell with its small
 * picture, loaded by an ImageLoader that also receives the cell's progress bar, with the model
 * list read by position.
 */
package net.ralrivia.wxqd.activity.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.news.model.ImageNewsDetailModel;
import net.ralrivia.wxqd.activity.util.ImageLoader;

/**
 * 图片新闻详细的Adapter
 * 
 * 
 */
public class ImageNewsDetailAllAdapter extends BaseAdapter {

	private final String TAG = "ImageNewsAdapter";
	private LayoutInflater mInflater;
	private List<ImageNewsDetailModel> mImageNewsDetailModelList;
	/**
	 * One loader per adapter, built from the context at construction and used for every cell.
	 */
	private ImageLoader mImageLoader;

	public ImageNewsDetailAllAdapter(Context context, List<ImageNewsDetailModel> imageNewsDetailModelList) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mImageNewsDetailModelList = imageNewsDetailModelList;
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return mImageNewsDetailModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return mImageNewsDetailModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ImageNewsDetailModel imageNewsDetailModel = mImageNewsDetailModelList.get(position);

		final View view;
		// A new cell is inflated on every call instead of reusing convertView, so each cell starts
		// from its layout's own image and progress bar.
		view = mInflater.inflate(R.layout.news_image_news_detail_all_image_item, null);
		
		ImageView imageView = (ImageView) view.findViewById(R.id.news_image_news_detail_all_image_item_image);
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.news_image_news_detail_all_image_item_progressbar);
		
		// The small source, not the full one, is loaded here, and the URL is stored as the image
		// view's tag before the load starts.
		String urlString = imageNewsDetailModel.getSmallSrcString();
		imageView.setTag(urlString);
		mImageLoader.displayImageWithPb(urlString, imageView, progressBar);

		return view;
	}
	

}
