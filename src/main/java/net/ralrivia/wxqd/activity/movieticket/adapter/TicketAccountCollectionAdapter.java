/*
 * Binds a list that mixes favourited films and favourited cinemas to one row layout, choosing the
 * fields to show by each item's runtime type. Row images go through a per-adapter cache of soft
 * references keyed by image url, then ImageThreadLoader, then a placeholder, and
 * ImageLoadStartListener draws a late result only on a view that still shows that url. In edit
 * mode each row shows a delete button. Its click starts a background task that calls the remote
 * delete service and stores the reply in an adapter field, and on an error code of "0" the task
 * removes the item from the list and refreshes the rows.
 */
package net.ralrivia.wxqd.activity.movieticket.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.movieticket.http.MovieRestService;
import net.ralrivia.wxqd.activity.movieticket.model.MovieDeleteCinemaCollectionBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieDeleteFilmCollectionBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieQueryCinemaCollectionBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieQueryFilmCollectionBaseModel;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;
import net.ralrivia.wxqd.activity.util.DialogHelper;

public class TicketAccountCollectionAdapter extends BaseAdapter{
	/**
	 * 调用当前类的Activity
	 */
	private Context mContext;
	/**
	 * 布局
	 */
	private LayoutInflater mInflater;
	/**
	 * This is the caller's list itself, since the constructor stores the reference it is given. It
	 * holds film or cinema collection items, and the delete tasks remove entries from it directly.
	 */
	private List<?> mListData;
	/**
	 * Shared by every row and keyed by image url. Values are soft references, so a key can still
	 * be present after its drawable has been cleared, and getView then treats the entry as a miss.
	 */
	private HashMap<String, SoftReference<Drawable>> mImageViewReference;
	/**
	 * Read only in getView: true shows the delete button and hides the arrow. Rows pick up a
	 * change only when they are bound again.
	 */
	private boolean isDelete;

	
	/**
	 * Reply of the latest cinema delete. CinemaDelTask.getData writes it and doSucess reads it, so
	 * every cinema delete task of this adapter shares this one field.
	 */
	private MovieDeleteCinemaCollectionBaseModel mMovieDeleteCinemaCollectionBaseModel;
	/**
	 * Same role as the cinema field above, but for MovieDelTask.
	 */
	private MovieDeleteFilmCollectionBaseModel mMovieDeleteFilmCollectionBaseModel;

	public TicketAccountCollectionAdapter(Context content, List<?> mListData) {
		this.mContext = content;
		this.mInflater = LayoutInflater.from(content);
		this.mListData = mListData;
		mImageViewReference = new HashMap<String, SoftReference<Drawable>>();
	}
	
	/**
	 * 设置当前编辑状态
	 * 
	 * @param isdelete
	 */
	public void setEdit(boolean isdelete) {
		isDelete = isdelete;
	}
	

