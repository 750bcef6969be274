/*
 * Shows the shared static list of chosen images as grid cells. Count, items and cells all read
 * Bimp.tempSelectBitmap at call time, so after that list changes the owner calls update() to
 * redraw. A cell shows the item's bitmap when one is available; otherwise it loads the item's path
 * through the app's image loader.
 */
package com.king.photo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.king.photo.R;
import com.king.photo.util.Bimp;
import com.king.photo.util.ImageItem;

import net.ralrivia.wxqd.activity.util.widget.MyApplication;

/**
 * 显示 Bimp.tempSelectBitmap 中已选图片的网格；列表变了调用 update()
 */
public class GridAdapter extends BaseAdapter {

	private final Context mContext;
	private final LayoutInflater mInflater;

	public GridAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void update() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return Bimp.tempSelectBitmap.size();
	}

	@Override
	public Object getItem(int position) {
		return Bimp.tempSelectBitmap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused as they are; both branches below rebind the image.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_published_grida, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
		ImageItem item = Bimp.tempSelectBitmap.get(position);
		Bitmap bitmap = item.getBitmap();
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			// 编辑时已上传的图片只有网址
			MyApplication.getApp().displayImage(mContext, image, item.getImagePath(), R.drawable.bg_transparent);
		}
		return convertView;
	}
}
