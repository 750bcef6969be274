/*
 * Hosts two embedded activities for one line in a TabHost: a list tab and a map tab, each given
 * the line ID from the incoming intent. A radio group switches tabs, but only after the
 * application object holds station data; until then it shows a toast. The sort button broadcasts a
 * running click count under a fixed action. The back button clears the shared station data before
 * finishing.
 */
package net.ralrivia.wxqd.activity.subway;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

/**
 * 线路站点信息书页地图
 */
public class MainActivity extends ActivityGroup {
	private TabHost tabs;
	public static final String TAB_MAP = "Tab_map";
	public static final String TAB_LIST = "Tab_List";
	/**
	 * Public and static, so other classes can reach the radio group. It stays null until onCreate
	 * has run.
	 */
	public static RadioGroup indexGroup;
	private RadioButton radio_button0;
	private RadioButton radio_button1;
	private Button sortButton;
	private MyApplication appliction = null;
	/**
	 * Number of sort clicks since this activity was created, sent as a string with each broadcast.
	 */
	private int count=0;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxsz_main);
        appliction = (MyApplication) getApplicationContext();
		Intent intent=getIntent();
		String lineName=intent.getStringExtra("lineName");
		String lineState=intent.getStringExtra("State");
		String lineId=intent.getStringExtra("ID");
        tabs = (TabHost)findViewById(R.id.ui_manu_index_tabhost);
        tabs.setup(this.getLocalActivityManager());
        sortButton=(Button)findViewById(R.id.button_sort);
        Button backButton=(Button)findViewById(R.id.button_back);
        TextView texttitle=(TextView)findViewById(R.id.ui_metro_line_station_name);
        // The "State" extra must be present, since equals is called on it. "2" and "3" each add a
        // fixed suffix to the title; any other value shows the bare line name.
        if(lineState.equals("2")){
        	texttitle.setText(lineName+"(建设中)");
        }
        else if(lineState.equals("3")){
        	texttitle.setText(lineName+"(规划中)");
        }
        else{
        	texttitle.setText(lineName);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the shared station data so the next line screen starts without the old
				// map data.
				appliction.setStationMessage(null);
				MainActivity.this.finish();
			}
		});
		sortButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first click broadcasts "1" and the second "2"; the count is never reset
				// while the activity lives.
				count=count+1;
				Intent intent = new Intent();  
				intent.setAction("com.wisesz.LinListActivity");
				intent.putExtra("count", count+"");
				sendBroadcast(intent);
			}
		});
		radio_button0 = (RadioButton)findViewById(R.id.radio_button0);
		// Checked before the listener is attached, so no change callback runs. The list tab is
		// added first, so it shows first.
		radio_button0.setChecked(true);
		//线路界面
		TabHost.TabSpec ts1 = tabs.newTabSpec(TAB_LIST).setIndicator(TAB_LIST);
		Intent lineListLabelIntent = new Intent(this, LinListActivity.class);
		lineListLabelIntent.putExtra("ID", lineId);
		ts1.setContent(lineListLabelIntent);
		tabs.addTab(ts1);
		//地图界面
		TabHost.TabSpec ts2 = tabs.newTabSpec(TAB_MAP).setIndicator(TAB_MAP);
		Intent lineMapIntent = new Intent(this, BaiduMapAcitivity.class);
		// count is still 0 here, so the map tab always receives "0".
		lineMapIntent.putExtra("count01", count+"");
		lineMapIntent.putExtra("ID", lineId);
		ts2.setContent(lineMapIntent);
		tabs.addTab(ts2);   
		indexGroup = (RadioGroup)findViewById(R.id.main_radio);
	    indexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			//假如 地图的StationMessage为空
			if(appliction.getStationMessage()==null){
				final Toast toast = Toast.makeText(getApplicationContext(), "无数据无法显示地图", Toast.LENGTH_LONG);  
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else{
				switch (checkedId) {
				case R.id.radio_button0:
					sortButton.setVisibility(Button.VISIBLE);
					tabs.setCurrentTabByTag(TAB_LIST);
					break;
				case R.id.radio_button1:
					sortButton.setVisibility(Button.GONE);
					tabs.setCurrentTabByTag(TAB_MAP);
					break;
				default:
					break;
				}
			}
		    }
	     });
     }
	@Override
	protected void onResume() {
		// Reports resume and pause to the analytics agent in matching pairs.
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
