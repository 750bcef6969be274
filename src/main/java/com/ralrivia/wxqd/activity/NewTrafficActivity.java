/*
 * Shows live traffic in map, list and attention tabs, each a fragment added once to one container
 * and switched by showing one and hiding the others according to mCurTab. After wiring the views,
 * initContent adds the fragments, applies the tab, prepares attention data through DBUtil and
 * starts GetTrafficAsyncTask. That task posts a timestamp and its MD5 digest from a background
 * thread, parses the JSON reply on the main thread and passes mTraffics to the map and list
 * fragments.
 */
package com.ralrivia.wxqd.activity;

import net.ralrivia.wxqd.activity.util.Constant;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralrivia.wxqd.bean.TrafficBean;
import com.ralrivia.wxqd.dialog.ProgressDialog;
import com.ralrivia.wxqd.fragment.NewTrafficAttentionFragment;
import com.ralrivia.wxqd.fragment.NewTrafficListFragment;
import com.ralrivia.wxqd.fragment.NewTrafficMapFragment;
import com.ralrivia.wxqd.util.DBUtil;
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

public class NewTrafficActivity extends FragmentActivity implements View.OnClickListener {

	private ImageView mIvBack;
	private Button mBtnMap, mBtnList, mBtnAttention;
	private NewTrafficMapFragment mNewTrafficMapFragment;
	private NewTrafficListFragment mNewTrafficListFragment;
	private NewTrafficAttentionFragment mNewTrafficAttentionFragment;
	
	private ProgressDialog mProgressDialog;
	
	/**
	 * One list object is kept for the activity's life: a successful load clears and refills it
	 * rather than replacing it, and this list is what the map and list fragments receive.
	 */
	private List<TrafficBean> mTraffics = new ArrayList<TrafficBean>(); // 实时路况信息

	private Tab mCurTab = Tab.MAP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initContent builds the three tabs anew, so the fragments of a recreated activity are not
		// restored beneath them.
		super.onCreate(null);
		setContentView(R.layout.activity_newtraffic);

		// Order matters: setListener and changeTab dereference the fields filled here, so running
		// either one first would throw a NullPointerException.
		initViews();
		setListener();
		initContent();
	}

	private void initViews() {
		mIvBack = (ImageView) findViewById(R.id.newtraffic_iv_back);
		mBtnMap = (Button) findViewById(R.id.newtraffic_btn_map);
		mBtnList = (Button) findViewById(R.id.newtraffic_btn_list);
		mBtnAttention = (Button) findViewById(R.id.newtraffic_btn_attention);
	}

	private void setListener() {
		mIvBack.setOnClickListener(this);
		mBtnMap.setOnClickListener(this);
		mBtnList.setOnClickListener(this);
		mBtnAttention.setOnClickListener(this);
	}

	private void initContent() {
		// Created before getTraffic because the task's onPreExecute shows this dialog.
		mProgressDialog = new ProgressDialog(this);
		
		mNewTrafficMapFragment = new NewTrafficMapFragment();
		mNewTrafficListFragment = new NewTrafficListFragment(this);
		mNewTrafficAttentionFragment = new NewTrafficAttentionFragment();

		// 将地图、列表和关注Fragment加载到指定容器中
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Adding all three once and toggling them with show and hide keeps each fragment and its
		// view alive across tab switches instead of rebuilding them.
		transaction.add(R.id.newtraffic_layout_container, mNewTrafficMapFragment);
		transaction.add(R.id.newtraffic_layout_container, mNewTrafficListFragment);
		transaction.add(R.id.newtraffic_layout_container,mNewTrafficAttentionFragment);
		transaction.commit();

		changeTab();
		
		DBUtil.getInstance(this).initAttentionTraffics();
		
		getTraffic();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newtraffic_iv_back:
			finish();
			break;
			// 地图按钮
		case R.id.newtraffic_btn_map:
			// A tap on the tab already shown does nothing; otherwise refresh() is called with no
			// data, unlike the refresh(list) call after a download.
			if (mCurTab != Tab.MAP) {
				mCurTab = Tab.MAP;
				changeTab();
				mNewTrafficMapFragment.refresh();
			}
			break;
			// 列表按钮
		case R.id.newtraffic_btn_list:
			if (mCurTab != Tab.LIST) {
				mCurTab = Tab.LIST;
				changeTab();
				mNewTrafficListFragment.refresh();
			}
			break;
			// 关注按钮
		case R.id.newtraffic_btn_attention:
			if (mCurTab != Tab.ATTENTION) {
				mCurTab = Tab.ATTENTION;
				changeTab();
				mNewTrafficAttentionFragment.refresh();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 切换tab
	 */
	private void changeTab() {
		mBtnMap.setSelected(mCurTab == Tab.MAP);
		mBtnList.setSelected(mCurTab == Tab.LIST);
		mBtnAttention.setSelected(mCurTab == Tab.ATTENTION);

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Exactly one fragment is shown and the other two are hidden; default is unreachable
		// because Tab has only three values.
		switch (mCurTab) {
		case MAP:
			transaction.show(mNewTrafficMapFragment);
			transaction.hide(mNewTrafficListFragment);
			transaction.hide(mNewTrafficAttentionFragment);
			break;
		case LIST:
			transaction.show(mNewTrafficListFragment);
			transaction.hide(mNewTrafficMapFragment);
			transaction.hide(mNewTrafficAttentionFragment);
			break;
		case ATTENTION:
			transaction.show(mNewTrafficAttentionFragment);
			transaction.hide(mNewTrafficMapFragment);
			transaction.hide(mNewTrafficListFragment);
			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * 获取实时路况信息
	 */
	private void getTraffic() {
		// A new task is created each time, because an AsyncTask instance can be executed only
		// once.
		new GetTrafficAsyncTask().execute();
	}
	
	/**
	 * 异步获取实时路况数据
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
			// The digest is built from the same timestamp string that is sent as "time", so both
			// fields come from one clock reading.
			String encypt = MD5Util.getMD5(timeStamp + "111");

			param.put("time", timeStamp);
			param.put("encypt", encypt);
			param.put("area", "0");

			// 请求地址
			String trafficUrl = Constant.SERVER + "203.0.113.24/DataCenter/interface/traffic";
	    	
			String result = HttpUtil.postRequest(param, trafficUrl);
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			mProgressDialog.dismiss();
			
			if (result == null) {
				Toast.makeText(NewTrafficActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject object = new JSONObject(result);
					// optInt yields 0 when "msg" is missing or not numeric, so a reply like
					// {"data":[]} with no msg is taken as success.
					int msg = object.optInt("msg");
					if (msg == 0) {
						// Beans are collected in a local list first, so a JSONException partway
						// through leaves mTraffics and the fragments untouched.
						List<TrafficBean> traffics = new ArrayList<TrafficBean>();
						// When "data" is absent, optJSONArray returns null, the loop is skipped,
						// and mTraffics is emptied and handed to the fragments as an empty list.
						JSONArray array = object.optJSONArray("data");
						for (int i = 0; array != null && i < array.length(); i ++) {
							TrafficBean bean = new TrafficBean(array.getJSONObject(i));
							traffics.add(bean);
						}
						mTraffics.clear();
						mTraffics.addAll(traffics);
						
						mNewTrafficMapFragment.refresh(mTraffics);
						mNewTrafficListFragment.refresh(mTraffics);
						
						// Returning here skips the failure toast below, which is reached when msg
						// is not 0 or parsing throws.
						return;
					}
				} catch (JSONException e) {}
				
				Toast.makeText(NewTrafficActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	enum Tab {
		MAP, LIST, ATTENTION
	}

}
