/*
 * Shows each open area's name in a row of listview_movie_area and reuses rows through a ViewHolder
 * kept in the tag. getItem always returns null and getItemId always returns 0, so callers must
 * read items from the list they passed to the constructor.
 */
package net.ralrivia.wxqd.activity.movieticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.movieticket.model.MovieOpenAreas;

public class TicketCinemaListAdapter extends BaseAdapter {

    private List<MovieOpenAreas> movieOpenAreas;

    private Context mContext;

    private LayoutInflater inflater;

    public TicketCinemaListAdapter(Context context, List<MovieOpenAreas> list) {
	this.mContext = context;
	this.inflater = LayoutInflater.from(context);
	this.movieOpenAreas = list;
    }

    @Override
    public int getCount() {
	// A null list counts as empty, so no rows are built for it.
	return movieOpenAreas == null ? 0 : movieOpenAreas.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder holder = null;
	// Only a fresh row is inflated; a recycled row already carries its holder in the tag.
	if (convertView == null) {
	    holder = new ViewHolder();
	    convertView = inflater.inflate(R.layout.listview_movie_area, null);
	    holder.mAreaName = (TextView) convertView.findViewById(R.id.txt_weibo_type);

	    convertView.setTag(holder);

	} else {
	    holder = (ViewHolder) convertView.getTag();
	}

	holder.mAreaName.setText(movieOpenAreas.get(position).getExAreaName());

	// Both branches set the same name that was already set just above; for rows after the first,
	// the name goes through toString first.
	if (position != 0) {
	    holder.mAreaName.setText(movieOpenAreas.get(position).getExAreaName().toString());

	} else {
	     holder.mAreaName.setText(movieOpenAreas.get(position).getExAreaName());
	}

	return convertView;
    }

    public static class ViewHolder {
	public TextView mAreaName;
    }
}
