/*
 * Shows each ImageNewsDetailModel as a matrix_gallery_image_item page whose MatrixImageView is
 * filled from the model's source URL by an ImageLoader the adapter creates itself.
 */
package net.ralrivia.wxqd.activity.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.news.model.ImageNewsDetailModel;
import net.ralrivia.wxqd.activity.util.ImageLoader;
import net.ralrivia.wxqd.activity.util.widget.MatrixImageView;

/**
 * 图片新闻详细的Adapter
 * 
 * 
 */
public class ImageNewsDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ImageNewsDetailModel> mImageNewsDetailModelList;
	/**
	 * Created once per adapter from the given context and shared by every page it builds.
	 */
	private ImageLoader mImageLoader;

	public ImageNewsDetailAdapter(Context context, List<ImageNewsDetailModel> imageNewsDetailModelList) {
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
		// Every call inflates a new page, so no earlier image or tag is left on a reused view.
		View view = mInflater.inflate(R.layout.matrix_gallery_image_item, null);
		MatrixImageView matrixImageView = (MatrixImageView) view.findViewById(R.id.matrix_image);
		
		String urlString = mImageNewsDetailModelList.get(position).getSrcString();
		// The page's tag holds its MatrixImageView, so code holding the page reaches the image
		// through getTag without a lookup, and the image view's tag holds the URL it is asked to
		// show.
		view.setTag(matrixImageView);
		matrixImageView.setTag(urlString);
		
		mImageLoader.displayImage(urlString, matrixImageView);

		return view;
	}

}
