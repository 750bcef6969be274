/*
 * Binds a list of LiveModel entries to live_channel rows that show a channel logo and name. Each
 * row's views are found once and kept in a ViewHolder attached to the row, so recycled rows skip
 * the lookups. The logo starts as a default background, and when the model has a source a
 * LiveImageThread is started on ThreadPoolUtil. The thread gets the shared callback and the key
 * "on" plus the program schedule id, and the same key is set as the logo view's tag.
 */
package net.ralrivia.wxqd.activity.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.util.ThreadPoolUtil;

/**
 * 频道信息适配器
 * 
 * @ClassName: ChannelAdapter
 */
public class ChannelAdapter extends BaseAdapter {

    /**
     * Holds the caller's list object as given, so the caller's later changes show after
     * notifyDataSetChanged.
     */
    private ArrayList<LiveModel> list;
    private LayoutInflater inflater;
    /**
     * Passed to every LiveImageThread this adapter starts.
     */
    private LiveImageThread.ImageCallback callback;

    /**
     * Both arguments are ignored and no field is set.
     */
    public ChannelAdapter(String begintime, String endtime) {

    }

    public ChannelAdapter(ArrayList<LiveModel> list, Context context,
            LiveImageThread.ImageCallback callback) {
        this.list = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.callback = callback;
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
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewgroup) {
        View view = convertView;
        ViewHolder holder;
        // Inflation and view lookups happen only for new rows; recycled rows reuse the holder
        // stored in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.live_channel, null);
            holder = new ViewHolder();
            holder.logoLayout = (RelativeLayout) view
                    .findViewById(R.id.live_channel_logo_layout);
            holder.channelName = (TextView) view
                    .findViewById(R.id.live_channel_logo_text);
            holder.numberLayout = (RelativeLayout) view
                    .findViewById(R.id.live_channel_number_layout);
            holder.number = (TextView) view
                    .findViewById(R.id.live_channel_number);
            holder.play = (ImageView) view.findViewById(R.id.live_channel_arrow);
            holder.title = (TextView) view.findViewById(R.id.live_channel_title);
            holder.time = (TextView) view.findViewById(R.id.live_channel_time);
            holder.date = (TextView) view.findViewById(R.id.live_channel_date);
            holder.mark = (ImageView) view.findViewById(R.id.iv_live_status);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        LiveModel model = (LiveModel) getItem(position);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, given as Gallery layout
        // params.
        Gallery.LayoutParams param = new Gallery.LayoutParams(-1, -2);
        view.setLayoutParams(param);
        view.setFocusable(false);

        // The default background is set in both branches, so a recycled row never keeps the
        // previous channel's logo. Example: schedule id 42 gives the tag and thread key "on42".
        if (model.getSrc() != null && !"".equals(model.getSrc())) {
            holder.logoLayout.setBackgroundResource(R.drawable.live_channel_default);
            holder.logoLayout.setTag("on" + model.getProgramScheduleId());
            ThreadPoolUtil.start(new LiveImageThread(
                    model.getSrc(), callback, "on" + model.getProgramScheduleId()));
        } else {
            holder.logoLayout.setBackgroundResource(R.drawable.live_channel_default);
        }
        holder.channelName.setText(model.getChannelName());
        return view;
    }

    /**
     * Keeps the row's child views so getView can bind without calling findViewById again.
     */
    class ViewHolder {
        public RelativeLayout logoLayout;
        public TextView channelName;
        public RelativeLayout numberLayout;
        public TextView number;
        public ImageView play;
        public TextView title;
        public TextView time;
        public TextView date;
        public ImageView mark;
    }
}
