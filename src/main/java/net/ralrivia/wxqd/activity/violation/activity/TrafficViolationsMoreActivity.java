/*
 * Settings screen with two tabs of locally stored entries, vehicles and driving licences, each
 * shown in its own ListView with an add button in a footer. Both lists are read from TopTagCache
 * and shown in reverse stored order. Long-pressing a row asks for confirmation, deletes the
 * matching record and reloads that list. Switching tabs needs Constant.userId to be nonzero;
 * otherwise a login prompt appears. onResume reloads both lists, so records added in the check
 * screens show up on return.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.violation.adapter.SettingCarManagerAdpter;
import net.ralrivia.wxqd.activity.violation.adapter.SettingDriLicManagerAdpter;
import net.ralrivia.wxqd.activity.violation.cache.TopTagCache;
import net.ralrivia.wxqd.activity.violation.entity.MainTopTagImpl;

public class TrafficViolationsMoreActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Car tab: rows are built from carLists into listitem and shown by adpter in listView.
	 */
	private SettingCarManagerAdpter adpter;
	private List<MainTopTagImpl> carLists;
	private TopTagCache mTopTagCache;
	private TextView carManager;// 车辆管理
	private ImageView carManagerCursor;
	private TextView drivingLicence;// 驾驶证管理
	private ImageView drivingLicenceCursor;
	private ListView listView = null;
	private List<Map<String, String>> listitem = new ArrayList<Map<String, String>>();

	/**
	 * The licence tab mirrors the car tab with its own cache, record list, row list and adapter.
	 */
	private SettingDriLicManagerAdpter adpterp;
	private List<MainTopTagImpl> perLists;
	private TopTagCache mTopTagCachep;
	private ListView listViewp = null;
	private List<Map<String, String>> listitemp = new ArrayList<Map<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.violation_more);
		this.setTitle("设置");

		carManager = (TextView) findViewById(R.id.setting_car_manage);
		carManagerCursor = (ImageView) findViewById(R.id.setting_car_manage_cursor);
		drivingLicence = (TextView) findViewById(R.id.setting_driving_licence);
		drivingLicenceCursor = (ImageView) findViewById(R.id.setting_driving_licence_cursor);
		carManager.setOnClickListener(this);
		drivingLicence.setOnClickListener(this);
		// perLists starts empty, so the licence long-press size check has a list before the first
		// load replaces it.
		perLists = new ArrayList<MainTopTagImpl>();
		mTopTagCache = new TopTagCache(this);
		mTopTagCachep = new TopTagCache(this);
		// initView and initViews create both list views before the footer methods add to them. The
		// footers are also added before the load methods call setAdapter, which older ListView
		// versions require.
		initView();
		initViews();
		initFootView();
		initFootViewp();
		// Loaded here and again in onResume, which follows onCreate in the activity lifecycle.
		loadData4dbForLinece();
		loadData4dbForCarmanager();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_car_manage:// 车辆管理
			// A userId of 0 counts as not logged in: instead of switching tabs, a dialog offers to
			// open LoginActivity.
			if(Constant.userId==0){
				DialogHelper.showAlert(TrafficViolationsMoreActivity.this, false, false, "提示", "您还没有登录，请登录后继续",
						"登录", null, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(TrafficViolationsMoreActivity.this, LoginActivity.class);
								startActivity(intent);		
							}
						});
				
			}else{
				// The selected tab gets the cursor color and a visible indicator. The other tab's
				// indicator becomes INVISIBLE, keeping its space, while the other list is GONE.
				carManager.setTextColor(getResources().getColor(R.color.cursor));
				carManagerCursor.setVisibility(View.VISIBLE);
				drivingLicence.setTextColor(getResources().getColor(R.color.black));
				drivingLicenceCursor.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.VISIBLE);
				listViewp.setVisibility(View.GONE);
			}
			break;
		case R.id.setting_driving_licence:// 驾驶证管理
			if(Constant.userId==0){
				
				DialogHelper.showAlert(TrafficViolationsMoreActivity.this, false, false, "提示", "您还没有登录，请登录后继续",
						"登录", null, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(TrafficViolationsMoreActivity.this, LoginActivity.class);
								startActivity(intent);		
							}
						});
			}else{
				drivingLicence.setTextColor(getResources().getColor(R.color.cursor));
				drivingLicenceCursor.setVisibility(View.VISIBLE);
				carManager.setTextColor(getResources().getColor(R.color.black));
				carManagerCursor.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.GONE);
				listViewp.setVisibility(View.VISIBLE);

			}

			break;

		default:
			break;
		}
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listview_carmanager);
		adpter = new SettingCarManagerAdpter(this);

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The footer sits after the data rows, so its position equals carLists.size() and
				// long-pressing it does nothing.
				if (position >= carLists.size()) {
					return false;
				}
				new AlertDialog.Builder(TrafficViolationsMoreActivity.this).setTitle("提示").setMessage("您确认要删除？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// The rows show carLists reversed, so row position is record size-1-position.
								mTopTagCache.delCLSBDH(carLists.get(carLists.size() - 1 - position).getHPHM());
								loadData4dbForCarmanager();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}).show();
				// Returning false leaves the long press unconsumed, so ListView may go on to show
				// the context menu registered in loadData.
				return false;
			}
		});
	}

	private void loadData4dbForCarmanager() {
		try {
			// If the query throws, loadData is skipped and the rows already shown stay as they
			// were.
			carLists = null;
			carLists = mTopTagCache.queryAll_2();
			loadData(carLists);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds listitem in reverse: records [A, B, C] become rows C, B, A, each a map with keys
	 * img and hphm. A null list only clears listitem and leaves the adapter untouched.
	 */
	private void loadData(List<MainTopTagImpl> carLists) {
		listitem.clear();
		try {
			if (carLists != null) {
				for (int i = carLists.size() - 1; i >= 0; i--) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("img", carLists.get(i).getImageUrl());
					map.put("hphm", carLists.get(i).getHPHM());
					listitem.add(map);
				}

				adpter.setItems(listitem);
				listView.setAdapter(adpter);
				adpter.notifyDataSetChanged();
				

				registerForContextMenu(listView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		listViewp = (ListView) findViewById(R.id.listview_licmanager);
		adpterp = new SettingDriLicManagerAdpter(this);

		listViewp.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// As in the car list, the footer's position equals perLists.size() and is ignored.
				if (position >= perLists.size()) {
					return false;
				}
				new AlertDialog.Builder(TrafficViolationsMoreActivity.this).setTitle("提示").setMessage("您确认要删除？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// The rows show perLists reversed, the same mapping as the car list.
								mTopTagCachep.delJSZH(perLists.get(perLists.size() - 1 - position).getJSZH());
								loadData4dbForLinece();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}).show();
				return false;
			}
		});
	}

	private void loadData4dbForLinece() {
		try {

			// Same reversed build as loadData, with one username key taken from getXM. setAdapter
			// here comes after initFootViewp added the footer.
			listitemp.clear();
			perLists = mTopTagCachep.queryAll_1();
			if (perLists != null) {
				for (int i = perLists.size() - 1; i >= 0; i--) {
					HashMap<String, String> map2 = new HashMap<String, String>();
					map2.put("username", perLists.get(i).getXM());
					listitemp.add(map2);
				}
				adpterp.setItems(listitemp);
				adpterp.notifyDataSetChanged();
				listViewp.setAdapter(adpterp);

				registerForContextMenu(listViewp);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Footer under the car list; its button opens MotorVehicleCheckActivity only when isLogin()
	 * returns true.
	 */
	private void initFootView() {
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View foot = li.inflate(R.layout.car_add_list_foot, null, false);
		foot.findViewById(R.id.car_add_list_foot_bt).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(isLogin()){
					Intent intent = new Intent(TrafficViolationsMoreActivity.this,MotorVehicleCheckActivity.class);// 车辆验证界面
					startActivity(intent);	
				}
			}
		});
		listView.addFooterView(foot);
	}

	/**
	 * Footer under the licence list; its button opens DrivingLicenceCheckActivity only when
	 * isLogin() returns true.
	 */
	private void initFootViewp() {

		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View foot = li.inflate(R.layout.car_add_list_foot2, null, false);
		foot.findViewById(R.id.car_add_list_foot_bt2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(isLogin()){
					Intent intent = new Intent(TrafficViolationsMoreActivity.this,DrivingLicenceCheckActivity.class);
					startActivity(intent);
				}
			}
		});
		listViewp.addFooterView(foot);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event finishes the screen. Repeats from a held key, and all
		// other keys, go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		// Reloading here picks up records added or removed in other screens while this one was in
		// the background.
		loadData4dbForLinece();
		loadData4dbForCarmanager();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
