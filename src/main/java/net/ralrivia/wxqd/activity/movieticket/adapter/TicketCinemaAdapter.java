/*
 * Binds a list of cinemas to rows of movie_cinema_mainlist_item, showing name, address, distance,
 * phone number and lowest price, with a marker view shown only beside a price. Rows are recycled
 * through a ViewHolder kept in the view's tag. A static helper, separate from the row binding,
 * turns two latitude/longitude pairs into a distance string with one decimal place.
 */
package net.ralrivia.wxqd.activity.movieticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.movieticket.model.MovieCinemas;

/**
 * 影院列表
 * 
 * 
 */
public class TicketCinemaAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<MovieCinemas> mMovieCinemaList;
	private Context mContext;

	public TicketCinemaAdapter(Context context,
			ArrayList<MovieCinemas> mMovieCinemaList) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.mMovieCinemaList = mMovieCinemaList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are built for it.
		return mMovieCinemaList == null ? 0 : mMovieCinemaList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMovieCinemaList == null ? null : mMovieCinemaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.movie_cinema_mainlist_item, null);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.movie_cinema_mainlist_item_name);
			holder.mAddress = (TextView) convertView
					.findViewById(R.id.movie_cinema_mainlist_item_address);
			holder.mDistance = (TextView) convertView
					.findViewById(R.id.movie_cinema_mainlist_item_distance);
			holder.mPrice = (TextView) convertView
					.findViewById(R.id.movie_cinema_mainlist_item_price);
			holder.mPhone = (TextView) convertView
					.findViewById(R.id.movie_cinema_mainlist_item_phone);
			holder.mQi = (TextView) convertView
					.findViewById(R.id.movie_ciname_qi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry skips all binding, so a recycled row keeps whatever the previous item put
		// in it.
		if(mMovieCinemaList.get(position)!=null){
			if(mMovieCinemaList.get(position).getCinemaName()!=null){
				holder.mTitle.setText(mMovieCinemaList.get(position).getCinemaName());
			}
			if(mMovieCinemaList.get(position).getAddress()!=null){
				holder.mAddress.setText(mMovieCinemaList.get(position).getAddress());
			}
			
			String str=mMovieCinemaList.get(position).getDistance();
			// The distance arrives as a numeric string and is shown with two decimals, so "1.236"
			// becomes "1.24km"; a null or non-numeric string throws here.
			holder.mDistance.setText(String.format("%.2f",Double.parseDouble(str))+"km");
			
			if (mMovieCinemaList.get(position).getPhoneNo() != null) {
				holder.mPhone.setText("电话号码: "
						+ mMovieCinemaList.get(position).getPhoneNo()
								.toString());
			}
		    // The price shows only when a lowest price exists and the ticket mode is not "4"; both
		    // branches set colour, size, text and marker visibility, so a recycled row never keeps
		    // the other branch's styling.
		    if(mMovieCinemaList.get(position).getLowestPrice()!=null&&!"4".equals(mMovieCinemaList.get(position).getTicketMode())){
		    	holder.mPrice.setTextColor(mContext.getResources().getColor(R.color.movie_orange_color));
		    	// setTextSize with a bare number uses scaled pixels, so the price is 28sp here and
		    	// 20sp in the fallback.
		    	holder.mPrice.setTextSize(28);
				// replace removes every ".00" substring, so "35.00" shows as "¥35" while "35.50"
				// stays unchanged.
				holder.mPrice.setText("¥"
						+ mMovieCinemaList.get(position).getLowestPrice().toString().replace(".00", ""));
				holder.mQi.setVisibility(View.VISIBLE);
			}else{
			    holder.mPrice.setTextColor(mContext.getResources().getColor(R.color.gray));
			    holder.mPrice.setTextSize(20);
				holder.mPrice.setText("暂无");
				// 8 is the value of View.GONE, so the marker is hidden and takes no space.
				holder.mQi.setVisibility(8);
			}
		}
		return convertView;
	}

	public static class ViewHolder {
		private TextView mTitle;
		private TextView mAddress;
		private TextView mDistance;
		private TextView mPrice;
		private TextView mPhone;
		private TextView mQi;
	}

	/**
	 * Each coordinate is divided by pk before the trig calls; t1 + t2 equals cos(a1)cos(b1)cos(a2
	 * - b2), so t1 + t2 + t3 is the cosine of the angle between the two points and acos recovers
	 * that angle.
	 */
	public static String getDistanceFromXtoY(double lat_a, double lng_a,
			double lat_b, double lng_b) {
		double pk = (double) (180 / 3.14169);

		double a1 = lat_a / pk;
		double a2 = lng_a / pk;
		double b1 = lat_b / pk;
		double b2 = lng_b / pk;

		double t1 = Math.cos(a1) * Math.cos(a2) * Math.cos(b1) * Math.cos(b2);
		double t2 = Math.cos(a1) * Math.sin(a2) * Math.cos(b1) * Math.sin(b2);
		double t3 = Math.sin(a1) * Math.sin(b1);
		double tt = Math.acos(t1 + t2 + t3);

		DecimalFormat df = new DecimalFormat("0.0");

		// The angle is multiplied by 6366000 and divided by 1000, then formatted to one decimal,
		// so tt = 0.001 gives 6.366 and the string "6.4".
		double d = 6366000 * tt / 1000;
		String db = df.format(d);

		return db;

	}
}
