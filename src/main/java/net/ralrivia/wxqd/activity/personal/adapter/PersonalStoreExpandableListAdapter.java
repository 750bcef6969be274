/*
 * Feeds an expandable list of collected news: each group is a header string, and its children are
 * the CollectedNewsModel entries stored under that header in a map. setData sorts the entries into
 * three typed lists by newstype, so a child click can launch the matching detail screen.
 * getChildView binds the title, digest and image of each child and wires its click and long click.
 * A confirmed long click deletes the favorite row from the local SQLite table, then asks the
 * server to delete it. Only after the server reports success is the child removed from the map,
 * the list refreshed and message 1 posted to the supplied Handler.
 */
package net.ralrivia.wxqd.activity.personal.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.model.BaseModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.news.NewNewsContentActivity;
import net.ralrivia.wxqd.activity.news.NewsImageNewsDetailActivity;
import net.ralrivia.wxqd.activity.news.model.ImageNewsListItemModel;
import net.ralrivia.wxqd.activity.news.model.NewsModel;
import net.ralrivia.wxqd.activity.news.video.VideoNewsDetailsActivity;
import net.ralrivia.wxqd.activity.news.video.VideoNewsModel;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.personal.model.CollectedNewsModel;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;

public class PersonalStoreExpandableListAdapter extends BaseExpandableListAdapter{
	
	private Context mContext;
	/**
	 * One holder is shared by every group row; getGroupView rewrites its title field on each call,
	 * so it keeps no per-row state.
	 */
	private ViewHolder mViewHolder;
	private List<String> mHead;
	/**
	 * Maps each header string to the entries shown under it; getChildrenCount treats a missing key
	 * or a null list as an empty group.
	 */
	private Map<String, List<CollectedNewsModel>> mChild;
	/**
	 * Only setData fills these lists, and child clicks index them by childPosition, so setData
	 * must have run before any child is clicked.
	 */
	private List<NewsModel> mNewsModelList;
	private List<ImageNewsListItemModel> mImageNewsListItemModelList;
	private List<VideoNewsModel> mVideoNewsModelList;
	private LayoutInflater mInflater;
	/**
	 * The delete task's getData writes this field and doSucess reads it; a null result or a
	 * non-empty error message skips the removal.
	 */
	private BaseModel mBase;
	/**
	 * Receives a message with what=1 after each successful server delete.
	 */
	private Handler mHandler;
	 private DatabaseHelper mDatabaseHelper;

	
	public PersonalStoreExpandableListAdapter(Context context,List<String> head,Map<String, List<CollectedNewsModel>> child,Handler handler){
		mContext=context;
		mHead=head;
		mChild=child;
		mHandler=handler;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mViewHolder=new ViewHolder();
		mDatabaseHelper = new DatabaseHelper(context);
	}
	
	/**
	 * Replaces the child map and rebuilds the three typed lists from scratch. It walks the headers
	 * in mHead order and each header's entries in order. Type "1" becomes a NewsModel, "3" a
	 * VideoNewsModel and "2" an ImageNewsListItemModel; any other type is skipped. All headers
	 * feed the same three lists, so a list index equals a child position only when all of that
	 * type's entries sit under one header.
	 */
	public void setData(Map<String, List<CollectedNewsModel>> child){
		mChild=child;
		mNewsModelList=new ArrayList<NewsModel>();
		mImageNewsListItemModelList=new ArrayList<ImageNewsListItemModel>();
		mVideoNewsModelList=new ArrayList<VideoNewsModel>();
		for(String head:mHead){
			// Headers with no entry in the map are skipped instead of failing.
			if(mChild.get(head)!=null){
				for(CollectedNewsModel mCollectedNewsModel:mChild.get(head)){
					// getNewstype must not be null, because equals is called on it directly.
					if(mCollectedNewsModel.getNewstype().equals("1")){
						NewsModel mNewsModel=new NewsModel();
						mNewsModel.setTitle(mCollectedNewsModel.getTitle());
						mNewsModel.setNewsId(mCollectedNewsModel.getNewsid());
						mNewsModel.setLink(mCollectedNewsModel.getLink());
						mNewsModel.setSharelink(mCollectedNewsModel.getSharelink());
						mNewsModel.setImgurl(mCollectedNewsModel.getImg());
						mNewsModelList.add(mNewsModel);
					}else if(mCollectedNewsModel.getNewstype().equals("3")){
						VideoNewsModel mVideoNewsModel=new VideoNewsModel();
						mVideoNewsModel.setId(mCollectedNewsModel.getNewsid());
						mVideoNewsModel.setTitle(mCollectedNewsModel.getTitle());
						mVideoNewsModel.setRecImgSrc(mCollectedNewsModel.getImg());
						mVideoNewsModel.setContent(mCollectedNewsModel.getDigest());
						mVideoNewsModel.setLink(mCollectedNewsModel.getLink());
						mVideoNewsModel.setSharelink(mCollectedNewsModel.getSharelink());
						mVideoNewsModelList.add(mVideoNewsModel);
					}else if(mCollectedNewsModel.getNewstype().equals("2")){
						ImageNewsListItemModel mImageNewsListItemModel=new ImageNewsListItemModel();
						mImageNewsListItemModel.setNewsTitleString(mCollectedNewsModel.getTitle());
						mImageNewsListItemModel.setImageSrcString(mCollectedNewsModel.getImg());
						mImageNewsListItemModel.setNewsIdString(mCollectedNewsModel.getNewsid());
						mImageNewsListItemModel.setLink(mCollectedNewsModel.getLink());
						mImageNewsListItemModel.setSharelink(mCollectedNewsModel.getSharelink());
						mImageNewsListItemModelList.add(mImageNewsListItemModel);
					}
				}
			}
		}
	}
	
