/*
 * Shows car model rows, each a name and a network image, from maps keyed "name" and "img".
 * ViewHolder keeps a row's two views in the row's tag. Images come from the shared on-disk
 * ImageThreadLoader and are shown at once when loadImage returns a drawable; otherwise a
 * placeholder background is set, and ImageLoadListener writes the image into the matching visible
 * row when it is called. The adapter must sit in a ListView, since getView casts its parent to
 * one.
 */
package net.ralrivia.wxqd.activity.violation.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;

public class NewBrandChoiceSingleAdpter extends BaseAdapter {
	Context context;
	List<Map<String, String>> listitem = new ArrayList<Map<String, String>>();
	private LayoutInflater inflater;
	private final ImageThreadLoader imageLoader;

	public NewBrandChoiceSingleAdpter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageThreadLoader.getOnDiskInstance(this.context);
	}

	/**
	 * Swaps the backing list by reference without notifying observers; call notifyDataSetChanged
	 * for a list on screen to redraw.
	 */
	public void setItems(List<Map<String, String>> list) {
		listitem = list;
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

	class ViewHolder {
		TextView carName;
		ImageView imgUrl;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.new_car_type_list_child_item,
					null);
			holder = new ViewHolder();
			holder.carName = (TextView) convertView.findViewById(R.id.txt_car_name_01);
			holder.imgUrl = (ImageView) convertView.findViewById(R.id.image_view_car_01);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each item needs a "name" entry, since a missing one makes get return null and toString
		// throw.
		String name = listitem.get(position).get("name").toString() + "";
		holder.carName.setText(name);
		String urlStr = listitem.get(position).get("img");
		// A null or empty img goes straight to the placeholder, and the image drawable is cleared
		// so a recycled row does not keep the previous item's picture.
		if (urlStr != null && urlStr.length() > 0) {
			// loadImage gives back either a drawable or null. On null only the placeholder
			// background is set, and the listener receives the parent so that it can locate this
			// row when it is called.
			Drawable cachedImage = imageLoader.loadImage(urlStr,
					new ImageLoadListener(position, (ListView) parent));
			if (cachedImage == null) {
				holder.imgUrl.setBackgroundResource(R.drawable.main_page_breakrule);
			} else {
				holder.imgUrl.setImageDrawable(cachedImage);
				holder.imgUrl.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		} else {
			holder.imgUrl.setImageDrawable(null);
			holder.imgUrl.setBackgroundResource(R.drawable.main_page_breakrule);
			holder.imgUrl.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		return convertView;
	}

	private class ImageLoadListener
			implements ImageThreadLoader.ImageLoadedListener {
		private int position;
		private AdapterView<?> parent;

		/**
		 * Takes a ListView but keeps it as an AdapterView, which is all imageLoaded needs.
		 */
		public ImageLoadListener(int position, ListView parent) {
			this.position = position;
			this.parent = parent;
		}

		/**
		 * Maps the adapter position to a child index by subtracting the first visible position;
		 * for example, position 10 with 8 at the top gives child 2. Null from getChildAt means the
		 * row is off screen, and nothing changes.
		 */
		public void imageLoaded(Drawable imageBitmap) {
			View itemView = parent.getChildAt(position
					- parent.getFirstVisiblePosition());
			if (itemView != null) {
				ImageView img = (ImageView) itemView.findViewById(R.id.image_view_car_01);
				if (img != null) {
					img.setImageDrawable(imageBitmap);
					img.setScaleType(ImageView.ScaleType.FIT_XY);
				}
			}
		}
	}
}
