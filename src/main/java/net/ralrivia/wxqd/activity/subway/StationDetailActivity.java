/*
 * Shows arrival times for one station in one direction, and links to three other station screens
 * and a fare query. onCreate must bind views before reading the intent extras, because getExtra
 * toggles the direction switch. It must also read the extras before refreshData, since
 * ArriveTimeTask sends LineId, StationID and direct to RestService.getArriveTime. Every refresh,
 * whether from the refresh panel or a direction switch, redraws the clock line and starts a new
 * task, whose JSON reply parseData writes into the time and direction views.
 */
package net.ralrivia.wxqd.activity.subway;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.subway.util.RestService;

import org.json.JSONException;
import org.json.JSONObject;

public class StationDetailActivity extends BaseActivity implements View.OnClickListener{
	private Button mPrice;
	private TextView mFirstTime,mSecondTime;
	private TextView mWeek;
	private TextView mTime;
	private TextView mStartTime,mEndTime;
	private TextView mDirect;
	private TextView mDirectEn;
	private ImageView mDirectImage;
	
	private RelativeLayout mRefresh;
	private RelativeLayout mDirectLayout;

	private Context mContext;

	private String StationID = null;
	private String StationName = null;
	private String LineId = null;
	/**
	 * Direction sent with the arrival request, either "1" or "2". The switch flips between these
	 * two values; any other value is left as it is but still refetched.
	 */
	private String direct = null;
	private boolean canDirect = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.subway_station_detail);
		mContext = this;
		findView();
		getExtra();
		setTitle(StationName);
		refreshData();
	}

	private void getExtra() {
		Intent intent = getIntent();
		StationID = intent.getStringExtra("F_StationID");
		StationName = intent.getStringExtra("stationName");
		LineId = intent.getStringExtra("lineId");
		direct = intent.getStringExtra("direct");
		// These four station IDs get no direction switch: the arrow is hidden and canDirect stays
		// false, so taps on the switch layout do nothing.
		if ("1".equals(StationID) || "24".equals(StationID)
				|| "128".equals(StationID) || "141".equals(StationID)) {
			mDirectImage.setVisibility(View.GONE);
			canDirect = false;
		} else {
			mDirectImage.setVisibility(View.VISIBLE);
			canDirect = true;
		}
	}

	private void findView() {
		Button mBus = (Button) findViewById(R.id.subway_ambitus_bus);
		Button mLive = (Button) findViewById(R.id.subway_ambitus_live);
		Button passageway=(Button) findViewById(R.id.subway_passageway);
		mPrice=(Button) findViewById(R.id.subway_ticket_price);
		
		mFirstTime=(TextView)findViewById(R.id.arrive_first_time);
		mSecondTime=(TextView)findViewById(R.id.arrive_second_time);
		mDirect=(TextView)findViewById(R.id.subway_line_direction);
		mDirectEn=(TextView)findViewById(R.id.subway_line_direction_en);
		mWeek=(TextView)findViewById(R.id.subway_station_week);
		mTime=(TextView)findViewById(R.id.subway_station_time);
		mStartTime=(TextView)findViewById(R.id.subway_station_start_time);
		mEndTime=(TextView)findViewById(R.id.subway_station_end_time);
		
		mRefresh=(RelativeLayout)findViewById(R.id.subway_station_detail_refresh);
		mDirectImage=(ImageView)findViewById(R.id.subway_station_detail_switch);
		mDirectLayout=(RelativeLayout)findViewById(R.id.subway_station_detail_switch_layout);
		
		
		mPrice.setOnClickListener(this);
		mBus.setOnClickListener(this);
		mLive.setOnClickListener(this);
		passageway.setOnClickListener(this);
		mRefresh.setOnClickListener(this);
		mDirectLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.subway_ambitus_bus:
			intent.putExtra("F_StationID", StationID);
			intent.putExtra("stationName", StationName);
			intent.setClass(this, LineBusLineActivity.class);
			startActivity(intent);
			break;
		case R.id.subway_ambitus_live:
			intent.putExtra("F_StationID", StationID);
			intent.putExtra("stationName", StationName);
			intent.setClass(this, LineSationNearby.class);
			startActivity(intent);
			break;
		case R.id.subway_passageway:
			intent.putExtra("F_StationID", StationID);
			intent.putExtra("stationName", StationName);
			intent.setClass(this, LineDetailedListActivity.class);
			startActivity(intent);
			break;
		case R.id.subway_ticket_price:
			showPop();
			break;
		// The start and end buttons live in the fare popup. showPop registers this activity as
		// their listener, so their clicks arrive here and open ChooseStartEndActivity with
		// startOrEnd set to 1 or 2.
		case R.id.station_choose_start:
			intent.setClass(this, ChooseStartEndActivity.class);
			intent.putExtra("startOrEnd", 1);
			intent.putExtra("F_StationID", StationID);
			intent.putExtra("stationName", StationName);
			startActivity(intent);
			break;
		case R.id.station_choose_end:
			intent.setClass(this, ChooseStartEndActivity.class);
			intent.putExtra("startOrEnd", 2);
			intent.putExtra("F_StationID", StationID);
			intent.putExtra("stationName", StationName);
			startActivity(intent);
			break;
		case R.id.subway_station_detail_refresh:
			refreshData();
			break;
		case R.id.subway_station_detail_switch_layout:
			if (canDirect) {
				// Flipping direct changes which direction the next ArriveTimeTask asks for; the
				// refresh is needed because the shown times belong to the old direction.
				if (direct.equals("1")) {
					direct = "2";
				} else if (direct.equals("2")) {
					direct = "1";
				}
				refreshData();
			}
			break;
		default:
			break;
		}
	}
	
	private void parseData(String result){
		try {
			JSONObject object=new JSONObject(result);
			String msg=object.getString("msg");
			// "".endsWith(msg) holds only when msg is empty, so an empty msg means success, and
			// any other text is shown as a toast.
			if("".endsWith(msg)){
				JSONObject data=object.getJSONObject("data");
				String first=data.getString("1");
				String second=data.getString("2");
				// This local shadows the direct field, so the server's direction label only fills
				// the views, and the direction sent with the next request is unchanged.
				String direct=data.getString("direct");
				String StartTime=data.getString("start_time");
				String EndTime=data.getString("end_time");
				
				if(TextUtils.isEmpty(first)){
					mFirstTime.setText("数据异常");
				}else{
					mFirstTime.setText(first);
				}
				if(TextUtils.isEmpty(second)){
					mSecondTime.setText("数据异常");
				}else{
					mSecondTime.setText(second);
				}
				mStartTime.setText(StartTime);
				mEndTime.setText(EndTime);
				mDirect.setText(direct);
				mDirectEn.setText(data.getString("en_direct"));
			}else{
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void showPop(){
		View view=LayoutInflater.from(this).inflate(R.layout.station_choose_start_end, null);
		// Full-screen focusable popup. Setting a background drawable together with outside touch
		// lets touches outside and the back key dismiss it, and a tap on the popup's own root view
		// dismisses it too.
		final PopupWindow mShowDialog=new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mShowDialog.setBackgroundDrawable(new BitmapDrawable());
		mShowDialog.setFocusable(true);
		mShowDialog.setOutsideTouchable(true);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mShowDialog.dismiss();
			}
		});
		view.findViewById(R.id.station_choose_start).setOnClickListener(this);
		view.findViewById(R.id.station_choose_end).setOnClickListener(this);
		mShowDialog.showAtLocation(mPrice, Gravity.CENTER, 0, 0);
	}
	
	private void refreshData() {
		// The clock line shows when these arrival times were requested, so it is redrawn before
		// each fetch.
		setDate();
		new ArriveTimeTask().execute();
	}

	private void setDate() {
		Time time = new Time();
		time.setToNow();
		int week = time.weekDay;
		int hour = time.hour;
		int minute = time.minute;
		int second = time.second;
		// This local holds the label text and shadows the TextView field, which is reached through
		// this.mWeek below.
		String mWeek = null;
		switch (week) {
		case 1:
			mWeek = "星期一 Mon.";
			break;
		case 2:
			mWeek = "星期二 Tues.";
			break;
		case 3:
			mWeek = "星期三 Wed.";
			break;
		case 4:
			mWeek = "星期四 Thur.";
			break;
		case 5:
			mWeek = "星期五 Fri.";
			break;
		case 6:
			mWeek = "星期六 Sat.";
			break;
		// Time.weekDay counts Sunday as 0
		case 0:
			mWeek = "星期日 Sun.";
			break;
		}
		this.mWeek.setText(mWeek);
		// Fields are not zero-padded, so 09:05:03 shows as 9:5:3.
		mTime.setText(hour + ":" + minute + ":" + second);
	}

	class ArriveTimeTask extends AsyncTask<String, String, String> {
		private ProgressDialog dialog = null;
		@Override
		protected void onPreExecute() {
			// The dialog is created on the UI thread before the request and dismissed in
			// onPostExecute whether or not data came back.
			dialog = new ProgressDialog(mContext);
			dialog.setMessage("正在加载数据，请稍后");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Reads LineId, StationID and direct when the task runs, so a direction switch made
			// before this point is included. A null reply is reported as a failed request.
			String result = RestService.getArriveTime(LineId, StationID,
					direct);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (result != null) {
				parseData(result);
			} else {
				Toast.makeText(mContext, "数据请求失败", Toast.LENGTH_SHORT).show();
			}
		}

	}

	
	
}
