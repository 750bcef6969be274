/*
 * Shows the user's movie orders, one row per order with thumbnail, film name, show date and time,
 * cinema name and a status label. Thumbnails follow the same path as the other adapters: a cache
 * of soft references by url, then ImageThreadLoader, then a placeholder. ImageLoadStartListener
 * checks the view tag before drawing a late image, so recycled rows keep their own picture. The
 * list is the caller's LinkedList itself.
 */
package net.ralrivia.wxqd.activity.movieticket.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.movieticket.model.MovieQueryOrderListModel;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;

public class TicketAccountOrderManagementAdapter extends BaseAdapter {
	/**
	 * 调用当前类的Activity
	 */
	private Context mContext;
	/**
	 * 布局
	 */
	private LayoutInflater mInflater;
	/**
	 * get(position) on a LinkedList walks the nodes on each call, and getView calls it several
	 * times per row.
	 */
	private LinkedList<MovieQueryOrderListModel.OrderListItem> mListData;
	
	/**
	 * Keyed by thumbnail url, possibly null. Soft values can be cleared, and getView then reloads.
	 */
	private HashMap<String, SoftReference<Drawable>> mImageViewReference;



	public TicketAccountOrderManagementAdapter(Context content,
			LinkedList<MovieQueryOrderListModel.OrderListItem> mListData) {
		this.mContext = content;
		this.mInflater = LayoutInflater.from(content);
		this.mListData = mListData;
		mImageViewReference = new HashMap<String, SoftReference<Drawable>>();
	}

	

	/**
	 * 
	 * @see android.widget.BaseAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// A null list counts as empty.
		return mListData == null ? 0 : mListData.size();
	}

	/**
	 * 
	 * @see android.widget.BaseAdapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return mListData == null ? null : mListData.get(position);
	}

	/**
	 * 
	 * @see android.widget.BaseAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Ids are plain positions.
		return position;
	}

	/**
	 * 
	 * @see android.widget.BaseAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per inflated row, and recycled rows reuse the stored
		// holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.movie_account_orderlist_item, null);
			holder.mOrderPic = (ImageView) convertView
					.findViewById(R.id.movie_account_orderlist_item_pic);
			holder.mOrderName = (TextView) convertView
					.findViewById(R.id.movie_account_orderlist_item_ordername);
			holder.mOrderTime = (TextView) convertView
					.findViewById(R.id.movie_account_orderlist_item_ordertime);
			holder.mOrderCinema = (TextView) convertView
					.findViewById(R.id.movie_account_orderlist_item_orderciname);
			holder.mOrderPaystaus = (TextView) convertView
					.findViewById(R.id.movie_account_orderlist_item_orderpaystaus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The url is used unchanged, so it can be null; HashMap accepts null as a key and setTag
		// accepts null too.
		String url = mListData.get(position).getThumbImg();
		holder.mOrderPic.setTag(url);
		Drawable cachedImage = null;
		ImageThreadLoader iamgeLoader = ImageThreadLoader
				.getOnDiskInstance(mContext);
		if (mImageViewReference.containsKey(url)) {
			// Null once the soft reference has been cleared; the null check below then goes to the
			// loader.
			cachedImage = mImageViewReference.get(url).get();
			holder.mOrderPic.setImageDrawable(cachedImage);
		}

		if (cachedImage == null) {
			cachedImage = iamgeLoader.loadImage(url, new ImageLoadStartListener(
					url, holder.mOrderPic));
		}

		// A drawable from either the cache or the loader is shown and put back, refreshing its
		// soft reference; otherwise the placeholder stays until the listener is called.
		if (cachedImage != null) {
			holder.mOrderPic.setImageDrawable(cachedImage);
			mImageViewReference.put(url,
					new SoftReference<Drawable>(cachedImage));
		} else {
			holder.mOrderPic.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.video_news_details_img_bg));
		}
		holder.mOrderPic.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.mOrderName.setText(mListData.get(position).getFilmName() + "");
		// Date and time are joined by one space; a null part shows as "null".
		holder.mOrderTime.setText(mListData.get(position).getShowDate() + " "
				+ mListData.get(position).getShowTime());
		holder.mOrderCinema.setText(mListData.get(position).getCinemaName());
		String state = "订单状态:";
		// Codes 1, 2 and 3 each append their own label to the prefix. Any other code, for example
		// 0, leaves only the prefix.
		switch (mListData.get(position).getOrderStatus()) {
		case 1:
			state = state + "重新购票";
			break;
		case 2:
			state = state + "已支付";
			break;
		case 3:
			state = state + "已出票";
			break;
		default:
			break;
		}
		holder.mOrderPaystaus.setText(state);

		return convertView;
	}

	public static class ViewHolder {
		private ImageView mOrderPic;
		private TextView mOrderName;
		private TextView mOrderTime;
		private TextView mOrderCinema;
		private TextView mOrderPaystaus;
	}
	
	
	/**
	 * Shows the loaded image and caches it under its url.
	 */
	private class ImageLoadStartListener implements
			ImageThreadLoader.ImageLoadedListener {

		private String url;
		private ImageView imageView;
		public ImageLoadStartListener(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void imageLoaded(Drawable imageBitmap) {
			Object tag = imageView.getTag();
			// The comparison is null-safe because the url may be null. A null url matches only a
			// view whose tag is also null, and a non-null url must equal the current tag.
			if (url == null ? tag == null : url.equals(tag)) {
				imageView.setImageDrawable(imageBitmap);
			}
			// The drawable is cached even when the view has moved on, so the next bind of this url
			// hits the cache.
			mImageViewReference.put(url, new SoftReference<Drawable>(imageBitmap));
		}

	};
}
