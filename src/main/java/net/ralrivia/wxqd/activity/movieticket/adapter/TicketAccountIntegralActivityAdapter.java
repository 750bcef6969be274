/*
 * Fills the rows of an activity list whose visible content is fixed: every row shows the same
 * image url, title and description, and only the number of entries in mListData varies. The image
 * takes the same path as in the other adapters: a cache of soft references by url, then
 * ImageThreadLoader, then a placeholder, with ImageLoadStartListener setting and caching late
 * results. The last row can show a "more" footer, which depends on the list length and on
 * setIsNeedMore.
 */
package net.ralrivia.wxqd.activity.movieticket.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;

public class TicketAccountIntegralActivityAdapter extends BaseAdapter{
	/**
	 * 调用当前类的Activity
	 */
	private Context mContext;
	/**
	 * 布局
	 */
	private LayoutInflater mInflater;
	/**
	 * getView uses only its size; the strings themselves are returned by getItem but never shown.
	 */
	private ArrayList<String> mListData;
	private HashMap<String, SoftReference<Drawable>> mImageViewReference;
	/**
	 * Starts true. setIsNeedMore(false) hides the footer on the last row, starting from that row's
	 * next bind.
	 */
	private boolean isNeedMore;

	public TicketAccountIntegralActivityAdapter(Context content, ArrayList<String> mListData) {
		this.mContext = content;
		this.mInflater = LayoutInflater.from(content);
		this.isNeedMore = true;
		this.mListData = mListData;
		mImageViewReference = new HashMap<String, SoftReference<Drawable>>();
	}
	
	public void setIsNeedMore(boolean isNeedMore)
	{
		this.isNeedMore = isNeedMore;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per inflated row, and recycled rows reuse the stored
		// holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.movie_account_integralactivity_list_item,
					null);
			holder.mActivityPic = (ImageView) convertView
					.findViewById(R.id.movie_account_integralactivity_item_pic);
			holder.mActivityName = (TextView) convertView
					.findViewById(R.id.movie_account_integralactivity_item_activityname);
			holder.mActivityInfo = (TextView) convertView
					.findViewById(R.id.movie_account_integralactivity_item_info);
			holder.mMoreLayout = (LinearLayout) convertView
					.findViewById(R.id.movie_account_integralactivity_item_morelayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The same literal is used at every position, so all rows share one cache entry and, after
		// the first load, one drawable.
		String url = "http://img21.mtime.cn/t/2012/05/03/171637.10127283.jpg";
		Drawable cachedImage = null;
		ImageThreadLoader iamgeLoader = ImageThreadLoader
				.getOnDiskInstance(mContext);
		if (mImageViewReference.containsKey(url)) {
			// Null once the soft reference has been cleared, which the check below then treats as
			// a miss.
			cachedImage = mImageViewReference.get(url).get();
			holder.mActivityPic.setImageDrawable(cachedImage);
		}

		// A null result from the loader leads to the placeholder, which ImageLoadStartListener
		// replaces if it is called.
		if (cachedImage == null) {
			cachedImage = iamgeLoader.loadImage(url,
					new ImageLoadStartListener(url, holder.mActivityPic));
		}

		if (cachedImage != null) {
			holder.mActivityPic.setImageDrawable(cachedImage);
			mImageViewReference.put(url, new SoftReference<Drawable>(cachedImage));
		} else {
			holder.mActivityPic.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.video_news_details_img_bg));
		}
		holder.mActivityPic.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.mActivityName.setText("万达国际电影城单人观影票");
		holder.mActivityInfo
				.setText("6.26日20:30《小时代》导演郭敬明来苏州万达举行明星见面会！会员30元、非会员35元！6.27日17:00《不二神探》主演文章、柳岩、刘诗诗亦亲临万达举行明星见面会！会员40元，非会员45元！想抢票的赶紧把！现场官网都可购票哦！");
		// The footer shows only on the last row when the count is a whole multiple of 15 and more
		// is wanted. For example, with 30 items it shows at position 29, while with 31 items or
		// after setIsNeedMore(false) it stays hidden.
		if (position == (getCount() - 1) && getCount()%15 == 0 && isNeedMore) {
			holder.mMoreLayout.setVisibility(View.VISIBLE);
		} else {
			holder.mMoreLayout.setVisibility(View.GONE);
		}

		return convertView;
	}

	public static class ViewHolder {
		private ImageView mActivityPic;
		private TextView mActivityName;
		private TextView mActivityInfo;
		private LinearLayout mMoreLayout;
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
			// No tag check is made. Since every row uses the same url, any view that receives this
			// drawable is meant to show it.
			imageView.setImageDrawable(imageBitmap);
			mImageViewReference.put(url, new SoftReference<Drawable>(imageBitmap));
		}

	};
}
