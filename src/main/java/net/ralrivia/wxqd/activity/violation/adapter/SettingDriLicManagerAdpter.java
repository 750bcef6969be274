/*
 * Backs a list of people, each row showing the "username" value of one map from the list. Rows are
 * recycled by keeping a Component holder in the view's tag, so findViewById runs only when a row
 * is first inflated. setItems swaps in a new list by reference without notifying observers, so
 * callers must refresh the list themselves.
 */
package net.ralrivia.wxqd.activity.violation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;

public class SettingDriLicManagerAdpter  extends BaseAdapter {

	private List<Map<String, String>> listitem;
	private LayoutInflater inflater;
	private Context context;
	
	public SettingDriLicManagerAdpter(Context context) {
		this.context = context;
		listitem = new ArrayList<Map<String, String>>();
		inflater=LayoutInflater.from(context);
		
	}
	
	@Override
	public int getCount() {
		return listitem.size();
	}

	@Override
	public Object getItem(int position) {
		return listitem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	public void setItems(List<Map<String, String>> list) {
		listitem = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Component holder;
		// Only a new row needs its text view looked up; a recycled row brings its holder back from
		// the tag.
		if(convertView==null){
			holder=new Component();
			convertView=inflater.inflate(R.layout.setting_drilic_manager_list, null);
			holder.perName=(TextView) convertView.findViewById(R.id.txt_per_name);
			convertView.setTag(holder);
		}else{
			holder=(Component) convertView.getTag();
		}
	
		// A map without a "username" key gives null, which TextView shows as empty text.
		holder.perName.setText(listitem.get(position).get("username"));
	
		return convertView;
	}

	/**
	 * 封装item内的控件，在holder中，内部类，提高效率。不必每一次getview的时候都执行一次findviewbyid
	 * 作用是设置textview与imageview无需每次刷新。只要改变显示内容即可
	 */
	
	public class Component {
		TextView perName;
		ImageView imgDel;
	
	}

}
