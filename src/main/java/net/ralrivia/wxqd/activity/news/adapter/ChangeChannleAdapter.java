/*
 * Lists channels by title in edit_track_list_item rows, recycled through a Hodler in the view tag,
 * and lets a caller reorder the backing list in place with moveItem.
 */
package net.ralrivia.wxqd.activity.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.news.model.ChannelImpl;

public class ChangeChannleAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context context = null;

	private List<ChannelImpl> list;

	class Hodler {
		TextView nameTextView;
	}

	public ChangeChannleAdapter(Context context, List<ChannelImpl> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Removes the item at i and then inserts it at j in the shortened list; for [A,B,C,D],
	 * moveItem(0, 2) gives [B,C,A,D]. Indices out of range throw from the list, and the rows
	 * change only once the caller refreshes the adapter.
	 */
	public void moveItem(int i, int j) {
		ChannelImpl obj = list.remove(i);
		list.add(j, obj);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodler holder = null;
		if (convertView == null) {
			holder = new Hodler();
			convertView = inflater.inflate(
					R.layout.edit_track_list_item, null);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.line1);
			convertView.setTag(holder);
		} else {
			holder = (Hodler) convertView.getTag();
		}

		holder.nameTextView.setText(list.get(position).getTitle());

		return convertView;
	}
}
