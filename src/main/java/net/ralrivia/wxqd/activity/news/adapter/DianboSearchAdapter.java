package net.ralrivia.wxqd.activity.news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.news.model.NewsDianboSearchModel;

/**
 * Rows of the video-on-demand results in NewsSearchActivity (layout search_item_layout).
 */
public class DianboSearchAdapter extends BaseAdapter {

	private List<NewsDianboSearchModel.Data.SModel> mData = new ArrayList<NewsDianboSearchModel.Data.SModel>();

	/** Shows data (the hits so far) and redraws. */
	public void setData(List<NewsDianboSearchModel.Data.SModel> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public NewsDianboSearchModel.Data.SModel getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_layout, null);
		}
		NewsDianboSearchModel.Data.SModel model = getItem(position);
		((TextView) convertView.findViewById(R.id.search_item_title)).setText(model.getTitle());
		convertView.findViewById(R.id.search_item_image).setVisibility(View.GONE);
		return convertView;
	}
}
