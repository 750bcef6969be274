/*
 * Lists a film's showtimes at one cinema: each row shows the time, type, hall and a computed
 * price, plus the cinema's list price struck through when that is higher. Prices are parsed from
 * strings on every bind. Rows with ticket mode "4" show a no-tickets state. Other rows get a buy
 * button that starts TicketBuyActivity for result, passing the chosen showtime, the full showtime
 * list and the cinema and line details given to the constructor. The movie name is read from the
 * given TextView only when the button is pressed.
 */
package net.ralrivia.wxqd.activity.movieticket.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketBuyActivity;
import net.ralrivia.wxqd.activity.movieticket.model.MovieShowTimesBaseModel;

/**
 * @info 影讯
 * 
 */
public class TicketCinemaMovieListAdapter extends BaseAdapter {

	/**
	 * 句柄
	 * 
	 */
	public static class ViewHolder {
		private TextView mTime, mType, mHall, mPrice, mOriginalPrice;
		private Button mBuy;
	}

	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<MovieShowTimesBaseModel.MovieShowTimesIn> mMovieShowTimeslist;
	/**
	 * TextView owned by the screen; its current text, trimmed, is sent as the movie name at click
	 * time.
	 */
	private TextView MovieName;
	/**
	 * These defaults are replaced by the constructor arguments, which may be null.
	 */
	private String CinemaNum="";
	private String LineType="";
	private String cinameName ="";

	public TicketCinemaMovieListAdapter(Context mContext,
			ArrayList<MovieShowTimesBaseModel.MovieShowTimesIn> mMovieShowTimeslist,TextView MovieName, String CinemaNum ,
			String LineType,String cinameName) {
		this.mContext = mContext;
		this.MovieName=MovieName;
		this.CinemaNum=CinemaNum;
		this.LineType=LineType;
		this.cinameName = cinameName;
		this.mInflater = LayoutInflater.from(mContext);
		this.mMovieShowTimeslist = mMovieShowTimeslist;
	}

	/**
	 * 获取数据总量
	 */
	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mMovieShowTimeslist == null ? 0 : mMovieShowTimeslist.size();
	}

	/**
	 * 获取数据
	 */
	@Override
	public Object getItem(int position) {
		return mMovieShowTimeslist == null ? null : mMovieShowTimeslist
				.get(position);
	}

	/**
	 * 获取ITEM的ID
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取ITEM的视图
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.movie_cinema_moviedetail_item, null);
			holder.mTime = (TextView) convertView
					.findViewById(R.id.movie_cinema_moviedetail_item_time);
			holder.mType = (TextView) convertView
					.findViewById(R.id.movie_cinema_moviedetail_item_specialservice);
			holder.mHall = (TextView) convertView
					.findViewById(R.id.movie_cinema_moviedetail_item_hall);
			holder.mPrice = (TextView) convertView
					.findViewById(R.id.movie_cinema_moviedetail_item_price);
			holder.mOriginalPrice = (TextView) convertView
					.findViewById(R.id.movie_cinema_moviedetail_item_originalprice);
			holder.mBuy = (Button) convertView
					.findViewById(R.id.movie_cinema_moviedetail_item_buyticket);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mTime.setText(mMovieShowTimeslist.get(position).getShowTime());
		holder.mType.setText(mMovieShowTimeslist.get(position).getShowType());
		holder.mHall.setText(mMovieShowTimeslist.get(position).getHallName());
		
		// The selling price is guide price plus fee, e.g. "30" and "2.5" give 32.5.
		// Double.parseDouble throws NumberFormatException for non-numeric text and
		// NullPointerException for null, and either aborts binding the row.
		double price=Double.parseDouble(mMovieShowTimeslist.get(position).getGuidePrice())+Double.parseDouble(mMovieShowTimeslist.get(position).getFee());
		double orginprice=Double.parseDouble(mMovieShowTimeslist.get(position).getCinemaPrice());
		// The list price is shown only when it is strictly above the selling price; with a cinema
		// price of "40" against 32.5, the row shows a struck-through "￥40".
		if(orginprice<=price){
			holder.mOriginalPrice.setVisibility(View.GONE);
			Log.e("holder.mOriginalPrice","holder.mOriginalPrice");
		}else{
			holder.mOriginalPrice.setVisibility(View.VISIBLE);
			// ".00" and then ".0" are stripped from the raw string, so "40.00" displays as "40".
			holder.mOriginalPrice.setText("￥"+mMovieShowTimeslist.get(position).getCinemaPrice().replaceAll("\\.00", "").replaceAll("\\.0", ""));
			// setFlags replaces all flags on this TextView's paint with the strike-through flag.
			holder.mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		
		// String.valueOf(double) always includes a fraction: 35.0 gives "35.0" and then "35",
		// while 32.5 stays "32.5".
		holder.mPrice.setText("￥"+String.valueOf(price).replaceAll("\\.00", "").replaceAll("\\.0", ""));
		
		// Mode "4" blanks the price that was just set and shows the "暂无" (none) button.
		if ("4".equals(mMovieShowTimeslist.get(position).getTicketMode())) {
			holder.mBuy.setBackgroundResource(R.drawable.movie_cinema_noticket);
			holder.mBuy.setText("暂无");
			holder.mPrice.setText("");
		} else {
			holder.mBuy.setBackgroundResource(R.drawable.movie_cinema_buy_xml);
			holder.mBuy.setText("购票");

			// A new listener is attached on each bind, and it captures this row's position.
			holder.mBuy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The ticket mode is checked again when the button is pressed, reading the
					// list as it is at that moment.
					if (!"4".equals(mMovieShowTimeslist.get(position).getTicketMode())) {
						Intent intent = new Intent(
								mContext,
								TicketBuyActivity.class);
						intent.putExtra(
								"TicketBuyActivity.MOVIESHOWTIMESMODEL",
								mMovieShowTimeslist.get(position));
						intent.putExtra("TicketBuyActivity.LINETYPE",LineType);
						intent.putExtra("TicketBuyActivity.MOVIENAME",MovieName.getText().toString().trim());
						intent.putExtra("TicketBuyActivity.CINEMANO",CinemaNum);
						intent.putExtra("TicketBuyActivity.CiNEMANAME",cinameName);
						// The whole showtime list travels along with the chosen entry. The cast of
						// mContext to Activity below requires an Activity context, and the result
						// comes back under request code 520.
						intent.putExtra("TicketBuyActivity.MOVIESHOWTIMESMODELLIST",mMovieShowTimeslist);
						((Activity) mContext).startActivityForResult(intent,520);
					}

				}
			});
		}
		return convertView;
	}
}
