/*
 * Shows collected news as a flat timeline list, built once from a JSON string when the adapter is
 * constructed. countNum walks data.timeline in order, reads the array under each timeline key in
 * data.news, and appends one CollectedNewsModel per item. It flags the first item of each key, so
 * getView draws the dot and the month and day once per group. On click, setData turns the tapped
 * entry into a news, image-news or video model according to its newstype, and the matching detail
 * activity starts with that model.
 */
package net.ralrivia.wxqd.activity.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.news.NewsContentActivity;
import net.ralrivia.wxqd.activity.news.NewsImageNewsDetailActivity;
import net.ralrivia.wxqd.activity.news.model.ImageNewsListItemModel;
import net.ralrivia.wxqd.activity.news.model.NewsModel;
import net.ralrivia.wxqd.activity.news.video.VideoNewsDetailsActivity;
import net.ralrivia.wxqd.activity.news.video.VideoNewsModel;
import net.ralrivia.wxqd.activity.personal.model.CollectedNewsModel;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalTimeLineAdapter extends BaseAdapter {


	
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Only setData writes these three fields, just before a click reads them; each holds the model
	 * for the last tapped entry of its type.
	 */
	private NewsModel mNewsModel;
	private ImageNewsListItemModel mImageNewsListItemModel;
	private VideoNewsModel mVideoNewsModel;
	
	/**
	 * Only countNum fills this list, during construction; nothing adds or removes entries later.
	 */
	private List<CollectedNewsModel> collectedList = new LinkedList<CollectedNewsModel>();
	
	public PersonalTimeLineAdapter(Context context, String jsonStr) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		countNum(jsonStr);
	}

	/**
	 * Empty or null input leaves the list empty. A missing key, a non-array value or a missing
	 * field throws JSONException. The exception is printed and parsing stops, keeping the entries
	 * already added.
	 */
	private void countNum(String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {

			try {
				JSONObject dateJson = new JSONObject(jsonStr).getJSONObject("data");
				JSONObject newsJson = dateJson.getJSONObject("news");
				JSONArray mStrJsonArray=dateJson.getJSONArray("timeline");
				
				for(int i=0;i<mStrJsonArray.length();i++){
					// Each timeline value, turned into a string, is the key of its news array
					// inside data.news.
					JSONArray mjJsonArray=newsJson.getJSONArray(mStrJsonArray.get(i).toString()+"");
					for(int j=0;j<mjJsonArray.length();j++){
						JSONObject mJsonobject=(JSONObject) mjJsonArray.get(j);
						CollectedNewsModel mCollectedNewsModel=new CollectedNewsModel();
						mCollectedNewsModel.setTitle(mJsonobject.getString("title"));
						mCollectedNewsModel.setDigest(mJsonobject.getString("digest"));
						mCollectedNewsModel.setNewsid(mJsonobject.getString("newsid"));
						mCollectedNewsModel.setNewstype(mJsonobject.getString("newstype"));
						mCollectedNewsModel.setImg(mJsonobject.getString("img"));
						mCollectedNewsModel.setCreate_time(mJsonobject.getString("create_time"));
						// Every entry carries its group's timeline key, which getView slices into
						// a month and a day.
						mCollectedNewsModel.setTimeline(mStrJsonArray.get(i)+"");
						// Only index 0 in each key's array is flagged; a key with three items gets
						// true, false, false.
						if(j==0){
							mCollectedNewsModel.setShowDota(true);
						}else{
							mCollectedNewsModel.setShowDota(false);
						}
						collectedList.add(mCollectedNewsModel);
					}
					
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
	}
	/**
	 * Builds the model for one type. "1" gives a NewsModel with title and id, "3" an
	 * ImageNewsListItemModel with title, image and id, and "2" a VideoNewsModel with id, title,
	 * image and the digest as content. Other types change nothing, so the fields keep their
	 * earlier values.
	 */
	public void setData(CollectedNewsModel mCollectedNewsModel){
		if(mCollectedNewsModel.getNewstype().equals("1")){
			mNewsModel=new NewsModel();
			mNewsModel.setTitle(mCollectedNewsModel.getTitle());
			mNewsModel.setNewsId(mCollectedNewsModel.getNewsid());
		}else if(mCollectedNewsModel.getNewstype().equals("3")){
			mImageNewsListItemModel=new ImageNewsListItemModel();
			mImageNewsListItemModel.setNewsTitleString(mCollectedNewsModel.getTitle());
			mImageNewsListItemModel.setImageSrcString(mCollectedNewsModel.getImg());
			mImageNewsListItemModel.setNewsIdString(mCollectedNewsModel.getNewsid());
		}else if(mCollectedNewsModel.getNewstype().equals("2")){
			mVideoNewsModel=new VideoNewsModel();
			mVideoNewsModel.setId(mCollectedNewsModel.getNewsid());
			mVideoNewsModel.setTitle(mCollectedNewsModel.getTitle());
			mVideoNewsModel.setRecImgSrc(mCollectedNewsModel.getImg());
			mVideoNewsModel.setContent(mCollectedNewsModel.getDigest());
		}
	}
	
	@Override
	public int getCount() {
		return collectedList.size();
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
		
		ViewHolder mViewHolder;
		
		if(convertView==null){
			mViewHolder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.personaltimelineitem, null);
			
			mViewHolder.IV_dota=(ImageView) convertView.findViewById(R.id.personal_time_dot);
			mViewHolder.personal_time_line_month=(TextView) convertView.findViewById(R.id.personal_time_line_month);
			mViewHolder.personal_time_line_day=(TextView) convertView.findViewById(R.id.personal_time_line_day);
			mViewHolder.personal_time_line_detail=(TextView) convertView.findViewById(R.id.personal_time_line_detail);
			mViewHolder.IV_thumbimg=(ImageView) convertView.findViewById(R.id.personal_time_line_img);
			
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder=(ViewHolder) convertView.getTag();
		}

		// Group heads show the dot plus the month and day. Other rows hide the dot with GONE but
		// hide the dates with INVISIBLE, which keeps their space so the titles line up.
		if(collectedList.get(position).isShowDota()){
			mViewHolder.IV_dota.setVisibility(View.VISIBLE);
			mViewHolder.personal_time_line_month.setVisibility(View.VISIBLE);
			mViewHolder.personal_time_line_day.setVisibility(View.VISIBLE);
			// Characters 4–5 of the timeline key become the month and 6–7 the day, so a key
			// shorter than eight characters makes substring throw.
			mViewHolder.personal_time_line_month.setText(collectedList.get(position).getTimeline().substring(4,6));
			mViewHolder.personal_time_line_day.setText("/ "+collectedList.get(position).getTimeline().substring(6,8));
		}else{
			mViewHolder.IV_dota.setVisibility(View.GONE);
			mViewHolder.personal_time_line_month.setVisibility(View.INVISIBLE);
			mViewHolder.personal_time_line_day.setVisibility(View.INVISIBLE);
		}
		mViewHolder.personal_time_line_detail.setText(collectedList.get(position).getTitle());
		ImageThreadLoader iamgeLoader = ImageThreadLoader.getOnDiskInstance(mContext);
			// A ready drawable is shown with FIT_CENTER. Otherwise the default background is set,
			// and the listener puts the image in when imageLoaded is called.
			Drawable cachedImage = iamgeLoader.loadImage(
				collectedList.get(position).getImg(), new ImageLoadStartListener(collectedList.get(position).getImg(),mViewHolder.IV_thumbimg));
			
			if(cachedImage != null){
				mViewHolder.IV_thumbimg.setScaleType(ImageView.ScaleType.FIT_CENTER);
				mViewHolder.IV_thumbimg.setImageDrawable(cachedImage);
			} else {
				mViewHolder.IV_thumbimg.setBackgroundResource(R.drawable.news_subject_default);
			}
			
		// The newstype of the tapped entry picks the screen. setData runs first, so the model
		// field for that type is current. Any type other than "1", "2" or "3" does nothing.
		convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String mStype = collectedList.get(position).getNewstype();
					Intent intent = new Intent();
					if (mStype.equals("1")) {
						intent.setClass(mContext, NewsContentActivity.class);
						setData(collectedList.get(position));
						intent.putExtra("newsId", mNewsModel.getNewsId());
						intent.putExtra("newsTitle", mNewsModel.getTitle());
						intent.putExtra("channelName", "我的收藏");
						intent.putExtra("ImageNewsListItemModel", mNewsModel);
						mContext.startActivity(intent); 
					} else if (mStype.equals("3")) {
						setData(collectedList.get(position));
						intent.setClass(mContext, NewsImageNewsDetailActivity.class);
						intent.putExtra("ImageNewsListItemModel", mImageNewsListItemModel);
						mContext.startActivity(intent);
					} else if (mStype.equals("2")) {
						setData(collectedList.get(position));

						intent.setClass(mContext, VideoNewsDetailsActivity.class);
						intent.putExtra("model", mVideoNewsModel);
						intent.putExtra("newsId",mVideoNewsModel.getId());
						mContext.startActivity(intent);
					}
				}
			});
		return convertView;
	}
	/**
	 * Sets the drawable on the view captured at bind time when the loader calls imageLoaded.
	 */
	private class ImageLoadStartListener implements ImageThreadLoader.ImageLoadedListener {
		private String url;
		private ImageView imageView;

		public ImageLoadStartListener(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		public void imageLoaded(Drawable imageBitmap) {
			imageView.setImageDrawable(imageBitmap);
		}
	}
	/**
	 * Caches the views of one timeline row and is kept as the row's tag.
	 */
	class ViewHolder{
		ImageView IV_dota,IV_thumbimg;
		TextView personal_time_line_month,personal_time_line_day, personal_time_line_detail;
	}
}