	@Override
	public int getGroupCount() {
		return mHead == null ? 0 : mHead.size();
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// A header with no map entry or a null list reports zero children, so the group still
		// shows and expands empty.
		return mChild.get(mHead.get(groupPosition)) == null ? 0
				: mChild.get(mHead.get(groupPosition)).size();
	}
	
	@Override
	public Object getGroup(int groupPositin) {
		return mHead == null ? null : mHead.get(groupPositin);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The list asks for children only when getChildrenCount is above zero, so the header's
		// list is non-null here.
		return mChild.get(mHead.get(groupPosition)).get(childPosition);
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions, not news ids, so after a delete every later child in the group gets
		// an id one lower.
		return childPosition;
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.personal_store_group, null);
		}
		ImageView mRightImage = (ImageView) convertView
				.findViewById(R.id.personal_store_group_image);
		mViewHolder.mGroupTitle = (TextView) convertView
				.findViewById(R.id.personal_store_group_title);
		mViewHolder.mGroupTitle.setText(getGroup(groupPosition).toString());
		// The arrow is set from the expansion state on every bind, because a recycled row may
		// carry the other state.
		if (isExpanded) {
			mRightImage.setBackgroundResource(R.drawable.arrow_expand);
		} else {
			mRightImage.setBackgroundResource(R.drawable.arrow_fold);
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ViewHolderItem mViewHolderItem;
		
		// A new row is inflated and its three child views are cached in a tag; a recycled row
		// reuses the holder from its tag.
		if(convertView==null){
			mViewHolderItem=new ViewHolderItem();
			convertView = mInflater.inflate(R.layout.personal_store_child, null);
			mViewHolderItem.mChildTitle = (TextView) convertView
					.findViewById(R.id.personal_store_child_title);
			mViewHolderItem.mChildDetail = (TextView) convertView
					.findViewById(R.id.personal_store_child_detial);
			mViewHolderItem.mChildImage=(ImageView) convertView.findViewById(R.id.personal_store_child_image);
			convertView.setTag(mViewHolderItem);
		}else{
			mViewHolderItem=(ViewHolderItem) convertView.getTag();
		}
		String mTitle = mChild.get(mHead.get(groupPosition)).get(childPosition).getTitle();
		String mDetial = mChild.get(mHead.get(groupPosition)).get(childPosition).getDigest();
		String url = mChild.get(mHead.get(groupPosition)).get(childPosition).getImg();
		mViewHolderItem.mChildTitle.setText(mTitle);
		mViewHolderItem.mChildDetail.setText(mDetial);
		// Rows alternate within each group: even positions (0, 2, …) get light_divid and odd ones
		// dark_divid.
		if (childPosition % 2 == 0) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.light_divid));
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.dark_divid));
		}
		ImageThreadLoader iamgeLoader = ImageThreadLoader
				.getOnDiskInstance(mContext);

		mViewHolderItem.mChildImage.setScaleType(ImageView.ScaleType.FIT_XY);
		Drawable cachedImage = null;
		if (cachedImage == null) {
			// A non-null return is shown at once. Otherwise the default picture is shown, and
			// ImageLoadStartListener sets the drawable when imageLoaded is called.
			cachedImage = iamgeLoader.loadImage(url,
					new ImageLoadStartListener(mViewHolderItem.mChildImage, url));
		}
		if (cachedImage != null) {
			mViewHolderItem.mChildImage.setImageDrawable(cachedImage);
		} else {
			mViewHolderItem.mChildImage.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.news_image_news_list_item_default_pic));
		}
			
		// The group position, not the newstype, picks the target. Group 0 opens the news page from
		// mNewsModelList, group 1 the image-news page from mImageNewsListItemModelList and group 2
		// the video page from mVideoNewsModelList, with request codes 0, 1 and 2. Other groups do
		// nothing. mContext must be an Activity for the startActivityForResult cast.
		convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					switch (groupPosition) {
					case 0:
						NewsModel mNewsModel=mNewsModelList.get(childPosition);
						intent.setClass(mContext, NewNewsContentActivity.class);
						intent.putExtra("type", "news");
						intent.putExtra("contentType", 0);
						intent.putExtra("newsId", mNewsModel.getNewsId());
						intent.putExtra("newsTitle",mNewsModel.getTitle());
						intent.putExtra("linkUrl", mNewsModel.getLink());
						intent.putExtra("imageSrc", mNewsModel.getImgurl());
						intent.putExtra("newsContent", mNewsModel.getDigest());
						intent.putExtra("sharelink", mNewsModel.getSharelink());
						intent.putExtra("channelName", "我的收藏");
						((Activity) mContext).startActivityForResult(intent, 0);
						break;
					case 1:
						intent.setClass(mContext, NewsImageNewsDetailActivity.class);
						intent.putExtra("ImageNewsListItemModel", (Serializable) mImageNewsListItemModelList.get(childPosition));
						((Activity) mContext).startActivityForResult(intent, 1);
						break;
					case 2:
						intent.setClass(mContext, VideoNewsDetailsActivity.class);
						intent.putExtra("model", (Serializable)mVideoNewsModelList.get(childPosition));
						intent.putExtra("newsId",mVideoNewsModelList.get(childPosition).getId());
						((Activity) mContext).startActivityForResult(intent, 2);
						break;
					}
				

				}
			});
			// A long press asks for confirmation first; cancelling only dismisses the dialog.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
				
					AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
					alert.setTitle("提示");
					alert.setMessage("确定要删除此条收藏吗?");
					alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The model is looked up when the delete is confirmed, so it is
							// whatever currently sits at these positions.
							final CollectedNewsModel model = mChild.get(mHead
									.get(groupPosition)).get(childPosition);
							SQLiteDatabase sql = mDatabaseHelper.getWritableDatabase();
							// Only rows marked favorite for this news id and the current
							// Constant.userId are removed. This happens before the server call and
							// whatever that call returns.
							String sqlString = "DELETE FROM news_context_sztv WHERE favorite=1 AND news_id=? and userId = ?";
							sql.execSQL(sqlString, new Object[] { model.getNewsid(), Constant.userId });
							if (sql.isOpen()) {
								sql.close();
							}
							// The server delete and the list update follow the local delete.
							getCollectedNewsTask(model,groupPosition,childPosition);
						}
					});
					alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alert.show();
					// Returning true consumes the long press.
					return true;
				}
			});
		return convertView;
	}
	/**
	 * Sends the delete for the entry's news id and type to the server through BaseTask, and
	 * updates the list only on success. The positions were captured when the row was bound;
	 * doSucess uses them as an index into the header's list.
	 */
	private void getCollectedNewsTask(final CollectedNewsModel model,final int groupPosition,final int childPosition) {

		BaseTask task = new BaseTask(mContext) {

			@Override
			public String getData() throws Exception {
					// The result is kept in mBase rather than in the returned string, which is
					// always null.
					mBase=RestService.deleteCollectedNews(model.getNewsid(), model.getNewstype());

				return null;
			}

			// Empty, so a server error leaves the list unchanged and shows no message.
			@Override
			public void onStateError(String resString) {

			}

			@Override
			public void doSucess() {
				if (mBase!=null && TextUtils.isEmpty(mBase.getErrorMsg())) {
					Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
					// getGroup returns the header string, so this removes the entry at
					// childPosition from that header's list.
					mChild.get(getGroup(groupPosition)).remove(childPosition);
					notifyDataSetChanged();
					// Tells the owning screen, through the Handler, that an entry was deleted.
					Message msg=new Message();
					msg.what=1;
					mHandler.sendMessage(msg);
				}
			}

			@Override
			public void doFail() {

			}

		};

		task.execute(new Void[0]);
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Holds the group title view set in getGroupView.
	 */
	static class ViewHolder {
		
		TextView mGroupTitle;
		TextView mChildTitle;
		TextView mChildDetial;
	}
	/**
	 * Caches the views of one child row and is stored as that row's tag.
	 */
	class ViewHolderItem{
		TextView mChildTitle;
		TextView mChildDetail;
		ImageView mChildImage;
	}
	
	/**
	 * Keeps the ImageView captured at bind time, so a load that finishes later can still set its
	 * drawable.
	 */
	private class ImageLoadStartListener implements ImageThreadLoader.ImageLoadedListener {
		private ImageView originalView;
		private String url;

		public ImageLoadStartListener(ImageView originalView, String url) {
			this.originalView = originalView;
			this.url = url;
		}

		public void imageLoaded(Drawable imageBitmap) {
			originalView.setImageDrawable(imageBitmap);
		}
	}
}
