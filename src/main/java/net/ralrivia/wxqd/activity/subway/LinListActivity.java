/*
 * Shows the stations of one subway line, chosen by the "ID" extra, in a pull-to-refresh list. A
 * LoadBindData task runs on create, when the refresh button is pressed, when the list is pulled
 * and when a sort broadcast arrives. Its onPostExecute turns each StationImp into a map for
 * MetroStationMessageAdapter, scrolls to the station flagged as near, and wires row clicks to
 * StationDetailActivity. The sort receiver is registered in onResume and unregistered in onPause,
 * so broadcasts are handled only while the screen is in the foreground. sortboolean, set from the
 * broadcast, decides both the scroll target and the default direction passed on.
 */
package net.ralrivia.wxqd.activity.subway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.subway.adapter.MetroStationMessageAdapter;
import net.ralrivia.wxqd.activity.subway.entity.StationImpData;
import net.ralrivia.wxqd.activity.subway.util.AbstractActivity;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshBaseView;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

/** 站点详细信息 1 2 号线
 * @ClassName: LinListActivity 
 *
 */
public class LinListActivity extends AbstractActivity {
	private PullToRefreshListView mPullToRefreshGridView; //可以下拉刷新的Grid控件
	private ListView listView;
	private MetroStationMessageAdapter adapter ;
	private MyApplication application =null;
	
	private String lineId =null;
	private RelativeLayout progressRelativeLayout;
	private ProgressBar progressbar;
	private TextView progressText;
	private Button freshBtn;
	
