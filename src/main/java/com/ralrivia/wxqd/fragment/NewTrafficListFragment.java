/*
 * Shows the traffic entries for a chosen area in a ListView, with four buttons that pick the area.
 * On view creation one background task fetches up to three areas, labels the three area buttons
 * with their names and hides buttons with no area. Each button tap stores that area's id in the
 * shared field area and starts a second task, which reads the field, posts it with a timestamp and
 * digest, and replaces the list contents. Both tasks show the same ProgressDialog before their
 * request and dismiss it afterwards. A reply counts as a success only when its msg field is 0.
 */
package com.ralrivia.wxqd.fragment;

import net.ralrivia.wxqd.activity.util.Constant;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ralrivia.wxqd.adapter.NewTrafficListAdapter;
import com.ralrivia.wxqd.bean.TrafficBean;
import com.ralrivia.wxqd.dialog.ProgressDialog;
import com.ralrivia.wxqd.model.AreaType;
import com.ralrivia.wxqd.util.HttpUtil;
import com.ralrivia.wxqd.util.MD5Util;
import com.ralrivia.wxqd.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewTrafficListFragment extends Fragment implements View.OnClickListener{
	
	private View mContentView;
	private ListView mLvDisplay;
	private Button btnAll,btnShinan,btnShibei,btnLicang;
	/**
	 * 0 means all areas; the other buttons copy an id taken from areaList, and GetTrafficAsyncTask
	 * sends it as the "area" parameter.
	 */
	private int area = 0;
	
	private Context context;
	private ProgressDialog mProgressDialog;
	
	private NewTrafficListAdapter mAdapter;
	private List<TrafficBean> mTraffics = new ArrayList<TrafficBean>();
	/**
	 * Holds at most three entries in server order: index 0, 1 and 2 back the shinan, shibei and
	 * licang buttons.
	 */
	private List<AreaType> areaList = new ArrayList<AreaType>();
	
	/**
	 * The context is kept for the dialog and toasts; the no-argument constructor is used when the
	 * system re-creates the fragment, and the activity is then used as the context.
	 */
	public NewTrafficListFragment() {
	}

	public NewTrafficListFragment(Context context) {
		this.context = context;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_newtraffic_list,
				container, false);
		// With the no-argument constructor context is still null here, and it must be set before
		// initContent builds the dialog with it.
		if (context == null) {
			context = getActivity();
		}
		initViews();
		setListener();
		initContent();
		// Only the areas are fetched on creation; the list stays empty until a button is tapped or
		// refresh(List) is called.
		new GetAreaAsyncTask().execute();
		return mContentView;
	}

	private void initViews() {
		mLvDisplay = (ListView) mContentView.findViewById(R.id.newtraffic_lv_display);
		btnAll = (Button) mContentView.findViewById(R.id.btn_area_all);
		btnShinan = (Button) mContentView.findViewById(R.id.btn_area_shinan);
		btnShibei = (Button) mContentView.findViewById(R.id.btn_area_shibei);
		btnLicang = (Button) mContentView.findViewById(R.id.btn_area_licang);
		btnAll.setSelected(true);
		
		btnAll.setOnClickListener(this);
		btnShinan.setOnClickListener(this);
		btnShibei.setOnClickListener(this);
		btnLicang.setOnClickListener(this);
	}

	private void setListener() {

	}

	private void initContent() {
		// One dialog instance is shared by both background tasks, and each shows and dismisses it.
		mProgressDialog = new ProgressDialog(context);
		mAdapter = new NewTrafficListAdapter(getActivity(), mTraffics);
		mLvDisplay.setAdapter(mAdapter);
	}

	public void refresh() {
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * A null or empty list is ignored, so the current rows stay on screen instead of being
	 * cleared.
	 */
	public void refresh(List<TrafficBean> traffics){
		if (traffics == null || traffics.size() == 0) {
			return;
		}
		mTraffics.clear();
		mTraffics.addAll(traffics);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_area_all:
			btnAll.setSelected(true);
			btnShinan.setSelected(false);
			btnShibei.setSelected(false);
			btnLicang.setSelected(false);
			
			this.area = 0;
			new GetTrafficAsyncTask().execute();
			break;
		case R.id.btn_area_shinan:
			// 区域数据尚未加载时不处理
			if(areaList.size()<1){
				return;
			}
			btnAll.setSelected(false);
			btnShinan.setSelected(true);
			btnShibei.setSelected(false);
			btnLicang.setSelected(false);
			
			// Each area button maps to a fixed position in areaList, which is why it first checks
			// the list has at least that many entries.
			this.area = areaList.get(0).getAreaId();
			new GetTrafficAsyncTask().execute();
			break;
		case R.id.btn_area_shibei:
			// The shibei button needs a second area, so it does nothing while areaList holds fewer
			// than two.
			if(areaList.size()<2){
				return;
			}
			btnAll.setSelected(false);
			btnShinan.setSelected(false);
			btnShibei.setSelected(true);
			btnLicang.setSelected(false);
			
			this.area = areaList.get(1).getAreaId();
			new GetTrafficAsyncTask().execute();
			break;
		case R.id.btn_area_licang:
			if(areaList.size()<3){
				return;
			}
			btnAll.setSelected(false);
			btnShinan.setSelected(false);
			btnShibei.setSelected(false);
			btnLicang.setSelected(true);
			
			this.area = areaList.get(2).getAreaId();
			new GetTrafficAsyncTask().execute();
			break;
		default:
			break;
		}
	}
	/**
	 * 后台任务：获取区域数据
	 */
	private class GetAreaAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			Map<String, String> param = new HashMap<String, String>();
			long time = System.currentTimeMillis();
			String timeStamp = TimeUtil.millisToStringDate(time);
			// The request carries the formatted timestamp along with the MD5 of that timestamp
			// followed by a fixed suffix.
			String encypt = MD5Util.getMD5(timeStamp + "111");
			param.put("time", timeStamp);
			param.put("encypt", encypt);
			String result = HttpUtil.postRequest(param,
					Constant.SERVER + "203.0.113.24/DataCenter/interface/trafficArea");
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// A null result from HttpUtil.postRequest is treated as a failed request.
			if (result == null) {
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject object = new JSONObject(result);
				// optInt returns 0 when msg is missing, so a reply without it also takes the
				// success branch.
				int msg = object.optInt("msg");
				switch (msg) {
				case 0:// 成功
					List<AreaType> areas = new ArrayList<AreaType>();
					areaList.clear();
					JSONArray array = object.optJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						AreaType bean = new AreaType(array.getJSONObject(i));
						// Only the first three areas are kept; with five in the reply, indices 0
						// to 2 are added and 3 and 4 are parsed and dropped.
						if( i <=2){
							areaList.add(bean);
						}
					}
					// A button with no matching area is made INVISIBLE rather than GONE, so the
					// row keeps its spacing; with two areas only licang is hidden.
					if(areaList.size() == 3){
						btnLicang.setText(areaList.get(2).getArea());
					}else{
						btnLicang.setVisibility(View.INVISIBLE);
					}
					if(areaList.size() >= 2){
						btnShibei.setText(areaList.get(1).getArea());
					}else{
						btnShibei.setVisibility(View.INVISIBLE);
					}
					if(areaList.size() >= 1){
						btnShinan.setText(areaList.get(0).getArea());
					}else{
						btnShinan.setVisibility(View.INVISIBLE);
					}
					areaList.addAll(areas);
					break;
				case 1:
				case 2:
				default:
					Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
					break;
				}
			} catch (JSONException e) {
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		}

	}
	/**
	 * 后台任务：获取路况数据
	 */
	private class GetTrafficAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			Map<String, String> param = new HashMap<String, String>();
			long time = System.currentTimeMillis();
			String timeStamp = TimeUtil.millisToStringDate(time);
			String encypt = MD5Util.getMD5(timeStamp + "111");
			param.put("time", timeStamp);
			param.put("encypt", encypt);
			// This reads the area field at the moment the request is built, so it uses whichever
			// button was tapped last.
			param.put("area", area+"");
			String result = HttpUtil.postRequest(param,
					Constant.SERVER + "203.0.113.24/DataCenter/interface/traffic");
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			if (result == null) {
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject object = new JSONObject(result);
				int msg = object.optInt("msg");
				switch (msg) {
				case 0:// 成功
					List<TrafficBean> trafficBeans = new ArrayList<TrafficBean>();
					JSONArray array = object.optJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						TrafficBean bean = new TrafficBean(array.getJSONObject(i));
						trafficBeans.add(bean);
					}
					// Unlike refresh(List), a successful but empty reply clears the list here.
					mTraffics.clear();
					mTraffics.addAll(trafficBeans);
					mAdapter.notifyDataSetChanged();
					break;
				case 1:
				case 2:
				default:
					Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
					break;
				}
			} catch (JSONException e) {
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		}

	}
}
