/*
 * Drives an expandable list whose groups are the stations of a bus line and whose children are bus
 * reports for each station. Groups come from the BusLineDetailModel list given to the constructor,
 * and each model's bus list supplies its children. A null list, model or bus list counts as no
 * children. A tap on a group row is passed to the registered GroupClickListener with that group's
 * position. Child rows show the bus id, the stops still to go, and the stop name with its arrival
 * time.
 */
package net.ralrivia.wxqd.activity.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.model.BusImModel;
import net.ralrivia.wxqd.activity.bus.model.BusLineDetailModel;
import net.ralrivia.wxqd.activity.bus.model.BusNearbyStationModel;

/***
 * 公交、im信息
 * */
public class BusDetailImAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<BusLineDetailModel> busLineList;
	private GroupClickListener groupClickListener;
	
	public BusDetailImAdapter(ArrayList<BusLineDetailModel> busLineDetialModels,Context context,ArrayList<BusNearbyStationModel> busNetStationDetail) {
		// Stored by reference, so later changes to the caller's list show after the adapter is
		// told to redraw.
		busLineList = busLineDetialModels;
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return busLineList == null ? 0 : busLineList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each null check short-circuits the next, so a missing list, group model or bus list
		// gives zero children instead of throwing.
		return busLineList !=null && busLineList.get(groupPosition) !=null && busLineList.get(groupPosition).getBusImList() !=null ? busLineList.get(groupPosition).getBusImList().size():0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the position itself, boxed as an Integer, rather than the station model.
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Has no null guards, so only call it with indices that getChildrenCount has counted.
		return busLineList.get(groupPosition).getBusImList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Group ids and child ids are plain positions, so they stay stable only while the lists
		// keep their order.
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.bus_line_detail, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.bus_line_detail_content_station_name); 
		BusLineDetailModel busLineDetailModel = busLineList.get(groupPosition);
		// Numbering starts from the raw position, so the first station shows as "00".
		int number = groupPosition;
		// Station number padded to two digits
		title.setText(number > 9 ? number+" "+busLineDetailModel.getSName(): "0"+number+" "+busLineDetailModel.getSName());
		// A fresh listener is set on each bind. It captures this bind's groupPosition, so a
		// recycled row always reports the station it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// With no listener registered, the tap does nothing.
				if(groupClickListener !=null){
					
					groupClickListener.onclick(groupPosition);
				
				}
				
			}
		});
		
		return convertView;
	}
	
	public GroupClickListener getGroupClickListener() {
		return groupClickListener;
	}

	/**
	 * Set this before rows are tapped. Listeners set on already-bound rows read the field at tap
	 * time, so they pick up the new value.
	 */
	public void setGroupClickListener(GroupClickListener groupClickListener) {
		this.groupClickListener = groupClickListener;
	}

	public interface GroupClickListener{
		
		public void onclick(int id);
		
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// The layout is inflated anew on every call and convertView is ignored, so child rows are
		// never reused.
		convertView = mInflater.inflate(R.layout.bus_im_layout, null);
		TextView text_busid=(TextView)convertView.findViewById(R.id.text_busid);
		TextView text_stationNum=(TextView)convertView.findViewById(R.id.text_stationNum);
		TextView text_busStopName=(TextView)convertView.findViewById(R.id.text_busStopName);
		
		BusImModel busIm=(BusImModel)getChild(groupPosition,childPosition);
		
		// The bus id is turned into text through String.valueOf, so a null id shows as "null".
		text_busid.setText(new StringBuilder(String.valueOf(busIm.getBusId())).toString());
		// Shows the remaining stop count inside fixed text, so 3 gives "还有3站".
		text_stationNum.setText("还有"+busIm.getStationNum()+"站");
		// Produces "stopName(actDatetime到达)", for example stop "X" and time "T" give "X(T到达)".
		text_busStopName.setText(new StringBuilder(String.valueOf(busIm.getBusStopName())+"(").append(busIm.getActDatetime()).append("到达)").toString());
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so child click callbacks of the list view fire for each bus
		// row.
		return true;
	}

	
}
