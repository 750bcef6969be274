/*
 * Binds a list of NewsModel rows to one shared list-item layout that holds news, multi-image news,
 * ad, "more" and other sections, and shows only the section that matches each row's type. getView
 * inflates the layout only when no recycled view is offered and caches its child views in a
 * ViewHolder stored as the view's tag, so later calls just rebind data and switch visibilities.
 * All sections live in the same recycled view, so each branch has to reset the visibility of the
 * sections it does not use. Images go through MyApplication.getApp().displayImage with a
 * placeholder resource. The list is kept by reference, so changes the caller makes to it show on
 * the next layout pass.
 */
package net.ralrivia.wxqd.activity.news.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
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
import net.ralrivia.wxqd.activity.news.model.NewsModel;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

public class NewsAdapter extends BaseAdapter {
	private final String TAG = "NewsAdapter";
	private LayoutInflater inflater;

	private final Bitmap defaultBitmap;
	private final Bitmap adDefaultBitmap;

	private Context context;

	/**
	 * Kept by reference. getCount treats null as empty, but getItem and getView index it directly,
	 * so they rely on positions below getCount.
	 */
	private ArrayList<NewsModel> newsModelArrayList;
	/**
	 * A scratch reference to the tag badge background, reassigned for each single-image row that
	 * has a tag; nothing in it is carried from one row to the next.
	 */
	private GradientDrawable mGrad;

