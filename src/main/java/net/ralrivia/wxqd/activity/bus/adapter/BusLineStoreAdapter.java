/*
 * Lists saved entries that are either stations or bus lines. Text and icon are chosen by each
 * entry's category. setData can replace the list, and a null list shows as empty. Each row keeps a
 * holder on its view tag. Both branches of getView set all three views, so a recycled row never
 * keeps values from the other kind.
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
import net.ralrivia.wxqd.activity.bus.model.BusStoreModel;

public class BusLineStoreAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<BusStoreModel> busStoreList;
	/**
	 * Category value that marks a station entry. Any other value is drawn as a line.
	 */
	private final int CATEGORY_STATION=1;
	
	public BusLineStoreAdapter(ArrayList<BusStoreModel> busStoreList,Context context) {
		
		super();
		this.busStoreList = busStoreList;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Replaces the held list reference and redraws. Null is allowed and shows an empty list.
	 */
	public void setData(ArrayList<BusStoreModel> busStoreList){
		this.busStoreList = busStoreList;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		
		return busStoreList==null?0:busStoreList.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns null only when the list is absent. The list view asks only for positions below
		// getCount, which is then zero.
		return busStoreList==null?null:busStoreList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		BusStoreViewHolder storeViewHolder = null;
		if(convertView==null){
			convertView=inflater.inflate(net.ralrivia.wxqd.activity.R.layout.bus_store_list_line,null);
			storeViewHolder= new BusStoreViewHolder();
			storeViewHolder.line=(TextView) convertView.findViewById(R.id.bus_store_line);
			storeViewHolder.title=(TextView) convertView.findViewById(R.id.bus_store_title);
			storeViewHolder.pic = (ImageView) convertView.findViewById(R.id.bus_store_list_image);
			convertView.setTag(storeViewHolder);
		}else{
			storeViewHolder=(BusStoreViewHolder) convertView.getTag();
		}
		
		BusStoreModel busStoreModel = (BusStoreModel)getItem(position);
		
		// Station: title + road; otherwise a line
		if(busStoreModel.getCategoty() == CATEGORY_STATION){
			storeViewHolder.line.setText("");
			storeViewHolder.title.setText(busStoreModel.getTitle()+"("+busStoreModel.getRoad()+")");
			storeViewHolder.pic.setBackgroundResource(R.drawable.bus_ico_buspoint_on);
		}else{
			// For a line entry the title goes into the line view, and the start and end stations
			// go into the title view.
			storeViewHolder.line.setText(busStoreModel.getTitle());
			storeViewHolder.title.setText(busStoreModel.getStartEndStation());
			storeViewHolder.pic.setBackgroundResource(R.drawable.bus_ico_bus);
		}
		return convertView;
	}

	/**
	 * Static, so the holder keeps no reference to the adapter.
	 */
	static class BusStoreViewHolder{
		private TextView line;
		private TextView title;
		private ImageView pic;
	}
}
