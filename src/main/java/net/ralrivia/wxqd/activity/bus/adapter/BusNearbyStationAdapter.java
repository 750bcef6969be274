/*
 * Lists bus stations near the user, each row showing the station name and its distance in meters.
 * The list from the constructor is kept by reference. It must be non-null because getCount reads
 * its size directly. Rows keep their two text views in a holder on the view tag and reuse it when
 * recycled.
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
import net.ralrivia.wxqd.activity.bus.model.BusNearbyStationModel;

public class BusNearbyStationAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<BusNearbyStationModel> busStationDetailList;

	public BusNearbyStationAdapter(ArrayList<BusNearbyStationModel> busStationDetailList,Context context) {
		super();
		// Stored by reference, so changes to the caller's list show after the adapter is told to
		// redraw.
		this.busStationDetailList = busStationDetailList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public int getCount() {
		
		// No null guard: a null list throws as soon as the list view asks for the count.
		return busStationDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return busStationDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		BusStationDetailViewHolder busStationDetailViewHolder = null;
		// A new row is inflated with no parent and gets a holder on its tag. Later binds read the
		// holder back.
		if(convertView==null){
			convertView=inflater.inflate(net.ralrivia.wxqd.activity.R.layout.bus_nearby_station_layout, null);
			
			busStationDetailViewHolder= new BusStationDetailViewHolder();
			busStationDetailViewHolder.stationName=(TextView)convertView.findViewById(R.id.bus_nearby_station_name);
			busStationDetailViewHolder.stationDistance=(TextView)convertView.findViewById(R.id.bus_nearby_station_distance);
			
			convertView.setTag(busStationDetailViewHolder);
		}else{
			busStationDetailViewHolder=(BusStationDetailViewHolder) convertView.getTag();
		}
		
		// The item is cast back to BusNearbyStationModel, matching what getItem returns.
		BusNearbyStationModel busStationDetailModel=(BusNearbyStationModel)getItem(position);
		
		busStationDetailViewHolder.stationName.setText(busStationDetailModel.getName());
		
		// The meter unit 米 is appended to the raw distance, so 250 shows as "250米".
		busStationDetailViewHolder.stationDistance.setText(busStationDetailModel.getDistance()+"米");

		return convertView;
	}

	class BusStationDetailViewHolder{
		
		private TextView stationName;
		private TextView stationDistance;
		
	}
}
