/*
 * Binds a list of strings to rows whose layout holds a rating bar, title, content and distance
 * views. The only thing getView sets per row is the visibility of the "more" layout. That layout
 * shows on the last row when the row count is a multiple of 15 and the flag from setIsNeedMore is
 * still on, and the caller can switch the flag off at any time.
 */
package net.ralrivia.wxqd.activity.movieticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;

public class TicketMovieMainListAdapter extends BaseAdapter {

	private Context mContext;
	
	private LayoutInflater mInflater;
	
	private ArrayList<String> mListData;
	
	private boolean isNeedMore;
	
	public TicketMovieMainListAdapter(Context context, ArrayList<String> listData) {
		mContext=context;
		mInflater=LayoutInflater.from(context);
		// Defaults to on, so the "more" row can appear until the caller turns it off.
		isNeedMore=true;
		mListData=listData;
	}
	
	/**
	 * 设置是否需要更多
	 */
	public void setIsNeedMore(boolean isNeed){
		isNeedMore=isNeed;
	}

	@Override
	public int getCount() {
		return mListData==null?0:mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData==null?null:mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.ticketmovie_main_listitem, null);
			holder.mratingBar= (RatingBar) convertView.findViewById(R.id.ticketmovie_ratingBar);
			holder.mtitle = (TextView) convertView.findViewById(R.id.ticketmovie_title);
			holder.mcontent = (TextView) convertView.findViewById(R.id.ticketmovie_content);	
			holder.mdistance=(TextView) convertView.findViewById(R.id.ticketmovie_distance);	
			holder.mMoreLayout=(LinearLayout) convertView.findViewById(R.id.detail_morelayout);
			convertView.setTag(holder);
		} else {
			holder=(ViewHolder)convertView.getTag();
		}
		String promotionInfo=mListData.get(position);
		
		// 最后一项且已加载满页时显示"更多"
		if (position == getCount() - 1 && getCount() % 15 == 0 && isNeedMore) {
			// With 30 items, position 29 shows it because 30 % 15 == 0; with 31 items no row does.
			holder.mMoreLayout.setVisibility(View.VISIBLE);
		} else {
			// Set explicitly because a recycled view may have been shown as the last row earlier.
			holder.mMoreLayout.setVisibility(View.GONE);
		}
		
        return convertView;
		
	}

	public static class ViewHolder {
		private RatingBar mratingBar;
		private TextView mtitle;
		private TextView mcontent;
		private TextView mdistance;

		private LinearLayout mMoreLayout;
	}
}
