/*
 * Grid adapter that shows three bill-payment entries, each with a name and an icon, when built
 * with info "jiaofei"; for any other info the count stays at 0 and nothing is shown. The count,
 * the item and the view all depend on that same info check.
 */
package net.ralrivia.wxqd.activity.mainPage.iconsetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;

public class DialogDateAdapter extends BaseAdapter {
	/**
	 * Icons of the "jiaofei" rows, in the order of itemName.
	 */
	int[] imteImage = { R.drawable.jiaofei_power, R.drawable.jiaofei_water, R.drawable.jiaofei_gas };
	
	/**
	 * Paired by index with imteImage, so both arrays must keep the same length and order.
	 */
	String[] itemName = { "电费","水务","燃气"};
	private Context context;
	private int size;
	private Object mobject;
	private TextView txtAge;
	private LinearLayout mLayout;
	private ImageView imageView;
	private String info="";
	
	public DialogDateAdapter(Context context,String info) {
		this.context =context;
		this.info =info;
	}

	@Override
	public int getCount() {
		// info must be non-null, because equals is called on it; the cached size stays 0 for other
		// values.
		if (info.equals("jiaofei")) {
			size = itemName.length;
		} 
		return size;
	}

	@Override
	public Object getItem(int position) {
		if (info.equals("jiaofei")) {
			// For other info this returns the last cached object, or null if none was cached.
			mobject = itemName[position] ;
		}
		return mobject;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("WrongViewCast")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// convertView is ignored, so a new row is inflated on every call, and the view fields are
		// overwritten each time.
		View view =LayoutInflater.from(context).inflate(R.layout.ui_main_page_grid_item, null);
		txtAge = (TextView) view.findViewById(R.id.txt_userAge);
		imageView = (ImageView) view.findViewById(R.id.imageView_ItemImage);
		mLayout = (LinearLayout) view.findViewById(R.id.g_one);
		
		if (info.equals("jiaofei")) {	
			txtAge.setText(itemName[position]);
			imageView.setImageResource(imteImage[position]);
		} 
		return view;
	}

	
	
}
