/*
 * An adapter that lists the comments under one disclosure on its detail screen. Rows are recycled
 * through a ViewHolder tag and show the author, the message and an avatar with a default image.
 * Each row's reply button opens DisclosureCommentActivity. It passes the tapped comment and the id
 * of the disclosure held in mModel. A divider and a "load more" footer are set for each row from
 * its position and the list size.
 */
package net.ralrivia.wxqd.activity.disclosure.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.disclosure.activity.DisclosureCommentActivity;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureComment.Comment;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureModel;
import net.ralrivia.wxqd.activity.util.widget.CircularImage;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

public class DisclosureDetailAdapter extends BaseAdapter {

	private ArrayList<Comment> mListData;

	/**
	 * Only its disclose_id is read, and it is sent as an extra when a reply is started.
	 */
	private DisclosureModel mModel;
	
	private Context mContext;
	
	private LayoutInflater mInflater;

	/**
	 * Starts true. When false, the footer never appears.
	 */
	private boolean isNeedMore;

	private final Bitmap defaultBitmap;
	
	public DisclosureDetailAdapter(Context context,
			ArrayList<Comment> listData,DisclosureModel model) {
		mInflater = LayoutInflater.from(context);
		isNeedMore = true;
		mListData = listData;
		mContext = context;
		mModel = model;
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.traffic_list_headicon_user);
	}

	public void setIsNeedMore(boolean isNeedMore) {
		this.isNeedMore = isNeedMore;
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData == null ? null : mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up only for a new inflation. Recycled rows get their holder back from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.disclosure_list_detail_item, null);
			holder.mAuther = (TextView) convertView
					.findViewById(R.id.detail_item_name);
			holder.mNum = (TextView) convertView
					.findViewById(R.id.detail_item_commentsize);
			holder.mTime = (TextView) convertView
					.findViewById(R.id.detail_item_time);
			holder.mComment = (TextView) convertView
					.findViewById(R.id.detail_item_comment);
			holder.mLine = convertView.findViewById(R.id.detail_item_line);
			holder.mMoreLayout = (LinearLayout) convertView
					.findViewById(R.id.detail_item_morelayout);
			holder.mBtn = (Button) convertView.findViewById(R.id.disclosure_detail_replay);
			holder.usericon=(CircularImage)convertView.findViewById(R.id.detail_item_usericon);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Comment comment = mListData.get(position);
		holder.mAuther.setText(comment.getUname());
		holder.mComment.setText(comment.getMessage());
		
		MyApplication.getApp().displayImage(mContext, holder.usericon, "",
				 R.drawable.traffic_list_headicon_user);

		// 控制分割线
		if (position == 0) {
			holder.mLine.setVisibility(View.VISIBLE);
		} else if (position == getCount()) {
			holder.mLine.setVisibility(View.GONE);
		} else {
			holder.mLine.setVisibility(View.VISIBLE);
		}

		// The footer appears only on the last row when the count is a nonzero multiple of 15. For
		// example, 30 comments show it and 29 do not.
		if (position == getCount() - 1 && ((getCount() % 15) == 0)
				&& isNeedMore && getCount() >= 15) {
			holder.mMoreLayout.setVisibility(View.VISIBLE);
		} else {
			holder.mMoreLayout.setVisibility(View.GONE);
		}
		
		// A new listener is set on every bind, replacing the old one, so a recycled row's button
		// replies to the comment it currently shows.
		holder.mBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,DisclosureCommentActivity.class);
				// The Comment goes in as a Serializable extra, and the disclosure id goes under
				// the key DisclosureCommentActivity reads.
				intent.putExtra("DisclosureCommentActivity_bundle_comment", comment);
				intent.putExtra("DisclosureDetailActivity.BUNDLE_DISCLOSURE_MODEL", mModel.getDisclose_id());
				mContext.startActivity(intent);
			}
		});
		

		return convertView;
	}

	/**
	 * References to one row's child views, stored as the row's tag for reuse.
	 */
	static class ViewHolder {
		public TextView mAuther;	
		public TextView mNum;
		public TextView mTime;
		public TextView mComment;
		public LinearLayout mMoreLayout;
		public View mLine;
		public  Button mBtn;
		public CircularImage usericon;
	}

}
