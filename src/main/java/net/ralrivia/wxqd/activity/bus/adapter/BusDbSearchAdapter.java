/*
 * Shows bus line summaries, each row giving the line name and its begin and end stations. The list
 * is supplied through setData and held in one field that getCount, getItem, getView and the filter
 * all read. Until setData gives a list the count is zero and no rows appear. The filter hands back
 * that same list whatever the constraint. Its publish step then either refreshes or invalidates
 * the attached view, depending on whether any rows remain.
 */
package net.ralrivia.wxqd.activity.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.model.BusLineModelShort;

public class BusDbSearchAdapter extends BaseAdapter implements Filterable{

	private LayoutInflater inflater;
	private List<BusLineModelShort> busLineList;
	/**
	 * Created on the first getFilter call and reused afterwards, so every caller gets the same
	 * filter instance.
	 */
	MyFilter nyFilter;
	
	public BusDbSearchAdapter(Context context){
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Replaces the held list reference and asks attached views to redraw. Passing null shows an
	 * empty list, because getCount then reports zero.
	 */
	public void setData(List<BusLineModelShort> busLineList){
		this.busLineList = busLineList;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		
		return busLineList!=null?busLineList.size():0;
	}

	public Object getItem(int position) {
		
		// Returns only the line name string, not the BusLineModelShort, so a caller that casts the
		// item to the model gets a ClassCastException.
		return busLineList!=null?busLineList.get(position).getLineName():null;
	}

	/**
	 * The id is the row position, so ids shift whenever setData supplies a list in a different
	 * order.
	 */
	public long getItemId(int position) {
		
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
	
		BusLineSearchViewHolder viewHolder = null;
		// The first bind inflates the row and caches both text views in a holder on the tag.
		// Recycled views reuse that holder and skip findViewById.
		if(convertView==null){
			convertView=inflater.inflate(net.ralrivia.wxqd.activity.R.layout.bus_db_data_layout,null);
			viewHolder= new BusLineSearchViewHolder();
			viewHolder.title=(TextView) convertView.findViewById(R.id.name);
			viewHolder.busText=(TextView) convertView.findViewById(R.id.detail);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(BusLineSearchViewHolder) convertView.getTag();
		}
		
		// The list is read without a null check. The list view only asks for positions below
		// getCount, which is zero while the list is null.
		BusLineModelShort busLineModelShort=busLineList.get(position);
		
		viewHolder.title.setText(busLineModelShort.getLineName());
		// Begin and end stations are joined with " - ", so begin "A" and end "B" show as "A - B".
		viewHolder.busText.setText(busLineModelShort.getbStation()+" - "+busLineModelShort.geteStation());
		return convertView;
	}

	class BusLineSearchViewHolder{
		private TextView title;
		private TextView busText;
	}

	@Override
	public Filter getFilter() {
		if(nyFilter==null) {
			nyFilter=new MyFilter();
        }
        return nyFilter;
	}
	private class MyFilter extends Filter{
		
		// No actual filtering: the whole current list is returned
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results=new FilterResults();
			// A null list is swapped for an empty one so the count below is zero instead of
			// throwing. This also writes the adapter's own field.
			if(busLineList==null)
			{
				busLineList =new ArrayList<BusLineModelShort>();
			}
			results.values=BusDbSearchAdapter.this.busLineList;
			results.count= busLineList.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Any rows trigger a redraw. Zero rows invalidate the data set instead.
			if (results.count > 0) {
				BusDbSearchAdapter.this.notifyDataSetChanged();
	        } else{
	        	notifyDataSetInvalidated();
	        }	
		}
	}
}
