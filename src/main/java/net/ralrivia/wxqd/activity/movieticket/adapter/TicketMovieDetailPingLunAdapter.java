/*
 * Binds a list of Comment objects to list rows, filling each row with the comment text, nickname,
 * time, an avatar and a five-image star rating. Avatars are looked up first in a map of soft
 * references keyed by the head URL. On a miss they are requested from ImageThreadLoader with an
 * ImageLoadStartListener. getView and that listener share the map, and the avatar view is tagged
 * with its URL before the request, so a late callback paints only a row that still shows that URL.
 */
package net.ralrivia.wxqd.activity.movieticket.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.movieticket.model.MovieQueryCommentByFilmIdBaseModel.QueryCommentByFilmId.Comment;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;

/**
 * 电影每条评论的适配器
 */
public class TicketMovieDetailPingLunAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Held by reference, not copied; a null list reports a count of 0.
	 */
	private List<Comment> mCommentLists;
	/**
	 * Soft references let the garbage collector drop cached avatars under memory pressure, so an
	 * entry can still be present while its get() returns null.
	 */
	private HashMap<String, SoftReference<Drawable>> mImageViewReference;
	public TicketMovieDetailPingLunAdapter(Context context,
			List<Comment> commentList) {
		mContext = context;
		mCommentLists = commentList;
		mInflater = LayoutInflater.from(context);
		mImageViewReference = new HashMap<String, SoftReference<Drawable>>();
	}

	@Override
	public int getCount() {
		return mCommentLists == null ? 0 : mCommentLists.size();
	}

	@Override
	public Object getItem(int position) {
		return (mCommentLists == null ? null : mCommentLists.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout once and stores its child views in a holder set as the
		// tag; recycled rows reuse that holder instead of searching the view tree again.
		if (convertView == null) {
			holder = new ViewHolder(); 
			convertView = mInflater.inflate(R.layout.movie_movie_moviedetail_item, null);
			holder.mPic = (ImageView) convertView.findViewById(R.id.movie_moviedetail_item_user_pic);
			holder.mUserName = (TextView) convertView.findViewById(R.id.movie_moviedetail_item_user_name);
			holder.mSendTime = (TextView) convertView.findViewById(R.id.movie_moviedetail_item_sendtime);
			holder.mMessage = (TextView) convertView.findViewById(R.id.movie_moviedetail_item_info);
			holder.mGrade1 = (ImageView) convertView.findViewById(R.id.movie_moviedetail_item_start1);
			holder.mGrade2 = (ImageView) convertView.findViewById(R.id.movie_moviedetail_item_start2);
			holder.mGrade3 = (ImageView) convertView.findViewById(R.id.movie_moviedetail_item_start3);
			holder.mGrade4 = (ImageView) convertView.findViewById(R.id.movie_moviedetail_item_start4);
			holder.mGrade5 = (ImageView) convertView.findViewById(R.id.movie_moviedetail_item_start5);
			holder.mGetMore_tv=(TextView) convertView.findViewById(R.id.movie_moviedetail_item_getmore_tv);
			holder.mGetMore_iv=(ImageView) convertView.findViewById(R.id.movie_moviedetail_item_getmore_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag(); 
		}
		
		//内容,昵称,时间
		holder.mMessage.setText(mCommentLists.get(position).getContent());
		holder.mUserName.setText(mCommentLists.get(position).getNickname());
		holder.mSendTime.setText(mCommentLists.get(position).getTime());
		
		//头像设置
		holder.mPic.setScaleType(ImageView.ScaleType.FIT_XY);
		// ImageLoadStartListener compares against this tag, so a recycled row that now shows
		// another comment ignores the older request's result.
		holder.mPic.setTag(mCommentLists.get(position).getHead());
		Drawable digImg = null;
		ImageThreadLoader iamgeLoader = ImageThreadLoader.getOnDiskInstance(mContext);
		if (null == digImg) {
			// A key whose soft reference was cleared yields null here and falls through to the
			// loader below.
			if (mImageViewReference.containsKey(mCommentLists.get(position).getHead())
					&& null != mImageViewReference.get(mCommentLists.get(position).getHead())) {
				digImg = mImageViewReference.get(mCommentLists.get(position).getHead()).get();
			}
			if (null == digImg) {
				// When the loader returns null, the row keeps whatever drawable it held before
				// until the listener delivers the image.
				digImg = iamgeLoader.loadImage(mCommentLists.get(position).getHead(), new ImageLoadStartListener(mCommentLists.get(position).getHead(), holder.mPic));
			}
			if (digImg != null) {
				holder.mPic.setImageDrawable(digImg);
				mImageViewReference.put(mCommentLists.get(position).getHead(), new SoftReference<Drawable>(digImg));
			}
		}
		
		//评分
		ArrayList<ImageView> starts=new ArrayList<ImageView>();
		starts.add(holder.mGrade1);
		starts.add(holder.mGrade2);
		starts.add(holder.mGrade3);
		starts.add(holder.mGrade4);
		starts.add(holder.mGrade5);
		for(int i=0;i<starts.size();i++){
			// Degree is halved, and a star is lit while its index is below the result: degree "7"
			// gives 3.5, lighting indices 0 to 3, so four stars. A null or non-numeric degree
			// makes parseFloat throw out of getView.
			if(i < (float)Float.parseFloat(mCommentLists.get(position).getDegree())/2){
				starts.get(i).setImageResource(R.drawable.movie_pingfen_on);
			}else{
				starts.get(i).setImageResource(R.drawable.movie_pingfen_off);
			}
			
		}
		
		return convertView;
	}
	
	public static class ViewHolder {
		private ImageView mPic;
		private TextView mUserName;
		private TextView mSendTime;
		private TextView mMessage;	
		private ImageView mGrade1,mGrade2,mGrade3,mGrade4,mGrade5;
		private TextView mGrade;
		private TextView mGetMore_tv;
		private ImageView mGetMore_iv;
	}
	
	private class ImageLoadStartListener implements ImageThreadLoader.ImageLoadedListener {
		private ImageView imageView;
		private String url = "";

		ImageLoadStartListener(String userurl, ImageView iv) {
			imageView = iv;
			url = userurl;
		}

		@Override
		public void imageLoaded(Drawable imageBitmap) {
			// Only a view whose tag still equals the requested URL is painted.
			if (url != null && url.equals(imageView.getTag())) {
				imageView.setImageDrawable(imageBitmap);
			}
			// The drawable is cached even when the row has moved on, so the next getView for that
			// URL finds it in the map.
			mImageViewReference.put(url,
					new SoftReference<Drawable>(imageBitmap));
		}
	}
	
	

}
