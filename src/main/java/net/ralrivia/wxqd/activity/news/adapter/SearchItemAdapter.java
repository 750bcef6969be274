/*
 * Subclasses supply only title and imageUrl for their hit type; this base keeps the current list
 * and builds or reuses each row, setting the title and either loading the picture or hiding the
 * image view.
 */
package net.ralrivia.wxqd.activity.news.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

/**
 * Rows of one kind of result in NewsSearchActivity (layout search_item_layout): the title, and the
 * picture when the hit has one.
 */
public abstract class SearchItemAdapter<T> extends BaseAdapter {

	/**
	 * Starts empty so getCount is 0 before the first setData; setData keeps the given list itself,
	 * which must not be null.
	 */
	private List<T> mData = new ArrayList<T>();

	/** Shows data (the hits so far) and redraws. */
	public void setData(List<T> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	protected abstract String title(T item);

	/** The picture's address, or null when the row shows none. */
	protected abstract String imageUrl(T item);

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No parent is passed, so the row is inflated without the list's layout parameters.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_layout, null);
		}
		T item = getItem(position);
		((TextView) convertView.findViewById(R.id.search_item_title)).setText(title(item));
		ImageView image = (ImageView) convertView.findViewById(R.id.search_item_image);
		String url = imageUrl(item);
		// Visibility is set in both branches because a reused row may come from a hit of the
		// opposite kind.
		if (TextUtils.isEmpty(url)) {
			image.setVisibility(View.GONE);
		} else {
			image.setVisibility(View.VISIBLE);
			MyApplication.getApp().displayImage(parent.getContext(), image, url, R.drawable.news_list_pic);
		}
		return convertView;
	}
}
