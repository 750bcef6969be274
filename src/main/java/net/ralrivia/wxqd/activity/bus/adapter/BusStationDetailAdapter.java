/*
 * Lists the bus lines that serve a station, showing each line's name. The list from the
 * constructor is kept by reference. It must be non-null because getCount reads its size directly.
 * A fresh row caches four text views in a holder on its tag, and recycled rows read that holder
 * back. getView writes only the line-name view.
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
import net.ralrivia.wxqd.activity.bus.model.BusStationDetailModel;

public class BusStationDetailAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<BusStationDetailModel> busStationDetailList;
	
	private final int COMING_IN = 1;
	private final int NO_BUS = -1;

	public BusStationDetailAdapter(ArrayList<BusStationDetailModel> busStationDetailList,Context context) {
		super();
		// Stored by reference, so changes to the caller's list show after the adapter is told to
		// redraw.
		this.busStationDetailList = busStationDetailList;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	public int getCount() {
		
		// No null guard: a null list throws as soon as the list view asks for the count.
		return busStationDetailList.size();
	}

	public Object getItem(int position) {
		
		return busStationDetailList.get(position);
	}

	public long getItemId(int position) {
		
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		BusStationDetailViewHolder busStationDetailViewHolder = null;
		// Only a fresh row is inflated and has its views looked up. A recycled row supplies the
		// holder it was given on its first bind.
		if(convertView==null){
			convertView=inflater.inflate(net.ralrivia.wxqd.activity.R.layout.bus_station_detail, null);
			
			busStationDetailViewHolder= new BusStationDetailViewHolder();
			busStationDetailViewHolder.lineName=(TextView)convertView.findViewById(R.id.bus_station_detail_content_line_name);
			busStationDetailViewHolder.stationDetailText1=(TextView)convertView.findViewById(R.id.bus_station_detail_content_text1);
			busStationDetailViewHolder.stationCount=(TextView)convertView.findViewById(R.id.bus_station_detail_content_text_station_count);
			busStationDetailViewHolder.stationDetailText2=(TextView)convertView.findViewById(R.id.bus_station_detail_content_text2);
			
			convertView.setTag(busStationDetailViewHolder);
		}else{
			busStationDetailViewHolder=(BusStationDetailViewHolder) convertView.getTag();
		}
		
		// The item is cast back to BusStationDetailModel, matching what getItem returns.
		BusStationDetailModel busStationDetailModel=(BusStationDetailModel)getItem(position);
		
		
		busStationDetailViewHolder.lineName.setText(busStationDetailModel.getLName());

		return convertView;
	}

	class BusStationDetailViewHolder{
		private TextView lineName;
		private TextView stationDetailText1;
		private TextView stationCount;
		private TextView stationDetailText2;
		
	}
}
