/*
 * Binds a list of followed LiveModel programs to the same live_channel row layout, showing the
 * program title with a favorites icon. Each row is fixed at 70 dp, and the channel name, time and
 * date views are hidden. Every bind resets the logo to a default background and starts a
 * LiveImageThread keyed "focus" plus the program id, which is also set as the logo's tag.
 * removeItem and setList change the data behind the adapter; callers must call
 * notifyDataSetChanged afterwards for the list to redraw.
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

public class FocusOnAdapter extends BaseAdapter {
    private ArrayList<LiveModel> list;
    private LayoutInflater inflater;
    private LiveImageThread.ImageCallback callback;

    public FocusOnAdapter(ArrayList<LiveModel> list, Context context,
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
    /**
     * Does nothing when the list is null or the position is at or past its end; the position must
     * not be negative.
     */
    public void removeItem(int position){
    	if(list!=null && position<list.size()){
    		list.remove(position);
    	}
    }
    /**
     * 设置数据内容
     * @param list
     */
    public void setList(ArrayList<LiveModel> list){
    	// Replaces the list reference without copying it.
    	this.list = list;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewgroup) {
        View view = convertView;
        ViewHolder holder;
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
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        LiveModel model = (LiveModel) getItem(position);
        // Height is 70 dp turned into pixels; for example a density of 2.0 gives 140 px.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(-1, (int) (Constant.density * 70));
        view.setLayoutParams(param);

        holder.logoLayout.setBackgroundResource(R.drawable.live_channel_default);
        // A load starts on every bind, with the key "focus" plus the program id, e.g. "focus7" for
        // program id 7.
        holder.logoLayout.setTag("focus" + model.getProgramId());
        ThreadPoolUtil.start(new LiveImageThread(model.getSrc(), callback,
                "focus" + model.getProgramId()));

        holder.channelName.setVisibility(View.GONE);

        // Changes the icon's existing layout params in place; adding the same rule and margin on
        // each bind leaves them unchanged for recycled rows.
        RelativeLayout.LayoutParams playParam = (RelativeLayout.LayoutParams) holder.play
                .getLayoutParams();
        playParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        playParam.setMargins(0, 0, (int) (10 * Constant.density), 0);
        holder.play.setImageResource(R.drawable.live_icon_tv_favorites);
        holder.title.setText(model.getTitle());
        // Time and date are hidden on every bind, so recycled rows never show them.
        holder.time.setVisibility(View.GONE);
        holder.date.setVisibility(View.GONE);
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
    }
}
