/*
 * Shows one bus line's stops in an expandable list, fetches live bus positions for a tapped stop,
 * and lets a logged-in user add or remove the line as a favourite. onCreate opens the database
 * helper, findView binds the views, and initView reads the serialized line from the intent, fills
 * the list and header, and starts the favourite check. A group tap records groupPosition and
 * busLineDetailModel, then GetStopimTask requests that stop's arrivals, parses them into the
 * stop's model, and shows a toast chosen by the result code. Those two fields, plus errorCode and
 * errorMessage, are shared between the click handler, the task's background step and its
 * completion step.
 */
package net.ralrivia.wxqd.activity.bus;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.adapter.BusDetailImAdapter;
import net.ralrivia.wxqd.activity.bus.model.BusImModel;
import net.ralrivia.wxqd.activity.bus.model.BusLineDetailModel;
import net.ralrivia.wxqd.activity.bus.model.BusLineTotalModel;
import net.ralrivia.wxqd.activity.bus.service.RestService;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusDetailImActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * These values match the integers GetStopimTask returns: 1 for an empty response, 2 for a
	 * server error code and 3 for an empty bus list.
	 */
	public static final int SUCCESS = 0;
	public static final int NETWORK_FAILED = 1;
	public static final int DATA_ERROR = 2;
	public static final int NO_DATA = 3;

	private DatabaseHelper db;
	private TextView title;
	private ImageView title_img;
	private LinearLayout startAndEndTime;
	private TextView startTime;
	private TextView endTime;
	private RelativeLayout titlePositionLayout;
	private TextView positionText;
	private ExpandableListView refreshLv;
	private ImageView favouriteImg;
	private Dialog dialog;

	private ArrayList<BusLineDetailModel> busLineDetailList;
	public static final int CATEGORY_STATION = 1;
	public static final int CATEGORY_LINE = 2;
	private BusLineTotalModel busLineModel;
    private BusLineDetailModel busLineDetailModel;
	/**
	 * Placeholders until initView copies the values from the line model in the intent.
	 */
	private String LDirection = "";
	private String LFStdFTime = "";
	private String LFStdETime = "";
	private String Direct = "";
	private String Lguid;
	private int groupPosition;
	private final int TAB_LINE_DETAIL = 4;

	private String cLName; // 站点名
	private boolean isStore; // 是否收藏
	private boolean isFirstIn = true; // 是否为初次进入

	/**
	 * Index of the stop group expanded when the screen opens; initView takes it from the model's
	 * getP(), and parseLineDetail can move it to the stop named cLName.
	 */
	private int selectedPosition = 0;

    private BusDetailImAdapter busDetailImAdapter;
	private final String BusLineDetailURL = Constant.IP + "serviceapi/bus/getBusLineDetail";
	/**
	 * errorCode holds the server's integer errorCode as a string, so success is the string "0";
	 * errorMessage is only set when it is not "0".
	 */
	private String errorCode;
	private String errorMessage;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_detail_im_detail);

		// The helper is closed in onDestroy.
		db = new DatabaseHelper(this);
		busLineDetailList = new ArrayList<BusLineDetailModel>();

		findView();
		initView();
	}

    @Override
    protected void onResume() {
        // 用户使用时间量统计
        MobclickAgent.onPageStart("公交行程表");
        StatService.onPageStart(this, "公交行程表");

        MobclickAgent.onResume(this);
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 用户使用时间量统计
        MobclickAgent.onPageEnd("公交行程表");
        StatService.onPageEnd(this, "公交行程表");
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	private void findView() {
		cLName = getIntent().getStringExtra("cLName");
		favouriteImg = (ImageView) findViewById(R.id.bus_detail_favourite);
		title = (TextView) findViewById(R.id.bus_detail_title);
		title_img = (ImageView) findViewById(R.id.bus_detail_title_img);
		startAndEndTime = (LinearLayout) findViewById(R.id.bus_detail_start_end_time);
		startTime = (TextView) findViewById(R.id.bus_detail_startTime);
		endTime = (TextView) findViewById(R.id.bus_detail_endTime);
		titlePositionLayout = (RelativeLayout) findViewById(R.id.bus_detail_title_position_layout);
		positionText = (TextView) findViewById(R.id.bus_detail_position_text);
		refreshLv=(ExpandableListView)findViewById(R.id.bus_detail_list_layout);
		refreshLv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int arg0) {
				
			}
		});
	}
	
	private void initView() {
		// The intent must carry a BusLineTotalModel under "busModel"; without it the next line
		// throws a NullPointerException.
		busLineModel = (BusLineTotalModel) getIntent().getSerializableExtra(
				"busModel");
		selectedPosition = busLineModel.getP();
		LDirection = busLineModel.getLDirection();
		LFStdFTime = busLineModel.getLFStdFTime();
		LFStdETime = busLineModel.getLFStdETime();
		Direct = busLineModel.getDirect() + "";
		Lguid=busLineModel.getLGUID();
		// Replaces the empty list made in onCreate; the cast requires getStandInfo to return an
		// ArrayList at runtime.
		busLineDetailList = (ArrayList<BusLineDetailModel>) busLineModel.getStandInfo();

		// This must run after busLineDetailList and selectedPosition are set, because it reads the
		// stop at selectedPosition.
		initDetailList();

		title.setText(busLineModel.getLName() + "  行车方向  " + LDirection);
		title_img.setVisibility(View.VISIBLE);
		// The direction label picks the arrow icon; any label other than this one gets the second
		// icon.
		if (LDirection.equals("上行")) {
			title_img.setImageResource(R.drawable.bus_ico_direction2);
		} else {
			title_img.setImageResource(R.drawable.bus_ico_direction);
		}
		startTime.setText("首班车:" + LFStdFTime);
		endTime.setText("末班车:" + LFStdETime);

		isStored();
		favouriteImg.setOnClickListener(this);
	}

	/**
	 * On errorCode "0", this resets the header fields and rebuilds busLineDetailList from
	 * data.StandInfo; on a JSONException the parse stops, so fields read before the failure keep
	 * their new values and the rest stay empty.
	 */
	private void parseLineDetail(String jsonStr) {

		try {
			JSONObject root = new JSONObject(jsonStr);
			errorCode = root.getInt("errorCode") + "";

			if (!("0".equals(errorCode))) {
				errorMessage = root.getString("errorMsg");
			} else {
				// Cleared first, so if a key is missing and getString throws, these stay empty
				// instead of keeping the previous line's values.
				LDirection = "";
				LFStdFTime = "";
				LFStdETime = "";
				Direct = "";

				root = root.getJSONObject("data");
				LDirection = root.getString("LDirection");
				LFStdFTime = root.getString("LFStdFTime");
				LFStdETime = root.getString("LFStdETime");
				Direct = root.getInt("Direct") + "";
				Lguid=root.getString("LGUID");
				JSONArray standInfoArray = root.getJSONArray("StandInfo");

				busLineDetailList.clear();
				for (int i = 0; i < standInfoArray.length(); i++) {
					JSONObject standInfo = (JSONObject) standInfoArray.opt(i);
					BusLineDetailModel detailModel = new BusLineDetailModel();
	 
					detailModel.setSGuid(standInfo.getString("SGuid"));
					detailModel.setSName(standInfo.getString("SName"));
					// When several stops share the name cLName, the last match wins, because the
					// loop keeps overwriting selectedPosition.
					if (cLName != null) {
						if (cLName.equals(detailModel.getSName())) {
							selectedPosition = i;
						}
					}
				 
					detailModel.setBusLineId(standInfo.getInt("busLineId"));
					detailModel.setBusOnewayId(standInfo.getInt("busOnewayId"));
					detailModel.setBusStopNumber(standInfo.getInt("busStopNumber"));
					busLineDetailList.add(detailModel);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void initDetailList() {

        // The adapter gets this same list object, so setBusImList on one of its elements shows up
        // after notifyDataSetChanged.
        busDetailImAdapter = new BusDetailImAdapter(busLineDetailList, this, null);
        busDetailImAdapter.setGroupClickListener(new BusDetailImAdapter.GroupClickListener() {
			
			@Override
			public void onclick(int arg0) {
				// The task reads busLineDetailModel to build its URL and groupPosition to know
				// which stop gets the result, so both are set before execute.
				groupPosition=arg0;
				busLineDetailModel=busLineDetailList.get(arg0);
				new GetStopimTask().execute();
			}
		});
		refreshLv.setAdapter(busDetailImAdapter);
		refreshLv.setGroupIndicator(null);
		refreshLv.setSelectionFromTop(selectedPosition, 0);
		refreshLv.expandGroup(selectedPosition);
		groupPosition=selectedPosition;
		busLineDetailModel=busLineDetailList.get(selectedPosition);
	}
	
	/**
	 * Runs inside doInBackground; it converts stationNum and lastBus from int to String and puts
	 * the new list on the stop at groupPosition. Any exception is caught, so a failed parse leaves
	 * that stop's earlier list in place.
	 */
	private void parseStopim(String jsonStr){
		try {
			JSONObject root = new JSONObject(jsonStr);
			errorCode = root.getInt("errorCode") + "";

			if (!("0".equals(errorCode))) {
				errorMessage = root.getString("errorMsg");
			} else {
			 
				JSONArray busImListArray = root.getJSONArray("data");
				ArrayList<BusImModel> busImList=new ArrayList<BusImModel>();
				for (int i = 0; i < busImListArray.length(); i++) {
					JSONObject busImInfo = (JSONObject) busImListArray.opt(i);
					BusImModel busImModel = new BusImModel(); 
					
					String busStopName=busImInfo.getString("busStopName");
					String actDatetime=busImInfo.getString("actDatetime");
					String stationNum = busImInfo.getInt("stationNum") + "";
					String lastBus = busImInfo.getInt("lastBus") + "";
					String busId = busImInfo.getString("busId");
					
					
					busImModel.setBusStopName(busStopName);
					busImModel.setActDatetime(actDatetime);
					busImModel.setStationNum(stationNum);
					busImModel.setLastBus(lastBus);
					busImModel.setBusId(busId);
					busImList.add(busImModel);
				}
				
				// The whole list is replaced, not merged, so an empty data array empties the
				// stop's list.
				busLineDetailList.get(groupPosition).setBusImList(busImList);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	
	
	// 查询是否收藏
	private void isStored() {
		new BaseTask(this) {

			@Override
			public void onStateError(String resString) {

			}

			@Override
			public String getData() throws Exception {
				// getData sets isStore from the server and returns null; doSucess then draws the
				// full or empty star from that flag.
				isStore = RestService.isStoreLine(busLineModel.getLGUID(),busLineModel.getDirect() + "");

				return null;
			}

			@Override
			public void doSucess() {

				if (isStore) {
					favouriteImg.setBackgroundResource(R.drawable.bus_ico_fav_full);
				} else {
					favouriteImg.setBackgroundResource(R.drawable.bus_ico_fav);
				}
			}

			@Override
			public void doFail() {
				
			}

		}.execute();
	}

	/**
	 * isLike is the current favourite state: true deletes the line, false creates it with the
	 * first and last stop names as its ends, for example indices 0 and 11 for 12 stops. An empty
	 * list throws at get(0), which is caught, so nothing is created.
	 */
	private void doStore(boolean isLike) {

		String title = busLineModel.getLName();
		String keyword = busLineModel.getLGUID();

		if (isLike) {//删除收藏
			RestService.deleteLine(keyword, busLineModel.getDirect() + "");
			
		}
		else {
			try {
				String startStand = busLineDetailList.get(0).getSName();
				String endStand = busLineDetailList.get(busLineDetailList.size() - 1).getSName();

				RestService.createline(title, keyword, startStand, endStand, busLineModel.getDirect() + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 
		// Only clears isFirstIn; the list itself does not use this listener because the adapter
		// handles group clicks.
		isFirstIn = false;
	}
	
	private class GetStopimTask extends AsyncTask<String, Integer, Integer>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(BusDetailImActivity.this, "", "正在加载，请稍候...");
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			dialog.setCancelable(false);
			dialog.show();
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			int result = 0;
			// The stop's three integer ids are appended as query parameters.
			String searchURL = Constant.IP + "serviceapi/bus/getStopim"+"?busLineId="+busLineDetailModel.getBusLineId()
					+"&busOnewayId="+busLineDetailModel.getBusOnewayId()+"&busStopNumber="+busLineDetailModel.getBusStopNumber();
			String response = null;
			
			try {
				LogUtill.i("showDetailTask searchURL:" + searchURL);
				response = HttpClientUtil.executeGet(searchURL, null);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// An IOException leaves response null, which also lands here as result 1.
			if (TextUtils.isEmpty(response)) {
				result = 1;
			}else{
				parseStopim(response);
				// An empty list gives 3, but a non-"0" errorCode then overrides it with 2.
				// Example: errorCode 0 with an empty data array returns 3 and the toast says the
				// terminal has not yet dispatched a bus.
				if(busLineDetailList.get(groupPosition).getBusImList()==null 
						|| busLineDetailList.get(groupPosition).getBusImList().size()==0){
					result=3;
				}
				if(!"0".equals(errorCode)){
					result=2;
				}
			
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the result switch, so it closes for every result,
			// including 0, which shows no toast.
			dialog.dismiss();
			switch (result) {
			case 1:
				StaticMethod.showToastShort(BusDetailImActivity.this, "网络连接异常");
				break;
			case 2:
				StaticMethod.showToastShort(BusDetailImActivity.this, errorMessage);
				break;
			case 3:
				StaticMethod.showToastShort(BusDetailImActivity.this, "总站暂未发车");
				break;
			}
			
			
            // Collapses every other group and expands the tapped one, leaving only one group open.
            for(int i=0;i<busLineDetailList.size();i++){
            	
            	if(groupPosition!=i){
            		refreshLv.collapseGroup(i);
            	}else{
            		refreshLv.expandGroup(groupPosition);
            	}
            }
			
			 // Redraws the list so the new bus list on the tapped stop appears, then scrolls that
			 // stop to the top.
			 busDetailImAdapter.notifyDataSetChanged();
			 refreshLv.setSelectionFromTop(groupPosition,0);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.bus_detail_favourite:
			// doStore gets the state as it was before the click. The icon, toast and isStore flip
			// right away, without checking whether the server call succeeded.
			if(isLogin()) {
				doStore(isStore);
				if (isStore) {
					favouriteImg.setBackgroundResource(R.drawable.bus_ico_fav);
					StaticMethod.showToastShort(this, "已删除收藏");
				} else {
					favouriteImg.setBackgroundResource(R.drawable.bus_ico_fav_full);
					StaticMethod.showToastShort(this, "已加入收藏");
				}
				isStore = !isStore;
			}
			break;
		}
	}

	protected boolean isLogin() {
		boolean result = true;
		// A userId of 0 means no login. The first dialog button does nothing, and the second opens
		// LoginActivity with request code 1001. This returns false right away, so the favourite
		// action only runs on a later click.
		if(Constant.userId == 0) {
			DialogHelper.showAlert(this, "您还没有登录，请登录后继续", new DialogInterface.OnClickListener[] { new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			}, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(BusDetailImActivity.this, LoginActivity.class);
					startActivityForResult(intent, 1001);
				}
			} });
			result = false;
		}

		return result;
	}

}
