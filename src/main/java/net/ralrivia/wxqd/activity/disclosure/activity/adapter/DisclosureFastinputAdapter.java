/*
 * Backs a grid of quick-input tag texts for a disclosure category. A null list shows as an empty
 * grid, and recycled cells are reused and just relabelled.
 */
package net.ralrivia.wxqd.activity.disclosure.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;

/**
 * Grid adapter for the quick-input tags of a disclosure category; each cell is one tag text.
 */
public class DisclosureFastinputAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<String> mListData;

	public DisclosureFastinputAdapter(Context context, ArrayList<String> listData) {
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mListData = listData;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, so getItem and getView are never asked for a position
		// in it.
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when given one; the setText below always overwrites the old label, so
		// no stale text remains.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.disclosure_uploadfastinputtext, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.tv_item);
		text.setText(mListData.get(position));
		return convertView;
	}
}
