/*
 * A list adapter that shows the user's own disclosure entries. Each row shows content, time, a
 * status icon and label, an optional video thumbnail, up to four picture slots and a "load more"
 * footer. getView inflates a row only when no recycled view is given, and it keeps child views in
 * a ViewHolder tag. Video thumbnails load through ImageThreadLoader, whose listener applies a late
 * result only if the view's tag still matches. Pictures load through MyApplication.displayImage.
 * The fields model, urls and mImageViews are overwritten on every getView call, so they only ever
 * describe the row bound last.
 */
package net.ralrivia.wxqd.activity.disclosure.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureModel;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;
import net.ralrivia.wxqd.activity.util.DensityUtil;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

public class DiscloseMydiscloseAdapter extends BaseAdapter {

	private ArrayList<DisclosureModel> mListData;

	private LayoutInflater inflater;

	/**
	 * Starts true. Once set false through setIsNeedMore, the footer stays hidden whatever the item
	 * count.
	 */
	private boolean isNeedMore;

	private Context mContext;
	
	/**
	 * Entry of the row being bound. It is reassigned at the start of each getView binding.
	 */
	private DisclosureModel model;
	
	/**
	 * Scratch lists for the picture slots and their urls. Both are cleared and refilled each time
	 * a row with pictures is bound.
	 */
	private ArrayList<ImageView> mImageViews = new ArrayList<ImageView>();
	ArrayList<String> urls = new ArrayList<String>();
	private int imgw;
	/**
	 * Read once in the constructor. It sizes the video thumbnail to the full width at a 320:180
	 * ratio.
	 */
	private int screenwidth;

