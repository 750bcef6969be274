package net.ralrivia.wxqd.activity.news.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.news.model.NewsSearchModel;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

/**
 * Rows of the news results in NewsSearchActivity (layout search_item_layout).
 */
public class SearchResultAdapter extends BaseAdapter {

	private List<NewsSearchModel.Data.SModel> mData = new ArrayList<NewsSearchModel.Data.SModel>();

	/** Shows data (the hits so far) and redraws. */
	public void setData(List<NewsSearchModel.Data.SModel> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public NewsSearchModel.Data.SModel getItem(int position) {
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
		NewsSearchModel.Data.SModel model = getItem(position);
		((TextView) convertView.findViewById(R.id.search_item_title)).setText(model.getTitle());
		ImageView image = (ImageView) convertView.findViewById(R.id.search_item_image);
		String url = model.getImgurl() == null || model.getImgurl().isEmpty() ? null : model.getImgurl().get(0);
		if (TextUtils.isEmpty(url)) {
			image.setVisibility(View.GONE);
		} else {
			image.setVisibility(View.VISIBLE);
			MyApplication.getApp().displayImage(parent.getContext(), image, url, R.drawable.news_list_pic);
		}
		return convertView;
	}
}
