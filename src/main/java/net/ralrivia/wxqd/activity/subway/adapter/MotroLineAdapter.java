/*
 * Supplies a fixed five-row list of metro lines, each row showing a line icon and the two terminal
 * directions in Chinese and English. The row position indexes directly into five parallel arrays,
 * so every array must keep the same order and a length of five to match getCount. The rows at
 * positions 3 and 4 also get an extra bracketed label.
 */
package net.ralrivia.wxqd.activity.subway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;

public class MotroLineAdapter extends BaseAdapter {

	Context context;
	String[] one_en = new String[] { "To Zhongnan Jie",
			"To Suzhou North Railway", "To Suzhou Hi-Tech District",
			"To Suyuzhang Lu", "To Hongzhuang Lu" };
	String[] two_en = new String[] { "To Mudu", "To Baodaiqiao South",
			"To Weiting Station", "To Tongjin Road", "To Longxiang Lu" };

	String[] one = new String[] { "往钟南街方向", "往高铁苏州北方向", "往苏州新区方向",
			"往苏虞张路方向", "往红庄方向", };
	String[] two = new String[] { "往木渎方向", "往宝带桥南方向", "往唯亭方向", "往同津大道方向",
			"往龙翔路方向", };
	/**
	 * Positions 3 and 4 both map to line_four, so the last two rows share one icon and are told
	 * apart only by the label set in getView.
	 */
	int[] line_image_recouces = { R.drawable.line_one, R.drawable.line_two,
			R.drawable.line_three, R.drawable.line_four, R.drawable.line_four };

	private LayoutInflater inflater;

	public MotroLineAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// This count is hard-coded to the length of the parallel arrays. Raising it without
		// extending them makes getView index past their end.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wxsz_ui_metro_line_list_item, null);

			viewHolder = new ViewHolder();
			viewHolder.lineNameImageView = (ImageView) convertView
					.findViewById(R.id.ui_metro_line_name_image);
			viewHolder.lineMasterTextView = (TextView) convertView
					.findViewById(R.id.ui_metro_line_master);
			viewHolder.lineNameTextView = (TextView) convertView
					.findViewById(R.id.ui_metro_line_name);

			viewHolder.lineStationTextView = (TextView) convertView
					.findViewById(R.id.ui_metro_line_station_name);
			viewHolder.lineStationTwoTextView = (TextView) convertView
					.findViewById(R.id.ui_metro_line_station_name_two);

			viewHolder.lineStationEnTextView = (TextView) convertView
					.findViewById(R.id.ui_metro_line_station_eg);
			viewHolder.lineStationEnTwoTextView = (TextView) convertView
					.findViewById(R.id.ui_metro_line_station_eg_two);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.lineStationTextView.setText(one[position]);
		viewHolder.lineStationTwoTextView.setText(two[position]);
		viewHolder.lineNameImageView
				.setBackgroundResource(line_image_recouces[position]);
		viewHolder.lineStationEnTextView.setText(one_en[position]);
		viewHolder.lineStationEnTwoTextView.setText(two_en[position]);
		// The label is hidden first because rows are recycled; a view last used for position 3 or
		// 4 would otherwise keep its label on another row.
		viewHolder.lineMasterTextView.setVisibility(View.INVISIBLE);

		// Only the last two rows show the label, each with its own text.
		if (position == 3) {
			viewHolder.lineMasterTextView.setVisibility(View.VISIBLE);
			viewHolder.lineMasterTextView.setText("（主线）");
		} else if (position == 4) {
			viewHolder.lineMasterTextView.setVisibility(View.VISIBLE);
			viewHolder.lineMasterTextView.setText("（支线）");
		}
		return convertView;
	}

}
