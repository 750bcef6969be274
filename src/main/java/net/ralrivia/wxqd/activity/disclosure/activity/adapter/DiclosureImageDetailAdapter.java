/*
 * Feeds a gallery of zoomable images, one per URL. Each call inflates a fresh cell and hands the
 * URL and the cell's MatrixImageView to the shared ImageLoader.
 */
package net.ralrivia.wxqd.activity.disclosure.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.util.ImageLoader;
import net.ralrivia.wxqd.activity.util.widget.MatrixImageView;

/**
 * Gallery adapter for the full-screen images of a disclosure; each item is an image URL.
 */
public class DiclosureImageDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<String> mUrls;
	private ImageLoader mImageLoader;

	public DiclosureImageDetailAdapter(Context context, List<String> urls) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mUrls = urls;
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// The list must not be null, since size() is called without a check.
		return mUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return mUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new cell is inflated on every call, so no image from
		// another position can remain in a reused view.
		View view = mInflater.inflate(R.layout.matrix_gallery_image_item, null);
		MatrixImageView matrixImageView = (MatrixImageView) view.findViewById(R.id.matrix_image);

		String urlString = mUrls.get(position);
		// The cell's tag points to its image view, and the image view's tag holds the URL it is
		// showing.
		view.setTag(matrixImageView);
		matrixImageView.setTag(urlString);
		mImageLoader.displayImage(urlString, matrixImageView);
		return view;
	}

}