	/**
	 * 
	 * @see android.widget.BaseAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mListData == null ? 0 : mListData.size();
	}

	/**
	 * 
	 * @see android.widget.BaseAdapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return mListData == null ? null : mListData.get(position);
	}

	/**
	 * 
	 * @see android.widget.BaseAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id shifts down by one when a delete removes an
		// earlier item.
		return position;
	}

	/**
	 * 
	 * @see android.widget.BaseAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per newly inflated row; recycled rows reuse the holder
		// kept in the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.movie_account_collection_list_item,
					null);
			holder.mCinemaPic = (ImageView) convertView
					.findViewById(R.id.movie_account_collection_item_pic);
			holder.mCinemaName = (TextView) convertView
					.findViewById(R.id.movie_account_collection_item_activityname);
			holder.mCinemaAddress = (TextView) convertView
					.findViewById(R.id.movie_account_collection_item_info);
			holder.delete = (ImageButton) convertView
					.findViewById(R.id.btn_delete);
			holder.mArrow = (ImageView)convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Film items show thumbnail, film name and description, and the cinema branch below shows
		// logo, name and prefixed address. Items of any other type are returned without rebinding.
		if(mListData.get(position) instanceof MovieQueryFilmCollectionBaseModel.QueryFilmCollection.Collection){
			Drawable cachedImage = null;
			ImageThreadLoader iamgeLoader = ImageThreadLoader
					.getOnDiskInstance(mContext);
			// The url is stored as the view tag so that ImageLoadStartListener can tell whether
			// the view still shows this item after recycling. Appending "" turns a null url into
			// the text "null", which then serves as both tag and cache key.
			holder.mCinemaPic.setTag(((MovieQueryFilmCollectionBaseModel.QueryFilmCollection.Collection)mListData.get(position)).getThumbImg() + "");
			if (mImageViewReference
					.containsKey(((MovieQueryFilmCollectionBaseModel.QueryFilmCollection.Collection)mListData.get(position)).getThumbImg()
							+ "")) {
				// get() on the soft reference returns null once the drawable has been cleared. The
				// null check below then sends this case to the loader like a plain miss.
				cachedImage = mImageViewReference
						.get(((MovieQueryFilmCollectionBaseModel.QueryFilmCollection.Collection)mListData.get(position)).getThumbImg()
								+ "").get();
				holder.mCinemaPic.setImageDrawable(cachedImage);
			}
			
			// On a miss or a cleared reference, the loader is asked. A drawable it returns at once
			// is shown and cached below, and a null return puts up the placeholder, which
			// ImageLoadStartListener replaces if it is later called for this url.
			if (cachedImage == null) {
				cachedImage = iamgeLoader.loadImage(
						((MovieQueryFilmCollectionBaseModel.QueryFilmCollection.Collection)mListData.get(position)).getThumbImg()+"", 
						new ImageLoadStartListener(((MovieQueryFilmCollectionBaseModel.QueryFilmCollection.Collection)mListData.get(position)).getThumbImg()+"", holder.mCinemaPic));
			}

			if (cachedImage != null) {
				holder.mCinemaPic.setImageDrawable(cachedImage);
				// The entry is put back even when the drawable came from the cache, which
				// refreshes its soft reference.
				mImageViewReference.put(((MovieQueryFilmCollectionBaseModel.QueryFilmCollection.Collection)mListData.get(position)).getThumbImg()
						+ "", new SoftReference<Drawable>(cachedImage));
			} else {
				holder.mCinemaPic.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.video_news_details_img_bg));
			}
			holder.mCinemaPic.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.mCinemaName.setText(((MovieQueryFilmCollectionBaseModel.QueryFilmCollection.Collection)mListData.get(position)).getCFilmName()+"");
			holder.mCinemaAddress.setText(((MovieQueryFilmCollectionBaseModel.QueryFilmCollection.Collection)mListData.get(position)).getFilmDesc()+"");
			
			if (isDelete) {
				holder.delete.setVisibility(View.VISIBLE);
				holder.mArrow.setVisibility(View.GONE);
			} else {
				holder.delete.setVisibility(View.GONE);
				holder.mArrow.setVisibility(View.VISIBLE);
			}
			// The listener is reset on every bind, so a recycled row's button acts on the item
			// bound now. index is the position at bind time.
			final int index = position;
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleMovieDel(((MovieQueryFilmCollectionBaseModel.QueryFilmCollection.Collection)mListData.get(index)).getCollectId() + "", index);
				}
			});
		}
		else if(mListData.get(position) instanceof MovieQueryCinemaCollectionBaseModel.QueryCinemaCollection.CollectionCinema){
			Drawable cachedImage = null;
			ImageThreadLoader iamgeLoader = ImageThreadLoader
					.getOnDiskInstance(mContext);
			holder.mCinemaPic.setTag(((MovieQueryCinemaCollectionBaseModel.QueryCinemaCollection.CollectionCinema)mListData.get(position)).getCinemaLogo() + "");
			if (mImageViewReference
					.containsKey(((MovieQueryCinemaCollectionBaseModel.QueryCinemaCollection.CollectionCinema)mListData.get(position)).getCinemaLogo()
							+ "")) {
				cachedImage = mImageViewReference
						.get(((MovieQueryCinemaCollectionBaseModel.QueryCinemaCollection.CollectionCinema)mListData.get(position)).getCinemaLogo()
								+ "").get();
				holder.mCinemaPic.setImageDrawable(cachedImage);
			}
			
			if (cachedImage == null) {
				cachedImage = iamgeLoader.loadImage(
						((MovieQueryCinemaCollectionBaseModel.QueryCinemaCollection.CollectionCinema)mListData.get(position)).getCinemaLogo()+"", 
						new ImageLoadStartListener(((MovieQueryCinemaCollectionBaseModel.QueryCinemaCollection.CollectionCinema)mListData.get(position)).getCinemaLogo()+"", holder.mCinemaPic));
			}

			if (cachedImage != null) {
				holder.mCinemaPic.setImageDrawable(cachedImage);
				mImageViewReference.put(((MovieQueryCinemaCollectionBaseModel.QueryCinemaCollection.CollectionCinema)mListData.get(position)).getCinemaLogo()
						+ "", new SoftReference<Drawable>(cachedImage));
			} else {
				holder.mCinemaPic.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.video_news_details_img_bg));
			}
			holder.mCinemaPic.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.mCinemaName.setText(((MovieQueryCinemaCollectionBaseModel.QueryCinemaCollection.CollectionCinema)mListData.get(position)).getCinemaName()+"");
			// The address gets a fixed label prefix. String concatenation turns a null address
			// into the text "null" after it.
			holder.mCinemaAddress.setText("地址： "+((MovieQueryCinemaCollectionBaseModel.QueryCinemaCollection.CollectionCinema)mListData.get(position)).getAddress());
			
			if (isDelete) {
				holder.delete.setVisibility(View.VISIBLE);
				holder.mArrow.setVisibility(View.GONE);
			} else {
				holder.delete.setVisibility(View.GONE);
				holder.mArrow.setVisibility(View.VISIBLE);
			}
			final int index = position;
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The collect id is read when the button is clicked, from the item at the
					// bound index.
					handleCinemaDel(((MovieQueryCinemaCollectionBaseModel.QueryCinemaCollection.CollectionCinema)mListData.get(index)).getCollectId() + "", index);
				}
			});
		}
		
				
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row, stored in the row's tag so that recycling skips
	 * findViewById.
	 */
	public static class ViewHolder {
		private ImageView mCinemaPic;
		private TextView mCinemaName;
		private TextView mCinemaAddress;
		private ImageButton delete;
		private ImageView mArrow;
	}
	
