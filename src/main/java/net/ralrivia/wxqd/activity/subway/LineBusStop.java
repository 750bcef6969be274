/*
 * Shows the bus lines listed for one station, whose ID and name arrive in the intent. onCreate
 * reads them, wires the back and refresh buttons and starts a LoadBusStopData task. The task
 * fetches BusStopMessageImp entries from RestService off the main thread, then copies each entry's
 * ID and exit name into the shared listitem maps. Nearbyadapter renders rows from those same maps
 * and splits each name into two text lines. A null result keeps the progress area visible as a
 * retry prompt, and its button starts a new task.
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
import net.ralrivia.wxqd.activity.subway.entity.BusStopMessageImp;
import net.ralrivia.wxqd.activity.subway.util.AbstractActivity;
import net.ralrivia.wxqd.activity.subway.util.RestService;

public class LineBusStop extends AbstractActivity {
	/**
	 * Rows shared by the loader and the adapter, each a map with F_BusStopID and F_ExitName. Rows
	 * are added only in onPostExecute, and getView reads them, both on the main thread.
	 */
	private List<Map<String, String>> listitem = new ArrayList<Map<String, String>>();
	private Nearbyadapter adapter;
	ListView m_nearbylistview;
	private String StationID = null;
	private TextView progressText;
	private ProgressBar progressbar;
	private View footerView;
	private LinearLayout mbar;
	private Button freButton;
	private String StationName=null;
	private TextView m_nobusstop;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxsz_ui_nearby_list);
		Intent intent = getIntent();
		// Either extra may be absent. A null StationID makes doInBackground skip the request, so
		// the task ends on the retry prompt.
		StationID = intent.getStringExtra("F_StationID");
		StationName=intent.getStringExtra("stationName");
		m_nearbylistview = (ListView) findViewById(R.id.nearby_list);
		m_nearbylistview.setFocusable(false);
		progressbar = (ProgressBar) findViewById(R.id.ui_poplur_progressbar);
		progressText = (TextView) findViewById(R.id.ui_poplur_progressText);
		mbar = (LinearLayout) findViewById(R.id.ui_poplur_nearbyLayout);
		m_nobusstop=(TextView) findViewById(R.id.nobusstop);
		m_nobusstop.setText("暂无公交线路");
		TextView texttitle=(TextView)findViewById(R.id.ui_metro_line_Main_title);
		texttitle.setText(StationName);
		// The adapter is created now but attached to the list only after a load returns rows.
		adapter = new Nearbyadapter(LineBusStop.this);
		Button backButton = (Button) findViewById(R.id.button_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LineBusStop.this.finish();
			}
		});
		freButton=(Button)findViewById(R.id.ui_poplur_progressButton);
    	freButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Without a network the click only calls setNetWork and leaves the retry button
				// showing. Otherwise it restores the loading text and starts a new task, because
				// an AsyncTask instance can be executed only once.
				if (isNetworkAvailable() == false) {
					setNetWork();
				} else {
			progressText.setText("正在获取数据....");
			progressbar.setVisibility(View.VISIBLE);
			freButton.setVisibility(View.INVISIBLE);
			LoadBusStopData load=new LoadBusStopData();
			load.execute();
			}
		}
    	});
		LoadBusStopData load=new LoadBusStopData();
		load.execute();
	}
	/**
	 * busstopmessage is written on the worker thread in doInBackground and read in onPostExecute,
	 * which AsyncTask runs on the main thread afterwards.
	 */
	public class LoadBusStopData extends AsyncTask<String, String, String> {
		List<BusStopMessageImp> busstopmessage = null;
		protected void onPreExecute()
		{
			if(isNetworkAvailable()==false)
			{
				setNetWork();
			}
			else
			{
				super.onPreExecute();	
			}
		}
		@Override
		protected String doInBackground(String... params) {
			if(StationID!=null){
				busstopmessage=RestService.getBusStopMessage(StationID);
			}
			return null;
		}
		protected void onPostExecute(String result)
		{
			// Null means nothing came back or no station ID was given. Any non-null list, even an
			// empty one, counts as loaded and hides the progress area.
			if(busstopmessage!=null)
			{
				mbar.setVisibility(View.GONE);
				 for (BusStopMessageImp obj : busstopmessage) {
			            HashMap<String, String> map = new HashMap<String, String>();
			            map.put("F_BusStopID", obj.getF_BusStopID());
			            map.put("F_ExitName", obj.getF_ExitName());
			            listitem.add(map);
				 }
				// Only the first row decides between the list and the "no bus lines" text. An
				// empty result shows the "no bus lines" text as well.
				if (!listitem.isEmpty() && listitem.get(0).get("F_ExitName") != null
						&& listitem.get(0).get("F_ExitName").length() > 0) {
			            adapter.notifyDataSetChanged();				
			            m_nearbylistview.setAdapter(adapter);
				}
				else{
					m_nobusstop.setVisibility(View.VISIBLE);
					m_nearbylistview.setVisibility(View.GONE);
				}
			}
			else{
				// Failure state: the spinner is hidden and the refresh button shown, so the user
				// can start another load.
				progressbar.setVisibility(View.INVISIBLE);
				progressText.setText("请重新刷新数据");
				freButton.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Caches a row's two TextViews in the row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView text1;
		TextView text2;
	}
	/**
	 * Reads listitem directly, so notifyDataSetChanged after new rows is enough to redraw. The
	 * item ID is just the position.
	 */
	class Nearbyadapter extends BaseAdapter
	{
		LayoutInflater inflater;
        public Nearbyadapter(Context context)
        {  
        	inflater=LayoutInflater.from(context);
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
			// A null convertView means a new row must be inflated. Otherwise the recycled row's
			// holder is taken from its tag.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.wxsz_nearby_adapter, null);

				// holds the view
				holder = new ViewHolder();

		           holder.text1 = (TextView) convertView
                .findViewById(R.id.nearbytext1);
		           holder.text2 = (TextView) convertView
                .findViewById(R.id.nearbytext2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			 // F_ExitName is split on the full-width colon "：", not the ASCII ":". A name without
			 // that colon gives a one-element array and the second line is left unset; a null name
			 // throws on split.
			 String[] sation=listitem.get(position).get("F_ExitName").split("：");
			 if(sation[0]!=null&&sation[0].length()>0)
			 {
			 holder.text1.setText(sation[0]);
			 }
			 // For "A：B：C" the row shows only "A" and "B". For "A：", split drops the trailing
			 // empty string and the array has length 1.
			 if(sation.length>1&&sation[1]!=null&&sation[1].length()>0)
			 {
		     holder.text2.setText(sation[1]);
			 }
			return convertView;
		}	
	
	}
	@Override
	protected void onResume() {
		// Reports the screen's resume and pause to the analytics agent, paired with onPause below.
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
