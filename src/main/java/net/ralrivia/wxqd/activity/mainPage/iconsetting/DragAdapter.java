/*
 * Backs DragGrid. It shows a mutable list of IconModel entries and gives the grid two hooks for a
 * drag: swapping entries in place and hiding one cell. Entries with a null id are empty slots;
 * they keep their grid cell but show nothing and can't be dragged or swapped into. The list is the
 * caller's own object, so swaps change it directly and the caller sees the new order.
 */
package net.ralrivia.wxqd.activity.mainPage.iconsetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

/**
 * 可拖动排序的栏目图标；空白占位（无 id）只占格不显示。拖动中的格子隐藏。
 */
public class DragAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<IconModel> iconList;
	/**
	 * -1 matches no row, so no cell is hidden until the grid starts a drag.
	 */
	private int hidePosition = -1;

	public DragAdapter(Context context, ArrayList<IconModel> iconList) {
		this.context = context;
		this.iconList = iconList;
	}

	@Override
	public int getCount() {
		return iconList == null ? 0 : iconList.size();
	}

	@Override
	public IconModel getItem(int position) {
		return iconList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 空白占位不能拖动，也不能被换到 */
	public boolean isMovable(int position) {
		// The bounds check comes first, so the -1 that pointToPosition returns between cells is
		// rejected before getItem could throw.
		return position >= 0 && position < getCount() && getItem(position).getId() != null;
	}

	/** 交换两个位置的栏目 */
	public void exchange(int from, int to) {
		// Callers must pass two in-range positions, because Collections.swap throws otherwise. The
		// redraw moves both icons at once.
		Collections.swap(iconList, from, to);
		notifyDataSetChanged();
	}

	public void setHidePosition(int position) {
		hidePosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ui_main_icon_item, null);
		}
		IconModel model = getItem(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.imageView_ItemImage);
		TextView text = (TextView) convertView.findViewById(R.id.txt_userAge);
		// The icon height is one eighth of the screen width, so a 720 px wide screen gives 90 px.
		// It is set again on every bind.
		image.getLayoutParams().height = DataTools.getScreenWidth(context) / 8;
		if (model.getId() == null) {
			image.setVisibility(View.INVISIBLE);
			text.setText("");
		} else {
			image.setVisibility(View.VISIBLE);
			MyApplication.getApp().displayImage(context, image, model.getAndor_ico(), R.drawable.main_default6);
			text.setText(model.getName());
		}
		// Set on every bind so that a recycled view doesn't keep the hidden state of another
		// position.
		convertView.setVisibility(position == hidePosition ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}
}