	/**
	 * 删除影院收藏
	 * 
	 * @param collectID
	 */
	private void handleCinemaDel(String collectID,int index) {
		// The progress message goes to BaseTask, and the collect id and list index travel with the
		// task to its callbacks.
		CinemaDelTask mCinemaDelTask = new CinemaDelTask("正在删除此条收藏...",
				mContext,collectID,index);
		mCinemaDelTask.execute();
	}

	/**
	 * Deletes one cinema favourite. getData calls the remote service and keeps the reply in the
	 * adapter field, doSucess checks that reply and updates the list, and doFail only shows a
	 * toast.
	 */
	class CinemaDelTask extends BaseTask {
		private String collectID;
		private int index;
		public CinemaDelTask(Context context ,int index) {
			super(context);
			this.index = index;
		}
		public CinemaDelTask(String preDialogMessage, Context context ,String collectID, int index) {
			super(preDialogMessage, context);
			this.collectID = collectID;
			this.index = index;
		}

		@Override
		public String getData() throws Exception {

			// The reply goes into the adapter field rather than the return value, which stays null
			// because doSucess reads the field.
			mMovieDeleteCinemaCollectionBaseModel = MovieRestService
					.MovieDeleteCinemaCollection(collectID);

			return null;
		}

		@Override
		public void onStateError(String resString) {

		}

		@Override
		public void doSucess() {
			// The item is removed only when a reply exists and its error code is "0". A null reply
			// or any other code shows the same failure toast as doFail. notifyDataSetChanged
			// rebinds the visible rows, so their click listeners pick up indices that match the
			// shortened list.
			if(mMovieDeleteCinemaCollectionBaseModel != null && "0".equals(mMovieDeleteCinemaCollectionBaseModel.getErrorCode())){
				mListData.remove(index);
				notifyDataSetChanged();
			}else{
				DialogHelper.showToast(mContext, "网络异常，删除失败，请稍后重试...");
			}
		}
		@Override
		public void doFail() {
			DialogHelper.showToast(mContext, "网络异常，删除失败，请稍后重试...");
		}
	}
	
	/**
	 * 删除影片收藏
	 * 
	 * @param collectID
	 */
	private void handleMovieDel(String collectID,int index) {
		MovieDelTask mMovieDelTask  = new MovieDelTask("正在删除此条收藏...",
				mContext,collectID,index);
		mMovieDelTask.execute();
	}

	/**
	 * Same flow as CinemaDelTask, but it uses the film delete service and the film reply field.
	 */
	class MovieDelTask extends BaseTask {
		private String collectID;
		private int index;
		public MovieDelTask(Context context) {
			super(context);
		}
		public MovieDelTask(String preDialogMessage, Context context ,String collectID, int index) {
			super(preDialogMessage, context);
			this.collectID = collectID;
			this.index = index;
		}

		@Override
		public String getData() throws Exception {

			mMovieDeleteFilmCollectionBaseModel = MovieRestService
					.MovieDeleteFilmCollection(collectID);

			return null;
		}

		@Override
		public void onStateError(String resString) {

		}

		@Override
		public void doSucess() {
			// Same rule as the cinema task: only a non-null reply with error code "0" removes the
			// item.
			if(mMovieDeleteFilmCollectionBaseModel != null && "0".equals(mMovieDeleteFilmCollectionBaseModel.getErrorCode())){
				mListData.remove(index);
				notifyDataSetChanged();
			}else{
				DialogHelper.showToast(mContext, "网络异常，删除失败，请稍后重试...");
			}
		}
		@Override
		public void doFail() {
			DialogHelper.showToast(mContext, "网络异常，删除失败，请稍后重试...");
		}
	}
	
	
	/**
	 * Shows the loaded image and caches it under its url.
	 */
	private class ImageLoadStartListener implements
			ImageThreadLoader.ImageLoadedListener {

		private String url;
		private ImageView imageView;
		public ImageLoadStartListener(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void imageLoaded(Drawable imageBitmap) {
			// For example, a row first bound to url A and then rebound to url B carries tag B, so
			// A's late image is cached but not drawn there.
			if (url.equals(imageView.getTag())) {
				imageView.setImageDrawable(imageBitmap);
			}
			// Runs whenever the load finishes; the image is shown only if the view still displays
			// this url.
			mImageViewReference.put(url, new SoftReference<Drawable>(imageBitmap));
		}

	};
}