	public DiscloseMydiscloseAdapter(Context context,
			ArrayList<DisclosureModel> listData) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		isNeedMore = true;
		mListData = listData;
		screenwidth = DensityUtil.getWidth(mContext);
	}

	public void setIsNeedMore(boolean isNeedMore) {
		this.isNeedMore = isNeedMore;
	}

	@Override
	public int getCount() {
		// A null list is reported as empty, so the list shows no rows.
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list yields null, and an index out of range throws from ArrayList.get.
		return mListData == null ? null : mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child lookups run only for a newly inflated row. The holder stored as its tag lets
		// recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.disclose_mydisclose_list_item, null);
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.myclose_content);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.myclose_time);
			holder.statusButton = (ImageView) convertView
					.findViewById(R.id.myclose_status);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.myclose_status_text);
			holder.mMoreLayout = (LinearLayout) convertView
					.findViewById(R.id.detail_morelayout);
			holder.mImageLayout = (LinearLayout) convertView.findViewById(R.id.mydisclosure_ll_pic);
			holder.iv_pic1 = (ImageView) convertView.findViewById(R.id.mydisclosure_pic1);
			holder.iv_pic2 = (ImageView) convertView.findViewById(R.id.mydisclosure_pic2);
			holder.iv_pic3 = (ImageView) convertView.findViewById(R.id.mydisclosure_pic3);
			holder.iv_pic4 = (ImageView) convertView.findViewById(R.id.mydisclosure_pic4);
			
			holder.mydisclosure_vedio_pic = (RelativeLayout) convertView.findViewById(R.id.mydisclosure_vedio_pic);
			holder.mydisclosure_vedio_pic_icon = (ImageView) convertView.findViewById(R.id.mydisclosure_vedio_pic_icon);
			holder.mydisclosure_vedio_icon_playbtn = (ImageView) convertView.findViewById(R.id.mydisclosure_vedio_icon_playbtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		model = (DisclosureModel) mListData.get(position);
		
		// 判断是否视频
		if(model.getTypeid().equals("2")){
			holder.mydisclosure_vedio_pic.setVisibility(View.VISIBLE);
			holder.mydisclosure_vedio_pic_icon.setVisibility(View.VISIBLE);
			holder.mydisclosure_vedio_icon_playbtn.setVisibility(View.VISIBLE);
			
			ImageThreadLoader imageLoader = ImageThreadLoader.getOnDiskInstance(mContext);
			// The tag must be set before loadImage, because the listener constructor reads it as
			// the url it expects.
			holder.mydisclosure_vedio_pic_icon.setTag(model.getVideo_icon());
			// The listener gets the icon view and the url tagged on it, so an image that finishes
			// loading later is dropped if the row has been recycled meanwhile.
			Drawable cachedImage =imageLoader.loadImage(model.getVideo_icon(), new ImageLoadStartListener(holder.mydisclosure_vedio_pic_icon));
						// If the image was present in the cache, show it immediately.
			if (cachedImage != null) {
				// For a cached thumbnail the height is width*180/320 in integer math. For example,
				// 1080 px gives 194400/320 = 607.
				BitmapDrawable bd=(BitmapDrawable)cachedImage;
				Bitmap mbitmap=bd.getBitmap();
				holder.mydisclosure_vedio_pic_icon.getLayoutParams().width =screenwidth;
				holder.mydisclosure_vedio_pic_icon.getLayoutParams().height =screenwidth * 180/320;
				holder.mydisclosure_vedio_pic_icon.setImageBitmap(mbitmap);
			}else{
				// The drawable is cleared so a recycled row does not keep the previous entry's
				// thumbnail, and the placeholder shows behind it.
				holder.mydisclosure_vedio_pic_icon.setImageDrawable(null);
				holder.mydisclosure_vedio_pic_icon.setBackgroundResource(R.drawable.news_subject_default);
			}
			
		}else{
			holder.mydisclosure_vedio_pic.setVisibility(View.GONE);
			holder.mydisclosure_vedio_pic_icon.setVisibility(View.GONE);
			holder.mydisclosure_vedio_icon_playbtn.setVisibility(View.GONE);
			// A null tag makes any pending load for this view fail the listener's check, so the
			// load is dropped.
			holder.mydisclosure_vedio_pic_icon.setTag(null);
		}

		// parseInt throws NumberFormatException if imgnum is not a decimal integer string.
		if (Integer.parseInt(model.getImgnum())>0) {
			urls.clear();
			mImageViews.clear();
			// One params object is shared by all four slots. Each has weight 1 and a height of
			// 100dp, so the visible slots split the row width equally.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					DensityUtil.dip2px(mContext, 100), 1);
			// setMargins takes pixels, so these margins do not scale with density.
			params.setMargins(5, 0, 5, 0);
			
			holder.iv_pic1.setScaleType(ImageView.ScaleType.FIT_CENTER);
			holder.iv_pic1.setLayoutParams(params);
			mImageViews.add(holder.iv_pic1);

			holder.iv_pic2.setScaleType(ImageView.ScaleType.FIT_CENTER);
			holder.iv_pic2.setLayoutParams(params);
			mImageViews.add(holder.iv_pic2);

			holder.iv_pic3.setScaleType(ImageView.ScaleType.FIT_CENTER);
			holder.iv_pic3.setLayoutParams(params);
			mImageViews.add(holder.iv_pic3);

			holder.iv_pic4.setScaleType(ImageView.ScaleType.FIT_CENTER);
			holder.iv_pic4.setLayoutParams(params);
			mImageViews.add(holder.iv_pic4);
				
			holder.mImageLayout.setVisibility(View.VISIBLE);
			
			
			// Index i maps to img(i+1) for i from 0 to 3. Any higher index adds an empty string
			// through the default case.
			int imgnum = Integer.parseInt(model.getImgnum());
			for (int i = 0; i < imgnum; i++) {
				String url = "";
				switch (i) {
				case 0:
					url = model.getImg1();
					break;
				case 1:
					url = model.getImg2();
					break;
				case 2:
					url = model.getImg3();
					break;
				case 3:
					url = model.getImg4();
					break;
				default:
					break;
				}
				urls.add(url);
			}

			// Only the first imgnum slots are made visible here; slots beyond that are hidden.
			for (int index = 0; index < urls.size(); index++) {
				// Set visible again because a recycled row may have hidden this slot on an earlier
				// bind.
				mImageViews.get(index).setVisibility(View.VISIBLE);
				String tempurl = urls.get(index);
				MyApplication.getApp().displayImage(mContext, mImageViews.get(index), tempurl,
						R.drawable.news_subject_default);
			}
			// With imgnum 2, slots 0 and 1 load their images and slots 2 and 3 are set to GONE.
			for (int index = urls.size(); index < mImageViews.size(); index++) {
				mImageViews.get(index).setVisibility(View.GONE);
			}

		} else {
			// Only the container is hidden. The individual slots keep whatever visibility they
			// were last given.
			holder.mImageLayout.setVisibility(View.GONE);
		}
		
		
		
		//0 待处理；1 已处理；2 已关注；3 已转载；4 已采纳
		if (model.getStatus().equals("0")) {
			// A status outside 0 to 4 matches no branch, so the icon and text left from the
			// recycled row stay.
			holder.statusButton
					.setBackgroundResource(R.drawable.disclosure_change);
			holder.statusText.setText("待处理");
		} else if (model.getStatus().equals("1")) {
			holder.statusButton
					.setBackgroundResource(R.drawable.disclosure_taken);
			holder.statusText.setText("已处理");
		} else if(model.getStatus().equals("2")){
			holder.statusButton
			.setBackgroundResource(R.drawable.disclosure_care);
			holder.statusText.setText("已关注");
		} else if(model.getStatus().equals("3")){
			holder.statusButton
			.setBackgroundResource(R.drawable.disclosure_share);
			holder.statusText.setText("已转载");
		} else if(model.getStatus().equals("4")){
			holder.statusButton
			.setBackgroundResource(R.drawable.disclosure_taken);
			holder.statusText.setText("已采纳");
		}

		holder.contentTextView.setText(model.getContent());
		holder.timeTextView.setText(model.getCreate_time());

		// 15 is treated as the page size. With 30 items, row 29 shows the footer, while 31 items
		// show none.
		if (position == (getCount() - 1) && ((getCount() % 15) == 0)
				&& isNeedMore) {
			holder.mMoreLayout.setVisibility(View.VISIBLE);
		} else {
			holder.mMoreLayout.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * Holds the target view and the tag it had when the load started. imageLoaded applies the
	 * bitmap only if the tag is unchanged.
	 */
	private class ImageLoadStartListener implements ImageThreadLoader.ImageLoadedListener {
		private ImageView imageView;
		private Object expectedTag;
		
		ImageLoadStartListener(ImageView imageView) {
			this.imageView = imageView;
			this.expectedTag = imageView.getTag();
		}

		@Override
		public void imageLoaded(Drawable imageBitmap) {
			Object current = imageView.getTag();
			// A null tag means the row has since become non-video, and a different tag means it
			// was rebound to another url.
			if (current == null || !current.equals(expectedTag)) {
				return;
			}
			// Sized the same way as the cached path in getView: full screen width and a 320:180
			// height.
			BitmapDrawable bd = (BitmapDrawable) imageBitmap;
			Bitmap mbitmap = bd.getBitmap();
			imageView.getLayoutParams().width = screenwidth;
			imageView.getLayoutParams().height = screenwidth * 180 / 320;
			imageView.setImageBitmap(mbitmap);
		}

	}

	/**
	 * Child views of one inflated row, kept as that row's tag so recycled rows can be rebound.
	 */
	class ViewHolder {
		TextView contentTextView;
		TextView timeTextView;
		ImageView statusButton;
		TextView statusText;
		LinearLayout mMoreLayout;
		LinearLayout mImageLayout;
		ImageView iv_pic1;
		ImageView iv_pic2;
		ImageView iv_pic3;
		ImageView iv_pic4;
		
		RelativeLayout mydisclosure_vedio_pic;
		ImageView mydisclosure_vedio_pic_icon;
		ImageView mydisclosure_vedio_icon_playbtn;
	}

}
