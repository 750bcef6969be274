/*
 * Supplies the rows of a list of weibo types, each row being one TextView from
 * listview_weibo_type2 that shows the type's title, or the fixed label "全部" for the type with id
 * 0. The list is replaced through setTypeList, which does not itself refresh the view, so the
 * caller has to notify the adapter after swapping the list.
 */
package net.ralrivia.wxqd.activity.weibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.weibo.model.WeiboType;

public class WeiboTypeAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<WeiboType> weiboTypeList=new ArrayList<WeiboType>();
	public WeiboTypeAdapter(Context context) {
		this.context=context;
		layoutInflater=LayoutInflater.from(this.context);
	}
	
	/**
	 * The given list is held as it is rather than copied, so later changes to it show up in the
	 * adapter; a null list makes getCount throw.
	 */
	public void setTypeList(ArrayList<WeiboType> typeList){
		this.weiboTypeList=typeList;
	}
	@Override
	public int getCount() {
		return weiboTypeList.size();
	}
	@Override
	public Object getItem(int position) {
		return weiboTypeList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item=convertView;
		// Recycled rows are reused, and only a fresh row is inflated, with no parent attached.
		if(item==null){
			item=layoutInflater.inflate(R.layout.listview_weibo_type2, null);
		}
		WeiboType weiboType=(WeiboType) getItem(position);
		TextView typeText=(TextView) item.findViewById(R.id.txt_weibo_type);

		// A type with id 0 always shows "全部" in place of its title.
		if(weiboType.getId()==0){
			typeText.setText("全部");
		}else {
			typeText.setText(weiboType.getTitle());
		}
		return item;
	}

}
