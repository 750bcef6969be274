/*
 * Binds a list of car brand maps to rows that show a brand name, a brand image and an alphabetical
 * group header. Each map is read by the keys carBrand, carId, carImg and carInitial, and the
 * CarList holder keeps a row's three views in the row's tag so that recycled rows skip the view
 * lookups. A row's header is shown only when its initial, normalised by getAlpha, differs from the
 * previous item's, so groups form only where items sharing an initial sit next to each other.
 */
package net.ralrivia.wxqd.activity.violation.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.ralrivia.wxqd.activity.R;

public class BrandListAdpter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> listitem;
	private LayoutInflater inflater;

	public BrandListAdpter(Context context) {
		this.context = context;
		listitem = new ArrayList<Map<String, String>>();
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return listitem.size();
	}

	public Object getItem(int position) {
		return listitem.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the backing list by reference; a list already on screen redraws only after the
	 * caller calls notifyDataSetChanged.
	 */
	public void setItems(List<Map<String, String>> list) {
		listitem = list;
	}

	public class CarList {
		private TextView txtName;
		private ImageView imgCar;
		private TextView alpha;

		public TextView getTxtName() {
			return txtName;
		}

		public ImageView getImgCar() {
			return imgCar;
		}

		public TextView getAlpha() {
			return alpha;
		}

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CarList holder = null;
		if (convertView == null) {
			holder = new CarList();
			convertView = inflater.inflate(R.layout.car_type_list_item, null);

			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.imgCar = (ImageView) convertView
					.findViewById(R.id.image_view_car);
			holder.txtName = (TextView) convertView
					.findViewById(R.id.car_name);

			convertView.setTag(holder);
		} else {
			holder = (CarList) convertView.getTag();
		}

		holder.txtName.setText(listitem.get(position).get("carBrand"));

		// Stores the carId value as the name view's tag, so it can be read back from the row; a
		// recycled row gets a new tag on every bind.
		holder.txtName.setTag(listitem.get(position).get("carId"));
		String imgName = listitem.get(position).get("carImg");
		if (imgName != null) {
			// carImg is a drawable resource name resolved through getIdentifier, not a URL; rows
			// whose map lacks it skip the lookup entirely.
			int resID = context.getResources().getIdentifier(imgName,
					"drawable", "com.wxyyviolation");
			Drawable image = context.getResources().getDrawable(resID);
			holder.imgCar.setBackgroundDrawable(image);
		}

		// 字母分组标题：与上一项首字母不同时显示
		String currentStr = getAlpha(listitem.get(position).get("carInitial"));
		// Position 0 compares against " ", which getAlpha never returns, so the first row always
		// shows a header; for example, initials "a", "B", "b" give headers "A" and "B", with the
		// header hidden on the third row.
		String previewStr = (position - 1) >= 0 ? getAlpha(listitem.get(
				position - 1).get("carInitial")) : " ";
		if (!previewStr.equals(currentStr)) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(currentStr);
		} else {
			holder.alpha.setVisibility(View.GONE);
		}

		return convertView;
	}

	// 判断首字母是否为字母
	private String getAlpha(String string) {
		// Null or blank input, and any first character outside ASCII A-Z or a-z, all map to "#";
		// letters come back upper-cased, so "bmw" gives "B" and "9x" gives "#".
		if (string == null) {
			return "#";
		}
		if (string.trim().length() == 0) {
			return "#";
		}
		char c = string.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}
}
