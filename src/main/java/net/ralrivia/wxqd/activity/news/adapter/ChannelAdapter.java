/*
 * Shows each ChannelModel of the given list as a row with its title, reading the list by position
 * on every call.
 */
package net.ralrivia.wxqd.activity.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.news.model.ChannelModel;

/**
 * 频道 Adapter
 *
 */
public class ChannelAdapter extends BaseAdapter {
	
	/** 频道Model列表 */
	private ArrayList<ChannelModel> mChannelModelList;
	
	/** LayoutInflater */
	private LayoutInflater mLayoutInflater;
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param channelModelList
	 */
	public ChannelAdapter(Context context, ArrayList<ChannelModel> channelModelList) {
		// The list is kept by reference, so items the caller adds or removes appear after the
		// adapter is refreshed.
		mChannelModelList = channelModelList; 
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mChannelModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return mChannelModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row is built
		// from scratch with no holder.
		View view = mLayoutInflater.inflate(R.layout.news_channel_list_item, null);
		TextView channelNameTextView = (TextView) view
				.findViewById(R.id.news_channel_list_item_channel_name);
		ChannelModel channelModel = mChannelModelList.get(position);
		channelNameTextView.setText(channelModel.getTitleString());
		return view;
	}
	
}
