/*
 * Binds LiveChannelModel entries to channel rows showing the channel icon, the program now
 * playing, its begin-end time span and a marker image. The value given to setType picks the marker
 * for every row at once. Rows are recycled through a ViewHolder kept as each view's tag, so
 * findViewById runs only on inflation.
 */
package net.ralrivia.wxqd.activity.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

public class LiveMainAdapter extends BaseAdapter {

	private ArrayList<LiveChannelModel> list = null;
	private LayoutInflater inflater;
	private Context mContext;
	private String type;

	public LiveMainAdapter(ArrayList<LiveChannelModel> list, Context context) {
		this.list = list;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getType() {
		return type;
	}

	/**
	 * Labels are fixed prefixes plus model values. For example, begin "8:00" and end "9:00" show
	 * as "播放时间：8:00-9:00".
	 */
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.live_channel_list_item,
					null);
			holder = new ViewHolder();
			holder.channelLogo = (ImageView)view.findViewById(R.id.live_channel_image);
			holder.play = (ImageView) view.findViewById(R.id.live_channel_type_image);
			holder.title = (TextView) view.findViewById(R.id.live_channel_statue);
			holder.time = (TextView) view.findViewById(R.id.live_channel_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		LiveChannelModel model = (LiveChannelModel) getItem(position);
		// The icon is loaded through MyApplication, which is also passed R.drawable.news_list_pic.
		MyApplication.getApp().displayImage(mContext, holder.channelLogo, model.getChannelIcon(), R.drawable.news_list_pic);
		
		holder.title.setText("正在直播：" + model.getNowGame());
		holder.time.setText("播放时间：" + model.getBeginTime() + "-" + model.getEndTime());
		// "0".equals tolerates a type that was never set. Any value other than "0", including
		// null, gets the video marker.
		if("0".equals(type))
			holder.play.setBackgroundResource(R.drawable.live_redio_tip);
		else 
			holder.play.setBackgroundResource(R.drawable.live_video_tip);
		return view;
	}

	class ViewHolder {
		public ImageView channelLogo;
		public TextView title;
		public TextView time;
		public ImageView play;
	}
}
