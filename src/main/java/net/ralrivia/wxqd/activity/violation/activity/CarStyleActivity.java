/*
 * Vehicle type picker. A BaseTask loads type codes and names from the server and shows them in a
 * list. The choice is returned to the caller through the overridden finish. The parallel arrays
 * itemtype and itemName share indexes with the list rows. Because finish always sets the result, a
 * caller that gets no choice receives name and type as empty strings.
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
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.violation.adapter.CarStyleAdapter;
import net.ralrivia.wxqd.activity.violation.entity.CarType;
import net.ralrivia.wxqd.activity.violation.util.RestService;

/**
 * 车辆类型
 * 
 */
public class CarStyleActivity extends BaseActivity implements View.OnClickListener {
	private ListView listView;
	private Context context = null;
	private CarType mCarType;
	/**
	 * Every result this screen sets uses code 0.
	 */
	private int resultCode = 0;
	String[] itemtype = null;
	String[] itemName = null;
	private String name = "";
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

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent mIntent = new Intent();
				// position indexes the arrays filled in doSucess. The empty intent passed to
				// setResult is replaced by the one built in finish.
				name = itemName[position];
				type = itemtype[position];
				setResult(resultCode, mIntent);
				finish();
			}
		});

		getCarType();

	}

	private void getCarType() {
		BaseTask task = new BaseTask("数据加载中...", this) {

			@Override
			public void onStateError(String resString) {

			}

			@Override
			public String getData() throws Exception {
				// The response is kept in a field, and the null string result is not used.
				mCarType = RestService.getCarType();
				return null;
			}

			@Override
			public void doSucess() {
				// Only error code 0 fills the list. Otherwise a non-empty error message is shown
				// as a toast, and a null response shows nothing.
				if (null != mCarType && "0".equals(mCarType.getErrorCode())) {
					itemtype = new String[mCarType.data.size()];
					itemName = new String[mCarType.data.size()];
					// Copies each entry's code and text to the same index, so a response with
					// three entries gives two arrays of length 3.
					for (int i = 0; i < mCarType.data.size(); i++) {
						itemtype[i] = mCarType.data.get(i).code;
						itemName[i] = mCarType.data.get(i).txt;
					}
					CarStyleAdapter adapter = new CarStyleAdapter(CarStyleActivity.this, itemtype, itemName);
					listView.setAdapter(adapter);
				} else if (null != mCarType && null != mCarType.getErrorMsg() && mCarType.getErrorMsg().length() > 0) {
					StaticMethod.showToastShort(mContext, mCarType.getErrorMsg());
				}
			}

			@Override
			public void doFail() {

			}

		};
		task.execute();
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
		// Runs on every finish call, so it overwrites any result set just before it.
		Intent mIntent = new Intent();
		mIntent.putExtra("name", name);
		mIntent.putExtra("type", type);
		setResult(resultCode, mIntent);
		super.finish();
	}
}
