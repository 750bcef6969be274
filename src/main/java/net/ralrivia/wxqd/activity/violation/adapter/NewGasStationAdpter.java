/*
 * Builds the rows of a nearby gas-station list from string maps: getView reads each row's TYPE,
 * and only rows whose TYPE parses to 1 get a freshly inflated gas_stations_list layout filled with
 * name, address, price, distance and a brand icon. The list is held by reference and replaced
 * through notifyDataSetChanged(List), which swaps it in before asking the view to redraw, so
 * getCount and getView read the new rows.
 */
package net.ralrivia.wxqd.activity.violation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;

/**
 * 周边加油站适配器
 */
public class NewGasStationAdpter extends BaseAdapter {

	private String Tag = null;

	private Context context;

	private LayoutInflater inflater;// 视图容器

	/**
	 * Each map is one row, read by the keys TYPE, gasStationName, gasStationAddress, oliMoney,
	 * gasStationDistance and gastypepic.
	 */
	private List<Map<String, String>> listitem;

	public NewGasStationAdpter(Context context,
			List<Map<String, String>> listitem2) {
		this.context = context;
		this.listitem = listitem2;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 用于刷新listView中的数据
	 * */
	public void notifyDataSetChanged(List<Map<String, String>> messageList) {
		// The list is swapped before the superclass notify so the redraw that follows already sees
		// the new rows.
		this.listitem = messageList;
		super.notifyDataSetChanged();
	}

	public void setTag(String Tag) {
		this.Tag = Tag;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String tempType = listitem.get(position).get("TYPE");
		// Integer.valueOf throws NumberFormatException when TYPE is absent or not a number, so
		// every row map needs a numeric TYPE.
		int type = Integer.valueOf(tempType);// 获取类型
		Component holder = null;
		switch (type) {// 不同类型 区别对待
		case 1:
			holder = new Component();
			// A new row view is inflated on every call; the convertView passed in is not reused.
			convertView = inflater.inflate(R.layout.gas_stations_list, null);
			holder.gasStationName = (TextView) convertView
					.findViewById(R.id.txt_gasstations);
			holder.gasStationAddress = (TextView) convertView
					.findViewById(R.id.txt_gasstations_address);
			holder.gasTypePic = (ImageView) convertView
					.findViewById(R.id.gas_id_pic);
			holder.oliMoney = (TextView) convertView
					.findViewById(R.id.txt_oilmoney);
			holder.gasStationDistance = (TextView) convertView
					.findViewById(R.id.txt_distance);

			holder.gasStationName.setText(listitem.get(position).get(
					"gasStationName"));
			holder.gasStationAddress.setText("地址："
					+ listitem.get(position).get("gasStationAddress"));
			holder.oliMoney.setText(listitem.get(position).get("oliMoney")
					+ " 元");

			// parseDouble throws if the distance is missing or not numeric; the value is taken as
			// kilometres, as the labels below show.
			double dis = Double.parseDouble(listitem.get(position).get(
					"gasStationDistance"));
			// Under one kilometre the value is shown in whole metres, e.g. 0.4567 becomes "457 米";
			// otherwise in kilometres with two decimals, e.g. 3.456 becomes "3.46 公里".
			if (dis < 1) {
				holder.gasStationDistance.setText("距离: "
						+ String.format("%.0f", dis * 1000) + " 米");
			} else {
				holder.gasStationDistance.setText("距离: "
						+ String.format("%.2f", dis) + " 公里");
			}
			String typepic = listitem.get(position).get("gastypepic");
			// Codes "1" to "4" pick one of four icons; any other value, null included, keeps the
			// image set in the layout.
			if ("1".equals(typepic)) {
				holder.gasTypePic.setImageResource(R.drawable.zhongguomoren);
			} else if ("2".equals(typepic)) {
				holder.gasTypePic.setImageResource(R.drawable.zhongguoshihua);
			} else if ("3".equals(typepic)) {
				holder.gasTypePic.setImageResource(R.drawable.zhongguoshiyou);
			} else if ("4".equals(typepic)) {
				holder.gasTypePic.setImageResource(R.drawable.zhonghaishiyou);
			}

			break;
		}
		return convertView;
	}

	/**
	 * 列表项中的控件
	 **/
	public class Component {

		TextView gasStationName;// 加油站名字
		TextView gasStationAddress;// 加油站地址
		TextView oilTypeName;// 油种类型
		TextView oliMoney; // 油价
		TextView gasStationDistance;// 距离
		ImageView gasTypePic;
	}
}
