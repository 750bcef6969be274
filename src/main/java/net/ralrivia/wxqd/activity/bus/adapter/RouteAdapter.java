/*
 * Shows each BusRouteDetailModel as a built-in one-line row, labelled with its plan number counted
 * from 1 and its detail text. setRouteList and clear replace the whole list, and neither one
 * notifies the adapter.
 */
package net.ralrivia.wxqd.activity.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.bus.model.BusRouteDetailModel;

/** The transfer plans found between two points, one row per plan. */
public class RouteAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<BusRouteDetailModel> routeList = new ArrayList<BusRouteDetailModel>();

	public RouteAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void clear() {
		// Puts in a new empty list instead of emptying the old one, so a list passed earlier to
		// setRouteList is left as it was.
		routeList = new ArrayList<BusRouteDetailModel>();
	}

	public void setRouteList(List<BusRouteDetailModel> routeList) {
		// Keeps the caller's list by reference, so later changes to it appear on the next getView.
		// It must not be null, or getCount fails.
		this.routeList = routeList;
	}

	@Override
	public int getCount() {
		return routeList.size();
	}

	@Override
	public Object getItem(int position) {
		return routeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, which allows the cast. Position 0 is
			// labelled with plan number 1.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText("方案" + (position + 1) + "：" + routeList.get(position).getDetail());
		return convertView;
	}
}
