/*
 * Shows bus line search results, each row giving the line name and its first and last stops. The
 * list comes from the constructor, is kept by reference, and must be non-null because getCount
 * reads its size directly. Rows keep their two text views in a holder on the view tag so recycled
 * rows skip the lookups.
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
import net.ralrivia.wxqd.activity.bus.model.BusLineModel;

public class BusLineSearchAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<BusLineModel> busLineList;
	
	public BusLineSearchAdapter(ArrayList<BusLineModel> busLineList,Context context) {
		
		super();
		// Stored by reference. Edits to the caller's list appear once the adapter is told to
		// redraw.
		this.busLineList = busLineList;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		
		// No null guard: a null list throws as soon as the list view asks for the count.
		return busLineList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return busLineList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		BusLineSearchViewHolder busLineSearchViewHolder = null;
		// Only a fresh row is inflated and given a holder. A recycled row must already carry a
		// holder in its tag, which this method itself set.
		if(convertView==null){
			convertView=inflater.inflate(net.ralrivia.wxqd.activity.R.layout.bus_search_line_result,null);
			busLineSearchViewHolder= new BusLineSearchViewHolder();
			busLineSearchViewHolder.title=(TextView) convertView.findViewById(R.id.bus_search_line_result_list_title);
			busLineSearchViewHolder.busText=(TextView) convertView.findViewById(R.id.bus_search_line_result_list_posotion_text);
			
			convertView.setTag(busLineSearchViewHolder);
		}else{
			busLineSearchViewHolder=(BusLineSearchViewHolder) convertView.getTag();
		}
		
		// The item is cast back to BusLineModel, matching what getItem returns for this list.
		BusLineModel busLineModel = (BusLineModel)getItem(position);
		
		busLineSearchViewHolder.title.setText(busLineModel.getLName());
		
		// First and last stops are joined with " - ", so "A" and "B" give "A - B".
		busLineSearchViewHolder.busText.setText(busLineModel.getBeginStop()+" - "+busLineModel.getEndStop());
		
		return convertView;
	}

	class BusLineSearchViewHolder{
		private TextView title;
		private TextView busText;
	}
}
