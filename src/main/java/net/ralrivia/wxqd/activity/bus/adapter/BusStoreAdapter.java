/*
 * Shows saved bus favourites as one expandable group whose children are the BusStoreModel entries
 * passed to the constructor. The group header has fixed text and an arrow that changes drawable on
 * expand and collapse. Each child row shows the entry title with its road in parentheses. Tapping
 * a row opens BusDetailActivity for a result and passes that entry along. The list is kept by
 * reference, so later changes to it appear once the adapter is told its data changed; the context
 * must be an Activity for the click handler's cast to succeed.
 */
package net.ralrivia.wxqd.activity.bus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.BusDetailActivity;
import net.ralrivia.wxqd.activity.bus.model.BusNearbyStationModel;
import net.ralrivia.wxqd.activity.bus.model.BusStoreModel;

public class BusStoreAdapter extends BaseExpandableListAdapter {

	/**
	 * List shared with the caller; when it is null, getChildrenCount reports no children.
	 */
	private ArrayList<BusStoreModel> busStoreList;
	private Context mContext;
	private LayoutInflater mInflater;
	

	public BusStoreAdapter(ArrayList<BusStoreModel> busStoreList, Context context, ArrayList<BusNearbyStationModel> busStationDetailList) {
		super();
		this.busStoreList = busStoreList;
		this.mContext = context;
		// Taken once from the context and reused for every header and row.
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		// Exactly one group exists, so groupPosition is always 0 and child lookups ignore it.
		return 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return busStoreList == null ? 0 : this.busStoreList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes by childPosition alone, since every child belongs to the single group.
		return this.busStoreList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions within the one group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// Inflates only when no recycled header view is passed in.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.bus_store_group, null);
		}

		// 箭头
		ImageView mRightImage = (ImageView) convertView
				.findViewById(R.id.personal_store_group_image);

		TextView mGroupTitle = (TextView) convertView
				.findViewById(R.id.personal_store_group_title);
		mGroupTitle.setText("我的收藏");

		// can expand
		if (isExpanded) {
			// Both branches set the drawable because a reused header may still show the other
			// state.
			mRightImage.setBackgroundResource(R.drawable.arrow_expand);
		} else {
			mRightImage.setBackgroundResource(R.drawable.arrow_fold);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		View view = mInflater.inflate(R.layout.bus_store_list, null);
		TextView title = (TextView) view.findViewById(R.id.bus_store_title);
		ImageView pic = (ImageView) view.findViewById(R.id.bus_store_list_image);
		
		// Final so the click listener below can capture this entry.
		final BusStoreModel busStoreModel = (BusStoreModel) getChild(
				groupPosition, childPosition);
		
		// Road is appended only when non-empty: title "K1" with road "North" gives "K1(North)",
		// and with road null or "" gives "K1".
		title.setText(busStoreModel.getTitle() + (TextUtils.isEmpty(busStoreModel.getRoad())?"":("("+busStoreModel.getRoad()+")")));
		pic.setBackgroundResource(R.drawable.bus_ico_fav2);
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The whole entry travels as an extra because BusStoreModel is Serializable; the
				// result comes back to the hosting Activity under request code 1.
				Intent it = new Intent(mContext, BusDetailActivity.class);
				it.putExtra("currStoreTab", 0);
				it.putExtra("BusStoreModel", busStoreModel);
				((Activity) mContext).startActivityForResult(it, 1);
			}
		});
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