	public NewsAdapter(Context context, ArrayList<NewsModel> newsModelArrayList) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.newsModelArrayList = newsModelArrayList;
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.news_list_pic);

		adDefaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ad_default);
	}

	public int getCount() {
		// A null list yields zero rows, so the list asks for no views.
		return newsModelArrayList == null ? 0 : newsModelArrayList.size();
	}

	public Object getItem(int position) {
		return newsModelArrayList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids move when rows are inserted or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// A null convertView means no recycled row is offered, so the layout is inflated and every
		// child is looked up once; otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.news_news_list_item, null);
			viewHolder.titleTextView = (TextView) convertView
					.findViewById(R.id.news_news_list_item_title);
			viewHolder.titleTextView2 = (TextView) convertView
					.findViewById(R.id.news_news_list_item_title2);
			viewHolder.contentTextView = (TextView) convertView
					.findViewById(R.id.news_news_list_item_content);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.news_news_list_item_time);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.news_news_list_item_image);
			// 三张图片视图，用于多图展示新闻
			viewHolder.imageView21 = (ImageView) convertView
					.findViewById(R.id.news_news_list_item_image21);
			viewHolder.imageView22 = (ImageView) convertView
					.findViewById(R.id.news_news_list_item_image22);
			viewHolder.imageView23 = (ImageView) convertView
					.findViewById(R.id.news_news_list_item_image23);

			viewHolder.playImageView = (ImageView) convertView
					.findViewById(R.id.news_news_list_item_image_play);
			viewHolder.newsLayout = (RelativeLayout) convertView
					.findViewById(R.id.news_list_news);
			viewHolder.newsLayout2 = (LinearLayout) convertView
					.findViewById(R.id.news_list_news2);
			viewHolder.adLayout = (RelativeLayout) convertView
					.findViewById(R.id.news_list_ad);
			viewHolder.moreLayout = (RelativeLayout) convertView
					.findViewById(R.id.news_list_more);
			viewHolder.adImageView = (ImageView) convertView
					.findViewById(R.id.news_news_list_item_ad_image);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.news_news_list_item_more);
			viewHolder.otherTextView = (TextView) convertView
					.findViewById(R.id.news_news_list_item_other);
			viewHolder.ad_string = (TextView) convertView
					.findViewById(R.id.ad_string);

			viewHolder.state = (TextView) convertView
					.findViewById(R.id.state);
			// Captures the layout's default title colors before any row changes them, so a row
			// that was grayed as read can get its original colors back when the view is reused for
			// an unread row.
			viewHolder.titleColors = viewHolder.titleTextView.getTextColors();
			viewHolder.title2Colors = viewHolder.titleTextView2.getTextColors();
			

			convertView.setTag(viewHolder);
		}

		else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		// getType() selects the section: 1 and 5 (Youzan link) news, 2 and 99 ad, 3 "more", 4
		// other. Any other value returns the recycled view unchanged, still showing the previous
		// row's content.
		NewsModel newsModel = newsModelArrayList.get(position);

		switch (newsModel.getType()) {
		case 5:
		case 1:
			viewHolder.titleTextView.setText(newsModel.getTitle());
			viewHolder.titleTextView2.setText(newsModel.getTitle());
			viewHolder.contentTextView.setText(newsModel.getDigest());
			viewHolder.timeTextView.setText(newsModel.getDate());	
			//标记已读未读新闻
			if (newsModel.isReaded()) {
				viewHolder.titleTextView.setTextColor(context.getResources()
						.getColor(R.color.live_bottom_gray));

				viewHolder.titleTextView2.setTextColor(context.getResources()
						.getColor(R.color.live_bottom_gray));
			} else {
				viewHolder.titleTextView.setTextColor(viewHolder.titleColors);
				viewHolder.titleTextView2.setTextColor(viewHolder.title2Colors);
			}
			
			//根据图片数量显示单张图片或多张图片
			if (newsModel.getImgSize() > 1) {
				
				viewHolder.newsLayout.setVisibility(View.GONE);
				viewHolder.newsLayout2.setVisibility(View.VISIBLE);
				viewHolder.contentTextView.setVisibility(View.GONE);
				viewHolder.imageView.setVisibility(View.GONE);
				//如果有第一张图片，显示第一张图片
				if (!newsModel.getImgurl().equals("")) {
					viewHolder.imageView21.setVisibility(View.VISIBLE);
					String urlString = newsModel.getImgurl();
					MyApplication.getApp().displayImage(context,
							viewHolder.imageView21, urlString,
							R.drawable.news_list_pic);
				}
				//如果有第二张图片，显示第二张
				if (!newsModel.getImgurl2().equals("")) {
					viewHolder.imageView22.setVisibility(View.VISIBLE);				
					String urlString = newsModel.getImgurl2();
					MyApplication.getApp().displayImage(context,
							viewHolder.imageView22, urlString,
							R.drawable.news_list_pic);
				} else {
					viewHolder.imageView22.setVisibility(View.GONE);					
				}
				//如果有第三张图片，显示第三张图片
				if (!newsModel.getImgurl3().equals("")) {
					viewHolder.imageView23.setVisibility(View.VISIBLE);
					String urlString = newsModel.getImgurl3();
					MyApplication.getApp().displayImage(context,
							viewHolder.imageView23, urlString,
							R.drawable.news_list_pic);
				} else {
					viewHolder.imageView23.setVisibility(View.GONE);
				}
			} else { // 无图或只有一张图的时
				// Zero or one image shows the single-image layout with its digest and hides the
				// multi-image strip.
				viewHolder.contentTextView.setVisibility(View.VISIBLE);
				viewHolder.newsLayout2.setVisibility(View.GONE);
				viewHolder.newsLayout.setVisibility(View.VISIBLE);
				viewHolder.imageView.setVisibility(View.VISIBLE);
				//带有标签时显示标签
				if (!TextUtils.isEmpty(newsModel.getTag())) {
					viewHolder.state.setText(newsModel.getTag());
					viewHolder.state.setVisibility(View.VISIBLE);
					mGrad = (GradientDrawable) viewHolder.state.getBackground(); // 获取textview的背景
					// With a color present, a fresh GradientDrawable replaces the layout
					// background, as it does when the view has none. Otherwise the background drawable
					// from the layout is changed in place.
					if (!TextUtils.isEmpty(newsModel.getTagcolor()) || mGrad == null) {
						mGrad = new GradientDrawable();
					}
					mGrad.setCornerRadius(4f); // 设置圆角半径
					if (!TextUtils.isEmpty(newsModel.getTagcolor())) {
						// The stroke is 2 pixels wide in the tag color. Color.parseColor throws
						// IllegalArgumentException for a string it cannot parse, such as one
						// without the leading '#'.
						mGrad.setStroke(2, Color.parseColor(newsModel.getTagcolor()));
					}
					// The background is set in both cases, so the view always ends up with mGrad,
					// whether it is the new drawable or the one changed in place.
					viewHolder.state.setBackgroundDrawable(mGrad);
					if (!TextUtils.isEmpty(newsModel.getTagcolor())) {
						viewHolder.state.setTextColor(Color.parseColor(newsModel
								.getTagcolor()));
					}
				}else {
					viewHolder.state.setVisibility(View.GONE);
				}
				if (newsModel.isReaded()) {
					viewHolder.titleTextView.setTextColor(context
							.getResources().getColor(R.color.live_bottom_gray));
				}

				// An empty URL clears imageView, so a recycled view does not keep its last image.
				if (!newsModel.getImgurl().equals("")) {
					String urlString = newsModel.getImgurl();
					MyApplication.getApp().displayImage(context,
							viewHolder.imageView, urlString,
							R.drawable.news_list_pic);
				} else {
					viewHolder.imageView.setImageDrawable(null);
				}

			}
			
			// News rows hide the ad, "more" and other sections, which a recycled view may still
			// show.
			viewHolder.moreLayout.setVisibility(View.GONE);
			viewHolder.adLayout.setVisibility(View.GONE);
			viewHolder.otherTextView.setVisibility(View.GONE);

			break;
		case 2:
			// Ad rows load the banner with the ad placeholder, show the title as the caption and
			// hide both news layouts.
			String firstUrlString = newsModel.getImgurl();
			MyApplication
			.getApp()
			.displayImage(context, viewHolder.adImageView,
					newsModel.getImgurl(), R.drawable.ad_default);

			viewHolder.moreLayout.setVisibility(View.GONE);
			viewHolder.adLayout.setVisibility(View.VISIBLE);
			viewHolder.newsLayout.setVisibility(View.GONE);
			viewHolder.otherTextView.setVisibility(View.GONE);
			viewHolder.ad_string.setText(newsModel
					.getTitle());
			viewHolder.newsLayout2.setVisibility(View.GONE);
			break;
		// Like the ad branches, "more" and "other" rows hide newsLayout2 so a recycled
		// multi-image row does not stay visible under them.
		case 3:
			// The "more" row shows the digest as its label.
			viewHolder.textView.setText(newsModel.getDigest());

			viewHolder.moreLayout.setVisibility(View.VISIBLE);
			viewHolder.adLayout.setVisibility(View.GONE);
			viewHolder.newsLayout.setVisibility(View.GONE);
			viewHolder.otherTextView.setVisibility(View.GONE);
			viewHolder.newsLayout2.setVisibility(View.GONE);
			break;
		case 4:
			// Only the visibility of otherTextView changes; no text is set on it here.
			viewHolder.otherTextView.setVisibility(View.VISIBLE);

			viewHolder.moreLayout.setVisibility(View.GONE);
			viewHolder.adLayout.setVisibility(View.GONE);
			viewHolder.newsLayout.setVisibility(View.GONE);
			viewHolder.newsLayout2.setVisibility(View.GONE);
			break;
		case 99:
			// Handled exactly like case 2.
			String urlString = newsModel.getImgurl();
			MyApplication
					.getApp()
					.displayImage(context, viewHolder.adImageView,
							newsModel.getImgurl(), R.drawable.ad_default);

			viewHolder.moreLayout.setVisibility(View.GONE);
			viewHolder.adLayout.setVisibility(View.VISIBLE);
			viewHolder.newsLayout.setVisibility(View.GONE);
			viewHolder.otherTextView.setVisibility(View.GONE);
			viewHolder.ad_string.setText(newsModel
					.getTitle());
			viewHolder.newsLayout2.setVisibility(View.GONE);
			break;

		default:
			break;
		}

		return convertView;
	}

	/**
	 * Caches the child views of one inflated row so findViewById runs only once per row view.
	 * titleColors and title2Colors keep the layout's original title colors for restoring.
	 */
	static class ViewHolder {
		TextView titleTextView2;
		TextView titleTextView;
		TextView textView;
		TextView contentTextView;
		TextView timeTextView;
		TextView ad_string;
		TextView otherTextView;
		TextView state;
		ImageView imageView;
		ImageView imageView21;// 左
		ImageView imageView22;// 中
		ImageView imageView23;// 右
		ImageView adImageView;
		ImageView playImageView;

		RelativeLayout newsLayout;
		LinearLayout newsLayout2;

		RelativeLayout adLayout;
		RelativeLayout moreLayout;

		ColorStateList titleColors;
		ColorStateList title2Colors;
	}

}
