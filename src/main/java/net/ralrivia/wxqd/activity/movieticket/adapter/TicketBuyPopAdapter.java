/*
 * Renders a list of show-time entries as rows of the movie_buy_popitem layout, one row per entry,
 * showing the start time, the hall name with the show type, and a price. getView inflates a row
 * once, keeps its views in a ViewHolder stored as the row's tag, and on recycled rows only rebinds
 * the text. The price shown is the sum of two numeric strings read from the entry.
 */
package net.ralrivia.wxqd.activity.movieticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.movieticket.model.MovieShowTimesBaseModel;

/**
 * 购票平台adapter
 * 
 */
public class TicketBuyPopAdapter extends BaseAdapter {
	private ArrayList<MovieShowTimesBaseModel.MovieShowTimesIn> mMovieShowTimeslist;
	private LayoutInflater mInflater;
	private Context mContext;

	public TicketBuyPopAdapter(Context context,
			ArrayList<MovieShowTimesBaseModel.MovieShowTimesIn> movieShowTimeslist) {
		this.mContext = context;
		this.mMovieShowTimeslist = movieShowTimeslist;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view has no rows to ask getView for.
		return mMovieShowTimeslist == null ? 0 : mMovieShowTimeslist.size();
	}

	@Override
	public Object getItem(int position) {
		return mMovieShowTimeslist == null ? null : mMovieShowTimeslist
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and searched for its views; a recycled row already carries
		// its holder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.movie_buy_popitem, null);

			holder.mLayout = (RelativeLayout) convertView
					.findViewById(R.id.movie_buy_pop_item);
			holder.mShowTime = (TextView) convertView
					.findViewById(R.id.movie_buy_pop_time);
			holder.mHall = (TextView) convertView
					.findViewById(R.id.movie_buy_pop_hall);
			holder.mPrice = (TextView) convertView
					.findViewById(R.id.movie_buy_pop_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String showTime=mMovieShowTimeslist.get(position).getShowTime();
		holder.mShowTime.setText(showTime);
		holder.mHall.setText(mMovieShowTimeslist.get(position).getHallName()
				+ "  " + mMovieShowTimeslist.get(position).getShowType());

		// The guide price and the fee are parsed as doubles and added, so "35" and "2.5" give
		// 37.5; a non-numeric string throws NumberFormatException and the row cannot be drawn.
		double price = Double.parseDouble(mMovieShowTimeslist.get(position)
				.getGuidePrice())
				+ Double.parseDouble(mMovieShowTimeslist.get(position).getFee());
		// Concatenating a double keeps its decimal part, so a sum of 35 shows as "￥35.0".
		holder.mPrice.setText("￥" + price);

		return convertView;
	}

	public static class ViewHolder {
		public RelativeLayout mLayout;
		public TextView mShowTime;
		public TextView mHall;
		public TextView mPrice;

	}
}
