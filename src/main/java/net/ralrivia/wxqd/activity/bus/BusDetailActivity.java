/*
 * Shows one of two views of the bus network: a station view listing the lines that serve a stop,
 * or a line view listing its stops with first and last bus times. The starting view comes from the
 * intent extras currFunctionTab and currStoreTab, and the matching BusStationModel, BusLineModel
 * or BusStoreModel. showDetailTask builds a GET URL from the current tab, parses the JSON into
 * shared fields (stop lists, LDirection, times, errorCode) and then rebuilds the list adapter and
 * title. Tapping a stop reloads this screen as a station view, while tapping a line opens
 * BusLineDetailNewActivity. The favourite icon is set by isStored and flipped through doStore.
 */
package net.ralrivia.wxqd.activity.bus;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.adapter.BusLineDetailAdapter;
import net.ralrivia.wxqd.activity.bus.adapter.BusStationDetailAdapter;
import net.ralrivia.wxqd.activity.bus.model.BusLineDetailModel;
import net.ralrivia.wxqd.activity.bus.model.BusLineModel;
import net.ralrivia.wxqd.activity.bus.model.BusStationDetailModel;
import net.ralrivia.wxqd.activity.bus.model.BusStationModel;
import net.ralrivia.wxqd.activity.bus.model.BusStoreModel;
import net.ralrivia.wxqd.activity.bus.service.RestService;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshBaseView;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	public static final int CATEGORY_STATION = 1;
	public static final int CATEGORY_LINE = 2;

	private LinearLayout startAndEndTime;
	private TextView startTime;
	private TextView endTime;
	
	private ListView busDetailListLayout;
	private PullToRefreshListView refreshLv;
		
	private ImageView favouriteImg;
	
	private TextView title;
	private RelativeLayout titlePositionLayout;
	private TextView positionText;
	
	private Dialog dialog;
	
	/**
	 * Holds the last response's errorCode as a string, so it can be compared with "0" whether the
	 * server sent a number or text; it stays null until the first parse.
	 */
	private String errorCode;
	private String errorMessage;
	
	/**
	 * Whether the item on screen is a favourite; set by isStored and flipped by onClick after
	 * doStore runs.
	 */
	private boolean isStore;
	
	private String road;
	
	private String Lguid;
	/**
	 * Line fields from the last line response; they start empty so the title and time labels read
	 * "" rather than "null" before any load.
	 */
	private String LDirection = "";
	private String LFStdFTime = "";
	private String LFStdETime = "";
	/**
	 * Direction code of the last loaded line, kept as a string and used by doStore when saving a
	 * line reached from a station view.
	 */
	private String Direct = "";
	
	private BusDetailActivity.showDetailTask task;
	
	private BusStationModel busStationModel;
	private BusLineModel busLineModel;
	private BusStoreModel busStoreModel;
	private BusStationDetailModel busStationDetailModel;
	/**
	 * These two lists are replaced, never mutated, by the parsers, so initDetailList must build a
	 * new adapter after each load to show the new data.
	 */
	private ArrayList<BusStationDetailModel> busStationDetailList;
	private BusLineDetailModel busLineDetailModel;
	private ArrayList<BusLineDetailModel> busLineDetailList;
	
	private DatabaseHelper db;
	
	//查询路线和站点详细结果
	public static final int SUCCESS = 0; //搜索成功
	public static final int NETWORK_FAILED = 1; //网络失败
	public static final int DATA_ERROR = 2; //数据异常
	public final static int NO_DATA = 3;	//没有数据
	
	//显示内容状态常量
	private final int TAB_STATION = 0;
	private final int TAB_LINE = 1;
	private final int TAB_STORE = 2;
	private final int TAB_STATION_DETAIL = 3;
	private final int TAB_LINE_DETAIL = 4;
	/**
	 * Picks the view: 0 station, 1 line, 2 opened from favourites (then currStoreTab decides
	 * between station and line), 3 and 4 for views reached by tapping an item. Every URL, parser
	 * and title choice switches on it.
	 */
	private int currFunctionTab = TAB_STORE;
	
	private final int TAB_STORE_STATION = 0;
	private final int TAB_STORE_LINE = 1;
	private int currStoreTab = TAB_STORE_STATION;
	
	/**
	 * Stays true until the first item click; while true, a failed load has no tab move to undo.
	 */
	private boolean isFirstIn = true;
	/**
	 * Tab to return to when a load fails; onItemClick saves the old tab here and each successful
	 * load advances it.
	 */
	private int prevFunctionTab = TAB_STORE;
	
	/**
	 * Both endpoints share Constant.IP as base; the query parameters are appended in
	 * doInBackground.
	 */
	private final String BusLineDetailURL = Constant.IP + "serviceapi/bus/getBusLineDetail";
	private final String BusStationDetailURL = Constant.IP + "serviceapi/bus/getBusStationDetail";	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.bus_detail);
		
		setRightBtnBackground(R.drawable.titlebar_refresh);
		
		setTitle("线路详情");
		// The title-bar refresh button reloads whatever tab is current, with the same task as
		// pull-to-refresh.
		setRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				task = new showDetailTask();
				task.execute(null,null,null);
			}
		});

		// The lists are created empty before initView starts the first load, so the size checks in
		// doInBackground never see null.
		db = new DatabaseHelper(this);
		busStationDetailList = new ArrayList<BusStationDetailModel>();
		busLineDetailList = new ArrayList<BusLineDetailModel>();
		findView();
		initView();
		
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("公交详情");
		//百度统计
        StatService.onPageStart(this, "公交详情");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("公交详情");
		StatService.onPageEnd(this, "公交详情");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling makes AsyncTask skip onPostExecute, which would otherwise touch views of a
		// destroyed activity.
		if(AsyncTaskUtil.isAsyncTaskRunning(task)){
			task.cancel(true);
		}
		// Releases the helper opened in onCreate.
		db.close();
	}
	
	private void findView(){
		favouriteImg = (ImageView) findViewById(R.id.bus_detail_favourite);
		
		title = (TextView) findViewById(R.id.bus_detail_title);
		startAndEndTime = (LinearLayout) findViewById(R.id.bus_detail_start_end_time);
		startTime = (TextView) findViewById(R.id.bus_detail_startTime);
		endTime = (TextView) findViewById(R.id.bus_detail_endTime);
		titlePositionLayout = (RelativeLayout) findViewById(R.id.bus_detail_title_position_layout);
		positionText = (TextView) findViewById(R.id.bus_detail_position_text);
		
		refreshLv = (PullToRefreshListView) findViewById(R.id.bus_detail_list_layout);
		// Pull-to-refresh starts a new load of the current tab; onPostExecute calls
		// onRefreshComplete to hide the header.
		refreshLv.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				task = new showDetailTask();
				task.execute(null,null,null);
			}
		});
		// Item clicks, divider and adapters go on the inner ListView, not on the pull-to-refresh
		// wrapper.
		busDetailListLayout = refreshLv.getRefreshableView();
		busDetailListLayout.setDivider(getResources().getDrawable(R.drawable.bus_divider));
	}
	
	private void initView(){
		Intent it = getIntent();
		// Missing extras fall back to the favourites tab and its station sub-tab.
		currFunctionTab = it.getIntExtra("currFunctionTab", TAB_STORE);
		currStoreTab = it.getIntExtra("currStoreTab", TAB_STORE_STATION);
		busStationModel = (BusStationModel) it.getSerializableExtra("BusStationModel");
		busLineModel = (BusLineModel) it.getSerializableExtra("BusLineModel");
		busStoreModel = (BusStoreModel) it.getSerializableExtra("BusStoreModel");
		
		// The road and direction line is shown only for a plain station view; the
		// TAB_STATION_DETAIL branch of onPostExecute hides it again.
		if(currFunctionTab == TAB_STATION){
			titlePositionLayout.setVisibility(View.VISIBLE);
		}
		
		// Line views leave the title blank here because it needs LDirection, which only arrives
		// with the response; initDetailList fills it in.
		switch(currFunctionTab){
		case TAB_STATION:
			setTitle(R.string.bus_station_detail);
			title.setText(busStationModel.getName());
			startAndEndTime.setVisibility(View.GONE);
			positionText.setText("位于" + busStationModel.getRoad() + busStationModel.getDirect());
			break;
		case TAB_LINE:
			setTitle(R.string.bus_line_detail);
			startAndEndTime.setVisibility(View.VISIBLE);
			break;
		default:
			
			switch(currStoreTab){
			case TAB_STORE_STATION:
				setTitle(R.string.bus_station_detail);
				title.setText(busStoreModel.getTitle());
				startAndEndTime.setVisibility(View.GONE);
				break;
			case TAB_STORE_LINE:
				setTitle(R.string.bus_line_detail);
				startAndEndTime.setVisibility(View.VISIBLE);
				break;
			}
			break;
		}
		//查询是否已收藏
		isStored();
		// The favourite check and the first load start together; onPostExecute runs isStored again
		// after a successful load, for the item then on screen.
		task = new showDetailTask();
		task.execute(null,null,null);
		favouriteImg.setOnClickListener(this);
		busDetailListLayout.setOnItemClickListener(this);
		
	}
	
	/**
	 * 解析json数据，路线详情
	 * @param response
	 */
	private void parseLineDetail(String response){
		
		// Parse errors are only printed; the caller then judges the result by list size and
		// errorCode, so a failure can still be reported as SUCCESS with the old list.
		try {
			JSONObject json = new JSONObject(response);
			// getInt plus "" turns a numeric 0 into "0" so it matches the string check used by
			// doInBackground.
			errorCode = json.getInt("errorCode") + "";
			if(!"0".equals(errorCode)){
				errorMessage = json.getString("errorMsg");
			}else{
				
				// Clearing first means a response missing a later key keeps no stale value, e.g.
				// if LFStdETime is absent, LDirection and LFStdFTime are new while LFStdETime and
				// Direct stay "".
				LDirection = "";
				LFStdFTime = "";
				LFStdETime = "";
				Direct = "";
				
				JSONObject busLineInfoJson = json.getJSONObject("data");
				
				LDirection = busLineInfoJson.getString("LDirection");
				LFStdFTime = busLineInfoJson.getString("LFStdFTime");
				LFStdETime = busLineInfoJson.getString("LFStdETime");
				Direct = busLineInfoJson.getInt("Direct") + "";
				
				Lguid = busLineInfoJson.getString("LGUID");
				
				JSONArray standInfoArray = busLineInfoJson.getJSONArray("StandInfo");
				// The list is replaced only once all stops have been read, so a malformed response
				// keeps the old stops shown.
				ArrayList<BusLineDetailModel> newLineDetailList = new ArrayList<BusLineDetailModel>();
				for (int i = 0; i < standInfoArray.length(); i++) {
					JSONObject standInfoJson = (JSONObject) standInfoArray.opt(i);
					BusLineDetailModel busLineDetailItem = new BusLineDetailModel();
					busLineDetailItem.setSGuid(standInfoJson.getString("SGuid"));
					busLineDetailItem.setSName(standInfoJson.getString("SName"));
					busLineDetailItem.setBusLineId(standInfoJson.getInt("busLineId"));
					busLineDetailItem.setBusOnewayId(standInfoJson.getInt("busOnewayId"));
					busLineDetailItem.setBusStopNumber(standInfoJson.getInt("busStopNumber"));
					newLineDetailList.add(busLineDetailItem);
				}
				busLineDetailList = newLineDetailList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
				
	}
	
	/**
	 * 解析json数据，站点详情
	 * @param response
	 */
	private void parseStationDetail(String response){
		// Unlike the line parser, "data" is read before errorCode is checked, so an error reply
		// with no data array throws here and errorMessage is left unset.
		try {
			JSONObject json = new JSONObject(response);
			// Android's JSONObject.getString coerces a numeric 0 to "0", so this matches the line
			// parser's string form.
			errorCode = json.getString("errorCode");
			JSONArray array = json.getJSONArray("data");
			if(!"0".equals(errorCode)){
				errorMessage = json.getString("errorMsg");
			}else{
				ArrayList<BusStationDetailModel> newStationDetailList = new ArrayList<BusStationDetailModel>();
				// Station views have no direction of their own; clearing it stops a line direction
				// from an earlier load lingering.
				LDirection = "";
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = (JSONObject) array.opt(i);
					BusStationDetailModel item = new BusStationDetailModel();
					item.setGuid(obj.getString("Guid"));
					item.setLDirection(obj.getString("LDirection"));
					item.setLName(obj.getString("LName"));
					item.setDBusCard(obj.getString("DBusCard"));
					item.setInTime(obj.getString("InTime"));
					item.setSName(obj.getString("SName"));
					item.setDirect(obj.getString("Direct"));
					newStationDetailList.add(item);
				}
				busStationDetailList = newStationDetailList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置详情adpater
	 */
	private void initDetailList(){
		// Each tab picks the adapter for what it lists: station views (1, store-station, 4) list
		// lines with BusStationDetailAdapter, and line views (2, store-line, 3) list stops with
		// BusLineDetailAdapter.
		switch(currFunctionTab){
		case TAB_STATION:		
			BusStationDetailAdapter busStationDetailAdapter = new BusStationDetailAdapter(busStationDetailList,this);
			busDetailListLayout.setAdapter(busStationDetailAdapter);
			break;
		case TAB_LINE:
			// Full-width brackets join the line name and its direction, e.g. a line named 1 with
			// direction X reads "1（X）".
			title.setText(busLineModel.getLName() + "（" + LDirection + "）");
			startTime.setText("首车：" + LFStdFTime);
			endTime.setText("末车：" + LFStdETime);
			BusLineDetailAdapter busLineDetailAdapter = new BusLineDetailAdapter(busLineDetailList,this);
			busDetailListLayout.setAdapter(busLineDetailAdapter);
			break;
		case TAB_STORE:
			
			switch(currStoreTab){
			case TAB_STORE_STATION:
				busStationDetailAdapter = new BusStationDetailAdapter(busStationDetailList,this);
				busDetailListLayout.setAdapter(busStationDetailAdapter);
				break;
			case TAB_STORE_LINE:
				title.setText(busStoreModel.getTitle() + "（" + LDirection + "）");
				startTime.setText("首车：" + LFStdFTime);
				endTime.setText("末车：" + LFStdETime);
				busLineDetailAdapter = new BusLineDetailAdapter(busLineDetailList,this);
				busDetailListLayout.setAdapter(busLineDetailAdapter);
				break;
			}
			break;
		case TAB_STATION_DETAIL:
			
			busLineDetailAdapter = new BusLineDetailAdapter(busLineDetailList,this);
			busDetailListLayout.setAdapter(busLineDetailAdapter);
			
			
			break;
		case TAB_LINE_DETAIL:
			busStationDetailAdapter = new BusStationDetailAdapter(busStationDetailList,this);
			busDetailListLayout.setAdapter(busStationDetailAdapter);
			break;
		}
	}
	
	/**
	 * 根据条件判断是否已收藏
	 */
	private void isStored(){
		// getData only sets isStore from the favourites service for the current tab's item;
		// doSucess paints the icon from it, and both error callbacks leave the icon as it was.
		new BaseTask(BusDetailActivity.this) {
			
			@Override
			public void onStateError(String resString) {
				
			}
			
			@Override
			public String getData() throws Exception {
				switch(currFunctionTab){
				case TAB_STATION:
					isStore = RestService.isStoreStation(busStationModel.getNoteGuid());
					break;
				case TAB_LINE:
					isStore = RestService.isStoreLine(busLineModel.getGuid(),busLineModel.getDirect());
					break;
				case TAB_STORE:
					switch(currStoreTab){
					case TAB_STORE_STATION:
						isStore = RestService.isStoreStation(busStoreModel.getKeyword());
						break;
					case TAB_STORE_LINE:
						isStore = RestService.isStoreLine(busStoreModel.getKeyword(), busStoreModel.getDirect());
						break;
					}
					break;
				case TAB_STATION_DETAIL:
					isStore = RestService.isStoreLine(busStationDetailModel.getGuid(), busStationDetailModel.getDirect());
					break;
				case TAB_LINE_DETAIL:
					isStore = RestService.isStoreStation(busLineDetailModel.getSGuid());
					break;
				}
				return null;
			}
			
			@Override
			public void doSucess() {
				if(isStore){
					favouriteImg.setBackgroundResource(R.drawable.bus_ico_fav_full);
				}else{
					favouriteImg.setBackgroundResource(R.drawable.bus_ico_fav);
				}
			}
			
			@Override
			public void doFail() {
				
			}
		}.execute();
	}		
	
	/**
	 * 根据当前详情页是不是站点和路线作出不同种类的收藏操作
	 * @param isStore	是否收藏状态
	 */
	private void doStore(boolean isStore){
		// Stations are saved with a title, key and road, lines with a title, key, first stop, last
		// stop and direction; isStore true means delete, false means create.
		String title = "";
		String keyword = "";
		String linename = "";
		
		switch (currFunctionTab) {
		case TAB_STATION:
			title = busStationModel.getName();
			keyword = busStationModel.getNoteGuid();
			linename = busStationModel.getRoad();
			if(isStore){
				RestService.deleteStation(keyword);
			}else{
				RestService.createStation(title, keyword, linename);
			}
			break;
		case TAB_LINE:
			title = busLineModel.getLName();
			keyword = busLineModel.getGuid();
			if(isStore){
				RestService.deleteLine(keyword,busLineModel.getDirect());
			}else{
				RestService.createline(title, keyword, busLineModel.getBeginStop(), busLineModel.getEndStop(),busLineModel.getDirect());
			}
			break;
		case TAB_STORE:
			title = busStoreModel.getTitle();
			keyword = busStoreModel.getKeyword();
			switch(currStoreTab){
			case TAB_STORE_STATION:
				linename = busStoreModel.getRoad();
				if(isStore){
					RestService.deleteStation(keyword);
				}else{
					RestService.createStation(title, keyword, linename);
				}
				break;
			case TAB_STORE_LINE:
				// This branch reads direction from busStoreModel and stops from the loaded stop list.
				if(isStore){
					RestService.deleteLine(keyword,busStoreModel.getDirect());
				}else{
					try{
						RestService.createline(title, keyword, busLineDetailList.get(0).getSName(), busLineDetailList.get(busLineDetailList.size() - 1).getSName(), busStoreModel.getDirect());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				break;
			}
			break;
		case TAB_STATION_DETAIL:
			title = busStationDetailModel.getLName();
			keyword = busStationDetailModel.getGuid();
			if(isStore){
				RestService.deleteLine(keyword, busStationDetailModel.getDirect());
			}else{
				try{
					// The ends of the route come from the first and last loaded stops; with 12
					// stops they are indices 0 and 11. An empty list makes get(0) throw, which is
					// caught, so nothing is saved.
					RestService.createline(title, keyword, busLineDetailList.get(0).getSName(), busLineDetailList.get(busLineDetailList.size() - 1).getSName(), Direct);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			break;
		case TAB_LINE_DETAIL:
			title = busLineDetailModel.getSName();
			keyword = busLineDetailModel.getSGuid();
			// When the screen was not opened from a station search there is no station model, so
			// the road comes from the road field instead.
			if(busStationModel == null){
				linename = road;
			}else{
				linename = busStationModel.getRoad();
			}
			if(isStore){
				RestService.deleteStation(keyword);
			}else{
				RestService.createStation(title, keyword, linename);
			}
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,long arg3) {
		// First step: save the current tab and move to the one the tapped item leads to;
		// station-type views lead to TAB_STATION_DETAIL and line-type views to TAB_LINE_DETAIL.
		isFirstIn = false;
		prevFunctionTab = currFunctionTab;
		switch(currFunctionTab){
		case TAB_STATION:
			currFunctionTab = TAB_STATION_DETAIL;
			break;
		case TAB_LINE:
			currFunctionTab = TAB_LINE_DETAIL;
			break;
		case TAB_STORE:
			switch(currStoreTab){
			case TAB_STORE_STATION:
				currFunctionTab = TAB_STATION_DETAIL;
				break;
			case TAB_STORE_LINE:
				currFunctionTab = TAB_LINE_DETAIL;
				break;
			}
			break;
		case TAB_LINE_DETAIL:
			currFunctionTab = TAB_STATION_DETAIL;
			break;
		case TAB_STATION_DETAIL:
			currFunctionTab = TAB_LINE_DETAIL;
			break;
		}
				
		// Second step: act on the new tab. A line detail opens in a separate activity, and
		// currFunctionTab is reset to the tab shown before the click. A station detail reloads this
		// screen via showDetailTask, after busLineDetailModel is set, because doInBackground reads
		// it to build the URL.
		switch(currFunctionTab){
		case TAB_STATION_DETAIL:
			currFunctionTab = prevFunctionTab;
			Intent it = new Intent(this,BusLineDetailNewActivity.class);
			it.putExtra("currStoreTab", TAB_STORE_LINE);
			BusLineModel item = new BusLineModel();
			// The tapped row of the station list supplies the line's key, direction code, name and
			// direction text for the new screen.
			item.setGuid(busStationDetailList.get(position).getGuid());
			item.setDirect(busStationDetailList.get(position).getDirect());
			item.setLName(busStationDetailList.get(position).getLName());
			item.setLDirection(busStationDetailList.get(position).getLDirection());
			// The current header text (the station name) goes along as cLName.
			it.putExtra("cLName", title.getText().toString());

			it.putExtra("BusLineModel", item);
			startActivity(it);
			break;
		case TAB_LINE_DETAIL:
			// The tapped stop becomes the station whose detail is loaded here, e.g. from line view
			// 1, tapping stop 2 loads BusStationDetailURL?NoteGuid= with that stop's SGuid.
			busLineDetailModel = busLineDetailList.get(position);
			task = new showDetailTask();
			task.execute(null,null,null);
			break;
		}
			
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bus_detail_favourite:
			// Only a logged-in user can change favourites; the icon and flag flip right after
			// doStore returns, because doStore reports no outcome.
			if(isLogin()){
				doStore(isStore);
				if(isStore){
					favouriteImg.setBackgroundResource(R.drawable.bus_ico_fav);
					StaticMethod.showToastShort(BusDetailActivity.this, "已删除收藏");
				}else{
					favouriteImg.setBackgroundResource(R.drawable.bus_ico_fav_full);
					StaticMethod.showToastShort(BusDetailActivity.this, "已加入收藏");
				}
				isStore = !isStore;
				
			}
			break;
		}
	}
	
	/**
	 * 更新当前内容异步请求
	 *
	 */
	class showDetailTask extends AsyncTask<String, Integer, Integer>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The non-cancelable progress dialog blocks the screen until onPostExecute dismisses
			// it, and it is kept in a shared field so that method can reach it.
			dialog = ProgressDialog.show(BusDetailActivity.this, "", "正在加载，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			
			int result = SUCCESS;
			String response = null;
			String searchURL = "";
			// The URL depends on the tab and its model: station views query by NoteGuid, line
			// views by Guid and Direct. If no case matches, searchURL stays "".
			switch(currFunctionTab){
			case TAB_STATION:
				searchURL = BusStationDetailURL + "?NoteGuid=" + busStationModel.getNoteGuid();
				break;
			case TAB_LINE:
				searchURL = BusLineDetailURL + "?Guid=" + busLineModel.getGuid() + "&Direct=" + busLineModel.getDirect();
				break;
			case TAB_STORE:
				switch(currStoreTab){
				case TAB_STORE_STATION:
					searchURL = BusStationDetailURL + "?NoteGuid=" + busStoreModel.getKeyword();
					break;
				case TAB_STORE_LINE:
					searchURL = BusLineDetailURL + "?Guid=" + busStoreModel.getKeyword() + "&Direct=" + busStoreModel.getDirect();
					break;
				}
				break;
			case TAB_STATION_DETAIL:
				searchURL = BusLineDetailURL + "?Guid=" + busStationDetailModel.getGuid() + "&Direct=" + busStationDetailModel.getDirect();
				break;
			case TAB_LINE_DETAIL:
				searchURL = BusStationDetailURL + "?NoteGuid=" + busLineDetailModel.getSGuid();
				break;
			}
			
			try {
				LogUtill.i("showDetailTask searchURL:" + searchURL);
				// An IOException leaves response null, which the emptiness check below reports as
				// NETWORK_FAILED.
				response = HttpClientUtil.executeGet(searchURL, null);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(TextUtils.isEmpty(response)){
				result = NETWORK_FAILED;
			}else{
				// Each branch parses with the parser for its view and reports NO_DATA when the
				// resulting list is empty.
				switch(currFunctionTab){
				case TAB_STATION:
					parseStationDetail(response);
					if(busStationDetailList.size() == 0){
						result = NO_DATA;
					}else{
						result = SUCCESS;
					}
					break;
				case TAB_LINE:
					parseLineDetail(response);
					if(busLineDetailList.size() == 0){
						result = NO_DATA;
					}else{
						result = SUCCESS;
					}
					break;
				case TAB_STORE:
					switch(currStoreTab){
					case TAB_STORE_STATION:
						parseStationDetail(response);
						if(busStationDetailList.size() == 0){
							result = NO_DATA;
						}else{
							result = SUCCESS;
						}
						break;
					case TAB_STORE_LINE:
						parseLineDetail(response);
						if(busLineDetailList.size() == 0){
							result = NO_DATA;
						}else{
							result = SUCCESS;
						}
						break;
					}
					break;
				case TAB_STATION_DETAIL:
					parseLineDetail(response);
					if(busLineDetailList.size() == 0){
						result = NO_DATA;
					}else{
						result = SUCCESS;
					}
					break;
				case TAB_LINE_DETAIL:
					parseStationDetail(response);
					if(busStationDetailList.size() == 0){
						result = NO_DATA;
					}else{
						result = SUCCESS;
					}
					break;
				default:
					result = SUCCESS;
					break;
				}
				// A non-zero server code overrides the list check, e.g.
				// {"errorCode":5,"errorMsg":"x"} gives DATA_ERROR and a toast "x" whatever the
				// list size.
				if(errorCode != null && !errorCode.equals("0")){
					result = DATA_ERROR;
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			dialog.dismiss();
									
			switch(result)
			{
			//执行成功
			case SUCCESS:
				
				// The adapter is rebuilt first; tabs 3 and 4 then also change the title bar,
				// header text and time row, because initView set those for the starting view only.
				initDetailList();
				switch(currFunctionTab){
				case TAB_STATION_DETAIL:
					setTitle(R.string.bus_line_detail);
					title.setText(busStationDetailModel.getLName() + "（" + LDirection + "）");
					startAndEndTime.setVisibility(View.VISIBLE);
					startTime.setText("首车：" + LFStdFTime);
					endTime.setText("末车：" + LFStdETime);
					titlePositionLayout.setVisibility(View.GONE);
					break;
				case TAB_LINE_DETAIL:
					setTitle(R.string.bus_station_detail);
					title.setText(busLineDetailModel.getSName());
					startAndEndTime.setVisibility(View.GONE);
					break;
				}
				isStored();
				break;
			//数据错误
			case DATA_ERROR:
				String errorTip = errorMessage;
				StaticMethod.showToastShort(BusDetailActivity.this, errorTip);
				break;
			//网络连接错误
			case NETWORK_FAILED:
				errorTip = "网络连接异常";
				StaticMethod.showToastShort(BusDetailActivity.this, errorTip);
				break;
			//没有数据
			case NO_DATA:
				// An empty result is reported as no bus having left the terminus yet, and the
				// favourite icon is cleared.
				errorTip = "总站暂未发车";
				StaticMethod.showToastShort(BusDetailActivity.this, errorTip);
				favouriteImg.setBackgroundResource(R.drawable.bus_ico_fav);
				break;
			}
			
			// Any result other than SUCCESS (0) undoes the tab move made in onItemClick, so the
			// next refresh queries the view still on screen. On first entry there was no move, so
			// nothing is undone. The tab in use before the click is restored, and a successful
			// load makes the current tab the one to restore.
			if(result.intValue() != 0){
				if(!isFirstIn){
					currFunctionTab = prevFunctionTab;
				}
			}else{
				prevFunctionTab = currFunctionTab;
			}
			
			// Runs for every result, so pull-to-refresh never stays stuck in its refreshing state.
			refreshLv.onRefreshComplete();
		}
		
	}
}
