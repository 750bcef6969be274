/*
 * Binds ActionModel entries to rows with an image, name, content and a start--end time, and reuses
 * row views through a ViewHolder. Images come from ImageThreadLoader: a cached drawable is set at
 * once; otherwise a placeholder shows until the load callback delivers the image. The caller owns
 * the list and may pass null, which counts as empty.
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

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.movieticket.model.ActionModel;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;

/**
 * 近期活动列表: 活动图片, 名称, 简介和起止时间
 */
public class TicketActivityAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<ActionModel> mList;

	public TicketActivityAdapter(Context context, ArrayList<ActionModel> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// getView indexes the list directly; with a null list getCount is 0, so it is never asked
		// for a row.
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.movie_activity_listitem, null);
			holder.mImage = (ImageView) convertView.findViewById(R.id.movie_activity_itemimg);
			holder.mTitle = (TextView) convertView.findViewById(R.id.movie_activity_title);
			holder.mInfo = (TextView) convertView.findViewById(R.id.movie_activity_iteminfo);
			holder.mTime = (TextView) convertView.findViewById(R.id.movie_activity_timeline);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ActionModel model = mList.get(position);
		holder.mTitle.setText(model.getName());
		holder.mInfo.setText(model.getContent());
		// Start and end times are joined with "--" as is.
		holder.mTime.setText(model.getStartTime() + "--" + model.getEndTime());
		// 行复用时以 url 作标记, 迟到的图片只落到仍显示该活动的行上
		final ImageView image = holder.mImage;
		// Appending "" turns a null image into the string "null", so the tag and the equals check
		// never compare against null.
		final String url = model.getImage() + "";
		// The url is the row's tag: a recycled row gets a new tag, and the callback below uses it
		// to tell whether the row still shows this activity.
		image.setTag(url);
		Drawable cached = ImageThreadLoader.getOnDiskInstance(mContext).loadImage(url,
				new ImageThreadLoader.ImageLoadedListener() {
					@Override
					public void imageLoaded(Drawable imageBitmap) {
						// A recycled row now shows another activity, so a late image for the old
						// url is skipped.
						if (url.equals(image.getTag())) {
							image.setImageDrawable(imageBitmap);
						}
					}
				});
		// Only a cached image is set here; otherwise the placeholder stays until the callback
		// replaces it.
		if (cached != null) {
			image.setImageDrawable(cached);
		} else {
			image.setImageResource(R.drawable.news_list_pic);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView mImage;
		TextView mTitle;
		TextView mInfo;
		TextView mTime;
	}
}
