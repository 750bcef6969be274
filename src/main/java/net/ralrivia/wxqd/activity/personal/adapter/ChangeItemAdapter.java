/*
 * Builds the item views for a gallery: each of three positions shows a drawable converted to a
 * bitmap and given a reflection by SettingImgView, sized to fit the screen. The constructor picks
 * one width and height from Constant.density and Constant.screenWidth, and every item then uses
 * that size. getView ignores convertView, so composeItem builds a new ImageView on every call.
 */
package net.ralrivia.wxqd.activity.personal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.setting.SettingImgView;
import net.ralrivia.wxqd.activity.util.Constant;

public class ChangeItemAdapter extends BaseAdapter {
	private Context mContext;
	List<Map<String, String>> listitem = new ArrayList<Map<String, String>>();
	private int width = 0;
	private int height = 0;
	private int[] ImageViewIds = new int[] { R.drawable.icon, R.drawable.icon,
			R.drawable.icon };

	private LayoutInflater inflater;

	public ChangeItemAdapter(Context context) {
		mContext = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Example: density 1.0 gives 60x90, density 1.5 gives 180x160, and density 2.0 gives
		// 260x280 on a screen at least 700 wide or 180x160 on a narrower one.
		if (Constant.density <= 1) {
			width = 60;
			height = 90;
		} else if (1 < Constant.density && Constant.density <= 1.5) {
			width = 180;
			height = 160;
		} else if (1.5 < Constant.density) {
			if (Constant.screenWidth >= 700) {
				width = 260;
				height = 280;
			} else {
				width = 180;
				height = 160;
			}
		}
	}

	/**
	 * The count is fixed at 3 to match the length of ImageViewIds, which composeItem indexes by
	 * position.
	 */
	public int getCount() {
		return 3;
	}

	public Object getItem(int position) {
		return listitem.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return composeItem(position);
	}

	public View composeItem(int position) {
		ImageView iv = new ImageView(this.mContext);

		// 利用倒影
		Drawable _Drawable = mContext.getResources().getDrawable(
				ImageViewIds[position]);
		Bitmap mBitmap = SettingImgView
				.createReflectedImage(SettingImgView
						.drawableToBitmap(_Drawable));

		iv.setImageBitmap(mBitmap);

		// Gallery.LayoutParams assumes the parent is a Gallery.
		iv.setLayoutParams(new Gallery.LayoutParams(width, height));
		return iv;
	}
}
