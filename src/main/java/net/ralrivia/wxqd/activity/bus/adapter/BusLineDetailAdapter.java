/*
 * Lists the stations of a bus line in order, each row showing a two-digit sequence number and the
 * station name. The list passed to the constructor is kept by reference. It must be non-null
 * because getCount reads its size directly. Rows cache their views in a holder on the view tag and
 * reuse it when recycled.
 */
package net.ralrivia.wxqd.activity.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.model.BusLineDetailModel;

public class BusLineDetailAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<BusLineDetailModel> busLineDetailList;
	
	public BusLineDetailAdapter(ArrayList<BusLineDetailModel> busLineDetailList,Context context) {
		super();
		// Stored by reference, so edits to the caller's list appear after the adapter is told to
		// redraw.
		this.busLineDetailList = busLineDetailList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
	}

	public int getCount() {
		
		// No null guard: a null list throws here as soon as the list view asks for the count.
		return busLineDetailList.size();
	}

	public Object getItem(int position) {
		
		return busLineDetailList.get(position);
	}

	public long getItemId(int position) {
		
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		BusLineDetailViewHolder busLineDetailViewHolder = null;
		// The first bind inflates the row and stores the found views in a holder on the tag.
		// Recycled rows read the holder back instead of searching again.
		if(convertView==null){
			
			convertView = inflater.inflate(R.layout.bus_line_detail,
					null);
			busLineDetailViewHolder = new BusLineDetailViewHolder();
			busLineDetailViewHolder.busPoint=(ImageView)convertView.findViewById(R.id.bus_line_detail_content_img);
			busLineDetailViewHolder.stationName=(TextView)convertView.findViewById(R.id.bus_line_detail_content_station_name);
			
			convertView.setTag(busLineDetailViewHolder);
		}else{
			busLineDetailViewHolder=(BusLineDetailViewHolder)convertView.getTag();
		}
		
		BusLineDetailModel busLineDetailModel = (BusLineDetailModel)getItem(position);
		
		// Numbering starts at 1, so position 0 gives "01 name" and position 9 gives "10 name".
		int number = position+1;
		
		// Numbers below 10 get a leading zero. Numbers of 10 and up, including three digits, print
		// as they are.
		busLineDetailViewHolder.stationName.setText(number > 9 ? number+" "+busLineDetailModel.getSName(): "0"+number+" "+busLineDetailModel.getSName());
		
		return convertView;
	}

	class BusLineDetailViewHolder{
		
		private ImageView busPoint;
		private TextView stationName;
		private TextView inTime;
		
	}
}
