/*
 * Supplies a fixed row of five cinema service icons from a static array of drawable resources. The
 * array is the adapter's only data, so the count is always five, and each row just sets its icon
 * as the view background.
 */
package net.ralrivia.wxqd.activity.movieticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import net.ralrivia.wxqd.activity.R;

/**
 * @info 影院服务数据适配器
 * 
 */
public class TicketCinemaServiceListAdapter extends BaseAdapter {

	/**
	 * 句柄
	 * 
	 */
	public static class ViewHolder {

		private ImageView mService;
	}

	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Array order is display order; adding a drawable here adds a row.
	 */
	private int[] mServiceResource = new int[] {
			R.drawable.movie_cinema_service_freeparking_xml,
			R.drawable.movie_cinema_service_card_xml,
			R.drawable.movie_cinema_service_child_xml,
			R.drawable.movie_cinema_service_lovers_xml,
			R.drawable.movie_cinema_service_3d_imax_xml };

	/**
	 * 构造方法
	 * 
	 * @param mContext
	 *            上下文
	 */
	public TicketCinemaServiceListAdapter(Context mContext) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
	}

	/**
	 * 获取数据总量
	 */
	@Override
	public int getCount() {
		return mServiceResource.length;
	}

	/**
	 * 获取数据
	 */
	@Override
	public Object getItem(int arg0) {
		// Returns the drawable resource id, boxed as an Integer.
		return mServiceResource[arg0];
	}

	/**
	 * ITEM数据ID
	 */
	@Override
	public long getItemId(int arg0) {
		// The id is the resource id rather than the position, so an icon keeps the same id
		// wherever it sits.
		return mServiceResource[arg0];
	}

	/**
	 * 生成视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.movie_cinema_main_expandlist_groupitem_service,
					null);
			holder.mService = (ImageView) convertView
					.findViewById(R.id.movie_cinema_main_list_group_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon is set as the background rather than the image source, so the drawable fills
		// the view bounds.
		holder.mService.setBackgroundResource(mServiceResource[position]);
		return convertView;
	}
}
