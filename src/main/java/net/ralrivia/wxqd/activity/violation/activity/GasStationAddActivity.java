/*
 * Collects a new gas station's name, map-picked address and coordinates, four fuel prices and one
 * brand choice, then posts them to the server in a background task. The submit button runs
 * checkData, which stops at the first failing rule with a toast. Only when every rule passes does
 * load start AsynLoadData, whose doInBackground builds the request through paramsPost and initData
 * from the current field text. The map button opens ViolationMap for a result, and
 * onActivityResult fills address, lat and lng. The four brand check boxes act as a single choice,
 * kept in type and the four flags.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.subway.util.AbstractActivity;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.violation.entity.AddOrEditGasStationAccept;
import net.ralrivia.wxqd.activity.violation.entity.AddOrEditGasStationParams;
import net.ralrivia.wxqd.activity.violation.util.RestService;

/**
 * 
 * @ClassName: GasStationAddActivity
 * @Description: (添加加油站Activity)
 * 
 */
public class GasStationAddActivity extends AbstractActivity implements OnClickListener {

	/**
	 * Starts true and is cleared by the first onPostExecute, so only the first submission from
	 * this screen shows and dismisses a progress dialog.
	 */
	private boolean mNeedDialog = true;
	/**
	 * Brand code sent with the request: initShowData sets it to 1, and each check box listener
	 * overwrites it with that box's code.
	 */
	private int type;

	/**
	 * The four prices stay 0 until initData parses them, which happens only inside paramsPost
	 * while a submission runs.
	 */
	private double gasPrice0;

	private double gasPrice92;

	private double gasPrice97;

	private double gasPrice95;

	private String address;

	/**
	 * Coordinates are kept as the strings the map screen returns under the "Lat" and "Lng" extras,
	 * and are passed on unparsed.
	 */
	private String lat;

	private String lng;

	private String strGasName;

	private EditText edtGasName, edtGasAddress, edtGasPrice95, edtGasPrice92, edtGasPrice97, edtGasPrice0;

	private Button btnMapSelect;

	/**
	 * After initShowData and after any check box click, exactly one of these four flags is true,
	 * matching the code in type.
	 */
	private boolean zgshChick = false;

	private boolean zgsyChick = false;

	private boolean zhsyChick = false;

	private boolean zgmrChick = false;

	private String gas92, gas95, gas97, gas0;

