/*
 * Lists the exits of one station, each row showing an exit name and its message. onCreate reads
 * the station ID and name from the intent, sets the title through BaseActivity and starts a
 * LoadBindData task. The task fetches ExitMessageImp entries through RestService in the background
 * and copies ID, name and message into the shared listitem maps. DetaildeAdapter renders rows
 * straight from those maps. When the fetch returns null, the progress area becomes a retry prompt
 * whose button starts a new task.
 */
package net.ralrivia.wxqd.activity.subway;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.subway.entity.ExitMessageImp;
import net.ralrivia.wxqd.activity.subway.util.RestService;

public class LineDetailedListActivity extends BaseActivity {
	private ListView listdetailed;
	DetaildeAdapter adapter;
	private TextView progressText;
	private ProgressBar progressbar;
	private LinearLayout mbar;
	/**
	 * Rows shared by the loader and the adapter, keyed by F_ExitID, F_ExitName and ExitMessage.
	 * They are filled only in onPostExecute, on the main thread.
	 */
	private List<Map<String, String>> listitem = new ArrayList<Map<String, String>>();
	private String StationID=null;
	private String StationName=null;
	private TextView noExport;
	private Button freButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.wxsz_ui_detailed_list);
		listdetailed = (ListView) findViewById(R.id.detailedlist);
		progressbar = (ProgressBar) findViewById(R.id.ui_poplur_progressbar);
		progressText = (TextView) findViewById(R.id.ui_poplur_progressText);
		mbar=(LinearLayout)findViewById(R.id.ui_poplur_progressRelativeLayout);
		noExport=(TextView)findViewById(R.id.no_export);
		Intent intent=getIntent();
		// A missing F_StationID leaves StationID null. doInBackground then skips the request and
		// the screen shows the retry prompt.
		StationID=intent.getStringExtra("F_StationID");
		StationName=intent.getStringExtra("stationName");
		setTitle(StationName);
		adapter = new DetaildeAdapter(this);
		listdetailed.setDivider(getResources().getDrawable(R.drawable.line));
		freButton=(Button)findViewById(R.id.ui_poplur_progressButton);
    	freButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The click does no network check of its own; the new task's onPreExecute makes
				// that check. A fresh task is built because an AsyncTask runs only once.
				progressText.setText("正在获取数据....");
				progressbar.setVisibility(View.VISIBLE);
				freButton.setVisibility(View.INVISIBLE);
				LoadBindData load=new LoadBindData();
				load.execute();
			}
    	});
		listdetailed.setFocusable(false);
		LoadBindData load=new LoadBindData();
		load.execute();
	}

	/**
	 * Reads listitem directly, so getCount follows whatever rows the loader has added.
	 */
	public class DetaildeAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public DetaildeAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount()
		{
		    return listitem.size();
		}
		@Override
		public Object getItem(int position) {
		return listitem.get(position);
		}
		@Override
		public long getItemId(int position) {
		return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when there is none to recycle, and keeps its TextViews in a
			// ViewHolder tag.
			if (convertView == null) {

				convertView = mInflater.inflate(
						R.layout.wxsz_detailed_adapter, null);
				holder = new ViewHolder();
		           holder.text1 = (TextView) convertView
                .findViewById(R.id.station1);
		           holder.text2= (TextView) convertView
                .findViewById(R.id.station2);
		           convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		     // Both fields are set on every call, so a recycled row never keeps the text of its
		     // earlier position.
		     holder.text1.setText(listitem.get(position).get("F_ExitName"));
		     holder.text2.setText(listitem.get(position).get("ExitMessage"));
			 return convertView;
		  }
	}
	static class ViewHolder {
		TextView text1;
		TextView text2;
	}
	/**
	 * exitmessage is assigned on the worker thread and read in onPostExecute, which runs on the
	 * main thread after doInBackground returns.
	 */
	public class LoadBindData extends AsyncTask<String, String, String> {
		List<ExitMessageImp> exitmessage = null;
		protected void onPreExecute() {
			if (isNetworkAvailable() == false) {
				setNetWork();
			} else {
				super.onPreExecute();
			}
		}
		@Override
		protected String doInBackground(String... params) {
			if(StationID!=null){
			exitmessage = RestService.getExitMessage(StationID);
			}
			return null;
		}
		protected void onPostExecute(String result) {
			// Any non-null list, even an empty one, hides the progress area. Only null keeps it up
			// as the retry prompt.
			if (exitmessage != null) {
				mbar.setVisibility(View.GONE);
				for (ExitMessageImp obj : exitmessage) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("F_ExitID", obj.getF_ExitID());
					map.put("F_ExitName", obj.getF_ExitName());
					map.put("ExitMessage", obj.getExitMessage());
					listitem.add(map);
				}
				// An empty list from the service, or a first row with no F_ExitID,
				// shows the "no exit" text instead of the list.
				if(!listitem.isEmpty()&&listitem.get(0).get("F_ExitID")!=null&&listitem.get(0).get("F_ExitID").length()>0){
					adapter.notifyDataSetChanged();
					listdetailed.setAdapter(adapter);
				}
				else{
					noExport.setVisibility(View.VISIBLE);
					listdetailed.setVisibility(View.GONE);
				}
			}else{
				// Failure: the spinner is hidden, the text asks for a refresh and the refresh
				// button becomes visible.
				progressbar.setVisibility(View.INVISIBLE);
				progressText.setText("请重新刷新数据");
				freButton.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	protected void onResume() {
		// Forwards resume and pause to the analytics agent in matching pairs.
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
