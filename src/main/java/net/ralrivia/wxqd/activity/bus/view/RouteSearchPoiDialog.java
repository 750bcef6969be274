/*
 * Builds a ListView of the places' names in the constructor. On a tap, it closes itself and passes
 * the matching BusRouteStationModel to the registered OnListItemClick. The names are copied once,
 * so later changes to the passed list are not shown, though the tapped item is still read from
 * that list by position.
 */
package net.ralrivia.wxqd.activity.bus.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.bus.model.BusRouteStationModel;

/** Lets the user pick one of the places found for a typed start or end of a transfer search. */
public class RouteSearchPoiDialog extends Dialog {

	public interface OnListItemClick {
		void onListItemClick(RouteSearchPoiDialog dialog, BusRouteStationModel item);
	}

	private OnListItemClick onListItemClick;

	public RouteSearchPoiDialog(Context context, final List<BusRouteStationModel> poiList) {
		super(context);
		List<String> names = new ArrayList<String>();
		for (BusRouteStationModel poi : poiList) {
			names.add(poi.getName());
		}
		ListView listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog is already dismissed when the listener runs.
				dismiss();
				// With no listener set, a tap only closes the dialog.
				if (onListItemClick != null) {
					onListItemClick.onListItemClick(RouteSearchPoiDialog.this, poiList.get(position));
				}
			}
		});
		setContentView(listView);
	}

	public void setOnListClickListener(OnListItemClick onListItemClick) {
		this.onListItemClick = onListItemClick;
	}
}
