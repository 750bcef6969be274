/*
 * Builds the rows of a two-level category list. Each outer row shows the icon and title of one
 * DianboModel and embeds a GridView whose CateAdapter lists that model's z_cate entries. Both
 * adapters read the same list, and CateAdapter indexes it by the row position it was given.
 * Tapping a grid cell logs the click through StatisticsUtils and opens DibblingProgramActivity
 * with that cell's id, pid, title and third_id. The grid's height is computed from its entry
 * count, three entries per 35dp row.
 */
package net.ralrivia.wxqd.activity.dianbo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavik.gamecenter.utils.StatisticsUtils;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.dianbo.DibblingProgramActivity;
import net.ralrivia.wxqd.activity.dianbo.model.DianboModel;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

public class DianboAdapter extends BaseAdapter {

	/**
	 * Read by the outer rows and by each CateAdapter, which indexes into it with its row position.
	 */
	private ArrayList<DianboModel> subjectModellArrayList;
	private LayoutInflater inflater;
	private Context context;

	public DianboAdapter(Context context, ArrayList<DianboModel> subjectModellArrayList) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.subjectModellArrayList = subjectModellArrayList;
	}

	public int getCount() {
		return subjectModellArrayList.size();
	}

	public Object getItem(int position) {
		return subjectModellArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row has its three child views found once and cached in a ViewHolder tag, and a
		// recycled row reuses those cached references.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.dianbo_list_item, null);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.textView1);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.gridView = (GridView) convertView.findViewById(R.id.gridView1);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DianboModel subjectModel = subjectModellArrayList.get(position);

		String urlString = subjectModel.getIco();

		// A fresh CateAdapter bound to this row's position replaces whatever the recycled grid
		// showed before.
		holder.gridView.setAdapter(new CateAdapter(position));
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position11, long id) {
				// position is the outer row, captured from the enclosing getView, and position11
				// is the tapped cell within that row's z_cate list.
				StatisticsUtils.getInstance().liveClick(context, 4, subjectModellArrayList.get(position).getZ_cate().get(position11).getId(), "");
				Intent intent = new Intent(context, DibblingProgramActivity.class);
				intent.putExtra("id", subjectModellArrayList.get(position).getZ_cate().get(position11).getId());
				intent.putExtra("pid", subjectModellArrayList.get(position).getZ_cate().get(position11).getPid());
				intent.putExtra("title", subjectModellArrayList.get(position).getZ_cate().get(position11).getTitle());
				intent.putExtra("third_id", subjectModellArrayList.get(position).getZ_cate().get(position11).getThird_id());
				context.startActivity(intent);

			}
		});

		int c = subjectModellArrayList.get(position).getZ_cate().size();
		android.view.ViewGroup.LayoutParams layoutParams = holder.gridView.getLayoutParams();

		int dip2px = dip2px(context, 35);// 每行高度 35dp
		// Rounds the entry count up to whole rows of three: 7 entries give 7 / 3 + 1 = 3 rows, so
		// at density 2.0 the height is 3 * 70 = 210px, and 0 entries give height 0.
		layoutParams.height = (c % 3 == 0 ? c / 3 : c / 3 + 1) * dip2px;// 按行数（每行3个）设置高度
		MyApplication.getApp().displayImage(context, holder.imageView, urlString, R.drawable.news_subject_default);

		holder.titleTextView.setText(subjectModel.getTitle());

		return convertView;
	}

	/**
	 * Converts dp to pixels by the screen density, adding 0.5 before truncating so the result
	 * rounds: 35dp at density 1.5 is 52.5 + 0.5 = 53px.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;

		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Lists the z_cate entries of the outer row given as pos, each as a cell showing only its
	 * title.
	 */
	class CateAdapter extends BaseAdapter {
		private int pos;

		public CateAdapter(int pos) {
			this.pos = pos;
		}

		public int getCount() {
			return subjectModellArrayList.get(pos).getZ_cate().size();
		}

		public Object getItem(int position) {
			return subjectModellArrayList.get(pos).getZ_cate().get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Each call inflates a new cell and does not reuse convertView.
			View v = inflater.inflate(R.layout.cate_item, null);
			TextView content = (TextView) v.findViewById(R.id.textView1);
			content.setText(subjectModellArrayList.get(pos).getZ_cate().get(position).getTitle());

			return v;
		}
	}

	class ViewHolder {
		ImageView imageView;
		TextView titleTextView;
		GridView gridView;
	}
}
