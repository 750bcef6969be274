/*
 * An adapter for a list of comments. Every row is freshly inflated with name, time and message,
 * plus one nested view for each child comment. Tapping a row's reply icon sends a Message with
 * what 0 to the supplied Handler. The bundle carries the commenter's name, id and the Comment
 * itself. A divider and a "load more" footer are toggled according to the row's position and the
 * list size.
 */
package net.ralrivia.wxqd.activity.disclosure.activity.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureComment.Comment;

public class DisclosureCommentAdapter extends BaseAdapter {

	private ArrayList<Comment> mListData;

	private LayoutInflater mInflater;

	/**
	 * Starts true. When false, the footer never appears.
	 */
	private boolean isNeedMore;
	
	/**
	 * Receives reply taps. It has to be non-null before any reply icon is tapped.
	 */
	private Handler mHandler;

	public DisclosureCommentAdapter(Context context,
			ArrayList<Comment> listData, Handler handle) {
		mInflater = LayoutInflater.from(context);
		isNeedMore = true;
		mListData = listData;
		mHandler = handle;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated on every call. Child views added to
		// childCommentLayout therefore never pile up from an earlier bind.
		final DisclosureCommentAdapter.ViewHolder holder = new DisclosureCommentAdapter.ViewHolder();
		convertView = mInflater.inflate(
				R.layout.disclosure_list_comment_item, null);
		holder.mCommentLayout = (LinearLayout) convertView.findViewById(R.id.disclosure_comment_layout);
		holder.mAuther = (TextView) convertView.findViewById(R.id.comment_item_name);
		holder.mTime = (TextView) convertView.findViewById(R.id.comment_item_time);
		holder.mComment = (TextView) convertView
				.findViewById(R.id.comment_item_comment);
		holder.mLine = convertView.findViewById(R.id.detail_item_line);
		holder.mMoreLayout = (LinearLayout) convertView
				.findViewById(R.id.detail_item_morelayout);		
		holder.mReplayImageView = (ImageView) convertView.findViewById(R.id.comment_item_replay);
		holder.childCommentLayout = (LinearLayout) convertView.findViewById(R.id.childCommentLayout);
		final Comment comment = mListData.get(position);
		holder.mAuther.setText(comment.getUname());
		holder.mTime.setText(comment.getDateline());
		holder.mComment.setText(comment.getMessage());
		holder.mReplayImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The bundle keys here must match the ones the Handler's owner reads. The uid is
				// turned into a string by concatenating it with "".
				Message msg = new Message();
				msg.what = 0;
				Bundle bundle = new Bundle();
				bundle.putString("DisclosureCommentActivity_bundle_username",comment.getUname());
				bundle.putString("DisclosureCommentActivity_bundle_userid",comment.getUid()+"");
				bundle.putSerializable("DisclosureCommentActivity_bundle_comment", comment);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});
		
		// Children are appended in list order. The index is passed so that the first child gets a
		// different background from the rest.
		if(comment.getChild() != null){
			int n = comment.getChild().size();
			for(int i = 0;i < n ;i++){
				holder.childCommentLayout.addView(initChildComment(comment.getChild(),i));
			}
		}
		// 控制分割线
		if (position == 0 && getCount() == 1) {
			holder.mLine.setVisibility(View.INVISIBLE);
		} else if (position == 0) {
			holder.mLine.setVisibility(View.VISIBLE);
		} else if (position == getCount() - 1) {
			holder.mLine.setVisibility(View.VISIBLE);
		} else {
			holder.mLine.setVisibility(View.VISIBLE);
		}

		// The footer shows on the last row when the count is a nonzero multiple of 15. For
		// example, 15 or 30 comments show it and 16 does not.
		if (position == getCount() - 1 && ((getCount() % 15) == 0)
				&& isNeedMore && getCount() >= 15) {
			holder.mMoreLayout.setVisibility(View.VISIBLE);
		} else {
			holder.mMoreLayout.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Inflates one second-level row for child.get(rowid). It returns null if child is null. Row 0
	 * gets the news_comment_second_item background and later rows get the _two_ variant.
	 */
	private View initChildComment(ArrayList<Comment> child,int rowid){
		DisclosureCommentAdapter.ViewHolder childHolder = null;
		View convertView = null;
		if(child != null){
			childHolder = new DisclosureCommentAdapter.ViewHolder();
			convertView = mInflater.inflate(
					R.layout.news_comment_second_item, null);
			childHolder.mAuther  = (TextView) convertView.findViewById(R.id.news_comment_second_item_title);
			childHolder.mTime = (TextView) convertView.findViewById(R.id.news_comment_second_item_time);
			childHolder.mComment = (TextView) convertView.findViewById(R.id.news_comment_second_item_content);
			childHolder.childCommentLayout = (LinearLayout) convertView.findViewById(R.id.news_comment_second_layout);
			if(rowid >= 1){
				childHolder.childCommentLayout.setBackgroundResource(R.drawable.news_comment_second_two_item);
			}else{
				childHolder.childCommentLayout.setBackgroundResource(R.drawable.news_comment_second_item);
			}
			childHolder.mAuther.setText(child.get(rowid).getUname());
			childHolder.mTime.setText(child.get(rowid).getDateline());
			childHolder.mComment.setText(child.get(rowid).getMessage());
		}
		return convertView;
		
	}

	/**
	 * Shared by top-level and child rows. Child rows fill only mAuther, mTime, mComment and
	 * childCommentLayout.
	 */
	static class ViewHolder {
		public TextView mAuther;
		public TextView mTime;
		public TextView mComment;
		public View mLine;
		public LinearLayout mMoreLayout;
		public ImageView mReplayImageView;
		public LinearLayout mCommentLayout;
		public LinearLayout childCommentLayout;
	}

}
