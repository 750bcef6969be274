/*
 * Fills a list with channel search results, one live_channel row per LiveModel, showing the
 * channel name, title and start date. Rows are recycled through a ViewHolder kept in the view's
 * tag. Each logo is fetched off the UI thread by a LiveImageThread that is submitted through
 * ThreadPoolUtil with the caller's callback.
 */
package net.ralrivia.wxqd.activity.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.ThreadPoolUtil;

/**
 * 描述：频道搜索结果适配器，异步加载图片
 */
public class SearchAdapter extends BaseAdapter {
	private ArrayList<LiveModel> list;
	private LiveImageThread.ImageCallback callback;
	private LayoutInflater inflater;
	public SearchAdapter(ArrayList<LiveModel> list, Context context, LiveImageThread.ImageCallback callback) {
		super();
		this.list = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.callback=callback;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.live_channel, null);
			holder = new ViewHolder();
			holder.logoLayout = (RelativeLayout) view.findViewById(R.id.live_channel_logo_layout);
			holder.channelName = (TextView) view.findViewById(R.id.live_channel_logo_text);
			holder.numberLayout = (RelativeLayout) view.findViewById(R.id.live_channel_number_layout);
			holder.number = (TextView) view.findViewById(R.id.live_channel_number);
			holder.play = (ImageView) view.findViewById(R.id.live_channel_arrow);
			holder.title = (TextView) view.findViewById(R.id.live_channel_title);
			holder.time = (TextView) view.findViewById(R.id.live_channel_time);
			holder.date = (TextView) view.findViewById(R.id.live_channel_date);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		LiveModel model = (LiveModel) getItem(position);
		// Row height is 70 density units, truncated to whole pixels: a density of 1.5 gives 105
		// pixels and 2.0 gives 140.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, (int) (70 * Constant.density));
		view.setLayoutParams(param);
		if(model.getSrc()!=null&&!"".equals(model.getSrc())){
			// The default logo is set in both branches so a recycled row does not keep the
			// previous item's image while the new one loads.
			holder.logoLayout.setBackgroundResource(R.drawable.live_channel_default);
			// The logo layout is tagged with the same schedule id that the image thread receives,
			// tying the row to the request started for it.
			holder.logoLayout.setTag(model.getProgramScheduleId());
			ThreadPoolUtil.start(new LiveImageThread(model.getSrc(), callback,model.getProgramScheduleId()));
		}else{
			holder.logoLayout.setBackgroundResource(R.drawable.live_channel_default);
		}
		holder.channelName.setText(model.getChannelName());
		String title = model.getTitle();
		holder.title.setText(title);
		holder.date.setText(model.getStartDate());
		return view;
	}

	class ViewHolder {
		public RelativeLayout logoLayout;
		public TextView channelName;
		public RelativeLayout numberLayout;
		public TextView number;
		public ImageView play;
		public TextView title;
		public TextView time;
		public TextView date;
	}
	

}
