/*
 * Shows saved traffic entries as swipeable rows, each with the entry's icon and name. Tapping a
 * row opens NewTrafficVideoActivity with the entry's url. The row's cancel icon and the button
 * revealed by swiping both delete the entry's attention record through DBUtil and then call
 * notifyDataSetChanged. The list passed to the constructor is kept by reference, and every row
 * reads from it by position. generateView supplies an unfilled row, and fillValues fills it and
 * attaches its listeners.
 */
package com.ralrivia.wxqd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrivia.wxqd.activity.NewTrafficVideoActivity;
import com.ralrivia.wxqd.bean.TrafficBean;
import com.ralrivia.wxqd.util.DBUtil;
import com.ralrivia.wxqd.view.swipelayout.BaseSwipeAdapter;
import com.ralrivia.wxqd.view.swipelayout.SwipeLayout;

import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

public class NewTrafficAttentionAdapter extends BaseSwipeAdapter {

	private Context mContext;
	private List<TrafficBean> mTraffics;

	public NewTrafficAttentionAdapter(Context context,
			List<TrafficBean> traffics) {
		mContext = context;
		mTraffics = traffics;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list rather than failing.
		return mTraffics == null ? 0 : mTraffics.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item, so callers read the bean through get(position).
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids move when the list changes.
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Must match the SwipeLayout id that fillValues looks up in the same row layout.
		return R.id.listitem_newtraffic_attention_layout_root;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		// Inflating with a null parent means the parent's layout params do not apply to the row's
		// root.
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_newtraffic_attention, null);
		return v;
	}

	@Override
	public void fillValues(final int position, View convertView) {
		// Views are found again on every bind because no holder is cached on the row.
		final SwipeLayout mSwipeLayout = (SwipeLayout) convertView
				.findViewById(R.id.listitem_newtraffic_attention_layout_root);
		ImageView mIvImage = (ImageView) convertView
				.findViewById(R.id.listitem_newtraffic_attention_iv_image);
		TextView mTvName = (TextView) convertView
				.findViewById(R.id.listitem_newtraffic_attention_tv_name);
		ImageView mIvCancel = (ImageView) convertView
				.findViewById(R.id.listitem_newtraffic_attention_iv_cancel);
		Button mBtnCancel = (Button) convertView
				.findViewById(R.id.listitem_newtraffic_attention_btn_cancel);

		TrafficBean traffic = get(position);
		MyApplication.getApp().displayImage(mContext, mIvImage,
				traffic.getIcon(), R.drawable.main_default3);
		mTvName.setText(traffic.getName());

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bean is read again by the captured position when clicked, not taken from the
				// bind-time local.
				TrafficBean traffic = get(position);
				Intent intent = new Intent(mContext, NewTrafficVideoActivity.class);
				intent.putExtra("url", traffic.getUrl());
				mContext.startActivity(intent);
			}
		});

		mIvCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TrafficBean traffic = get(position);
				DBUtil dbUtil = DBUtil.getInstance(mContext);
				dbUtil.removeAttentionTraffic(traffic.getId());
				notifyDataSetChanged();
			}
		});
		mBtnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the swipe first so the row is not left open when the list redraws.
				mSwipeLayout.close();
				TrafficBean traffic = get(position);
				DBUtil dbUtil = DBUtil.getInstance(mContext);
				dbUtil.removeAttentionTraffic(traffic.getId());
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Throws if the list is null or the position is out of range, unlike getCount, which tolerates
	 * null.
	 */
	public TrafficBean get(int position) {
		return mTraffics.get(position);
	}
}
