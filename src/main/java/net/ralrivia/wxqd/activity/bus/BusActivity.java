/*
 * Runs the bus search screen, which has a station tab, a line tab and a route-transfer panel, and
 * keeps the state of all three in shared fields. Station and line searches go through
 * doSearchTask. It fetches JSON, refills busStationList or busLineList, and binds a fresh adapter
 * to the result list; in the line tab, typing also queries the local BUS_LINE table for
 * suggestions. A route search is a chain resumed from AsyncTask callbacks: searchStartPoint, a
 * place lookup and pick dialog, searchTargetPoint, a second lookup and dialog, then
 * searchRouteTask. Saved stations and lines come from RestService.getRecord and are reloaded
 * whenever a launched detail screen returns, while two independent ad requests fill two separate
 * ad views.
 */
package net.ralrivia.wxqd.activity.bus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.adapter.BusDbSearchAdapter;
import net.ralrivia.wxqd.activity.bus.adapter.BusLineSearchAdapter;
import net.ralrivia.wxqd.activity.bus.adapter.BusLineStoreAdapter;
import net.ralrivia.wxqd.activity.bus.adapter.BusStationSearchAdapter;
import net.ralrivia.wxqd.activity.bus.adapter.BusStoreAdapter;
import net.ralrivia.wxqd.activity.bus.adapter.RouteAdapter;
import net.ralrivia.wxqd.activity.bus.model.BusAdModel;
import net.ralrivia.wxqd.activity.bus.model.BusLineModel;
import net.ralrivia.wxqd.activity.bus.model.BusLineModelShort;
import net.ralrivia.wxqd.activity.bus.model.BusNearbyStationModel;
import net.ralrivia.wxqd.activity.bus.model.BusRecordModel;
import net.ralrivia.wxqd.activity.bus.model.BusRouteDetailModel;
import net.ralrivia.wxqd.activity.bus.model.BusRouteStationModel;
import net.ralrivia.wxqd.activity.bus.model.BusStationModel;
import net.ralrivia.wxqd.activity.bus.model.BusStoreModel;
import net.ralrivia.wxqd.activity.bus.service.RestService;
import net.ralrivia.wxqd.activity.bus.view.MyAutoCompleteTextView;
import net.ralrivia.wxqd.activity.bus.view.RouteSearchPoiDialog;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.BaseAdWeb;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.mainPage.TipActivity;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.LinkUtil;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.MainNewsModel;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;
import net.ralrivia.wxqd.activity.util.DensityUtil;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公交查询首页界面
 *
 */
public class BusActivity extends BaseActivity implements android.widget.AdapterView.OnItemClickListener, View.OnClickListener {
	
	/**
	 * Category stamped on each saved entry by parseStoreData: saved stations get 1, saved lines
	 * get 2.
	 */
	public static final int CATEGORY_STATION = 1;//收藏分类 站点
	public static final int CATEGORY_LINE = 2;//收藏分类 线路
	
	public static final int KEYWORD_COUNT = 10;
	
	/**
	 * Result codes returned by doSearchTask.doInBackground; SUCCESS has no case of its own in
	 * onPostExecute and reaches the default branch, which shows the result list.
	 */
	public static final int SUCCESS = 0;
	public static final int NETWORK_FAILED = 1;
	public static final int DATA_ERROR = 2;
	public static final int NO_DATA = 3;
	
	/**
	 * Dialog ids handled by onCreateDialog for deleting saved stations or saved lines.
	 */
	private static final int DELETE_STOP = 90;
	private static final int DELETE_LINE = 91;
	
	private InputMethodManager imm;
	
	private MyAutoCompleteTextView searchEdit;
	private ImageView doSearch;
	private TextView station;
	private TextView line;
	private TextView busSwitch;
	ImageView bus_search_clear;
	private ArrayList<TextView> tabButtons;
	private ArrayList<ImageView> tabDilivers;
	private Dialog dialog;
	private ExpandableListView mStopListView;
	private ListView mLineListView;
	
	/**
	 * Nearby stations shown as group 0 of the station list; findView and showStationCollectList
	 * pass this list to BusStoreAdapter, and a child click in group 0 reads it by child position.
	 */
	private ArrayList<BusNearbyStationModel> mNearbyStationList;
	/**
	 * Saved lines and saved stations, refilled by parseStoreData and shown in mLineListView and
	 * mStopListView; the delete dialogs and the click handlers index into them by position.
	 */
	private ArrayList<BusStoreModel>_busLineList;
	private ArrayList<BusStoreModel>_busStopList;
	
	/**
	 * Index of the saved entry that the delete dialogs act on.
	 */
	private int _position;
	
	/**
	 * Suggestions last read from the local BUS_LINE table by searchWatcher. The suggestion click
	 * handler in findView indexes into it by list position, and it is null when the last query
	 * matched no row.
	 */
	List<BusLineModelShort> dbResList;
	private TextView bus_helptext;
	private ListView searchResultListLayout;
	/**
	 * Selected tab, one of TAB_STATION, TAB_LINE or TAB_SWITCH; doSearchTask, initSearchResultList
	 * and onItemClick read it to choose the URL, the parser and the list to index.
	 */
	private int currFunctionTab = TAB_LINE;// 当前模块切换
	/* 站点 -- 线路 模块*/
	private RelativeLayout busSearchLayout;
	
	private TextView tipContent;
	private BusTipsView busTipsView;
	/* 线路换乘模块 */
	private TextView countText;
	private RelativeLayout busSwitchLayout;
	/**
	 * 起点、终点编辑框
	 */
	private EditText startEdit;
	private EditText targetEdit;
	
	private ImageView startClearButton;
	private ImageView targetClearButton;
	
	private ImageView startMoreButton;
	private ImageView targetMoreButton;
	
	private Button switchStartEnd;
	private Button searchRoute;
	private ListView routeListView;
	private RouteAdapter routeAdapter;
	
	/**
	 * Ad codes travel with their end of the route: the swap button exchanges them and each place
	 * lookup resets the matching one to null.
	 */
	private String startAdCode;
	private String targetAdCode;
	
	/**
	 * Set only when a start place is picked in startDailog; searchTargetPoint does nothing while
	 * it is still null.
	 */
	private String currentCityString;
	
	/**
	 * Name of the chosen start place; searchStartPoint compares it with the edit box text, and
	 * searchRoute refuses a route whose start and end names are equal.
	 */
	private String startString;
	
	private String targetString;
	
	/**
	 * Coordinate strings from the picked place results (getStrlatlon). A non-null value lets the
	 * route chain skip the lookup for that end, and both are sent to getBusBigCity by
	 * searchRouteTask.
	 */
	private String startPoint;
	private String targetPoint;
	/**
	 * Route plans from the last searchRouteTask; a click in routeListView indexes into this list
	 * by position.
	 */
	private List<BusRouteDetailModel> mRouteDetailList;
	
	/**
	 * Places from the last searchPointTask, read by startDailog or endDailog; null when the lookup
	 * itself returned null.
	 */
	private List<BusRouteStationModel> mPoiList;
	
	/**
	 * Created in initView and closed in onDestroy.
	 */
	private DatabaseHelper db;
	
	private BusStoreAdapter busStoreAdapter;
	
	private BusLineStoreAdapter busLineStoreAdapter;
	/**
	 * Current search results; doSearchTask replaces both lists before parsing, and the result
	 * adapters and onItemClick read them by position.
	 */
	private ArrayList<BusLineModel> busLineList;
	private ArrayList<BusStationModel> busStationList;
	
