/*
 * Lists the programs of one column, each row showing a DibblingProgramModel's title and a
 * shortened creation time. Tapping a row logs the click through StatisticsUtils with the column id
 * and the program's news id. It then opens DibblingShowActivity, passing pid, the news id, the
 * title, lanmu, and third_id as nodeid. pid and lanmu are public fields read at tap time, so the
 * values they hold at that moment are the ones sent.
 */
package net.ralrivia.wxqd.activity.dianbo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavik.gamecenter.utils.StatisticsUtils;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.dianbo.DibblingShowActivity;
import net.ralrivia.wxqd.activity.dianbo.model.DibblingProgramModel;

public class DibblingProgramAdapter extends BaseAdapter {

	private ArrayList<DibblingProgramModel> subjectModellArrayList;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Set from the constructor's id argument and used as the column id in the click statistics.
	 */
	public String columnId;
	public String pid;
	public String lanmu;
	public String third_id;

	public DibblingProgramAdapter(Context context, ArrayList<DibblingProgramModel> subjectModellArrayList, String id,
			String third_id) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.subjectModellArrayList = subjectModellArrayList;
		this.columnId = id;
		this.third_id = third_id;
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
		// A new row has its views found once and cached in the tag, and a recycled row reuses
		// them.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.dibbling_program_list_item, null);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.textView1);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.textView2);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DibblingProgramModel subjectModel = subjectModellArrayList.get(position);

		String t = "";
		try {
			// Drops the first five characters and turns dashes into slashes, so a value shaped
			// like YYYY-MM-DD hh:mm shows as MM/DD hh:mm.
			t = subjectModel.getCreate_time().substring(5, subjectModel.getCreate_time().length());
			t = t.replace("-", "/");
		} catch (Exception e) {
			e.printStackTrace();
		}

		holder.titleTextView.setText(subjectModel.getTitle());
		holder.timeTextView.setText(t);

		// A new listener is set on every call, so a recycled row opens the program now at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				/**
				 * 跳转到点播明细，columnId 为栏目 id
				 */
				StatisticsUtils.getInstance().liveClick(context, 4, columnId, subjectModellArrayList.get(position).getNews_id());
				Intent intent = new Intent(context, DibblingShowActivity.class);
				intent.putExtra("pid", pid);
				intent.putExtra("id", subjectModellArrayList.get(position).getNews_id());
				intent.putExtra("title", subjectModellArrayList.get(position).getTitle());
				intent.putExtra("lanmu", lanmu);
				intent.putExtra("nodeid", third_id);
				context.startActivity(intent);

			}
		});
		return convertView;
	}

	/**
	 * Converts dp to pixels by the screen density, rounding by adding 0.5 before truncating: 35dp
	 * at density 2.0 gives 70.5, which becomes 70px.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;

		return (int) (dpValue * scale + 0.5f);
	}

	class ViewHolder {
		TextView timeTextView;
		ImageView imageView;
		TextView titleTextView;
	}
}