	private int uid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gas_stations_add);

		// initShowData must run before initView, because setOnCheckedCheckBox reads these flags to
		// set each box's first checked state.
		this.initShowData();
		this.initView();
	}

	private void initView() {

		edtGasName = (EditText) findViewById(R.id.edt_gas_name);
		edtGasAddress = (EditText) findViewById(R.id.edt_gas_address);
		edtGasPrice0 = (EditText) findViewById(R.id.edt_gas_price_0);
		edtGasPrice95 = (EditText) findViewById(R.id.edt_gas_price_95);
		edtGasPrice92 = (EditText) findViewById(R.id.edt_gas_price_92);
		edtGasPrice97 = (EditText) findViewById(R.id.edt_gas_price_97);

		Button btnSubmitGas = (Button) findViewById(R.id.btn_gas_submit);
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnMapSelect = (Button) findViewById(R.id.btn_map_select);

		btnSubmitGas.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnMapSelect.setOnClickListener(this);

		this.setOnCheckedCheckBox();
	}

	/***
	 * 初始化显示数据
	 * 
	 * */
	private void initShowData() {
		try {
			// type is fixed at 1 here, so only case 1 runs and the default brand box starts
			// checked.
			type=1;
			switch (type) {
			case 1:
				zgmrChick = true;
				break;
			case 2:
				zgshChick = true;
				break;
			case 3:
				zgsyChick = true;
				break;
			case 4:
				zhsyChick = true;
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		// Relies on checkData having passed: every price field then holds a parsable number, so
		// parseDouble does not throw here.
		strGasName = edtGasName.getText().toString().trim();
		gasPrice92 = Double.parseDouble(edtGasPrice92.getText().toString().trim());
		gasPrice97 = Double.parseDouble(edtGasPrice97.getText().toString().trim());
		gasPrice0 = Double.parseDouble(edtGasPrice0.getText().toString().trim());
		gasPrice95 = Double.parseDouble(edtGasPrice95.getText().toString().trim());
	}

	/**
	 * address, lat and lng stay null until the map screen returns RESULT_OK.
	 */
	private AddOrEditGasStationParams paramsPost() {
		initData();
		// Prices go in the order 95, 92, 97, 0. For example, after the third brand box is clicked,
		// type is 3 here.
		AddOrEditGasStationParams params = new AddOrEditGasStationParams("1", strGasName, address, gasPrice95, gasPrice92, gasPrice97, gasPrice0,
				lat, lng, type, 1);
		return params;
	}

	private void load() {
		// An AsyncTask can be executed only once, so each submission creates a new task.
		AsynLoadData load = new AsynLoadData();
		load.execute();
	}

	private void checkData() {
		String tempGasName = edtGasName.getText().toString().trim();
		String tempGasAddress = edtGasAddress.getText().toString();
		String tempGas92 = edtGasPrice92.getText().toString().trim();
		String tempGas97 = edtGasPrice97.getText().toString().trim();
		String tempGas0 = edtGasPrice0.getText().toString().trim();
		String tempGas95 = edtGasPrice95.getText().toString().trim();

		// The checks run in a fixed order: name, address, then blank and range for 0#, 92#, 97#
		// and 95#. Only the first failure is reported, so a blank 92# field goes unreported while
		// 0# is out of range.
		if (AppUtils.isBlank(tempGasName)) {
			Toast.makeText(GasStationAddActivity.this, "您输入的加油站名称不能为空！！！", Toast.LENGTH_LONG).show();
		} else if (AppUtils.isBlank(tempGasAddress)) {
			Toast.makeText(GasStationAddActivity.this, "地址不能为空，请点选地图！！！", Toast.LENGTH_LONG).show();
		} else if (AppUtils.isBlank(tempGas0)) {
			Toast.makeText(GasStationAddActivity.this, "您输入的0#不能为空！！！", Toast.LENGTH_LONG).show();
		} else if (isPriceInvalid(tempGas0)) {
			Toast.makeText(GasStationAddActivity.this, "您输入的0#价格不合理！！！", Toast.LENGTH_LONG).show();
		} else if (AppUtils.isBlank(tempGas92)) {
			Toast.makeText(GasStationAddActivity.this, "您输入的92#不能为空！！！", Toast.LENGTH_LONG).show();
		} else if (isPriceInvalid(tempGas92)) {
			Toast.makeText(GasStationAddActivity.this, "您输入的92#价格不合理！！！", Toast.LENGTH_LONG).show();
		} else if (AppUtils.isBlank(tempGas97)) {
			Toast.makeText(GasStationAddActivity.this, "您输入的97#不能为空！！！", Toast.LENGTH_LONG).show();
		} else if (isPriceInvalid(tempGas97)) {
			Toast.makeText(GasStationAddActivity.this, "您输入的97#价格不合理！！！", Toast.LENGTH_LONG).show();
		} else if (AppUtils.isBlank(tempGas95)) {
			Toast.makeText(GasStationAddActivity.this, "您输入的95#不能为空！！！", Toast.LENGTH_LONG).show();
		} else if (isPriceInvalid(tempGas95)) {
			Toast.makeText(GasStationAddActivity.this, "您输入的95#价格不合理！！！", Toast.LENGTH_LONG).show();
		} else if (!zgshChick && !zgsyChick && !zhsyChick && !zgmrChick) {
			Toast.makeText(GasStationAddActivity.this, "请选择一种汽油！！！", Toast.LENGTH_LONG).show();
		} else {
			load();
		}
	}

	/**
	 * Returns true for text that does not parse and for prices outside 0 to 15, both ends allowed.
	 * For example, "7.5" is valid, while "16", "-1" and "abc" are invalid.
	 */
	private boolean isPriceInvalid(String text) {
		try {
			double price = Double.parseDouble(text);
			return price < 0 || price > 15;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		case R.id.btn_gas_submit:

			checkData();

			break;
		case R.id.btn_map_select:
			Intent intent = new Intent(this, ViolationMap.class);
			// onActivityResult checks only the result code, so request code 1 is not compared
			// there.
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK leaves the previous address and coordinates in place.
		if (resultCode == Activity.RESULT_OK) {
			address = data.getStringExtra("address");
			// Showing the address in the field is what lets checkData's address blank check pass.
			edtGasAddress.setText(data.getStringExtra("address"));
			lat = data.getStringExtra("Lat");
			lng = data.getStringExtra("Lng");
		}
	}

	/***
	 * 设置checkbox被点击事件
	 * */
	private void setOnCheckedCheckBox() {

		final CheckBox checkzgsh = (CheckBox) findViewById(R.id.check_zhongguoshihua);
		final CheckBox checkzgsy = (CheckBox) findViewById(R.id.check_zhongguoshiyou);
		final CheckBox checkzhsy = (CheckBox) findViewById(R.id.check_zhonghaishiyou);
		final CheckBox checkzgmr = (CheckBox) findViewById(R.id.check_zhongguomoren);

		// Each box is set from its flag before its listener is attached, so only the default box
		// starts checked.
		checkzgsh.setChecked(zgshChick);
		checkzgsh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type codes as the detail screen reads them: this box gives 2, zgsy gives 3,
				// zhsy gives 4 and zgmr gives 1.
				type = 2;
				zgshChick = true;
				zgsyChick = false;
				zhsyChick = false;
				zgmrChick = false;

				// Clicking a box toggles it before this listener runs. Resetting all four views
				// forces the clicked box to stay checked and clears the other three.
				checkzgsh.setChecked(zgshChick);
				checkzgsy.setChecked(zgsyChick);
				checkzhsy.setChecked(zhsyChick);
				checkzgmr.setChecked(zgmrChick);
			}
		});

		checkzgsy.setChecked(zgsyChick);
		checkzgsy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 3;
				zgshChick = false;
				zgsyChick = true;
				zhsyChick = false;
				zgmrChick = false;

				checkzgsh.setChecked(zgshChick);
				checkzgsy.setChecked(zgsyChick);
				checkzhsy.setChecked(zhsyChick);
				checkzgmr.setChecked(zgmrChick);
			}
		});

		checkzhsy.setChecked(zhsyChick);
		checkzhsy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 4;
				zgshChick = false;
				zgsyChick = false;
				zhsyChick = true;
				zgmrChick = false;

				checkzgsh.setChecked(zgshChick);
				checkzgsy.setChecked(zgsyChick);
				checkzhsy.setChecked(zhsyChick);
				checkzgmr.setChecked(zgmrChick);
			}
		});

		checkzgmr.setChecked(zgmrChick);
		checkzgmr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 1;
				zgshChick = false;
				zgsyChick = false;
				zhsyChick = false;
				zgmrChick = true;

				checkzgsh.setChecked(zgshChick);
				checkzgsy.setChecked(zgsyChick);
				checkzhsy.setChecked(zhsyChick);
				checkzgmr.setChecked(zgmrChick);
			}
		});
	}

	/**
	 * 
	 * @ClassName: AsynLoadData
	 * @Description: 异步提交加油站信息
	 * 
	 */
	private class AsynLoadData extends AsyncTask<Object, Void, Void> {
		private Dialog dialog;
		/**
		 * Stays null when the service returns nothing, and onPostExecute then shows the generic
		 * retry toast.
		 */
		AddOrEditGasStationAccept accept = null;
		int success = 0;

		@Override
		protected void onPreExecute() {
			if (mNeedDialog) {
				dialog = ProgressDialog.show(GasStationAddActivity.this, "", "正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Object... params) {
			// The request is built here, so the field text is read and parsed at the moment the
			// task runs.
			accept = RestService.getAddGasStationInfo(paramsPost());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mNeedDialog) {
				mNeedDialog = false;
				dialog.dismiss();
			}
			if (accept != null) {
				success = accept.getSuccess();
				// A success value above 0 counts as accepted; 0 or below shows the message about
				// wrong parameters or a missing map choice.
				if (success > 0) {
					new AlertDialog.Builder(GasStationAddActivity.this).setTitle("提交成功").setMessage("感谢您的反馈，信息审核通过过后，我们会及时更正。")
							.setPositiveButton("确定", null).show();
				} else {
					Toast.makeText(GasStationAddActivity.this, "提交的失败，您提供的参数不对(可能没点选地图)，请核对以后在提交！谢谢！", Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(GasStationAddActivity.this, "提交的失败，请您从新提交!!！ 谢谢！", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * 友盟集成
	 */
	@Override
	protected void onResume() {
		// Umeng session tracking: this call is paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