	/**
	 * Written by parseLineData and parseStationData and read by doSearchTask afterwards; as fields
	 * they keep the value from the last parse that reached them.
	 */
	private String errorCode ;
	
	private String errorMessage;
	
	/**
	 * Latest search task; every search trigger builds a new one because an AsyncTask instance can
	 * run only once.
	 */
	private doSearchTask task;
	/**广告图片*/
	private ImageView mAdImage;
	private ImageView img_ad;
	/**广告View*/
	private RelativeLayout mAdsLayout;
	/**关闭广告*/
	private ImageView mCloseAdBtn;
	/**
	 * Ad model loaded by the BaseTask in onCreate and read by the mAdImage click handler.
	 */
	private BusAdModel resString;
	/**
	 * Sent as the currStoreTab extra when a saved station (0) or a saved line or suggestion (1) is
	 * opened.
	 */
	private final int TAB_STORE_STATION = 0;
	private final int TAB_STORE_LINE = 1;
	
	/**
	 * 功能tab
	 */
	private static final int TAB_STATION = 0;
	/**
	 * Tab indexes that double as positions in tabButtons and tabDilivers, which findView fills in
	 * station, line, switch order.
	 */
	private static final int TAB_LINE = 1;
	private static final int TAB_SWITCH = 2;
	private Context context;
	
	/**
	 * Request URLs that end with the name parameter, so a search term is appended directly after
	 * the equals sign.
	 */
	private final String searchBusLineUrl = Constant.URL + "?method=SearchBusLine&appVersion="
			+ Constant.appVersion + "&deviceID=" + Constant.deviceId+"&lineName=";
	
	private final String searchBusStationUrl = Constant.URL + "?method=SearchBusStation&appVersion="
			+ Constant.appVersion + "&deviceID=" + Constant.deviceId+"&standName=";
	