	/**
	 * True after an odd "count" broadcast, meaning the list is in reversed order. It changes the
	 * scroll target and the default direction extra.
	 */
	private boolean sortboolean = false;
	/**
	 * Station ID of the row whose is_near is "1", used as a 1-based list position. It keeps its
	 * previous value when no row is flagged.
	 */
	private int nearId;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxsz_ui_line_list);
		application =(MyApplication)getApplicationContext();
		lineId = getIntent().getStringExtra("ID");
		initView();
		
	}

	private void initView() {
		mPullToRefreshGridView = (PullToRefreshListView) findViewById(R.id.ui_motro_station_list);
        listView = mPullToRefreshGridView.getRefreshableView();
		
		progressRelativeLayout = (RelativeLayout) findViewById(R.id.ui_poplur_progressRelativeLayout); //数据正在加载进度条
		progressbar = (ProgressBar)findViewById(R.id.ui_poplur_progressbar);
		progressText= (TextView)findViewById(R.id.ui_poplur_progressText);
		
		freshBtn =(Button)findViewById(R.id.ui_line_list_progressButton); //刷新按钮

		// Before reloading, the button resets the progress area to its loading state.
		// onPostExecute later either hides the area or shows the button again.
		freshBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				progressbar.setVisibility(View.VISIBLE); //显示进度条
				progressText.setText("正在获取数据....");
				freshBtn.setVisibility(View.INVISIBLE);
				LoadBindData load = new LoadBindData();
				load.execute();
			}
		});
		
		LoadBindData load = new LoadBindData();
		load.execute();
		
		mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            
            @Override
            public void onRefresh() {
            	refreshListView();
            }
        });
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//注册广播
        IntentFilter intentFilter = new IntentFilter();
        
        intentFilter.addAction("com.wisesz.LinListActivity");


        // Registration is paired with unregisterReceiver in onPause, so each resume registers the
        // receiver once and each pause removes it.
        registerReceiver(btnreceiver, intentFilter);
	}



	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(btnreceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 返回键
			// Only the first back event clears the application's cached station message and closes
			// the screen. Repeated back events fall through to the default handling because the
			// break sits inside the if.
			if (event.getRepeatCount() == 0) {
				application.setStationMessage(null); // 以便在点击地铁之后更新最新数据
				this.finish();
				result = true;
				break;
			}
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
     * 下拉Gridview刷新的方法
     * 
     */
	private void refreshListView() {
		LoadBindData juli= new LoadBindData();
		juli.execute();
	}
	
	
	//加载站点信息
	public class LoadBindData extends AsyncTask<String, String, String>{

		StationImpData stationMessage = null;
		@Override
		protected void onPreExecute() {
			// Without a network this calls setNetWork instead of the superclass, but the task
			// still goes on to doInBackground and onPostExecute.
			if(!isNetworkAvailable()){
				setNetWork();
			}else{
				super.onPreExecute();
			}			
		}



		@Override
		protected String doInBackground(String... params) {
			// The result is cached in the application only when it holds more than one station.
			if(stationMessage!=null && stationMessage.getData().size()>1){
				application.setStationMessage(stationMessage);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if(stationMessage!=null){
				progressRelativeLayout.setVisibility(View.GONE);
				listView.setDivider(getResources().getDrawable(R.drawable.line));
				
				adapter = new MetroStationMessageAdapter(LinListActivity.this);
				List<Map<String, String>> listitem = new ArrayList<Map<String, String>>();
				
				for(StationImpData.StationImp obj : stationMessage.getData()){
					Map<String, String> map = new HashMap<String, String>();
					double juli =0.00;
					// An empty distance is shown as 0.
					if(!TextUtils.isEmpty(obj.getDistance()))
					{
						juli = Double.parseDouble(obj.getDistance());
					}
		
					// If several rows are flagged near, the last one wins.
					if(obj.getIs_near().equals("1")){
						nearId = Integer.valueOf(obj.getStation_id());
					}
					// Pattern "#.## " keeps at most two decimals and appends a literal space; for
					// example 1.256 formats as "1.26 ", so the row reads "1.26 公里".
					DecimalFormat df=new DecimalFormat("#.## ");
					String jl = df.format(juli);
					map.put("lineId", lineId);
					map.put("F_StationID", obj.getStation_id());
					map.put("isNear", String.valueOf(obj.getIs_near()));
					map.put("stationName", obj.getName());
					map.put("stationEnName", obj.getEn_name());
					map.put("julin", String.valueOf(jl) + "公里");
					map.put("arrive_time", obj.getArrive_time());
					listitem.add(map);
				}
				
				adapter.setItems(listitem);
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
				// Station IDs are treated as 1-based positions. With 24 rows and nearId 5,
				// reversed order selects index 24-5=19 and normal order selects index 5-1=4.
				if(sortboolean){
					listView.setSelection(listitem.size()-nearId);
				}else{
					listView.setSelection(nearId-1);
				}
				listView.setSelected(true);
				listView.setOnItemClickListener(new ListView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only lines "1" and "2" open the detail screen; any other line shows a
						// toast.
						if(lineId.equals("1") || lineId.equals("2")){
							ListView listView = (ListView)parent;
							Map<String, String>map = (Map<String, String>)listView.getItemAtPosition(position);
							String StationID = map.get("F_StationID");
							String StationName = map.get("stationName");
							String StartTime = map.get("startTime");
							String EndTime = map.get("endTime");
							Intent intent =new Intent();
							intent.putExtra("lineId", lineId);
							// Station IDs "1" and "128" always send direction 1, and "24" and
							// "141" always send direction 2. Every other station takes its
							// direction from the sort state: 2 when reversed, 1 when not.
							if("1".equals(StationID) || "128".equals(StationID)){
								intent.putExtra("direct", "1");  //方向
							}else if("24".equals(StationID) || "141".equals(StationID)){
								intent.putExtra("direct", "2");  //方向
							}else{
								if(sortboolean){
									intent.putExtra("direct", "2");  //方向
								}else{
									intent.putExtra("direct", "1");  //方向
								}
							}
							intent.putExtra("stationName", StationName);
							intent.putExtra("F_StationID", StationID);
							intent.putExtra("startTime", StartTime);
							intent.putExtra("endTime", EndTime);
							intent.setClass(LinListActivity.this, StationDetailActivity.class);
							startActivity(intent);
						}else{
							Toast.makeText(LinListActivity.this, "线路正在建设中", Toast.LENGTH_SHORT).show();
						}
					}
				});	
								
			}else{
				// Failure branch: the progress area stays visible with the spinner hidden and a
				// visible "刷新" button, which starts a new task.
				progressRelativeLayout.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.INVISIBLE);
				progressText.setText("请重新刷新...");
				freshBtn.setText("刷新");												
				freshBtn.setVisibility(View.VISIBLE);
			}
			// Called in both branches so the pull-to-refresh animation always ends.
			mPullToRefreshGridView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	

	/*
	 * 创建广播接收器，接受排序广播
	 */
	
	private BroadcastReceiver btnreceiver = new BroadcastReceiver() {

	    @Override

	    public void onReceive(Context context, Intent intent) {

	        // Only the "com.wisesz.LinListActivity" action, the one registered in onResume,
	        // reaches this branch.
	        if (intent.getAction().equals("com.wisesz.LinListActivity")) {
	        	String temp =intent.getStringExtra("count");
	        	// A missing or non-numeric "count" makes Integer.valueOf throw.
	        	int count = Integer.valueOf(temp);
	        	// The parity of count picks the order; for example "3" sets reversed order and "4"
	        	// sets normal order. Either way a fresh load follows.
	        	if(count%2==0){
					sortboolean=false;	
				}else{
					sortboolean=true;
				}
	        	LoadBindData load = new LoadBindData();
				load.execute();

	        }

	    }
	};

}
