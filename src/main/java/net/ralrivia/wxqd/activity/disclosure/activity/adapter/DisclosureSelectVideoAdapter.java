/*
 * Backs a grid of local videos, with a thumbnail and a name in each cell. Cells are recycled
 * through a ViewHolder kept in the view's tag, so findViewById runs only when a cell is first
 * inflated. A null list is treated as empty.
 */
package net.ralrivia.wxqd.activity.disclosure.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.disclosure.model.VideoInfo;

/**
 * Grid adapter for the local videos a disclosure can upload: thumbnail and name per cell.
 */
public class DisclosureSelectVideoAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<VideoInfo> mListData;

	public DisclosureSelectVideoAdapter(Context context, List<VideoInfo> listData) {
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mListData = listData;
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On a cell's first use, inflate it and cache its two child views in the tag; later calls
		// reuse them.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.disclosure_upload_select_video_item, null);
			holder = new ViewHolder();
			holder.thumImage = (ImageView) convertView.findViewById(R.id.vedio_icon_image);
			holder.name = (TextView) convertView.findViewById(R.id.video_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VideoInfo info = mListData.get(position);
		// The thumbnail may be null when the MediaStore could not decode one; the cell then stays
		// empty rather than showing a previous row's picture.
		holder.thumImage.setImageBitmap(info.getThumImage());
		// The name is reset on every call too, so a recycled cell never keeps the previous row's
		// text.
		holder.name.setText(info.getVideoName());
		return convertView;
	}

	/**
	 * Static nested class, so it holds no reference to the adapter.
	 */
	private static class ViewHolder {
		ImageView thumImage;
		TextView name;
	}
}
