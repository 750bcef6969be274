/*
 * Builds each row of the motor-vehicle violation list from a string map, inflating the same layout
 * for every row and filling time, place, fine, document number, payment state and a picture.
 * Pictures are fetched through ImageLoader only for document numbers with a set prefix; others get
 * a default drawable.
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
import net.ralrivia.wxqd.activity.util.ImageLoader;

/**
 * @category 机动车查询结果适配器
 */
public class NewSearchResult4MotVehAdapter extends BaseAdapter {

	private String Tag = null;

	private Context context;

	private LayoutInflater inflater;// 视图容器
	private ImageLoader mImageLoader;
	private List<Map<String, String>> listitem;

	public NewSearchResult4MotVehAdapter(Context context,
			List<Map<String, String>> listitem2) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = new ImageLoader(context);
		this.listitem = listitem2;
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
		// The parsed number is discarded; the call only makes a missing or non-numeric TYPE throw
		// NumberFormatException.
		Integer.valueOf(tempType);// 类型须为数字
		// A fresh view is inflated for every position; convertView is not reused.
		View view = inflater.inflate(
				R.layout.search_result_lists_for_motvehitem, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.myImg);
		TextView txtTime = (TextView) view.findViewById(R.id.tv_time);
		TextView txtAddress = (TextView) view.findViewById(R.id.tv_address);
		TextView txtJdsbh = (TextView) view.findViewById(R.id.tv_jdsbh);
		TextView txtFine = (TextView) view.findViewById(R.id.tv_fine);
		TextView txtstatue = (TextView) view.findViewById(R.id.tv_statue);

		// Concatenating "" turns a missing image entry into the text "null" rather than a null
		// reference.
		String urlString = listitem.get(position).get("image") + "";
		imageView.setTag(urlString);
		// jdsbh must be present, since startsWith on null throws; e.g. "3205…" goes to the loader,
		// any other prefix shows the default image.
		if (listitem.get(position).get("jdsbh").startsWith("3205")) {
			mImageLoader.displayImageWithName(urlString, imageView, urlString);
		} else {
			imageView.setImageResource(R.drawable.violation_small_defalut);
		}

		txtTime.setText("时间:" + listitem.get(position).get("wfsj"));
		txtAddress.setText("地点:" + listitem.get(position).get("wfdz"));
		txtFine.setText("罚款:" + listitem.get(position).get("fkje") + "元");
		txtJdsbh.setText("编号:" + listitem.get(position).get("jdsbh"));
		// jkbj must be present, since equals is called on it; "0" reads as unpaid, anything else
		// as paid.
		txtstatue.setText("状态："
				+ (listitem.get(position).get("jkbj").equals("0") ? "未交款"
						: "已交款"));

		return view;
	}
}
