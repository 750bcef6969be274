/*
 * Adapter over a list of string maps, with one row per map showing its "NAME", "Address" and
 * "JULI" entries.
 */
package net.ralrivia.wxqd.activity.violation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;

/** Rows of places (NAME, Address and the distance JULI), for the driver-necessities and handling-point lists. */
public class NewAllShowDataAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<Map<String, String>> items;

	public NewAllShowDataAdapter(Context context, List<Map<String, String>> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's whole map, not a single field.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused; all three texts are set on every call, so a reused row
			// never keeps old values.
			convertView = inflater.inflate(R.layout.new_deal_with_address_list, parent, false);
		}
		// A missing key yields null from the map.
		Map<String, String> item = items.get(position);
		((TextView) convertView.findViewById(R.id.deal_address_name)).setText(item.get("NAME"));
		((TextView) convertView.findViewById(R.id.deal_address_address)).setText(item.get("Address"));
		((TextView) convertView.findViewById(R.id.deal_address_juli)).setText(item.get("JULI"));
		return convertView;
	}
}