	/**
	 * Message code that the handler turns into a new doSearchTask; each search trigger removes
	 * pending messages of this code before searching itself.
	 */
	private final int HANDLER_TYPE_REQUEST = 100;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_TYPE_REQUEST:
				if (!searchEdit.getText().toString().trim().equals("")) {
					task = new doSearchTask();
					task.execute();
				}
				break;
			default:
				break;
			}
		}
	};
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is set before findView because RouteAdapter and the click handlers built there
		// use it.
		context = this;
		setInitLayout(R.layout.bus);
		setTitle("公交");
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		findView();
		initView();
		// First ad request: getData stores the RestService.getAd result in resString. doSucess
		// shows mAdsLayout with that image only when an image URL is present, and both an empty
		// image and doFail hide the layout.
		BaseTask task = new BaseTask(this) {
			
			@Override
			public void onStateError(String resString) {
				LogUtill.i("onStateError");
				
			}
			
			@Override
			public String getData() throws Exception {
				LogUtill.i("getData");
				resString = RestService.getAd("6",null);
				LogUtill.i("resString getImage=" + resString.getList().getImage());
				LogUtill.i("resString getUrl=" + resString.getList().getUrl());
				return null;
			}
			
			@Override
			public void doSucess() {
				LogUtill.i("doSucess");
				if (resString != null && !TextUtils.isEmpty(resString.getList().getImage())) {
					MyApplication.getApp().displayImage(mContext, mAdImage, resString.getList().getImage(), R.drawable.main_default4);
					LogUtill.i("resString getImage=" + resString.getList().getImage());
					LogUtill.i("resString getUrl=" + resString.getList().getUrl());
					MyApplication.getApp().displayImage(mContext, mAdImage, resString.getList().getImage(), R.drawable.main_default4);
					mAdsLayout.setVisibility(View.VISIBLE);
					
				} else {
					mAdsLayout.setVisibility(View.GONE);
				}
				
				
			}
			
			@Override
			public void doFail() {
				LogUtill.i("doFail");
				mAdsLayout.setVisibility(View.GONE);
			}
		};
		task.execute();
		
		// Second, independent ad request for the img_ad banner; the empty array only satisfies the
		// varargs, since doInBackground never reads its arguments.
		GetBusAdTask getBusAd = new GetBusAdTask();
		getBusAd.execute(new Integer[][]{});
	}
	
	/**
	 * [解析返回的数据，并作页面展示]<br/>
	 * @param response
	 * @return true- 有广告，false - 无广告<br/>
	 */
	private boolean parseAdData(String response)
	{
		// Walks errorCode, data, dataList and the first element of the pos1 array, copies that
		// element into a MainNewsModel and makes img_ad open it through LinkUtil. A non-zero
		// errorCode or a missing dataList or pos1 returns false; every other path ends with true,
		// which GetBusAdTask uses to show the banner.
		Log.i("parseAdData,", "start");
		boolean flag = false;
		try {
			JSONObject jsonObject = new JSONObject(response);
			int mErrorCode = jsonObject.getInt("errorCode");

			if (0 == mErrorCode) {
				Log.i("parseAdData,","mErrorCode = 0");
				if (jsonObject.has("data")) {
					jsonObject = jsonObject.getJSONObject("data");
					Log.i("parseAdData,boolean dataList=",""+jsonObject.has("dataList"));
					if (jsonObject.has("dataList")) {
						jsonObject = jsonObject.getJSONObject("dataList");
						Log.i("parseAdData,boolean pos1=",""+jsonObject.has("pos1"));
						if (jsonObject.has("pos1")) {
							// Only the first pos1 entry is used; getJSONObject(0) throws
							// JSONException when the array is empty.
							jsonObject = jsonObject.getJSONArray("pos1").getJSONObject(0);
							Log.i("parseAdData,pos1=",""+jsonObject);
							final MainNewsModel newsModel = new MainNewsModel();
							newsModel.setId(jsonObject.getString("id"));
							newsModel.setMid(jsonObject.getString("mid"));
							newsModel.setPos(jsonObject.getString("pos"));
							newsModel.setTitle(jsonObject.getString("title"));
							newsModel.setFtitle(jsonObject.getString("ftitle"));
							newsModel.setShare_title(jsonObject.getString("share_title"));
							// Only the first image URL is kept, and the image stays unset when the
							// array is empty.
							JSONArray imgs = jsonObject.getJSONArray("img");
							if(imgs != null && imgs.length() > 0)
								newsModel.setImg(imgs.get(0)+"");
							newsModel.setLink(jsonObject.getString("link"));
							newsModel.setJumptype(jsonObject
									.getString("jumptype"));
							JSONObject dataJo = jsonObject.getJSONObject("link_data");
							MainNewsModel.Data data = newsModel.new Data();
							data.setModule(dataJo.getString("module"));
							data.setAction(dataJo.getString("action"));
							data.setWeburl(dataJo.getString("weburl"));
							// Optional fields are copied from the parma object only when the key
							// exists, so missing ones stay unset; share_des, by contrast, is read
							// from the ad entry itself.
							JSONObject paramJo = dataJo.getJSONObject("parma");
							if(paramJo.has("id"))
								data.setId(paramJo.getString("id"));
							if(paramJo.has("programScheduleId"))    
								data.setProgramScheduleId(paramJo.getString("programScheduleId"));
							if(paramJo.has("title"))
								data.setTitle(paramJo.getString("title"));
							if(paramJo.has("share_title"))
								data.setShare_title(paramJo.getString("share_title"));
							if(paramJo.has("sharelink"))
								data.setShare_link(paramJo.getString("sharelink"));
							if(paramJo.has("link"))
								data.setLink(paramJo.getString("link"));
							if(jsonObject.has("share_des"))
								data.setShare_des(jsonObject.getString("share_des"));
							newsModel.setLink_data(data);
							// The banner spans the screen width at a 4:1 ratio; on a screen 1080
							// px wide it becomes 1080 by 270 px.
							img_ad.getLayoutParams().width = DensityUtil.getWidth(context);
							img_ad.getLayoutParams().height = DensityUtil.getWidth(context) / 4;
							MyApplication.getApp().displayImage(context, img_ad, newsModel.getImg(), R.drawable.main_default4);
							img_ad.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									LinkUtil.linkClick(BusActivity.this, newsModel);
								}
							});
						    Log.i("parseAdData","ok");
						} else {
							return flag;
						}
					} else {
						return flag;
					}
				}
			} else {
				return flag;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		flag = true;
		return flag;
	}

	/**
	 * Reports whether the GPS location provider is enabled in the system settings.
	 */
	public static final boolean isOPen(final Context context) {  
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);  
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);  
        return gps;
}  

    /**
     * Sends a broadcast to the settings widget provider with a fixed category and data URI through
     * a PendingIntent; if the PendingIntent was cancelled the exception is only printed.
     */
    public static final void openGPS(Context context) {  
	    Intent GPSIntent = new Intent();  
        GPSIntent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");  
        GPSIntent.addCategory("android.intent.category.ALTERNATIVE");  
        GPSIntent.setData(Uri.parse("custom:3"));  
           try {  
              PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();  
           } catch (PendingIntent.CanceledException e) {  
              e.printStackTrace();  
           }  
    } 
	
	
	
	
	/**
	 * Opens TipActivity with type 10 while the stored needBusTip flag is true; the flag counts as
	 * true when it was never saved.
	 */
	private void isFirstIn() {
		if(StaticMethod.getBoolean(this, "needBusTip" ,true))
		{
			Intent intent = new Intent(this, TipActivity.class);
			intent.putExtra("type", 10);
			startActivity(intent);
		}
	}
	
	/**
	 * Called after searchPointTask has stored mPoiList. A null list means the lookup failed and
	 * clears startString, an empty list only shows a toast, and otherwise the user picks a place
	 * in RouteSearchPoiDialog.
	 */
	private void startDailog() {
			if (null == mPoiList) {
				StaticMethod.showToastShort(context, "搜索起点信息失败");
				startString = null;
			} else {
				try {
				if (mPoiList.size() > 0) {
					RouteSearchPoiDialog searchDialog = new RouteSearchPoiDialog(context, mPoiList);
					searchDialog.setTitle(R.string.bus_select_start);
					searchDialog.show();
					searchDialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
	
								@Override
								public void onListItemClick(
										RouteSearchPoiDialog dialog,
										BusRouteStationModel item) {
									// A pick stores the coordinate and name, sets
									// currentCityString to a fixed city name (searchTargetPoint
									// requires it to be non-null) and continues the chain with the
									// end point.
									startPoint = item.getStrlatlon();
									startString = item.getName();
									currentCityString="青岛";
									startEdit.setText(startString);
									searchTargetPoint();
								}
							});
					// Cancelling clears startString; startPoint was already set to null by
					// searchStartPoint, so the next search looks the start up again.
					searchDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
							startString = null;
						}
					});
				} else {
					StaticMethod.showToastShort(context, "起点搜索结果为空，建议重新设定");
				}
			}catch(Exception e) {
				e.printStackTrace();
				StaticMethod.showToastShort(context, "搜索起点信息失败");
				startString = null;
			}
		}
	}
	
	/**
	 * Counterpart of startDailog for the end point: a pick stores targetPoint and targetString and
	 * goes straight to searchRoute, and a null list or cancel clears targetString.
	 */
	private void endDailog() {
		if (null == mPoiList) {
			StaticMethod.showToastShort(context, "搜索终点信息失败");
			targetString = null;
		} else {
			try{
			if (mPoiList.size() > 0) {
				RouteSearchPoiDialog searchDialog = new RouteSearchPoiDialog(context, mPoiList);
				searchDialog.setTitle(R.string.bus_select_end);
				searchDialog.show();
				searchDialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {

							@Override
							public void onListItemClick(
									RouteSearchPoiDialog dialog,
									BusRouteStationModel item) {
								targetPoint = item.getStrlatlon();
								targetString = item.getName();
								targetEdit.setText(targetString);
								searchRoute();
							}
						});
				searchDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface arg0) {
								targetString=null;
							}
						});
			} else {
				StaticMethod.showToastShort(context, "终点搜索结果为空，建议重新设定");
			}
			}catch(Exception e) {
				e.printStackTrace();
				StaticMethod.showToastShort(context, "搜索终点信息失败");
				targetString = null;
			}
		}
	}
	
	@Override
	protected void onResume() {
		// The page name must match the one in onPause so each analytics library can pair the start
		// and end of the page view.
		MobclickAgent.onPageStart("公交首页"); // 统计页面  
		StatService.onPageStart(this, "公交首页");  
        	MobclickAgent.onResume(this);
        	StatService.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("公交首页"); 
		StatService.onPageEnd(this, "公交首页");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the DatabaseHelper created in initView; getLocalLineRes opens and closes its own
		// helper separately.
		db.close();
	}
	
	private void findView() {
		// Created here, before BusStoreAdapter is built below and before parseStoreData fills
		// them.
		_busStopList = new ArrayList<BusStoreModel>();
		_busLineList = new ArrayList<BusStoreModel>();
		/* 功能模块 */
		station = (TextView) findViewById(R.id.bus_station);
		line = (TextView) findViewById(R.id.bus_line);
		busSwitch = (TextView) findViewById(R.id.bus_switch);
		bus_search_clear = (ImageView) findViewById(R.id.bus_search_clear);
		bus_search_clear.setOnClickListener(this);
		
		// Order matters: selectTabButton treats index 0, 1 and 2 as station, line and switch,
		// matching the TAB constants.
		tabButtons = new ArrayList<TextView>();
		tabButtons.add(station);
		tabButtons.add(line);
		tabButtons.add(busSwitch);
		
		tabDilivers = new ArrayList<ImageView>();
		tabDilivers.add((ImageView) findViewById(R.id.bus_stationt_cursor));
		tabDilivers.add((ImageView) findViewById(R.id.bus_line_cursor));
		tabDilivers.add((ImageView) findViewById(R.id.bus_switch_cursor));
		
		busTipsView = (BusTipsView) findViewById(R.id.bus_tips_view);
		tipContent = busTipsView.getContent();
		 busSearchLayout = (RelativeLayout) findViewById(R.id.bus_search_layout);
		 doSearch = (ImageView) findViewById(R.id.bus_do_search);
		 searchEdit = (MyAutoCompleteTextView) findViewById(R.id.bus_search_edit);
		 // Suggestions are requested from the first typed character.
		 searchEdit.setThreshold(1);
		 // A suggestion click opens the line detail for the dbResList entry at the same position,
		 // so the adapter must list dbResList in order; request code 1 makes onActivityResult
		 // reload the saved data and refresh the tab.
		 searchEdit.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent it = new Intent(context, BusLineDetailNewActivity.class);
				it.putExtra("currStoreTab", TAB_STORE_LINE);
				BusLineModel model = new BusLineModel();
				model.setGuid(dbResList.get(arg2).getGuid());
				model.setDirect(dbResList.get(arg2).getDirect() + "");
				model.setLName(dbResList.get(arg2).getLineName());
				it.putExtra("BusLineModel", model);
				startActivityForResult(it, 1);
				
				
			}
			 
		});
		 
		
		 bus_helptext = (TextView) findViewById(R.id.bus_help_text);
		searchResultListLayout = (ListView) findViewById(R.id.bus_search_result_list_layout);
		countText = (TextView) findViewById(R.id.bus_switch_count_text);
		/* 线路换乘 */
		busSwitchLayout = (RelativeLayout) findViewById(R.id.bus_switch_layout);
		startEdit = (EditText) findViewById(R.id.bus_start_edit);
		targetEdit = (EditText) findViewById(R.id.bus_target_edit);
		startClearButton = (ImageView) findViewById(R.id.bus_start_clear);
		targetClearButton = (ImageView) findViewById(R.id.bus_target_clear);
		startMoreButton = (ImageView) findViewById(R.id.bus_start_more_button);
		targetMoreButton =(ImageView) findViewById(R.id.bus_target_more_button);
		switchStartEnd = (Button) findViewById(R.id.bus_switch_start_target);
		searchRoute = (Button) findViewById(R.id.bus_switch_search);
		routeListView = (ListView) findViewById(R.id.route_listview);
		routeAdapter = new RouteAdapter(context);
		mAdImage = (ImageView)findViewById(R.id.bus_adv);
		mCloseAdBtn = (ImageView)findViewById(R.id.motveh_adv_xx);
		mAdsLayout = (RelativeLayout)findViewById(R.id.motads);
		mStopListView = (ExpandableListView)findViewById(R.id.bus_store_list_zd);
		mLineListView = (ListView)findViewById(R.id.bus_store_list_xl);
		
		mNearbyStationList = new ArrayList<BusNearbyStationModel>();
		
		// Returning true consumes group clicks, so the user cannot collapse a group; group 0 is
		// expanded below.
		mStopListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2,
					long arg3) {
				return true;
			}
		});
		
		mStopListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				// Group 0 holds nearby stations: the station name is copied into the search box
				// and a station search starts. Other groups hold saved stations, read from
				// _busStopList by child position and opened with request code 1.
				if(groupPosition==0){
					
					mLineListView.setVisibility(View.GONE);
					searchEdit.setText(mNearbyStationList.get(childPosition).getName());
					if (!searchEdit.getText().toString().trim().equals("")) {
					
					task = new doSearchTask();	
					task.execute();
								
					} else {
						StaticMethod.showToastShort(BusActivity.this, "搜索内容不能为空!");
						searchEdit.setText("");
					}
				}else{
					Intent it = new Intent(context, BusDetailActivity.class);
					it.putExtra("currStoreTab", TAB_STORE_STATION);
					it.putExtra("BusStoreModel", (Serializable) _busStopList.get(childPosition));
					startActivityForResult(it, 1);
				}
				
				
				return true;
			}
		});
		
		// Adapter over saved and nearby stations; showStationCollectList replaces it with a new
		// one each time the station tab opens.
		busStoreAdapter = new BusStoreAdapter(_busStopList, this,mNearbyStationList);
		mStopListView.setAdapter(busStoreAdapter);
		mStopListView.setGroupIndicator(null);
		mStopListView.setDividerHeight(0);
		
		mStopListView.expandGroup(0);
		 img_ad=(ImageView)this.findViewById(R.id.img_ad);
		
	}
	
	private void initView() {
		db = new DatabaseHelper(this);
		// Passes refresh=false when a LineName extra is present: refreshing the tab would clear
		// the search box and hide the results of the search started at the end of this method.
		parseStoreData(TextUtils.isEmpty(getIntent().getStringExtra("LineName")));
		busLineList = new ArrayList<BusLineModel>();
		busStationList = new ArrayList<BusStationModel>();
		station.setOnClickListener(this);
		line.setOnClickListener(this);
		busSwitch.setOnClickListener(this);
		
		doSearch.setOnClickListener(this);
		
		searchResultListLayout.setOnItemClickListener(this);
		
		startClearButton.setOnClickListener(this);
		
		targetClearButton.setOnClickListener(this);
		
		searchEdit.setOnClickListener(this);
		
		// Any editor action, Enter included, searches the current text; the result list of saved
		// lines is hidden and pending handler searches are dropped so only this search runs.
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					mLineListView.setVisibility(View.GONE);
					mHandler.removeMessages(HANDLER_TYPE_REQUEST);
						if (!searchEdit.getText().toString().trim().equals("")) {
							hideEditTextIME(searchEdit);
						
							task = new doSearchTask();
						task.execute();
								
						} else {
							StaticMethod.showToastShort(BusActivity.this, "搜索内容不能为空!");
							searchEdit.setText("");
						}
						return true;
					
					
			}
		});
		
		
		
		// Shows the clear button only while the start box holds text; the visibility checks avoid
		// resetting it on every keystroke.
		startEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				int textLength = s.toString().length();
				if(textLength > 0) {
					if(startClearButton.getVisibility() == View.GONE) {
						startClearButton.setVisibility(View.VISIBLE);
					}
				} else {
					if(startClearButton.getVisibility() == View.VISIBLE) {
						startClearButton.setVisibility(View.GONE);
					}
				}
			}
		});
		
		// Same clear-button rule for the end box.
		targetEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				int textLength = s.toString().length();
				if(textLength > 0) {
					if(targetClearButton.getVisibility() == View.GONE) {
						targetClearButton.setVisibility(View.VISIBLE);
					}
				} else {
					if(targetClearButton.getVisibility() == View.VISIBLE) {
						targetClearButton.setVisibility(View.GONE);
					}
				}
			}
		});
		
		// Only the IME search action starts the route search; returning false for other actions
		// leaves them to the default handling.
		targetEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean consumed = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					doSearch();
					consumed=true;
				}
				return consumed;
			}
		});
		
		switchStartEnd.setOnClickListener(this);
		searchRoute.setOnClickListener(this);
		routeListView.setAdapter(routeAdapter);
		routeListView.setOnItemClickListener(this);
		startMoreButton.setOnClickListener(this);
		targetMoreButton.setOnClickListener(this);
		//广告点击事件
		mAdImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ad type 2 opens the URL in an external app through a chooser; other types load
				// it in BaseAdWeb, or show a toast when there is no URL.
				if(resString.getList().getType().equals("2"))
				{	
					Intent it = new Intent(Intent.ACTION_VIEW);
				 String str = resString.getList().getUrl();
				  it.setData(Uri.parse(str)); 
				  it = Intent.createChooser(it,null);
			            startActivity(it);
				}
				else{
					Intent intent = new Intent(BusActivity.this, BaseAdWeb.class);
					if(resString != null && resString.getList().getUrl() != null)
					{
						intent.putExtra("URL", resString.getList().getUrl());
						startActivity(intent);
						
					} else 
					{
						DialogHelper.showToast(BusActivity.this, "链接错误请稍后重试");
					}
				}
				
			}
		});
		// Closing only hides the layout for this screen; the ad is fetched again the next time the
		// activity is created.
		mCloseAdBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAdsLayout.setVisibility(View.GONE);
				
			}
		});
		
		 // A TAG extra equal to the line label opens the line tab; any other value, or none, opens
		 // the station tab.
		 String searchTag = getIntent().getStringExtra("TAG");
		 if("线路".equals(searchTag)){
			 currFunctionTab = TAB_LINE;
		 }else{
			 currFunctionTab = TAB_STATION;
		 }
		 String searchData = getIntent().getStringExtra("LineName");
		 selectTabButton(currFunctionTab);
		
		 // A LineName extra is searched at once in the tab selected above.
		 if(!TextUtils.isEmpty(searchData)){
			 searchEdit.setText(searchData);
			 task = new doSearchTask();	
				task.execute();
		 }	
		
	}
	
	/**
	 * Reads errorCode and then the data array before checking the code. A non-zero code stores
	 * errorMsg; a zero code appends one BusLineModel per array element to busLineList. A
	 * JSONException is printed and keeps whatever was appended before it.
	 */
	private void parseLineData(String response) {
		try {
				Log.v("radom", "l");
				JSONObject obj = new JSONObject(response);
				errorCode = obj.getString("errorCode");
				JSONArray array = obj.getJSONArray("data");
				if(!"0".equals(errorCode)){
					Log.v("radom", "le");
					errorMessage = obj.getString("errorMsg");
				}else {
					Log.v("radom", "length" + array.length());
					for (int i  = 0; i < array.length(); i++) {
						JSONObject modelObj = (JSONObject) array.opt(i);
						BusLineModel model = new BusLineModel();
						model.setGuid(modelObj.getString("Guid"));
						model.setLDirection(modelObj.getString("LDirection"));
						model.setLName(modelObj.getString("LName"));
						model.setDirect(modelObj.getString("Direct"));
						model.setBeginStop(modelObj.getString("beginStop"));
						model.setEndStop(modelObj.getString("endStop"));
						busLineList.add(model);
					}
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as parseLineData but fills busStationList, and an empty response is skipped without
	 * touching errorCode.
	 */
	private void parseStationData(String response) {
		try {
			if (!TextUtils.isEmpty(response)) {
				
				JSONObject obj = new JSONObject(response);
				errorCode = obj.getString("errorCode");
				JSONArray array = obj.getJSONArray("data");
				if(!"0".equals(errorCode)){
					errorMessage = obj.getString("errorMsg");
				}else {
					for (int i  = 0; i < array.length(); i++) {
						JSONObject modelObj = (JSONObject) array.opt(i);
						BusStationModel model = new BusStationModel();
						model.setCanton(modelObj.getString("Canton"));
						model.setDirect(modelObj.getString("Direct"));
						model.setName(modelObj.getString("Name"));
						model.setNoteGuid(modelObj.getString("NoteGuid"));
						model.setRoad(modelObj.getString("Road"));
						busStationList.add(model);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Hides both saved lists and binds a new adapter over the list of the current tab; in the
	 * switch tab nothing is bound.
	 */
	private void initSearchResultList() {
		
		mStopListView.setVisibility(View.GONE);
		mLineListView.setVisibility(View.GONE);
		
		switch (currFunctionTab) {
		case TAB_STATION:
			BusStationSearchAdapter busStationSearchAdapter = new BusStationSearchAdapter(busStationList, this);
			searchResultListLayout.setAdapter(busStationSearchAdapter);
			break;
		case TAB_LINE:
			BusLineSearchAdapter busLineSearchAdapter = new BusLineSearchAdapter(busLineList, this);
			searchResultListLayout.setAdapter(busLineSearchAdapter);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fetches the system service again instead of using the imm field; a null manager is skipped.
	 */
	private void hideEditTextIME(EditText et) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		if (imm != null) {  
			imm.hideSoftInputFromWindow(et.getWindowToken(), 0); 
		}  
	}
	
	/**
	 * Hides the keyboard for all three edit boxes, whichever one has focus.
	 */
	private void hideEditTextIME(){
		hideEditTextIME(searchEdit);
		hideEditTextIME(startEdit);
		hideEditTextIME(targetEdit);
	}
	
	/** 换乘方案列表与搜索结果列表的点击 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Route plans open BusRouteDetailActivity with request code 0; any other list is the
		// search result list, indexed into the list of the current tab.
		if (parent.getId() == R.id.route_listview) {
			Intent it = new Intent(context, BusRouteDetailActivity.class);
			it.putExtra("BusRouteDetailActivity.key", mRouteDetailList.get(position));
			it.putExtra("BusRouteDetailActivity.BUNDLE_TAGET", targetString);
			it.putExtra("BusRouteDetailActivity.BUNDLE_START", startString);
			startActivityForResult(it, 0);
		} else {
			switch (currFunctionTab) {
			case TAB_STATION:
				Intent it = new Intent(context, BusDetailActivity.class);
				it.putExtra("currFunctionTab", currFunctionTab);
				it.putExtra("BusStationModel", busStationList.get(position));
				startActivityForResult(it, 0);
			break;
			case TAB_LINE:
				it = new Intent(context, BusLineDetailNewActivity.class);
				it.putExtra("currFunctionTab", currFunctionTab);
				it.putExtra("BusLineModel", busLineList.get(position));
				startActivityForResult(it, 0);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Takes a string resource id and shows the help text in its place.
	 */
	private void showHelp(int resid) {
		bus_helptext.setVisibility(View.VISIBLE);
		bus_helptext.setText(resid);
	}
	
	private void hideHelp() {
		bus_helptext.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tab clicks only change the selected tab; searches are started by the search button, the
		// editor action or a suggestion.
		case R.id.bus_line:// 线路
			selectTabButton(TAB_LINE);
			break;
		case R.id.bus_station:// 站点
			selectTabButton(TAB_STATION);
			break;
		case R.id.bus_switch:// 换乘
			// The transfer tab only shows a maintenance toast; the current tab stays selected.
			Toast.makeText(context, "该服务正在升级维护……", Toast.LENGTH_SHORT).show();
			break;
		case R.id.bus_switch_start_target:
			// Swaps the names, coordinates and ad codes together so each coordinate stays paired
			// with its name; the edit boxes are then rewritten from the swapped names.
			startString = startEdit.getText().toString().trim();
			targetString = targetEdit.getText().toString().trim();
			String tmpString = startString;
			startString = targetString;
			targetString = tmpString;
			//Point
			String tmpPoint = startPoint;
			startPoint = targetPoint;
			targetPoint = tmpPoint;
			//AdCode
			String tmpAdCode = startAdCode;
			startAdCode = targetAdCode;
			targetAdCode = tmpAdCode;
			
			startEdit.setText(startString);
			targetEdit.setText(targetString);
			break;
		case R.id.bus_switch_search:
			doSearch();
			break;
		// Clearing an end also drops its coordinate, so the next route search looks that place up
		// again.
		case R.id.bus_start_clear:
			startString = "";
			startPoint = null;
			startEdit.setText(startString);
			break;
		case R.id.bus_target_clear:
			targetString = "";
			targetPoint = null;
			targetEdit.setText(targetString);
			break;
		case R.id.bus_do_search:
			// Same steps as the editor action; the three nulls are ignored because doInBackground
			// never reads its parameters.
			hideEditTextIME(searchEdit);
						mLineListView.setVisibility(View.GONE);
						mHandler.removeMessages(HANDLER_TYPE_REQUEST);
							if (!searchEdit.getText().toString().trim().equals("")) {
							
								task = new doSearchTask();
							task.execute(new String[]{null, null, null});
										
							} else {
								StaticMethod.showToastShort(BusActivity.this, "搜索内容不能为空!");
								searchEdit.setText("");
							}
			break;
		case R.id.bus_search_clear:
			searchEdit.setText("");
			break;
		default:
			break;
		}
	}
	
	/**
	 *切换模块(站点、线路、换乘)
	 */
	private void selectTabButton(int index) {
		
		// Highlights the tab at index and its underline and greys out the rest: index 1 colours
		// the line tab and clears the station and switch underlines.
		int size = tabButtons.size();
		for (int i = 0; i < size; i++) {
			TextView tmpButton = tabButtons.get(i);
			if (index == i) {
				(tabDilivers.get(i)).setBackgroundColor(getResources().getColor(R.color.cursor)); 
				tmpButton.setTextColor(getResources().getColor(R.color.cursor));
			} else {
				tmpButton.setTextColor(getResources().getColor(R.color.live_bottom_gray));
				(tabDilivers.get(i)).setBackgroundColor(getResources().getColor(R.color.none)); 
			}
		}

		switch (index) {
		// Station tab: no suggestion adapter, the search button shown and the suggestion watcher
		// removed.
		case TAB_STATION:
			searchEdit.setAdapter(null);
			bus_search_clear.setVisibility(View.GONE);	
			busSwitchLayout.setVisibility(View.GONE);
			doSearch.setVisibility(View.VISIBLE);
			searchEdit.removeTextChangedListener(searchWatcher);
			getmRightBtn().setVisibility(View.VISIBLE);
			showStationCollectList();
			break;
		case TAB_LINE:
			// Line tab: the local suggestion adapter is built once and reused; removing the
			// watcher before adding it keeps it from being attached twice.
			if(dbSearchAdapter == null){
				dbSearchAdapter = new BusDbSearchAdapter(this);
			}
			Log.d("setauto", "set");
			searchEdit.setAdapter(dbSearchAdapter);
			bus_search_clear.setVisibility(View.VISIBLE);
			doSearch.setVisibility(View.GONE);
			searchEdit.removeTextChangedListener(searchWatcher);
			searchEdit.addTextChangedListener(searchWatcher);
			getmRightBtn().setVisibility(View.INVISIBLE);
			showLineCollectList();
			break;
		case TAB_SWITCH:
			getmRightBtn().setVisibility(View.INVISIBLE);
			showSwitchTab();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks that both boxes are filled, then starts the chain searchStartPoint,
	 * searchTargetPoint, searchRoute.
	 */
	private void doSearch(){
		String startStr = startEdit.getText().toString().trim();
		String targetStr = targetEdit.getText().toString().trim();
		if (TextUtils.isEmpty(startStr)) {
			StaticMethod.showToastShort(context, "请输入起点");
		} else if (TextUtils.isEmpty(targetStr)) {
			StaticMethod.showToastShort(context, "请输入终点");
		} else {
			searchStartPoint();
		}
	}
	
	private void searchStartPoint() {
		String startStr = startEdit.getText().toString().trim();
		// Both sides of this condition require startPoint, so any stored start coordinate moves
		// straight on to the end point; only a null one triggers a lookup.
		if ((startString != null && startPoint != null && startStr.equals(startString)) || startPoint != null) {
			searchTargetPoint();
		} else {
			// Before the lookup the old start is reset and startString takes the typed text;
			// startDailog runs once the lookup returns.
			startPoint = null;
			startAdCode = null;
			startString = startStr;
			searchPointTask spt = new searchPointTask(startStr);
			// The tasks run only the first Runnable; the second is passed but never called.
			spt.execute(new Runnable() {
				@Override
				public void run() {
					startDailog();
				}
			},new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}
	
	private void searchTargetPoint() {
		// Does nothing until a start place has been picked and currentCityString set; the end
		// coordinate follows the same reuse rule as the start.
		if (null != currentCityString) {
			String targetStr = targetEdit.getText().toString().trim();
			if ((targetString != null && targetPoint != null && targetStr.equals(targetString)) || targetPoint != null) {
				searchRoute();
			} else {
				targetPoint = null;
				targetAdCode = null;
				targetString = targetStr;
				searchPointTask spt = new searchPointTask(targetStr);
				spt.execute(new Runnable() {
					@Override
					public void run() {
						endDailog();
					}
				},new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		}
	}
	
	private void searchRoute() {
		// Needs both coordinates and different names before querying. On return the route list is
		// cleared and refilled, and countText shows the number of plans, e.g. 3 for three plans; a
		// null or empty result only shows a toast.
		if (null == startPoint) {
			StaticMethod.showToastShort(context, "搜索起点信息失败");
			startString = null;
		} else if (null == targetPoint) {
			StaticMethod.showToastShort(context, "请输入终点");
		} else if (startString.equals(targetString)) {
			StaticMethod.showToastShort(context, "起点，终点不可以相同");
		} else {
			searchRouteTask srt = new searchRouteTask();
			srt.execute(new Runnable() {
				@Override
				public void run() {
					if (null != mRouteDetailList) {
						routeAdapter.clear();
						routeAdapter.notifyDataSetChanged();
						countText.setVisibility(View.GONE);
						routeListView.setVisibility(View.VISIBLE);
						if (mRouteDetailList.size() > 0) {
							hideHelp();
							countText.setVisibility(View.VISIBLE);
							countText.setText("共找到" + mRouteDetailList.size() + "种方案");
							routeAdapter.setRouteList(mRouteDetailList);
							routeAdapter.notifyDataSetChanged();
						} else {
							StaticMethod.showToastShort(context, "搜索不到结果");
						}
					} else {
						StaticMethod.showToastShort(context, "搜索不到结果");
					}
				}
			},new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}
	
	/*-------------------模块切换方法开始--------------------*/
	/**
	 * 站点收藏
	 */
	private void showStationCollectList() {
		// Shows the saved-station list and hides every other list, then resets the search box, the
		// hint and the tip for the station tab.
		mLineListView.setVisibility(View.GONE);
		routeListView.setVisibility(View.GONE);
		searchResultListLayout.setVisibility(View.GONE);
		countText.setVisibility(View.GONE);
		hideHelp();
		
		// A new adapter is bound each time so the list reflects the current contents of
		// _busStopList and mNearbyStationList.
		busStoreAdapter = new BusStoreAdapter(_busStopList, this,mNearbyStationList);
		mStopListView.setVisibility(View.VISIBLE);
		mStopListView.setAdapter(busStoreAdapter);
		mStopListView.expandGroup(0);
		currFunctionTab = TAB_STATION;
		hideEditTextIME();
		searchEdit.setHint(R.string.bus_search_station_hint);
		busSearchLayout.setVisibility(View.VISIBLE);
		searchEdit.setText("");

		tipContent.setText("1.支持模糊查询，例如查询“五四广场”"
				+ "，只需输入“五四”然后点击查询，在结果中选择“五四广场”即可");
		busTipsView.setVisibility(View.VISIBLE);
		hideHelp();
	}
	
	/**
	 * 线路收藏
	 */
	private void showLineCollectList() {

		mStopListView.setVisibility(View.GONE);
		// With saved lines, binds a new adapter whose item click rebuilds a BusLineModel from the
		// saved entry (keyword as Guid, title as LName, start-end text as LDirection) and opens it
		// with request code 1.
		if (_busLineList.size() > 0) {
			hideHelp();
			busLineStoreAdapter = new BusLineStoreAdapter(_busLineList, this);
			mLineListView.setVisibility(View.VISIBLE);
			mLineListView.setAdapter(busLineStoreAdapter);
			mLineListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					Intent it = new Intent(context, BusLineDetailNewActivity.class);
					it.putExtra("currStoreTab", TAB_STORE_LINE);
					BusLineModel model = new BusLineModel();
					model.setGuid(_busLineList.get(arg2).getKeyword());
					model.setDirect(_busLineList.get(arg2).getDirect());
					model.setLName(_busLineList.get(arg2).getTitle());
					model.setLDirection(_busLineList.get(arg2).getStartEndStation());
					it.putExtra("BusLineModel", model);
					startActivityForResult(it, 1);
				}				
			});
		} else {
			mLineListView.setVisibility(View.VISIBLE);
			showHelp(R.string.bus_text_line);
		}

		
		currFunctionTab = TAB_LINE;
		hideEditTextIME();
		busSearchLayout.setVisibility(View.VISIBLE);
		searchEdit.setHint(R.string.bus_search_line_lint);

		busSwitchLayout.setVisibility(View.GONE);
		searchResultListLayout.setVisibility(View.GONE);
		searchEdit.setText("");
		routeListView.setVisibility(View.GONE);
		countText.setVisibility(View.GONE);

		tipContent.setText("1.查询隧道线路请输入“隧道”，然后选择相应线路即可");
		
		busTipsView.setVisibility(View.VISIBLE);
		hideHelp();
	}
	
	/**
	 * 线路换乘
	 */
	private void showSwitchTab() {
		// Switch panel: hides the search box, the lists and the tips and shows the start and end
		// boxes with their help text.
		currFunctionTab = TAB_SWITCH;
		mStopListView.setVisibility(View.GONE);
		mLineListView.setVisibility(View.GONE);
		showHelp(R.string.bus_text_switch);
		hideEditTextIME();
		busSwitchLayout.setVisibility(View.VISIBLE);
		routeListView.setVisibility(View.GONE);

		busSearchLayout.setVisibility(View.GONE);
		searchResultListLayout.setVisibility(View.GONE);
		busTipsView.setVisibility(View.GONE);
	}
	/*-------------------模块切换方法结束--------------------*/

	//弹出层(删除收藏)
		@Override
		protected Dialog onCreateDialog(int id) {
			// Builds the delete dialogs once per id; each offers deleting the selected entry or
			// everything.
			Dialog dialog = null;
			switch (id) {
			
			case DELETE_STOP:
				AlertDialog.Builder builder_stop = new AlertDialog.Builder(context);
				String[] choise = new String[] {"删除所选项", "删除全部内容"};
				builder_stop.setItems(choise,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								// _position selects the entry. Option 0 removes it locally and
								// deletes it by keyword through RestService; option 1 clears the
								// list and calls deleteStation with an empty keyword.
								BusStoreModel model = _busStopList.get(_position);
								switch (which) {
								case 0:
									String keyword = model.getKeyword();
									_busStopList.remove(_position);
									RestService.deleteStation(keyword);
									break;
								case 1:
									_busStopList.clear();
									RestService.deleteStation("");
									break;
								}
								busStoreAdapter.notifyDataSetChanged();
							}
						});
				busStoreAdapter.notifyDataSetChanged();
				
				 dialog = builder_stop.create();
	            
	            
				break;
				
			case DELETE_LINE:
				AlertDialog.Builder builder_line = new AlertDialog.Builder(context);
				String[] choise_line = new String[] {"删除所选项", "删除全部内容"};
				builder_line.setItems(choise_line,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								// Line deletes also send the direction; deleting everything passes
								// an empty keyword and direction 0.
								BusStoreModel model = _busLineList.get(_position);
								switch (which) {
								case 0:
									String keyword = model.getKeyword();
									_busLineList.remove(_position);
									RestService.deleteLine(keyword,model.getDirect());
									break;
								case 1:
									_busLineList.clear();
									RestService.deleteLine("", "0");
									break;
								}
								busStoreAdapter.notifyDataSetChanged();
							}
						});
				dialog = builder_line.create();
				break;

			default:
				dialog = super.onCreateDialog(id);
				break;
			}
			return dialog;
		}
		/**
		 * Last record model loaded by parseStoreData.
		 */
		private BaseDataModel<BusRecordModel> mBusRecordModel = null;
		
		
		/**
		 * 解析收藏的数据
		 */
		private void parseStoreData(final boolean refresh) {
			// Loads saved lines and stations with RestService.getRecord and turns each into a
			// BusStoreModel. Each list is cleared only when the record contains that part, so a
			// missing part keeps the old entries. With refresh set, the current tab is selected
			// again, which rebuilds the adapters from the new lists.
			BaseTask task = new BaseTask(BusActivity.this) {
				
				@Override
				public void onStateError(String resString) {
					
				}
				
				@Override
				public String getData() throws Exception {
					mBusRecordModel = RestService.getRecord();
					return null;
				}
				
				@Override
				public void doSucess() {
					if(mBusRecordModel != null && mBusRecordModel.getData() != null){
						if(mBusRecordModel.getData().getLine() != null)
						{
							_busLineList.clear();
							for(BusRecordModel.Line line : mBusRecordModel.getData().getLine())
							{
								BusStoreModel busStoreModel = new BusStoreModel();
								busStoreModel.setTitle(line.getName());
								busStoreModel.setKeyword(line.getGuid());
								// The start-end label joins the two stops: stops A and B give A -
								// B.
								busStoreModel.setStartEndStation(line.getStart() + " - " +line.getEnd());
								busStoreModel.setDirect(line.getDirect());
								busStoreModel.setCategoty(CATEGORY_LINE);
								_busLineList.add(busStoreModel);
							}
						}
						
						if(mBusRecordModel.getData().getStation() != null)
						{
							_busStopList.clear();
							for(BusRecordModel.Station station : mBusRecordModel.getData().getStation())
							{
								BusStoreModel busStoreModel = new BusStoreModel();
								busStoreModel.setTitle(station.getName());
								busStoreModel.setKeyword(station.getGuid());
								busStoreModel.setRoad(station.getLinename());
								busStoreModel.setCategoty(CATEGORY_STATION);
								_busStopList.add(busStoreModel);
							}
						}
						if(refresh){//是否需要刷新
							selectTabButton(currFunctionTab);
						}
					}
				}
				
				@Override
				public void doFail() {
					
				}
			};
			task.execute();
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			// Request code 1 comes from saved-item and suggestion launches and refreshes the tab;
			// code 0 comes from search results and routes and reloads the data without resetting
			// the screen.
			if (requestCode==1) {
				parseStoreData(true);
			} else {
				parseStoreData(false);
			}
			
			super.onActivityResult(requestCode, resultCode, data);
		}
		/**
		 * Prefix match on BUS_LINE: name 1 becomes the pattern 1% and matches every line name that
		 * starts with 1. Columns 1 to 5 become name, begin stop, end stop, guid and direction.
		 * Returns null, not an empty list, when no row matches; each call opens a new helper and
		 * closes its database.
		 */
		public List<BusLineModelShort> getLocalLineRes(String name){
			List<BusLineModelShort> busLineModelShorts = null;
			DatabaseHelper databaseHelper = new DatabaseHelper(this);
			SQLiteDatabase sql = databaseHelper.getWritableDatabase();
			Cursor cursor = sql.rawQuery("select * from BUS_LINE where lineName like ?",new String[]{name + "%"});
			if(cursor.getCount() != 0){
				busLineModelShorts = new ArrayList<BusLineModelShort>();
				while (cursor.moveToNext()) {
					BusLineModelShort busLineModelShort = new BusLineModelShort();
					busLineModelShort.setLineName(cursor.getString(1));	
					busLineModelShort.setbStation(cursor.getString(2));	
					busLineModelShort.seteStation(cursor.getString(3));
					busLineModelShort.setGuid(cursor.getString(4));
					busLineModelShort.setDirect(cursor.getInt(5));
					busLineModelShorts.add(busLineModelShort);
				}
			}
			cursor.close();
			if(sql.isOpen())
				sql.close();
			return busLineModelShorts;
		}
		
		BusDbSearchAdapter dbSearchAdapter;
		/**
		 * Attached only in the line tab. Text starting with the package name is ignored; other
		 * non-empty text refreshes the suggestions from the local table, and empty text hides the
		 * results and shows the saved lines again.
		 */
		TextWatcher searchWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String search_str = s.toString();
				if(search_str.startsWith("net.ralrivia.wxqd"))
					return;
				if(!TextUtils.isEmpty(search_str)){
					bus_search_clear.setVisibility(View.VISIBLE);
					dbResList = getLocalLineRes(search_str);
					if(dbResList == null || dbResList.size() == 0){
						dbSearchAdapter.setData(null);
					}else{
						dbSearchAdapter.setData(dbResList);
					}
					
			        

				}else{
					searchResultListLayout.setAdapter(null);
					bus_search_clear.setVisibility(View.GONE);
					searchResultListLayout.setVisibility(View.GONE);
					mLineListView.setVisibility(View.VISIBLE);
				}
			}
		};
		
		/**
		 * One search in the current tab: onPreExecute shows a non-cancelable progress dialog and
		 * captures the text on the main thread, doInBackground fetches and parses, onPostExecute
		 * dismisses the dialog and shows a toast or the results.
		 */
		class doSearchTask extends AsyncTask<String, Integer, Integer> {
			private String content;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = ProgressDialog.show(BusActivity.this, "", "正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
				content = searchEdit.getText().toString();
			}

			@Override
			protected Integer doInBackground(String... params) {
				Integer result = 0;

				String searchURL = "";
				// The URL follows the current tab; in the switch tab searchURL stays empty.
				switch (currFunctionTab) {
				case TAB_STATION:
					searchURL = Constant.IP + "serviceapi/bus/searchBusStation?standName="+URLEncoder.encode(content);
					break;
				case TAB_LINE:
					searchURL = Constant.IP + "serviceapi/bus/searchBusLine?lineName="+URLEncoder.encode(content);
					Log.v("radom",searchURL);
					break;
				default:
					break;
				}
				
				String response = null;
				Map<String, String> param = null;
				try {
					response = HttpClientUtil.executeGet(searchURL, param);
					LogUtill.i("doSearchTask response=" + response);
				} catch (IOException e) {
					e.printStackTrace();
				}
				 // Result precedence: an empty response means a network failure. Otherwise an
				 // empty list gives NO_DATA, and a non-zero errorCode overrides it with
				 // DATA_ERROR; errorCode 1 with no data ends as DATA_ERROR.
				 if (TextUtils.isEmpty(response)) {
					result = NETWORK_FAILED;
				 } else {
					//解析
					// Into new lists: the result list keeps the old ones until
					// initSearchResultList hands these to it on the UI thread.
					 busLineList = new ArrayList<BusLineModel>();
					 busStationList = new ArrayList<BusStationModel>();
					 Log.v("radom", "currFunctionTab"+currFunctionTab);
						switch (currFunctionTab) {
						case TAB_STATION:
							parseStationData(response);
							if (busStationList.size() == 0) {
								result = NO_DATA;
							}
							break;
						case TAB_LINE:
							parseLineData(response);
							if (busLineList.size() == 0) {
								result = NO_DATA;
							}
							break;
						default:
							break;
						}
					if (!"0".equals(errorCode)) {
						result = DATA_ERROR;
					}
				 }
				return result;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// dialog is a shared field, so this dismisses the one opened by the latest search.
				dialog.dismiss();
				switch (result) {
				case NETWORK_FAILED:
					StaticMethod.showToastShort(BusActivity.this, "网络连接异常");
					searchResultListLayout.setVisibility(View.GONE);
					break;
				case DATA_ERROR:
					StaticMethod.showToastShort(BusActivity.this, errorMessage);
					searchResultListLayout.setVisibility(View.GONE);
					break;
				case NO_DATA:
					StaticMethod
							.showToastShort(BusActivity.this, "没有查找到相关信息");
					searchResultListLayout.setVisibility(View.GONE);
					break;
				default:
					hideHelp();
					searchResultListLayout.setVisibility(View.VISIBLE);
					initSearchResultList();
					break;
				}
			}
		}
		
		/**
		 * Looks up places for keyword. The first Runnable is stored and run in onPostExecute after
		 * mPoiList is set, so the dialog callbacks see the new result.
		 */
		class searchPointTask extends AsyncTask<Runnable, String, List<BusRouteStationModel>> {
			
			private String keyword;
			private Runnable runnable;
			
			public searchPointTask(String keyword) {
				this.keyword = keyword;
			}
			
			@Override
			protected void onPreExecute() {
				progressb = ProgressDialog.show(BusActivity.this, null, "正在加载，请稍候...");
			}
			
			@Override
			protected List<BusRouteStationModel> doInBackground(Runnable... params) {
				runnable = params[0];
				List<BusRouteStationModel> result = net.ralrivia.wxqd.activity.subway.util.RestService.getPoiNameByKeyword(keyword);
				return result;
			}
			
			@Override
			protected void onPostExecute(List<BusRouteStationModel> result) {
				if(progressb.isShowing()) {
					progressb.dismiss();
				}
				mPoiList = result;
				runnable.run();
			}
		}
		
		/**
		 * Progress dialog shared by searchPointTask and searchRouteTask; each dismisses it only
		 * while it is showing.
		 */
		private ProgressDialog progressb;
		
		class searchRouteTask extends AsyncTask<Runnable, String, List<BusRouteDetailModel>> {
			private Runnable runnable;
			
			@Override
			protected void onPreExecute() {
				progressb = ProgressDialog.show(BusActivity.this, null, "正在加载，请稍候...");
			}
			
			@Override
			protected List<BusRouteDetailModel> doInBackground(Runnable... params) {
				runnable = params[0];
				// Reads startPoint and targetPoint when the task runs, not when it was created.
				List<BusRouteDetailModel> result = net.ralrivia.wxqd.activity.subway.util.RestService.getBusBigCity(startPoint,targetPoint);
				return result;
			}
			
			@Override
			protected void onPostExecute(List<BusRouteDetailModel> result) {
				if(progressb.isShowing()) {
					progressb.dismiss();
				}
				mRouteDetailList = result;
				runnable.run();
			}
		}
		
		
		/**
		 * [获取公交广告的请求任务]<br/>
		 */
		class GetBusAdTask extends AsyncTask<Integer[], Integer, String>
		{

			/**
			 * Requests the ad with mid 6; an IOException leaves the empty response, and
			 * onPostExecute hands the text to parseAdData, whose result sets img_ad visibility.
			 */
			@Override
			protected String doInBackground(Integer[]... params) {
				Log.i("GetBusAdTask->doInBackground,", "start");
				String response = "";
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("mid", "6");
				try {
					response = HttpClientUtil.executeGet(Constant.SERVER + "ads.example/systemapi_v38/ad/info/", map);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.i("GetBusAdTask->doInBackground,", " response=" + response);
				return response;
			}

			@Override
			protected void onPostExecute(String result) {
				Log.i("GetBusAdTask->onPostExecute,result=", result);
				Log.i("GetBusAdTask->onPostExecute,", "start");
				super.onPostExecute(result);
				//解析数据
				boolean hasAd = parseAdData(result);
				Log.i("GetBusAdTask->onPostExecute, ", "hasAd="+hasAd);
				//显示广告
				if(hasAd)
				{
					img_ad.setVisibility(View.VISIBLE);
					
				} else
				{
					img_ad.setVisibility(View.GONE);
				}
				Log.i("GetBusAdTask->onPostExecute,", "ok");
			}
			
		}
	}
