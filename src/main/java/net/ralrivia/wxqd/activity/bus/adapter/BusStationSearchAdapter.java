/*
 * Shows station search results. Each row gives the station name, the road and direction in
 * parentheses, and a third line of text. The list from the constructor is kept by reference. It
 * must be non-null because getCount reads its size directly. Rows cache three text views in a
 * holder on their tag so that recycled rows skip the lookups.
 */
package net.ralrivia.wxqd.activity.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.model.BusStationModel;

public class BusStationSearchAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<BusStationModel> busStationList;

	public BusStationSearchAdapter(ArrayList<BusStationModel> busStationList,Context context) {
		
		super();
		// Stored by reference, so changes to the caller's list show after the adapter is told to
		// redraw.
		this.busStationList = busStationList;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		
		// No null guard: a null list throws as soon as the list view asks for the count.
		return busStationList.size();
	}

	public Object getItem(int position) {
		
		return busStationList.get(position);
	}

	public long getItemId(int position) {
		
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		BusStationSearchViewHolder busStationSearchViewHolder = null;
		// The first bind inflates the row and stores its three text views in a holder on the tag.
		// Recycled rows read the holder back.
		if(convertView==null){
			convertView=inflater.inflate(net.ralrivia.wxqd.activity.R.layout.bus_search_station_result,null);
			busStationSearchViewHolder= new BusStationSearchViewHolder();
			busStationSearchViewHolder.title=(TextView) convertView.findViewById(R.id.bus_search_station_result_list_title);
			busStationSearchViewHolder.postionText=(TextView) convertView.findViewById(R.id.bus_search_station_result_list_posotion_text);
			busStationSearchViewHolder.busText=(TextView) convertView.findViewById(R.id.bus_search_station_result_list_bus_text);
			convertView.setTag(busStationSearchViewHolder);
		}else{
			busStationSearchViewHolder=(BusStationSearchViewHolder) convertView.getTag();
		}
		
		BusStationModel busStationModel = (BusStationModel)getItem(position);
		busStationSearchViewHolder.title.setText(busStationModel.getName());
		// Road and direction are joined with no separator, so road "R" and direction "D" give
		// "(RD)".
		busStationSearchViewHolder.postionText.setText("("+busStationModel.getRoad()+busStationModel.getDirect()+")");
		// The view held as busText shows the station's canton value.
		busStationSearchViewHolder.busText.setText(busStationModel.getCanton());
		return convertView;
	}

	class BusStationSearchViewHolder{
		private TextView title;
		private TextView postionText;
		private TextView busText;
	}
}
