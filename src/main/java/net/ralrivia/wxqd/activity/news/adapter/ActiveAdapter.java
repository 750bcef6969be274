/*
 * Binds each ActiveModel in the given list to an active_item row with a picture, title and text,
 * and opens WebComActivity with the item's link when a row is tapped. Rows are recycled through a
 * ViewHoder kept in the view tag, and every bind reads the list again by position, so the list
 * stays owned by the caller.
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

import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.WebComActivity;
import net.ralrivia.wxqd.activity.news.model.ActiveModel;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

/**
 * 推荐频道 ADAPTER
 * 
 * 
 */
public class ActiveAdapter extends BaseAdapter {
	
	private final String TAG = "ImageNewsAdapter";
	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied; getCount and getView read it on every call, so it must be
	 * non-null and changes appear once the adapter is refreshed.
	 */
	private List<ActiveModel> mlList;
	private Context context;

	public ActiveAdapter(Context context, List<ActiveModel> imageNewsListItemModelList) {
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mlList = imageNewsListItemModelList;
	}

	@Override
	public int getCount() {

		int num = mlList.size();
	
		return   num;
		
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
		ViewHoder mViewHoder;
		// Only a newly inflated row looks up its child views; a recycled row takes the same holder
		// back from its tag and skips the findViewById calls.
		if (convertView == null) {
			mViewHoder = new ViewHoder();
			convertView = mInflater.inflate(
					R.layout.active_item, null);

			mViewHoder.image = (ImageView) convertView
					.findViewById(R.id.image);
			
			mViewHoder.title = (TextView) convertView
					.findViewById(R.id.title);
			
			mViewHoder.content = (TextView) convertView
					.findViewById(R.id.content);
			
			
			convertView.setTag(mViewHoder);

		} else {
			mViewHoder = (ViewHoder) convertView.getTag();
		}

		String urlStr = mlList.get(position).getPic();
		// An empty pic shows the default picture; a null pic still reaches
		// displayImage.
		if (!"".equals(urlStr)) {
			MyApplication.getApp().displayImage(context, mViewHoder.image,
					urlStr, R.drawable.news_list_pic);
		} else {
			mViewHoder.image.setImageResource(R.drawable.news_list_pic);
		}
		
		mViewHoder.title.setText(mlList.get(position).getTitle());
		mViewHoder.content.setText(mlList.get(position).getCon());
		
		
		// The listener is replaced on every bind, so a recycled row opens the link of the position
		// it now shows rather than the one it was first built for, and the link is read at tap
		// time under the extra key weblink.
		convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, WebComActivity.class);
				intent.putExtra("weblink", mlList.get(position).getLink());
				context.startActivity(intent);
			}
			
		});


		return convertView;
	}

	/**
	 * Caches the three child views of one row, so rebinding only sets content.
	 */
	class ViewHoder {
		
		public ImageView image;
		public TextView title;
		public TextView content;

	}

}
