/*
 * Renders a two-level comment list: each CommentFirstItem becomes a news_comment_first_item row
 * with avatar, name, time and text, and its replies are stacked under it as
 * news_comment_second_item views built by initChildComment. The reply button does not act itself;
 * it sends a Message with what 0 to the Handler given at construction, carrying the comment id
 * under NewsCommentActivity_BUNDLE_KEY, so that Handler's owner decides what a reply does.
 */
package net.ralrivia.wxqd.activity.news.adapter;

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
import net.ralrivia.wxqd.activity.news.model.NewsCommentModel.NewsCommentList.CommentFirstItem;
import net.ralrivia.wxqd.activity.util.widget.CircularImage;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

public class CommentSectionAdapter extends BaseAdapter {

	public Context mContext;
	private LayoutInflater inflater;
	private LinkedList<CommentFirstItem> mCommentList;
	private Handler mHandler;

	/**
	 * Leaves every field null; getCount then returns 0 because the list is null.
	 */
	public CommentSectionAdapter() {

	}

	public CommentSectionAdapter(Context context,
			LinkedList<CommentFirstItem> mCommentList, Handler handle) {
		this.mContext = context;
		this.mCommentList = mCommentList;
		this.inflater = LayoutInflater.from(context);
		this.mHandler = handle;
	}

	@Override
	public int getCount() {
		return mCommentList != null ? mCommentList.size() : 0;
	}


	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row and holder are made on every call instead of reusing convertView, so
		// childCommentLayout starts empty each time and the loop below never stacks replies on top
		// of an earlier bind's.
		ViewCommentHoder mHodler = new ViewCommentHoder();
		convertView = inflater.inflate(R.layout.news_comment_first_item, null);
		// 第一层数据
		mHodler.nameTextView = (TextView) convertView
				.findViewById(R.id.news_comment_first_item_title);
		mHodler.timeTextView = (TextView) convertView
				.findViewById(R.id.news_comment_first_item_time);
		mHodler.contentTextView = (TextView) convertView
				.findViewById(R.id.news_comment_first_item_content);
		// 回复按钮
		mHodler.mReplayBtn = (ImageButton) convertView
				.findViewById(R.id.news_comment_first_replay);
		// usericon
		mHodler.usericon = (CircularImage) convertView
				.findViewById(R.id.news_comment_first_item_usericon);
		
		// The avatar URL goes to the app-wide image helper with the user head icon passed as the
		// default drawable.
		MyApplication.getApp().displayImage(mContext, mHodler.usericon, mCommentList.get(position).getAvatar(),R.drawable.traffic_list_headicon_user);
		
		
		// 第二层数据
		mHodler.childCommentLayout = (LinearLayout) convertView
				.findViewById(R.id.childCommentLayout);
		if (mCommentList.get(position).getChild() != null) {
			// Adds one second-level view per reply in list order; the index i also picks that
			// view's background in initChildComment.
			for (int i = 0; i < mCommentList.get(position).getChild().size(); i++) {
				mHodler.childCommentLayout.addView(initChildComment(position,
						i));
			}

		}

		if (mCommentList != null) {
			mHodler.nameTextView.setText(mCommentList.get(position).getUname());
			mHodler.timeTextView.setText(mCommentList.get(position)
					.getDateline());
			mHodler.contentTextView.setText(mCommentList.get(position)
					.getMessage());
		}
		// The click captures the final position, so it reports the id of the comment this row was
		// bound to.
		mHodler.mReplayBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message msg = new Message();
				msg.what = 0;
				Bundle bundle = new Bundle();
				bundle.putString("NewsCommentActivity_BUNDLE_KEY", mCommentList
						.get(position).getId());
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}

	/**
	 * Builds the view for reply rowid of comment position, and returns null when that comment has
	 * no child list, which getView avoids by checking first. The first reply (rowid 0) gets the
	 * news_comment_second_item background and each later one news_comment_second_two_item; three
	 * replies give one of the first and two of the second.
	 */
	private View initChildComment(int position, int rowid) {
		ViewCommentHoder mHodlerChild;
		View convertView = null;
		if (mCommentList.get(position).getChild() != null) {
			mHodlerChild = new ViewCommentHoder();
			convertView = inflater
					.inflate(R.layout.news_comment_second_item, null);
			mHodlerChild.nameTextView = (TextView) convertView
					.findViewById(R.id.news_comment_second_item_title);
			mHodlerChild.timeTextView = (TextView) convertView
					.findViewById(R.id.news_comment_second_item_time);
			mHodlerChild.contentTextView = (TextView) convertView
					.findViewById(R.id.news_comment_second_item_content);
			mHodlerChild.childCommentLayout = (LinearLayout) convertView
					.findViewById(R.id.news_comment_second_layout);
			if (rowid >= 1) {
				mHodlerChild.childCommentLayout
						.setBackgroundResource(R.drawable.news_comment_second_two_item);
			} else {
				mHodlerChild.childCommentLayout
						.setBackgroundResource(R.drawable.news_comment_second_item);
			}

			mHodlerChild.nameTextView.setText(
					mCommentList.get(position).getChild().get(rowid).getUname());
			mHodlerChild.timeTextView.setText(
					mCommentList.get(position).getChild().get(rowid).getDateline());
			mHodlerChild.contentTextView.setText(
					mCommentList.get(position).getChild().get(rowid).getMessage());

		}
		return convertView;
	}

	/**
	 * Serves both levels: a first-level row uses the button, avatar and childCommentLayout as the
	 * container for replies, while a reply view uses childCommentLayout for the layout whose
	 * background it sets and leaves button and avatar null.
	 */
	class ViewCommentHoder {
		public TextView nameTextView;
		public TextView contentTextView;
		public TextView timeTextView;
		public ImageButton mReplayBtn;
		public CircularImage usericon;
		public LinearLayout childCommentLayout;
	}

}
