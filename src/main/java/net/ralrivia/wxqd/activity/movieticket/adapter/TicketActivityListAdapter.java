/*
 * Binds MoviePayOrderByActionModel entries to rows with a name, an activity icon and a choose
 * mark. The adapter only reads the models; the caller owns the list and each check state, and must
 * notify the adapter after changing them for rows to redraw.
 */
package net.ralrivia.wxqd.activity.movieticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.movieticket.model.MoviePayOrderByActionModel;

/**
 * 支付页可参加的抵用活动列表: 活动名, 开放的活动带活动标志, 选中的活动打勾
 */
public class TicketActivityListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<MoviePayOrderByActionModel> mList;

	public TicketActivityListAdapter(Context context, List<MoviePayOrderByActionModel> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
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
			convertView = mInflater.inflate(R.layout.movie_movie_activity_list_itemchoose, null);
			holder.mName = (TextView) convertView.findViewById(R.id.movie_activity_name);
			holder.mIcon = (ImageView) convertView.findViewById(R.id.movie_activity_chooseactivityicon);
			holder.mChoose = (ImageView) convertView.findViewById(R.id.movie_activity_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MoviePayOrderByActionModel model = mList.get(position);
		holder.mName.setText(model.getName());
		// Only promotion status "1" shows the icon; any other value, null included, hides it with
		// GONE so it takes no space.
		holder.mIcon.setVisibility("1".equals(model.getPromotionStatus()) ? View.VISIBLE : View.GONE);
		// Both states set an image on every bind, so a recycled row never keeps the previous row's
		// mark.
		holder.mChoose.setImageResource(model.isCheck() ? R.drawable.movie_choose : R.drawable.movie_unchoose);
		return convertView;
	}

	static class ViewHolder {
		TextView mName;
		ImageView mIcon;
		ImageView mChoose;
	}
}
