/*
 * Lists payment actions, each row with a toggle image, and keeps at most one row chosen. The
 * choice lives in mChooseIndex, where -1 means none. Tapping a row's image chooses that row, or
 * clears the choice if the row was already chosen, then tells the ActionChooseListener. All rows
 * are then redrawn so only the chosen one shows the chosen image.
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
import net.ralrivia.wxqd.activity.movieticket.model.PayActionModel;

public class TicketPayActionAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<PayActionModel> actionModel;
	private ActionChooseListener listener;
	/**
	 * The index is a position in the current list, not a reference to a model.
	 */
	private int mChooseIndex = -1;
	public TicketPayActionAdapter(Context context, ActionChooseListener listener){
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.listener = listener;
	}
	/**
	 * The choice is not reset, so an old index now points at whatever sits at that position in the
	 * new list.
	 */
	public void setData(List<PayActionModel> actionModel){
		this.actionModel = actionModel;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return this.actionModel == null ? 0 : actionModel.size();
	}

	@Override
	public Object getItem(int position) {
		return this.actionModel == null ? null : actionModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.movie_pay_action_item, null);
			holder.action_name = (TextView)convertView.findViewById(R.id.tv_action_name);
			holder.action_desc = (TextView)convertView.findViewById(R.id.tv_action_description);
			holder.choose = (ImageView)convertView.findViewById(R.id.action_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// The adapter only asks for positions below getCount, so actionModel is non-null here.
		PayActionModel action = actionModel.get(position);
		holder.action_name.setText(action.getTitle());
		holder.action_desc.setText(action.getDesc());
		if(position == mChooseIndex){
			holder.choose.setImageResource(R.drawable.movie_choose);
		} else {
			holder.choose.setImageResource(R.drawable.movie_unchoose);
		}
		// A new listener is set on each bind, so a reused row's click uses its current position.
		holder.choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If row 2 is chosen, tapping row 2 sets -1 and calls onChoose(-1, false); tapping
				// row 0 instead sets 0 and calls onChoose(0, true).
				if(position != mChooseIndex){
					mChooseIndex = position;
					listener.onChoose(position, true);
				}else{
					mChooseIndex = -1;
					listener.onChoose(-1,false);
				}
				// A full redraw is needed so the previously chosen row switches back to the
				// unchosen image.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	class ViewHolder{
		TextView action_name;
		TextView action_desc;
		ImageView choose;
	}
	public interface ActionChooseListener{
		public void onChoose(int pos, boolean b);
	}

}
