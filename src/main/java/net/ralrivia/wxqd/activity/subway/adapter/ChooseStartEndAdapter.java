/*
 * Binds a list of stations to rows that each show a station's name and its English name. Inflated
 * rows are reused through a holder stored in the view's tag, so each row's two text views are
 * looked up only once.
 */
package net.ralrivia.wxqd.activity.subway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.subway.entity.StationImpData;

public class ChooseStartEndAdapter extends BaseAdapter {

	private Context mContext;
	private List<StationImpData.StationImp> mStationImps;

	public ChooseStartEndAdapter(Context context,
			List<StationImpData.StationImp> face) {
		mContext = context;
		mStationImps = face;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows. getItem and getView still
		// read the list directly and expect it to be non-null whenever this returns more than
		// zero.
		return (null == mStationImps) ? 0 : mStationImps.size();
	}

	@Override
	public Object getItem(int position) {
		return mStationImps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Although this field is declared below the constructor, its initializer runs before the
	 * constructor body, so the inflater set there is not overwritten with null.
	 */
	private LayoutInflater mInflater = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (null == convertView) {
			hodler = new ViewHodler();
			convertView = mInflater.inflate(
					R.layout.wxsz_ui_line_station_list_item, null);
			hodler.mStationName = (TextView) convertView
					.findViewById(R.id.check_station_name);
			hodler.mStationEnName = (TextView) convertView
					.findViewById(R.id.check_station_en_name);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		hodler.mStationName.setText(mStationImps.get(position).getName());
		hodler.mStationEnName
				.setText(mStationImps.get(position).getEn_name());

		return convertView;
	}

	static class ViewHodler {
		public TextView mStationName;
		public TextView mStationEnName;
	}

}
