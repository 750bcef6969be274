/*
 * Shows one activity's details and a paged comment list in a single ListView. Two header views
 * hold the picture, text, time and comment count; a footer shows while more comments remain; the
 * adapter rows are the comments. DetailTask loads the details once, while CommentTask loads
 * comments one page at a time, each page starting at the current comment count and appended in
 * order. The scroll listener asks for the next page when the end is visible and fewer comments are
 * held than the server total. onRestart throws everything away and reloads from the start.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MovieBaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.movieticket.http.MovieRestService;
import net.ralrivia.wxqd.activity.movieticket.model.ActionComment;
import net.ralrivia.wxqd.activity.movieticket.model.ActionDetail;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.DialogHelper;

/**
 * 活动公告: 活动图片, 简介和时间 (点开看详情), 以及活动评论 (每页 10 条, 滑到底加载下一页)
 */
public class TicketAnnouncementActivity extends MovieBaseActivity implements View.OnClickListener {
	public static final String AID = "TicketAnnouncementActivity.Aid";
	/**
	 * Page size. A request from start asks for start to start + 10, so the third page asks for 20
	 * to 30.
	 */
	private static final int PAGE = 10;

	private Context mContext;
	private String mAId;
	private ListView mListView;
	private ImageView mPic;
	private TextView mInfo, mTime, mCommentNum;
	private View mFootView;
	private ActionDetail mActionDetail;
	private ArrayList<ActionComment.Comment> mComments = new ArrayList<ActionComment.Comment>();
	/**
	 * Stays -1 until the first page arrives, so mComments.size() < mTotal is false and scrolling
	 * can't request more before then.
	 */
	private int mTotal = -1;
	/**
	 * Kept so that loadComments can tell whether a page request is still running.
	 */
	private CommentTask mCommentTask;
	private BaseAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mAId = getIntent().getStringExtra(AID);
		setTitle("活动详情");
		setInitSecondLayout(R.layout.movie_annoucement);
		mListView = (ListView) findViewById(R.id.movie_annoucement_listview);
		View head = LayoutInflater.from(this).inflate(R.layout.movie_annoucement_introduce, null);
		mPic = (ImageView) head.findViewById(R.id.movie_annoucement_introduce_pic);
		mInfo = (TextView) head.findViewById(R.id.movie_annoucement_introduce_detailinfo);
		mTime = (TextView) head.findViewById(R.id.movie_annoucement_introduce_time);
		head.findViewById(R.id.movie_annoucement_introduce_toplayout).setOnClickListener(this);
		// The two headers come before the comments, so ListView positions are two ahead of the
		// mComments indexes.
		mListView.addHeaderView(head);
		View commentHead = LayoutInflater.from(this).inflate(R.layout.movie_annoucement_comment_head, null);
		mCommentNum = (TextView) commentHead.findViewById(R.id.movie_annoucement_commentnum);
		commentHead.findViewById(R.id.movie_annoucement_gocomment).setOnClickListener(this);
		mListView.addHeaderView(commentHead);
		mFootView = LayoutInflater.from(this).inflate(R.layout.news_comment_more_layout, null);
		// The footer is added before setAdapter, since older ListView versions require footers to
		// be added first.
		mListView.addFooterView(mFootView);
		mAdapter = new CommentAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Header and footer views count in totalItemCount, so this fires once the footer
				// or the last row is visible. onScroll fires often, and loadComments keeps it to
				// one running request.
				if (firstVisibleItem + visibleItemCount == totalItemCount && mComments.size() < mTotal) {
					loadComments();
				}
			}
		});
		new DetailTask().execute();
		// Started directly because mTotal is still -1, so the scroll listener won't request the
		// first page.
		loadComments();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 从评论页回来时从第一页重取评论
		mComments.clear();
		// Back to -1 so that scrolling can't load more until the first page sets the total again.
		mTotal = -1;
		mAdapter.notifyDataSetChanged();
		loadComments();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.movie_annoucement_introduce_toplayout:
			// Details open only after DetailTask has filled mActionDetail; a tap before that does
			// nothing.
			if (mActionDetail != null && mActionDetail.getList() != null) {
				Intent intent = new Intent(mContext, TicketActivityDetailActivity.class);
				intent.putExtra(TicketActivityDetailActivity.RESULTDETAILOBJECT, mActionDetail.getList());
				startActivity(intent);
			}
			break;
		case R.id.movie_annoucement_gocomment:
			Intent intent = new Intent(mContext, TicketMovieAnnouncementCommentActivity.class);
			intent.putExtra(TicketMovieAnnouncementCommentActivity.COMMENTACTIVITYAID, mAId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void loadComments() {
		// A new page starts only when AsyncTaskUtil reports the previous task finished. Its start
		// offset is the number of comments already held.
		if (AsyncTaskUtil.isAsyncTaskFinished(mCommentTask)) {
			mCommentTask = new CommentTask(mComments.size());
			mCommentTask.execute();
		}
	}

	/**
	 * 活动详情
	 */
	private class DetailTask extends BaseTask {
		DetailTask() {
			super("正在加载活动信息...", TicketAnnouncementActivity.this);
		}

		@Override
		public String getData() throws Exception {
			// Stored straight into the field that onClick and doSucess read later.
			mActionDetail = MovieRestService.getActionDetail(mAId);
			return (mActionDetail == null || mActionDetail.getList() == null) ? "请求服务器失败，请稍后重试" : null;
		}

		@Override
		public void onStateError(String error) {
			DialogHelper.showToast(mContext, error);
		}

		@Override
		public void doSucess() {
			ActionDetail.ResultDetail detail = mActionDetail.getList();
			setTitle(detail.getName());
			mInfo.setText(detail.getContent());
			mTime.setText("活动起止时间: " + detail.getStartTime() + "--" + detail.getEndTime());
			// Appending "" turns a null image into the string "null" instead of passing null as
			// the key.
			final String url = detail.getImage() + "";
			Drawable cached = ImageThreadLoader.getOnDiskInstance(mContext).loadImage(url,
					new ImageThreadLoader.ImageLoadedListener() {
						@Override
						public void imageLoaded(Drawable imageBitmap) {
							mPic.setImageDrawable(imageBitmap);
						}
					});
			// A non-null return is shown at once; otherwise the picture waits for the listener.
			if (cached != null) {
				mPic.setImageDrawable(cached);
			}
		}

		@Override
		public void doFail() {
		}
	}

	/**
	 * 从 start 起取一页评论, 接在已有评论后面
	 */
	private class CommentTask extends BaseTask {
		private int start;
		private ActionComment result;

		CommentTask(int start) {
			super(TicketAnnouncementActivity.this);
			this.start = start;
		}

		@Override
		public String getData() throws Exception {
			// The end index is start + PAGE, so a task started at 10 asks for 10 to 20.
			result = MovieRestService.getActionComment(mAId, String.valueOf(start), String.valueOf(start + PAGE));
			return (result == null || result.getList() == null) ? "评论加载失败" : null;
		}

		@Override
		public void onStateError(String error) {
			// On error the footer is removed so no loading row stays. mTotal is unchanged, so a
			// later scroll can still ask again.
			mListView.removeFooterView(mFootView);
		}

		@Override
		public void doSucess() {
			// A page whose start no longer equals the held count is stale, for example after
			// onRestart cleared the list. It is dropped so comments are neither duplicated nor
			// placed out of order.
			if (start != mComments.size()) {
				return;
			}
			if (result.getList().getComment() != null) {
				mComments.addAll(result.getList().getComment());
			}
			try {
				// The total arrives as text. If it doesn't parse, the held count is used as the
				// total, which ends paging.
				mTotal = Integer.parseInt(result.getList().getTotal());
			} catch (NumberFormatException e) {
				mTotal = mComments.size();
			}
			mCommentNum.setText("当前用户评论:" + mTotal + "条");
			// With 10 of 25 held the footer stays, and with 25 of 25 it goes. The count check
			// below stops a footer being added twice.
			if (mComments.size() >= mTotal) {
				mListView.removeFooterView(mFootView);
			} else if (mListView.getFooterViewsCount() == 0) {
				mListView.addFooterView(mFootView);
			}
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void doFail() {
		}
	}

	/**
	 * 评论行: 头像, 昵称, 内容, 时间
	 */
	private class CommentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mComments.size();
		}

		@Override
		public Object getItem(int position) {
			return mComments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.movie_annoucement_commentitem, null);
			}
			ActionComment.Comment comment = mComments.get(position);
			((TextView) convertView.findViewById(R.id.movie_annoucement_comment_user_name)).setText(comment.getNickname());
			((TextView) convertView.findViewById(R.id.movie_annoucement_comment_item_info)).setText(comment.getContent());
			((TextView) convertView.findViewById(R.id.movie_annoucement_comment_sendtime)).setText(comment.getTime());
			final ImageView head = (ImageView) convertView.findViewById(R.id.movie_annoucement_comment_user_pic);
			// Appending "" turns a null head into "null", so the tag and the key are never null.
			final String url = comment.getHead() + "";
			// Tagging the recycled view with its URL lets a late image meant for an earlier row be
			// recognised and ignored.
			head.setTag(url);
			Drawable cached = ImageThreadLoader.getOnDiskInstance(mContext).loadImage(url,
					new ImageThreadLoader.ImageLoadedListener() {
						@Override
						public void imageLoaded(Drawable imageBitmap) {
							// The image is applied only if the view still shows the row that asked
							// for it.
							if (url.equals(head.getTag())) {
								head.setImageDrawable(imageBitmap);
							}
						}
					});
			if (cached != null) {
				head.setImageDrawable(cached);
			} else {
				// The placeholder is set each time, so a recycled view doesn't keep the previous
				// row's picture while the new one loads.
				head.setImageResource(R.drawable.personal_main_pic);
			}
			return convertView;
		}
	}
}
