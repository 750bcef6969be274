/*
 * Renders the stations of one metro line as rows, each built from a string map keyed by
 * stationName, stationEnName, arrive_time, lineId and isNear. A caller fills the adapter through
 * setItems. getView then picks icons and colours from the line id and from whether the row is the
 * near station, and finally writes the three texts. Line ids 1 and 2 share the same three-way
 * logic with green and red themes, while ids 3 to 5 only recolour the line strip.
 */
package net.ralrivia.wxqd.activity.subway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;

public class MetroStationMessageAdapter extends BaseAdapter {

	Context context;
	List<Map<String, String>> listitem;
	private LayoutInflater inflater;

	/**
	 * Starts with an empty list, so getCount returns zero until setItems supplies rows.
	 */
	public MetroStationMessageAdapter(Context context) {
		this.context = context;
		listitem = new ArrayList<Map<String, String>>();
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the reference rather than copying it, and does not notify observers, so the caller
	 * must call notifyDataSetChanged to redraw. Items must be non-null because getCount reads its
	 * size directly.
	 */
	public void setItems(List<Map<String, String>> items) {
		listitem = items;
	}

	@Override
	public int getCount() {
		return listitem.size();
	}

	@Override
	public Object getItem(int position) {
		return listitem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StationViewHolder viewHolder = null;
		// On first inflation the holder caches all seven child views, and recycled rows get the
		// holder back from the tag.
		if (convertView == null) {
			viewHolder = new StationViewHolder();
			convertView = inflater.inflate(R.layout.wxsz_ui_line_list_item,
					null);

			viewHolder.stateImageView = (ImageView) convertView
					.findViewById(R.id.ui_metro_station_state_image);
			viewHolder.stateImageLine = (ImageView) convertView
					.findViewById(R.id.ui_metro_station_state_image_line);
			viewHolder.stationNameTextView = (TextView) convertView
					.findViewById(R.id.ui_metro_station_name);
			viewHolder.stationNameEnTextView = (TextView) convertView
					.findViewById(R.id.ui_metro_station_en_name);
			viewHolder.startTimeTextView = (ImageView) convertView
					.findViewById(R.id.ui_metro_line_station_start_time);
			viewHolder.endTimeTextView = (TextView) convertView
					.findViewById(R.id.ui_metro_line_station_end_time);
			viewHolder.sign = (ImageView) convertView
					.findViewById(R.id.imagearrow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (StationViewHolder) convertView.getTag();
		}

		// lineId must parse as an integer, since Integer.valueOf throws on null or non-numeric
		// text. isNear is dereferenced for line ids 1 and 2, so it must be present in those rows.
		String isNear = listitem.get(position).get("isNear");
		String lineId = listitem.get(position).get("lineId");
		switch (Integer.valueOf(lineId)) {
		case 1:
			// The near station gets the coloured dot and the arrow, with the plain strip hidden,
			// and all three texts take the line colour.
			if (isNear.equals("1")) {
				viewHolder.stateImageView
						.setBackgroundResource(R.drawable.station_near_green);
				viewHolder.stateImageLine.setVisibility(View.GONE);
				viewHolder.stateImageView.setVisibility(View.VISIBLE);
				viewHolder.startTimeTextView.setVisibility(View.VISIBLE);
				viewHolder.startTimeTextView
						.setBackgroundResource(R.drawable.subway_arrow_green);
				setTextCo(viewHolder, context.getResources().getColor(
						R.color.subway_green));
			} else {
				// This one fixed station name is drawn with the interchange icon and line-coloured
				// texts, but without the arrow.
				if (listitem.get(position).get("stationName").equals("广济南路")) {
					viewHolder.stateImageView
							.setBackgroundResource(R.drawable.station_change);
					viewHolder.stateImageLine.setVisibility(View.GONE);
					viewHolder.stateImageView.setVisibility(View.VISIBLE);
					viewHolder.startTimeTextView.setVisibility(View.GONE);
					setTextCo(viewHolder, context.getResources().getColor(
							R.color.subway_green));
				} else {
					// Ordinary stations show only the coloured strip, with black names and a gray
					// arrival time, so a recycled near-station row loses its highlight.
					viewHolder.stateImageView.setVisibility(View.GONE);
					viewHolder.stateImageLine.setVisibility(View.VISIBLE);
					viewHolder.startTimeTextView.setVisibility(View.GONE);
					viewHolder.stateImageLine
							.setBackgroundColor(context.getResources()
									.getColor(R.color.subway_green));
					viewHolder.stationNameTextView.setTextColor(context
							.getResources().getColor(R.color.black));
					viewHolder.stationNameEnTextView.setTextColor(context
							.getResources().getColor(R.color.black));
					viewHolder.endTimeTextView.setTextColor(context
							.getResources().getColor(R.color.gray));
				}
			}

			break;
		case 2:
			// Same three cases as line id 1, with the red drawables and colour.
			if (isNear.equals("1")) {
				viewHolder.stateImageView
						.setBackgroundResource(R.drawable.station_near_red);
				viewHolder.stateImageLine.setVisibility(View.GONE);
				viewHolder.stateImageView.setVisibility(View.VISIBLE);
				viewHolder.startTimeTextView.setVisibility(View.VISIBLE);
				viewHolder.startTimeTextView
						.setBackgroundResource(R.drawable.subway_arrow_red);
				setTextCo(viewHolder, context.getResources().getColor(
						R.color.subway_red));
			} else {
				if (listitem.get(position).get("stationName").equals("广济南路")) {
					viewHolder.stateImageView
							.setBackgroundResource(R.drawable.station_change);
					viewHolder.stateImageLine.setVisibility(View.GONE);
					viewHolder.stateImageView.setVisibility(View.VISIBLE);
					viewHolder.startTimeTextView.setVisibility(View.GONE);
					setTextCo(viewHolder, context.getResources().getColor(
							R.color.subway_red));
				} else {
					viewHolder.stateImageView.setVisibility(View.GONE);
					viewHolder.stateImageLine.setVisibility(View.VISIBLE);
					viewHolder.startTimeTextView.setVisibility(View.GONE);
					viewHolder.stateImageLine
							.setBackgroundColor(context.getResources()
									.getColor(R.color.subway_red));
					viewHolder.stationNameTextView.setTextColor(context
							.getResources().getColor(R.color.black));
					viewHolder.stationNameEnTextView.setTextColor(context
							.getResources().getColor(R.color.black));
					viewHolder.endTimeTextView.setTextColor(context
							.getResources().getColor(R.color.gray));
				}
			}
			break;
		case 3:
			// Line ids 3, 4 and 5 only recolour the strip and hide the sign arrow. Ids 4 and 5
			// share blue through fall-through, and any other id leaves the recycled views as they
			// were.
			viewHolder.stateImageLine.setBackgroundColor(context.getResources()
					.getColor(R.color.subway_violet));
			viewHolder.sign.setVisibility(View.INVISIBLE);
			break;
		case 4:
		case 5:
			viewHolder.stateImageLine.setBackgroundColor(context.getResources()
					.getColor(R.color.subway_blue));
			viewHolder.sign.setVisibility(View.INVISIBLE);
			break;
		default:
			break;

		}

		// The texts are set after the switch for every id, including unmatched ones.
		viewHolder.stationNameTextView.setText(listitem.get(position).get(
				"stationName"));
		viewHolder.stationNameEnTextView.setText(listitem.get(position).get(
				"stationEnName"));
		viewHolder.endTimeTextView.setText(listitem.get(position).get(
				"arrive_time"));
		return convertView;

	}

	/**
	 * Applies one colour to the arrival time and both station names together.
	 */
	private void setTextCo(StationViewHolder viewHolder, int color) {
		viewHolder.endTimeTextView.setTextColor(color);
		viewHolder.stationNameTextView.setTextColor(color);
		viewHolder.stationNameEnTextView.setTextColor(color);
	}

}
