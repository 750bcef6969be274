/*
 * Renders a comment list in which each top-level row shows the author's avatar, name, time and
 * text, with its replies stacked below in childCommentLayout. The row builder calls
 * initChildComment once for each child to build the reply views. The reply button does not act on
 * its own: it posts a message with what set to 0 and the comment's order id to the Handler passed
 * in, and that Handler's owner decides what a reply does.
 */
package net.ralrivia.wxqd.activity.dianbo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.dianbo.model.DianboCommentModel;
import net.ralrivia.wxqd.activity.util.widget.CircularImage;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

public class DianboCommentSectionAdapter extends BaseAdapter {

	public Context mContext;

	/**
	 * Supplied only by the three-argument constructor; the empty constructor leaves this, the list
	 * and the inflater null.
	 */
	private Handler mHandler;

	private LinkedList<DianboCommentModel.NewsCommentList.DianboCommentFirstItem> mCommentList;

	// 运用LayoutInflater服务，
	private LayoutInflater inflater;

	public DianboCommentSectionAdapter() {

	}

	public DianboCommentSectionAdapter(Context mContext, LinkedList<DianboCommentModel.NewsCommentList.DianboCommentFirstItem> mCommentList,
			Handler handle) {
		this.mContext = mContext;
		this.mCommentList = mCommentList;
		this.inflater = LayoutInflater.from(mContext);
		this.mHandler = handle;
	}

	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return mCommentList != null ? mCommentList.size() : 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A new row is inflated on every call and convertView is ignored, so replies from an earlier
	 * row are never left in childCommentLayout, and the loop below adds each reply of this comment
	 * exactly once.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewCommentHoder mHodler = new ViewCommentHoder();
		convertView = inflater.inflate(R.layout.news_comment_first_item, null);
		// UI初始化
		mHodler.nameTextView = (TextView) convertView.findViewById(R.id.news_comment_first_item_title);
		mHodler.timeTextView = (TextView) convertView.findViewById(R.id.news_comment_first_item_time);
		mHodler.contentTextView = (TextView) convertView.findViewById(R.id.news_comment_first_item_content);
		mHodler.mReplayBtn = (ImageButton) convertView.findViewById(R.id.news_comment_first_replay);
		mHodler.usericon = (CircularImage) convertView.findViewById(R.id.news_comment_first_item_usericon);
		mHodler.childCommentLayout = (LinearLayout) convertView.findViewById(R.id.childCommentLayout);
		// 添加子级评论
		if (mCommentList.get(position).getChild() != null) {
			// Adds one reply view per child, appended in list order beneath the top-level comment.
			for (int i = 0; i < mCommentList.get(position).getChild().size(); i++) {
				mHodler.childCommentLayout.addView(initChildComment(position, i));
			}
		}
		// 一级评论
		if (mCommentList != null) {
			mHodler.nameTextView.setText(mCommentList.get(position).getUserName());
			mHodler.timeTextView.setText(mCommentList.get(position).getCreatedDate());
			mHodler.contentTextView.setText(mCommentList.get(position).getComment());
		}
		MyApplication.getApp().displayImage(mContext, mHodler.usericon,mCommentList.get(position).getAvatar(), R.drawable.traffic_list_headicon_user);
		// 回复评论点击事件
		mHodler.mReplayBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 0;
				Bundle bundle = new Bundle();
				// The order id is read when the button is tapped, using the position captured for
				// this row.
				bundle.putString("NewsCommentActivity_BUNDLE_KEY", mCommentList.get(position).getOrderid());
				msg.setData(bundle);
				// Sent with what = 0 and the order id stored under the
				// NewsCommentActivity_BUNDLE_KEY key.
				mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}

	/**
	 * Builds the view for reply rowid of the comment at position. It returns null if that comment
	 * has no child list, which getView avoids by checking for a child list before calling.
	 */
	private View initChildComment(int position, int rowid) {
		View convertView = null;
		if (mCommentList.get(position).getChild() != null) {
			ViewCommentHoder mHodlerChild = new ViewCommentHoder();
			convertView = inflater.inflate(R.layout.news_comment_second_item, null);
			mHodlerChild.nameTextView = (TextView) convertView.findViewById(R.id.news_comment_second_item_title);
			mHodlerChild.timeTextView = (TextView) convertView.findViewById(R.id.news_comment_second_item_time);
			mHodlerChild.contentTextView = (TextView) convertView.findViewById(R.id.news_comment_second_item_content);
			mHodlerChild.childCommentLayout = (LinearLayout) convertView.findViewById(R.id.news_comment_second_layout);
			// The first reply (rowid 0) gets one background and each later reply gets the other,
			// so rows 0, 1 and 2 use the first, second and second.
			if (rowid >= 1) {
				mHodlerChild.childCommentLayout.setBackgroundResource(R.drawable.news_comment_second_two_item);
			} else {
				mHodlerChild.childCommentLayout.setBackgroundResource(R.drawable.news_comment_second_item);
			}
			mHodlerChild.nameTextView.setText(mCommentList.get(position).getChild().get(rowid).getUserName());
			mHodlerChild.timeTextView.setText(mCommentList.get(position).getChild().get(rowid).getCreatedDate());
			mHodlerChild.contentTextView.setText(mCommentList.get(position).getChild().get(rowid).getComment());
		}
		return convertView;
	}

	/**
	 * Holds the views found in one row; reply rows fill only the three text views and
	 * childCommentLayout, leaving the button and avatar null.
	 */
	class ViewCommentHoder {
		public TextView nameTextView;
		public TextView timeTextView;
		public TextView contentTextView;
		public ImageButton mReplayBtn;
		public LinearLayout childCommentLayout;
		public CircularImage usericon;
	}
}
