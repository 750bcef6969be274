/*
 * Base adapter over a list and one row layout. getView inflates a row only when there is no
 * recycled one, then hands the row and its item to setData. Subclasses fetch child views through
 * getViewFromHolder, which keeps an id-to-view SparseArray in the row's tag so each findViewById
 * runs once per row.
 */
package net.ralrivia.wxqd.activity.violation.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items and one row layout: subclasses bind a row in setData and find
 * its views through getViewFromHolder, which caches them in the row's tag.
 */
public abstract class SuperAdapter<T> extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<T> data;
	private final int layoutRes;

	public SuperAdapter(Context context, List<T> data, int layoutRes) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.layoutRes = layoutRes;
	}

	public List<T> getData() {
		return data;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty adapter.
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, parent, false);
		}
		// Rows are recycled, so setData must set every view it uses for each item.
		setData(position, convertView, getItem(position));
		return convertView;
	}

	protected abstract void setData(int pos, View convertView, T item);

	@SuppressWarnings("unchecked")
	protected View getViewFromHolder(View convertView, int id) {
		// The row's tag belongs to this cache; storing anything else there breaks the cast.
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View view = holder.get(id);
		if (view == null) {
			// A lookup is cached after the first call for each id on the row.
			view = convertView.findViewById(id);
			holder.put(id, view);
		}
		return view;
	}
}
