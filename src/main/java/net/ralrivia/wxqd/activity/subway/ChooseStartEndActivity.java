/*
 * Screen for picking the other end of a subway trip when one station is already known. The intent
 * supplies that station's ID and a mode that says whether it is the start or the end. Two line
 * buttons set the line and reload the station list through a BaseTask. Tapping a row opens
 * SearchResultActivity with the start and end IDs, ordered according to the mode. The list object
 * is shared with the adapter, so every load clears it and refills it in place.
 */
package net.ralrivia.wxqd.activity.subway;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.subway.adapter.ChooseStartEndAdapter;
import net.ralrivia.wxqd.activity.subway.entity.StationImpData;

/**
 * 选择站点  确定起点和终点
 */
public class ChooseStartEndActivity extends BaseActivity implements View.OnClickListener{
	
	
	/*********中间变量*******/
	private String lineId="1";
	private TextView mLineTitle;
	private ChooseStartEndAdapter adapter;
	private List<StationImpData.StationImp> list;
	private ListView mListView;
	private String StationID = null;
	private String StationName = null;
	private String direct = null;
	/**
	 * Mode read from "startOrEnd". 1 means the passed station is the start and the user picks the
	 * end, 2 means the reverse, and the value defaults to 1 when the extra is missing.
	 */
	private int title;
	private StationImpData stationMessage = null;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.station_choose_start_end_activity);
		// findView runs before getExtra, so the first load starts before StationID and title are
		// read. The row click handler only reads those fields later, when the user taps.
		findView();
		getExtra();
		
	}
	
	private void getExtra(){
		Intent intent = getIntent();
		StationID = intent.getStringExtra("F_StationID");
		StationName = intent.getStringExtra("stationName");
		title = intent.getIntExtra("startOrEnd", 1);
		direct = intent.getStringExtra("direct");
		if(title == 1){
			this.setTitle("选择终点");  //显示终点
		}
		else if(title == 2){
			this.setTitle("选择起点");
		}
		
	}

	private void findView(){
		
		findViewById(R.id.station_line1).setOnClickListener(this);
		findViewById(R.id.station_line2).setOnClickListener(this);
		
		mLineTitle = (TextView)findViewById(R.id.station_title);
		mListView = (ListView)findViewById(R.id.station_list);
		// This same list instance is handed to the adapter. searchStationData and doSucess change
		// it in place, so reassigning it would disconnect the adapter.
		list = new ArrayList<StationImpData.StationImp>();
		adapter = new ChooseStartEndAdapter(this, list);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(ChooseStartEndActivity.this,SearchResultActivity.class);
				// In mode 1 the incoming station becomes the start and the tapped row the end;
				// mode 2 swaps them. Any other mode puts neither extra on the intent. The keys are
				// literal strings that include the "SearchResultActivity." prefix.
				if(title == 1){
					intent.putExtra("SearchResultActivity.START_STATION", StationID); //地铁站点ID
					intent.putExtra("SearchResultActivity.END_STATION", list.get(arg2).getStation_id());
				}else if(title == 2){
					intent.putExtra("SearchResultActivity.START_STATION", list.get(arg2).getStation_id()); //地铁站点ID
					intent.putExtra("SearchResultActivity.END_STATION", StationID);
				}
				startActivity(intent);			
			}	
		});
		searchStationData();
	}
	
	
	private void searchStationData(){
		// Clearing first stops stations from an earlier line from piling up, because doSucess
		// appends rather than replaces.
		list.clear();
		SerachDataTask st = new SerachDataTask("线路加载中，请稍后...",this);
		st.execute();
	
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.station_line1:
			lineId = "1";   //线路1
			mLineTitle.setText("1号线");
			break;
		case R.id.station_line2:
			lineId = "2";   //线路2
			mLineTitle.setText("2号线");
			break;
		default:
			break;
		}		
		// The reload runs after any click routed here, including ids that fall to the default
		// branch and leave lineId unchanged.
		searchStationData();	
	}
	
	class SerachDataTask extends BaseTask{

		public SerachDataTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);
		
		}

		@Override
		public String getData() throws Exception {		
			return null;
		}

		@Override
		public void doSucess() {
			// With no message or no data nothing is added, but the adapter is still notified, so a
			// list cleared earlier shows as empty.
			if(stationMessage != null && stationMessage.getData()!=null){
				list.addAll(stationMessage.getData());
			}
			adapter.notifyDataSetChanged();		
			
		}

		@Override
		public void doFail() {	
			
		}

		@Override
		public void onStateError(String resString) {
			
		}
		
	}

}
