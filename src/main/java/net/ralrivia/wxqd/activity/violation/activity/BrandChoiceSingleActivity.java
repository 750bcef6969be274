/*
 * Second-level car model picker. It takes a brand id and a name from the launching intent, loads
 * that brand's models in an AsyncTask, and lists them by name and image. Tapping a model, or the
 * footer entry for other models, opens MotorVehicleCheckActivity with the choice and closes this
 * screen. The footer is added during initView, before load binds the adapter, which older Android
 * versions require for footer views.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.subway.util.AbstractActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.violation.adapter.NewBrandChoiceSingleAdpter;
import net.ralrivia.wxqd.activity.violation.entity.CarTypeParams;
import net.ralrivia.wxqd.activity.violation.entity.CarTypeParamsAccept;
import net.ralrivia.wxqd.activity.violation.util.RestService;

/**
 * @说明：车型的选择的二级页面
 * 
 */
public class BrandChoiceSingleActivity extends AbstractActivity implements
		View.OnClickListener {
	private Button btnBack = null;// 返回按钮
	private Context context = null;
	private TextView carTitle;
	/**
	 * Filled from the carid extra; paramsPost reads the extra again instead of using this field.
	 */
	String carId = null;
	private ListView listView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_type_list_child_detail);
		context = this;
		// Registers this instance in the shared static activity list held in Constant.
		Constant.activityList01.add(this);
		initView();
		// initView must run first because it sets listView, which the footer setup and bindData
		// both use.
		load();
	}

	/**
	 * 初始化控件
	 * */
	private void initView() {
		carId = getIntent().getStringExtra("carid");
		listView = (ListView) findViewById(R.id.list_view_child);
		carTitle = (TextView) findViewById(R.id.txt_car_title);
		carTitle.setText(getIntent().getStringExtra("carname"));// 车名
		btnBack = (Button) findViewById(R.id.btn_back_child);
		btnBack.setOnClickListener(this);
		initFootView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_child:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 加载数据
	 */
	private void load() {
		AsynLoadData load = new AsynLoadData();
		load.execute();
	}

	/**
	 * 提交服务器的参数
	 * 
	 * @return
	 */
	private CarTypeParams paramsPost() {
		String carid = getIntent().getStringExtra("carid");

		// A missing or non-numeric carid makes parseInt throw inside the background task.
		int bid = Integer.parseInt(carid);

		CarTypeParams params = new CarTypeParams();
		params.setBid(bid);

		return params;
	}

	/**
	 * 绑定数据
	 */
	private void bindData(List<CarTypeParamsAccept> lists) {

		// 定义list对象并赋值
		List<Map<String, String>> listItem = new ArrayList<Map<String, String>>();
		// Each result becomes a map with name and img keys, the same keys the row click handler
		// reads back.
		NewBrandChoiceSingleAdpter adapter = new NewBrandChoiceSingleAdpter(context);
		Map<String, String> map = null;
		for (CarTypeParamsAccept obj : lists) {
			map = new HashMap<String, String>();
			map.put("name", obj.getName());
			map.put("img", obj.getImage());
			Log.e("AAAAA", "NAME:" + obj.getName() + "IMG" + obj.getImage());
			listItem.add(map);
		}

		adapter.setItems(listItem);
		adapter.notifyDataSetChanged();
		listView.setDivider(getResources().getDrawable(R.drawable.line));// 获取分割线颜色的属性
		// Divider height is 2 pixels.
		listView.setDividerHeight(2);// 设置分割线的高度
		listView.setAdapter(adapter);

		// 绑定监听事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer was added as not selectable, so this handler only receives model
				// rows, whose items are the maps built above.
				ListView listView = (ListView) parent;
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) listView
						.getItemAtPosition(position);
				String imageUrl = map.get("img");
				String Name = map.get("name");
				Intent intent = new Intent(BrandChoiceSingleActivity.this,
						MotorVehicleCheckActivity.class);
				// TYPE 1 plus the chosen name and image URL go to the check screen, and finish
				// drops this picker from the back stack.
				intent.putExtra("TYPE", "1");
				intent.putExtra("carname", Name);
				intent.putExtra("carurl", imageUrl);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 加载ListView的Foot View
	 */
	private void initFootView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View footView = inflater.inflate(R.layout.car_type_list_foot, null,
				false);
		View footListView = footView
				.findViewById(R.id.car_type_list_foot_rl);
		// The footer view is inflated, given a listener and added to the list.
		listView.addFooterView(footView, null, false);
		footListView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BrandChoiceSingleActivity.this,
						MotorVehicleCheckActivity.class);
				intent.putExtra("TYPE", "1");
				// For the footer, both the name and the image URL extras carry the other-models
				// label.
				intent.putExtra("carname", "其它车型");
				intent.putExtra("carurl", "其它车型");
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Shows a progress dialog, fetches the models off the UI thread, then binds them or shows a
	 * toast.
	 */
	private class AsynLoadData extends AsyncTask<Object, Void, Void> {

		private ProgressDialog progressDialog;
		List<CarTypeParamsAccept> lists = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// With no network it calls setNetWork and shows no dialog, but doInBackground still
			// runs, so onPostExecute checks the dialog for null.
			if (!isNetworkAvailable()) {
				setNetWork();
			} else {
				progressDialog = ProgressDialog.show(context, "",
						"获取数据中,请稍候...");
				// Not cancelable, so the user waits until the load finishes.
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

		}

		@Override
		protected Void doInBackground(Object... params) {
			// The list written here is read in onPostExecute, which AsyncTask runs on the UI
			// thread after this returns.
			lists = RestService.getCarType4Select(paramsPost());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// A null list means the load failed and an empty list means no models; only a
			// non-empty list is bound.
			if (lists != null) {
				if (lists.size() > 0) {
					bindData(lists);
				} else {
					Toast.makeText(context, "该条件下没有数据!!!", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(context, "加载失败，请重新刷新!!!", Toast.LENGTH_SHORT)
						.show();
			}

		}
	}
	@Override
	protected void onResume() {
		// Analytics session tracking is paired with the onPause call below.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
