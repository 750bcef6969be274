/*
 * Shows traffic entries as plain list rows with an icon, a name and an attention toggle. Each bind
 * asks DBUtil whether the entry is followed and picks the matching icon. Tapping the icon looks up
 * the stored state again, then either removes the entry or inserts it and shows a toast. It then
 * calls notifyDataSetChanged so rows redraw with the new icon. Tapping the row opens
 * NewTrafficVideoActivity with the entry's url.
 */
package com.ralrivia.wxqd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrivia.wxqd.activity.NewTrafficVideoActivity;
import com.ralrivia.wxqd.bean.TrafficBean;
import com.ralrivia.wxqd.util.DBUtil;

import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

public class NewTrafficListAdapter extends BaseAdapter {

	private Context mContext;
	private List<TrafficBean> mTraffics;

	public NewTrafficListAdapter(Context context, List<TrafficBean> traffics) {
		mContext = context;
		mTraffics = traffics;
	}

	@Override
	public int getCount() {
		return mTraffics == null ? 0 : mTraffics.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// All rows report the same id, 0.
		return 0;
	}

	public TrafficBean get(int position) {
		return mTraffics.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse the ViewHolder stored in the view tag, so findViewById runs only
		// when a row is first inflated.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_newtraffic_list, null);
			holder = new ViewHolder();
			holder.mIvImage = (ImageView) convertView
					.findViewById(R.id.listitem_newtraffic_list_iv_image);
			holder.mTvName = (TextView) convertView
					.findViewById(R.id.listitem_newtraffic_list_tv_name);
			holder.mIvAttention = (ImageView) convertView
					.findViewById(R.id.listitem_newtraffic_list_iv_attention);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TrafficBean traffic = get(position);
		MyApplication.getApp().displayImage(mContext, holder.mIvImage,
				traffic.getIcon(), R.drawable.new_traffic_default_pic);
		holder.mTvName.setText(traffic.getName());
		// Runs a database lookup on every bind to decide which of the two attention icons to show.
		boolean isAttention = DBUtil.getInstance(mContext)
				.isAttentionTraffic(traffic.getId());
		holder.mIvAttention
				.setImageResource(isAttention ? R.drawable.new_traffic_attentioned_big
						: R.drawable.new_traffic_attention_big);
		holder.mIvAttention.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the stored state at click time, so a tap toggles whatever the database
				// holds now, not the state seen at bind.
				boolean isAttention = DBUtil.getInstance(mContext)
						.isAttentionTraffic(traffic.getId());
				if (isAttention) {
					DBUtil.getInstance(mContext).removeAttentionTraffic(traffic.getId());
					Toast.makeText(mContext, "取消关注成功", Toast.LENGTH_SHORT).show();
				} else {
					DBUtil.getInstance(mContext).insertAttentionTraffic(traffic);
					Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
				}
				// Rebinds visible rows so the icon picks up the toggled state.
				notifyDataSetChanged();
			}
		});

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the bean again by position, unlike the icon listener, which uses the final
				// bean captured at bind.
				TrafficBean traffic = get(position);
				Intent intent = new Intent(mContext, NewTrafficVideoActivity.class);
				intent.putExtra("url", traffic.getUrl());
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's child views, stored in the row's tag, so a recycled row skips the lookups.
	 */
	class ViewHolder {
		ImageView mIvImage;
		TextView mTvName;
		ImageView mIvAttention;
	}
}
