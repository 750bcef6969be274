/*
 * Lists SubjectModel entries and builds a new row on every getView call instead of reusing
 * convertView. Type 0 rows show a title and an image loaded through
 * MyApplication.getApp().displayImage, and type 1 rows show the title as a "more" label.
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
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.news.model.SubjectModel;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

public class SubjectAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;

	private final Bitmap defaultBitmap;

	private ArrayList<SubjectModel> subjectModellArrayList;

	public SubjectAdapter(Context context,
			ArrayList<SubjectModel> subjectModellArrayList) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.subjectModellArrayList = subjectModellArrayList;
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.news_subject_default);
		mContext = context;
	}

	public int getCount() {
		// The list must be non-null, since there is no null check here.
		return subjectModellArrayList.size();
	}

	public Object getItem(int position) {
		return subjectModellArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SubjectModel subjectModel = subjectModellArrayList.get(position);

		// The type selects the layout. Any other type returns convertView just as it was passed
		// in.
		switch (subjectModel.getType()) {
		case 0:
			// The offered convertView is replaced, so each call inflates a new view even when a
			// recycled one is available.
			convertView = inflater.inflate(R.layout.news_subject_list_item,
					null);

			TextView titleTextView = (TextView) convertView
					.findViewById(R.id.news_subject_list_item_title);

			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.news_subject_list_item_image);
			String urlString = subjectModel.getImgSrcString();
			// The URL is passed together with news_subject_default as the fallback resource.
			MyApplication.getApp().displayImage(mContext, imageView, urlString,
					R.drawable.news_subject_default);
			titleTextView.setText(subjectModel.getTitleString());
			break;

		case 1:
			convertView = inflater.inflate(R.layout.news_news_list_item_more,
					null);

			TextView textView = (TextView) convertView
					.findViewById(R.id.news_news_list_item_more);

			// The "more" row reuses the subject title as its label.
			textView.setText(subjectModel.getTitleString());
			break;

		default:
			break;
		}

		return convertView;
	}
}
