/*
 * Shows shop entries for one station, using the same list layout and row layout as the bus-line
 * screen. onCreate reads the station ID and name from the intent, sets the title through
 * BaseActivity, relabels the shared "no results" text and starts a LoadnearbyData task. The task
 * fetches ShopMessageImp entries through RestService off the main thread, then stores each entry's
 * ID and content in the listitem maps. Nearbyadapter renders rows from those maps and splits each
 * content string in two. A null result turns the progress area into a retry prompt.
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
import net.ralrivia.wxqd.activity.subway.entity.ShopMessageImp;
import net.ralrivia.wxqd.activity.subway.util.RestService;

public class LineSationNearby extends BaseActivity {
	/**
	 * Rows shared by loader and adapter, each a map with F_shopID and F_shopContent, appended only
	 * in onPostExecute.
	 */
	private List<Map<String, String>> listitem = new ArrayList<Map<String, String>>();
	private Nearbyadapter adapter;
	ListView m_nearbylistview;
	private String StationID = null;
	private TextView progressText;
	private ProgressBar progressbar;
	private LinearLayout mbar;
	private Button freButton;
	private String StationName=null;
	/**
	 * The layout's "no results" view. Its text is replaced in onCreate with the no-shop message
	 * before any load finishes.
	 */
	private TextView m_nobusstop;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.wxsz_ui_nearby_list);
		m_nearbylistview = (ListView) findViewById(R.id.nearby_list);
		progressbar = (ProgressBar) findViewById(R.id.ui_poplur_progressbar);
		progressText = (TextView) findViewById(R.id.ui_poplur_progressText);
		mbar = (LinearLayout) findViewById(R.id.ui_poplur_nearbyLayout);
		m_nobusstop=(TextView) findViewById(R.id.nobusstop);
		m_nobusstop.setText("暂无商铺信息");
		Intent intent = getIntent();
		StationID = intent.getStringExtra("F_StationID");
		StationName=intent.getStringExtra("stationName");
		setTitle(StationName);
		adapter = new Nearbyadapter(LineSationNearby.this);
		freButton=(Button)findViewById(R.id.ui_poplur_progressButton);
    	freButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
			// Resets the loading display and runs a new task, since one AsyncTask instance can run
			// only once. The network check is left to onPreExecute.
			progressText.setText("正在获取数据....");
			progressbar.setVisibility(View.VISIBLE);
			freButton.setVisibility(View.INVISIBLE);
			LoadnearbyData load=new LoadnearbyData();
			load.execute();
		}
    	});
		LoadnearbyData load=new LoadnearbyData();
		load.execute();
	}
	/**
	 * shopmessage is set on the worker thread and read afterwards on the main thread in
	 * onPostExecute.
	 */
	public class LoadnearbyData extends AsyncTask<String, String, String> {
		List<ShopMessageImp> shopmessage = null;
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
			// A null StationID skips the request, so shopmessage stays null and the retry prompt
			// appears.
			if(StationID!=null){
				shopmessage=RestService.getShopMessage(StationID);
			}
			return null;
		}
		protected void onPostExecute(String result)
		{
			// Non-null, even empty, counts as loaded and hides the progress area. Null leaves it
			// up as a retry prompt.
			if(shopmessage!=null)
			{
				mbar.setVisibility(View.GONE);
				 for (ShopMessageImp obj : shopmessage) {
			            HashMap<String, String> map = new HashMap<String, String>();
			            map.put("F_shopID", obj.getF_shopID());
			            map.put("F_shopContent", obj.getF_shopContent());
			            listitem.add(map);
				 }
				// The list is shown only when the first row has content. An empty result shows
				// the no-shop text.
				if (!listitem.isEmpty() && listitem.get(0).get("F_shopContent") != null
						&& listitem.get(0).get("F_shopContent").length() > 0) {
			            adapter.notifyDataSetChanged();	
			            m_nearbylistview.setAdapter(adapter);
				}
				else{
					m_nobusstop.setVisibility(View.VISIBLE);
					m_nearbylistview.setVisibility(View.GONE);
				}
			}
			else{
				// Failure state: spinner hidden, refresh text shown, refresh button visible again.
				progressbar.setVisibility(View.INVISIBLE);
				progressText.setText("请重新刷新数据");
				freButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Holds a row's two TextViews in its tag, so recycled rows are filled without another lookup.
	 */
	static class ViewHolder {
		TextView text1;
		TextView text2;
	}
	/**
	 * Backed directly by listitem. The item ID is the row position.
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
			// Only inflates when no row is offered for reuse; a reused row brings its holder
			// through getTag.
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
			 // The content must hold a full-width colon "：" to split into the two text views;
			 // without one, only the first text view is set.
			 String[] sation=listitem.get(position).get("F_shopContent").split("：");
			 if(sation[0]!=null&&sation[0].length()>0)
			 {
			 holder.text1.setText(sation[0]);
			 }
			 // "Shop：Floor 1：Unit 2" shows "Shop" and "Floor 1"; any parts after the second are
			 // dropped. "Shop：" splits to one element, since trailing empty strings are removed.
			 if(sation.length>1&&sation[1]!=null&&sation[1].length()>0)
			 {
		     holder.text2.setText(sation[1]);
			 }
			return convertView;
		}	
	
	}
	@Override
	protected void onResume() {
		// Sends resume and pause to the analytics agent in matching pairs.
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
