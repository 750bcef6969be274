/*
 * Feeds a grid with a fixed set of 19 entries, each made of a label from itemName and an icon from
 * the first row of imteImage at the same position. getCount and getItem use itemName alone, so
 * both arrays must keep the same length and order.
 */
package net.ralrivia.wxqd.activity.mainPage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;

public class MainPageDateAdapter extends BaseAdapter{
	int[][] imteImage;
	String[] itemName;
	private Context context;

	private ImageView imageView;
	private TextView txtAge;
	
	public MainPageDateAdapter(Context mContext) {
		context=mContext;
		// A single row holds one drawable per label. getView reads it as imteImage[0][position],
		// so position 3 pairs the fourth drawable with the fourth label.
		imteImage=new int[][]
				{{R.drawable.main_page_zixun_new,R.drawable.main_page_zhibo_new,R.drawable.main_page_video_new,R.drawable.main_page_baoliao_new,R.drawable.main_page_bus_new,R.drawable.main_page_lukuang_new,R.drawable.main_page_park_new,R.drawable.main_page_traffic_new,R.drawable.main_page_weather_new,R.drawable.main_page_city_new,
				  R.drawable.main_page_shenhuoquan_new,R.drawable.main_page_emergency_new,R.drawable.main_page_breakrule_new,R.drawable.main_page_movie_new,R.drawable.main_page_ebook_new,R.drawable.main_page_bianmin_new,R.drawable.main_page_ditie_new,R.drawable.main_page_sunkitchen_new,R.drawable.main_page_activity_new}
		};
		itemName=new String[]{"新闻","直播","点播","报料","公交","街景","停车场","智能交通","天气","城市","生活圈","学会应急","查违章","看电影","阅读","便民服务","出行","阳光厨房","活动"};
	}
	
	
	@Override
	public int getCount() {
		return itemName.length;
	}

	@Override
	public Object getItem(int position) {
		return itemName[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// A fresh view is inflated on every call and convertView is not reused. txtAge and
		// imageView only hold the widgets of the most recently built item.
		View view = inflater.inflate(R.layout.ui_main_page_grid_item, null);
		 txtAge = (TextView) view.findViewById(R.id.txt_userAge);
		 txtAge.setText(itemName[position]); 
		 txtAge.setTextColor(Color.GRAY);
		 imageView=(ImageView)view.findViewById(R.id.imageView_ItemImage);
		 imageView.setBackgroundResource(imteImage[0][position]);
		return view;
	}
	

}
