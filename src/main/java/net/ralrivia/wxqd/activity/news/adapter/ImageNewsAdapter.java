/*
 * Lays out image news two per row: row n shows item 2n on the left and item 2n+1 on the right,
 * each with title and picture. Tapping a picture logs a click through NewsRestService.clickStat
 * and opens NewsImageNewsDetailActivity with that item as a Serializable extra. getCount derives
 * the row count and also sets isRightVisible, which getView reads to hide the missing right half
 * of the last row when the count is odd.
 */
package net.ralrivia.wxqd.activity.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.news.NewsImageNewsDetailActivity;
import net.ralrivia.wxqd.activity.news.model.ImageNewsListItemModel;
import net.ralrivia.wxqd.activity.news.service.NewsRestService;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

/**
 * 图片新闻列表Adapter
 * 
 * 
 */
public class ImageNewsAdapter extends BaseAdapter {
	private final String TAG = "ImageNewsAdapter";
	private LayoutInflater mInflater;
	private List<ImageNewsListItemModel> mImageNewsListItemModelList;
	private Context context;
	/**
	 * True when the item count is even; rewritten on every getCount call, so it matches the list
	 * as of the last count.
	 */
	private boolean isRightVisible = true;

	public ImageNewsAdapter(Context context, List<ImageNewsListItemModel> imageNewsListItemModelList) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mImageNewsListItemModelList = imageNewsListItemModelList;
		this.context = context;
	}

	@Override
	public int getCount() {

		int num = mImageNewsListItemModelList.size();
		// Rows are count / 2 rounded up: 6 items give 3 rows, and 5 items give 2 + 1 = 3 rows with
		// the last row holding only item 4.
		if (num % 2 != 0) {
			isRightVisible = false;
		} else {
			isRightVisible = true;
		}
		return isRightVisible ? num / 2 : num / 2 + 1;
		
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHoder mViewHoder = new ViewHoder();
		// A fresh row is inflated every time, so hiding the right half below never carries over to
		// another row.
		convertView = mInflater.inflate(R.layout.news_image_news_list_item, null);
		// Left
		mViewHoder.imageViewLeft = (ImageView) convertView.findViewById(R.id.news_image_news_list_item_image);
		mViewHoder.titleTextViewLeft = (TextView) convertView.findViewById(R.id.news_image_news_list_item_title);
		mViewHoder.moreTextViewLeft = (TextView) convertView.findViewById(R.id.news_image_news_list_item_more);
		if (mImageNewsListItemModelList.size() > position * 2) {
			mViewHoder.titleTextViewLeft.setText(mImageNewsListItemModelList
					.get(position * 2).getNewsTitleString());
			String urlStr = mImageNewsListItemModelList.get(position * 2)
					.getImageSrcString();
			// An empty image URL skips loading and leaves the layout's own picture in place.
			if(!"".equals(urlStr)){
				MyApplication.getApp().displayImage(context, mViewHoder.imageViewLeft, urlStr, R.drawable.news_image_news_list_item_default_pic);
			}
			
		}
		// The list is indexed at click time, so the item opened is whatever sits at 2n then.
		mViewHoder.imageViewLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 点击统计
				NewsRestService.clickStat("1", "3",
						mImageNewsListItemModelList.get(position * 2)
								.getNewsIdString());
				Intent intent = new Intent(context, NewsImageNewsDetailActivity.class);
				intent.putExtra("ImageNewsListItemModel", (Serializable) mImageNewsListItemModelList.get(position * 2));
				context.startActivity(intent);
			}
		});

		// Right
		mViewHoder.imageViewRight = (ImageView) convertView.findViewById(R.id.news_image_news_list_item_image1);
		mViewHoder.titleTextViewRight = (TextView) convertView.findViewById(R.id.news_image_news_list_item_title1);
		mViewHoder.moreTextViewRight = (TextView) convertView.findViewById(R.id.news_image_news_list_item_more1);
		// The right item exists only when the list holds more than 2n+1 items; with 5 items, row 2
		// would need index 5 and finds none.
		if (mImageNewsListItemModelList.size() > position * 2 + 1) {
			mViewHoder.titleTextViewRight.setText(mImageNewsListItemModelList
					.get(position * 2 + 1).getNewsTitleString());
			String urlStr = mImageNewsListItemModelList.get(position * 2 + 1)
					.getImageSrcString();
			if(!"".equals(urlStr)){
				MyApplication.getApp().displayImage(context, mViewHoder.imageViewRight, urlStr, R.drawable.news_image_news_list_item_default_pic);
			}
		}
	    mViewHoder.imageViewRight.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				NewsRestService.clickStat("1", "3",
						mImageNewsListItemModelList.get(position * 2 + 1)
								.getNewsIdString());
				Intent intent = new Intent(context, NewsImageNewsDetailActivity.class);
				intent.putExtra("ImageNewsListItemModel", (Serializable) mImageNewsListItemModelList.get(position * 2 + 1));
				context.startActivity(intent);
			}
	    	
	    });
		
		// Calling getCount here refreshes isRightVisible before it is read; with 5 items, position
		// 2 equals getCount() - 1 and the flag is false, so the right picture is removed from the
		// layout.
		if(position == getCount() - 1 && !isRightVisible){
			mViewHoder.imageViewRight.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds the picture and text views of both halves of one row.
	 */
	class ViewHoder {
		// Left
		public ImageView imageViewLeft;
		public TextView titleTextViewLeft;
		public TextView moreTextViewLeft;
		// Right
		public ImageView imageViewRight;
		public TextView titleTextViewRight;
		public TextView moreTextViewRight;

	}

}
