/*
 * Fills rows of the cinema-detail comment list with nickname, send time, comment text, avatar and
 * a five-star grade, plus an expand/collapse control for long comments. Each getView reuses the
 * row's ViewHolder, rebinds all of these from the comment at that position, and attaches a new
 * click listener tied to the row's current views. When a head URL exists, avatar loading is handed
 * to the application-wide displayImage method; otherwise a bundled picture is shown.
 */
package net.ralrivia.wxqd.activity.movieticket.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.movieticket.model.MovieQueryCommentByCinemaNumBaseModel;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

/**
 * 影院详情界面-评论
 * 
 * 
 */
public class TicketCinemaDetailPingLunAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<MovieQueryCommentByCinemaNumBaseModel.QueryCommentByCinemaNum.Comment> commentsList;

	public TicketCinemaDetailPingLunAdapter(Context context,
			ArrayList<MovieQueryCommentByCinemaNumBaseModel.QueryCommentByCinemaNum.Comment>  commentsList) {
		this.mContext = context;
		this.commentsList = commentsList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not asked for any row.
		return commentsList == null ? 0 : commentsList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentsList == null ? null : commentsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.movie_cinema_cinemacinemadetail_item, null);
			holder.headIcon = (ImageView) convertView
					.findViewById(R.id.movie_cinema_comment_userhead);
			holder.mUserName = (TextView) convertView
					.findViewById(R.id.movie_cinemadetail_item_user_name);
			holder.mSendTime = (TextView) convertView
					.findViewById(R.id.movie_cinemadetail_item_sendtime);
			holder.mMessage = (TextView) convertView
					.findViewById(R.id.movie_cinemadetail_item_info);
			holder.mGrade1 = (ImageView) convertView
					.findViewById(R.id.movie_cinemadetail_item_start1);
			holder.mGrade2 = (ImageView) convertView
					.findViewById(R.id.movie_cinemadetail_item_start2);
			holder.mGrade3 = (ImageView) convertView
					.findViewById(R.id.movie_cinemadetail_item_start3);
			holder.mGrade4 = (ImageView) convertView
					.findViewById(R.id.movie_cinemadetail_item_start4);
			holder.mGrade5 = (ImageView) convertView
					.findViewById(R.id.movie_cinemadetail_item_start5);
			holder.mGetMore_tv = (TextView) convertView
					.findViewById(R.id.movie_cinemadetail_item_getmore_tv);
			holder.mGetMore_iv = (ImageView) convertView
					.findViewById(R.id.movie_cinemadetail_item_getmore_iv);
			holder.mGetMore = (LinearLayout) convertView
					.findViewById(R.id.movie_cinemadetail_item_getmore_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Appending to a StringBuilder turns a null nickname, time or content into the text "null"
		// rather than throwing.
		holder.mUserName.setText(new StringBuilder().append(commentsList.get(
				position).getNickname()).toString());

		holder.mSendTime.setText(new StringBuilder().append(commentsList.get(
				position).getTime()).toString());
		String str = new StringBuilder().append(
				commentsList.get(position).getContent()).toString();
		holder.mMessage.setText(str);
		// Only comments of at least 60 characters get the expand control; shorter ones hide it
		// with GONE so it takes no space in the row.
		if (str.length() >= 60) {
			holder.mGetMore.setVisibility(View.VISIBLE);
		} else {
			holder.mGetMore.setVisibility(View.GONE);
		}
		// A null or empty head URL falls through to the local personal_main_pic image instead of a
		// network load.
		if (commentsList != null
				&& !TextUtils.isEmpty(commentsList.get(position).getHead())
) {
			// The URL is passed on together with main_default3, which goes to displayImage as its
			// drawable argument.
			MyApplication.getApp().displayImage(
					mContext, holder.headIcon,
					commentsList.get(position)
							.getHead(),
					R.drawable.main_default3);

			// Logs each avatar URL at error level every time a row with a head URL is bound.
			Log.e("headicon url = ", new StringBuilder()
					.append(commentsList.get(position).getHead())
					.toString());
		} else {
			holder.headIcon
					.setImageResource(R.drawable.personal_main_pic);
		}
		
		// The anonymous listener can only use final locals, and taking them from this holder ties
		// each click to this row's own text, label and arrow.
		final TextView mmessage=holder.mMessage;
		final TextView mgetmore_tv=holder.mGetMore_tv;
		final ImageView mgetmore_iv=holder.mGetMore_iv;
		holder.mGetMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The label's text holds the toggle state: when it reads 展开, the message opens to
				// at most 50 lines and the label and arrow switch to their collapse forms; any
				// other text collapses the message back to 3 lines.
				if("展开".equals(mgetmore_tv.getText())){
					mmessage.setMaxLines(50);
					mgetmore_tv.setText("收起");
					mgetmore_iv.setImageDrawable(mContext.getResources()
							 .getDrawable(R.drawable.movie_movie_getmore_up));
				}else{
					mmessage.setMaxLines(3);
					mgetmore_tv.setText("展开");
					mgetmore_iv.setImageDrawable(mContext.getResources()
							 .getDrawable(R.drawable.movie_movie_getmore_down));
				}
			}
		});
		
		// The five star views are listed in id order, so index i in the loop below is star i+1; a
		// degree that is not numeric throws when it is parsed.
		ArrayList<ImageView> starts = new ArrayList<ImageView>();
		starts.add(holder.mGrade1);
		starts.add(holder.mGrade2);
		starts.add(holder.mGrade3);
		starts.add(holder.mGrade4);
		starts.add(holder.mGrade5);
		// The degree is out of 10 and its whole part lights one star per 2 points, so "8.5" and
		// "8" both light 4 stars; every star is set, so a reused row shows this item's grade.
		int moviegrade = (int) Double.parseDouble(commentsList.get(position).getDegree());
		for (int i = 0; i < starts.size(); i++) {
			starts.get(i).setImageDrawable(
					mContext.getResources().getDrawable( i < moviegrade / 2 ? R.drawable.movie_pingfen_on : R.drawable.movie_pingfen_off ) );
		}

		return convertView;
	}

	public static class ViewHolder {
		private ImageView headIcon;
		private TextView mUserName;
		private TextView mSendTime;
		private TextView mMessage;
		private ImageView mGrade1;
		private ImageView mGrade2;
		private ImageView mGrade3;
		private ImageView mGrade4;
		private ImageView mGrade5;
		private TextView mGetMore_tv;
		private ImageView mGetMore_iv;
		private LinearLayout mGetMore;

	}
}
