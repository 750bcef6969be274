/*
 * Plate prefix picker with two fixed entries and no server call. The chosen prefix is returned as
 * name through the overridden finish, always with result code 11. The code array is only shown by
 * the adapter.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.violation.adapter.CarStyleAdapter;
import net.ralrivia.wxqd.activity.violation.entity.CarType;

/**
 * 车辆类型
 * 
 */
public class CarpaiActivity extends BaseActivity implements View.OnClickListener {
	private ListView listView;
	private Context context = null;
	private CarType mCarType;
	private int resultCode = 11;
	String[] itemtype = {"0","1"};
	String[] itemName = {"鲁B","鲁U"};
	/**
	 * Defaults to the first prefix, so closing without a choice still returns it.
	 */
	private String name = "鲁B";
	private String type = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.activity_car_type);
		context = this;
		initView();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		listView = (ListView) findViewById(R.id.list_view);
		CarStyleAdapter adapter = new CarStyleAdapter(CarpaiActivity.this, itemtype, itemName);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent mIntent = new Intent();
				// position indexes the fixed arrays, 0 or 1.
				name = itemName[position];
				setResult(resultCode, mIntent);
				finish();
			}
		});
	}

	/**
	 * 初始化视图
	 */
	private void initView() {

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void finish() {
		// Only name is put in the result intent.
		Intent mIntent = new Intent();
		mIntent.putExtra("name", name);
		setResult(resultCode, mIntent);
		super.finish();
	}
}
