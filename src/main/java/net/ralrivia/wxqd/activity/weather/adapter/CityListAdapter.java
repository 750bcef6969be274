/*
 * Binds a list of WeatherModel entries to list rows. Each row shows the city name, a small weather
 * icon and the low-to-high temperature of the first forecast day. The constructor keeps the list
 * by reference and every call reads it again, so rows follow whatever the list holds when the view
 * asks. getCount treats a null list as empty. getView picks the icon by using the first day's
 * weather code as an index into a fixed table of 23 drawables.
 */
package net.ralrivia.wxqd.activity.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.weather.model.WeatherModel;

public class CityListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private ArrayList<WeatherModel> cityModelList;
	/**
	 * Index n holds the icon for weather code n, from 0 through 22; the table length must agree
	 * with the clamp in getView or the array lookup goes out of bounds.
	 */
	private static final int[] SMALL_PICS = new int[]{ 
		R.drawable.weather_statue_small0,
		R.drawable.weather_statue_small1,
		R.drawable.weather_statue_small2,
		R.drawable.weather_statue_small3,
		R.drawable.weather_statue_small4,
		R.drawable.weather_statue_small5,
		R.drawable.weather_statue_small6,
		R.drawable.weather_statue_small7,
		R.drawable.weather_statue_small8,
		R.drawable.weather_statue_small9,
		R.drawable.weather_statue_small10,
		R.drawable.weather_statue_small11,
		R.drawable.weather_statue_small12,
		R.drawable.weather_statue_small13,
		R.drawable.weather_statue_small14,
		R.drawable.weather_statue_small15,
		R.drawable.weather_statue_small16,
		R.drawable.weather_statue_small17,
		R.drawable.weather_statue_small18,
		R.drawable.weather_statue_small19,
		R.drawable.weather_statue_small20,
		R.drawable.weather_statue_small21,
		R.drawable.weather_statue_small22
	};
	
	
	public CityListAdapter(ArrayList<WeatherModel> cityModelList,Context ctx) {
		
		// Fetched once here and reused for every row inflated in getView.
		inflater =(LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cityModelList = cityModelList;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView and getItem are never asked for a position in
		// that case.
		return cityModelList== null? 0: cityModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so the same city gets a different id if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = inflater.inflate(R.layout.weather_settings_list_item, null);
		
		TextView cityNameTextView = (TextView) view.findViewById(R.id.city_name);
		cityNameTextView.setText(cityModelList.get(position).getCityname());
		
		
		// Uses only the first forecast entry; its code string is parsed as an int, so a
		// non-numeric code throws NumberFormatException. Codes above 22 fall back to 0, so a code
		// of "30" shows the weather_statue_small0 icon.
		int weatherCode = Integer.parseInt(cityModelList.get(position).getFuture().get(0).getCode());
		if(weatherCode > 22){
			weatherCode = 0;
		}
		ImageView cityCode = (ImageView) view.findViewById(R.id.weather_code);
		
		cityCode.setImageResource(SMALL_PICS[weatherCode]);
		
		TextView city_degree = (TextView) view.findViewById(R.id.city_degree);
		// Joins low, "°~", high and "°", so a low of 3 and a high of 12 display as "3°~12°".
		city_degree.setText(cityModelList.get(position).getFuture().get(0).getLow()+"°~"+cityModelList.get(position).getFuture().get(0).getHigh()+"°");
		return view;
	}

}
