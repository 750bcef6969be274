/*
 * Adapter over two parallel arrays: each row shows names[i], and getItem returns codes[i], the
 * value a selection stands for.
 */
package net.ralrivia.wxqd.activity.violation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;

/** Rows of choices (plate prefixes or vehicle types): shows the names, the codes go with them. */
public class CarStyleAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final String[] codes;
	private final String[] names;

	public CarStyleAdapter(Context context, String[] codes, String[] names) {
		this.inflater = LayoutInflater.from(context);
		this.codes = codes;
		this.names = names;
	}

	@Override
	public int getCount() {
		// The row count comes from names, so codes must be at least as long, or getItem fails for
		// the last rows.
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return codes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused, and the name is set on every call, so no stale text
			// remains.
			convertView = inflater.inflate(R.layout.car_style_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.car_style_name)).setText(names[position]);
		return convertView;
	}
}
