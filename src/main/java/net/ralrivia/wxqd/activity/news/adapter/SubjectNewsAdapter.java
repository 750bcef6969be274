/*
 * Lists NewsModel rows for a subject page using two layouts: type 0 rows are section titles, and
 * type 1 rows are news items with a title, a digest and an optional image. getView reuses
 * convertView only when the ViewHolder in its tag was built for the same type. Otherwise it
 * inflates the layout for the new type and stores a fresh holder, so each holder's fields always
 * match the layout it came from.
 */
package net.ralrivia.wxqd.activity.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.news.model.NewsModel;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

public class SubjectNewsAdapter extends BaseAdapter {
	private final String TAG = "NewsAdapter";
	private LayoutInflater inflater;

	private final Bitmap defaultBitmap;

	private Context context;

	private ArrayList<NewsModel> newsModelArrayList;

	public SubjectNewsAdapter(Context context,
			ArrayList<NewsModel> newsModelArrayList) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.newsModelArrayList = newsModelArrayList;
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.news_list_pic);
	}

	public int getCount() {
		// A null list counts as empty.
		return newsModelArrayList == null ? 0 : newsModelArrayList.size();
	}

	public Object getItem(int position) {
		return newsModelArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		NewsModel newsModel = newsModelArrayList.get(position);

		// Recycling across types is refused. For example, a title row offered for a news row has
		// no contentTextView in its holder, so it is dropped and a news layout is inflated
		// instead.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();

			if (viewHolder.type != newsModel.getType()) {
				convertView = null;
			}
		}

		if (convertView == null) {
			viewHolder = new ViewHolder();

			// Only types 0 and 1 have layouts, and the holder fields that get set depend on the
			// type.
			switch (newsModel.getType()) {
			case 0:
				convertView = inflater.inflate(
						R.layout.subject_news_list_title_item, null);

				viewHolder.titleTextView = (TextView) convertView
						.findViewById(R.id.subject_news_list_item_title);
				break;

			case 1:
				convertView = inflater.inflate(R.layout.news_news_list_item,
						null);

				viewHolder.titleTextView = (TextView) convertView
						.findViewById(R.id.news_news_list_item_title);
				viewHolder.contentTextView = (TextView) convertView
						.findViewById(R.id.news_news_list_item_content);
				viewHolder.timeTextView = (TextView) convertView
						.findViewById(R.id.news_news_list_item_time);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.news_news_list_item_image);
				viewHolder.playImageView = (ImageView) convertView
						.findViewById(R.id.news_news_list_item_image_play);
				viewHolder.newsLayout = (RelativeLayout) convertView
						.findViewById(R.id.news_list_news);
				viewHolder.adLayout = (RelativeLayout) convertView
						.findViewById(R.id.news_list_ad);
				viewHolder.moreLayout = (RelativeLayout) convertView
						.findViewById(R.id.news_list_more);
				viewHolder.adImageView = (ImageView) convertView
						.findViewById(R.id.news_news_list_item_ad_image);
				viewHolder.textView = (TextView) convertView
						.findViewById(R.id.news_news_list_item_more);
				break;

			default:
				break;
			}

			convertView.setTag(viewHolder);
		}

		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Recorded on every bind so the next recycle check sees the type this view now shows.
		viewHolder.type = newsModel.getType();

		switch (newsModel.getType()) {
		case 0:
			viewHolder.titleTextView.setText(newsModel.getTitle());
			break;

		case 1:
			viewHolder.titleTextView.setText(newsModel.getTitle());
			viewHolder.contentTextView.setText(newsModel.getDigest());
			

			// An empty URL hides imageView, so a recycled type-1 view does not keep its previous
			// image.
			if (newsModel.getImgurl() != null && !newsModel.getImgurl().equals("")) {
				viewHolder.imageView.setVisibility(View.VISIBLE);

				String urlString = newsModel.getImgurl();
				MyApplication.getApp().displayImage(context,
						viewHolder.imageView, urlString,
						R.drawable.news_list_pic);
			} else {
				viewHolder.imageView.setVisibility(View.GONE);
			}
			// Only newsLayout is shown; the ad and "more" sections of the shared news layout are
			// hidden.
			viewHolder.moreLayout.setVisibility(View.GONE);
			viewHolder.adLayout.setVisibility(View.GONE);
			viewHolder.newsLayout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

		return convertView;
	}

	static class ViewHolder {
		/**
		 * The type of the layout this holder was built for, compared in getView before the view is
		 * reused.
		 */
		int type;
		TextView textView;
		TextView titleTextView;
		TextView contentTextView;
		TextView timeTextView;
		ImageView imageView;
		ImageView adImageView;
		ImageView playImageView;

		RelativeLayout newsLayout;
		RelativeLayout adLayout;
		RelativeLayout moreLayout;
	}

}
