/*
 * Lets the user correct an existing gas station's name, address, four fuel prices, coordinates and
 * a one-of-four station type, then sends the edit to the server. onCreate fills the form from
 * intent extras and sets the type check boxes. The title-bar submit button runs checkData, which
 * validates the fields in a fixed order and only then starts AsynLoadData. That task builds the
 * request through paramsPost and initData from the current field values, calls RestService in the
 * background and reports the outcome with a dialog or a toast. The map button opens a picker whose
 * reply replaces the address and coordinates.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.violation.entity.AddOrEditGasStationAccept;
import net.ralrivia.wxqd.activity.violation.entity.AddOrEditGasStationParams;
import net.ralrivia.wxqd.activity.violation.util.RestService;

public class GasStationUpdateActivity extends BaseActivity implements
		View.OnClickListener {


	private EditText edtGasName;

	private EditText edtGasAddress;

	private EditText edtGasPrice0;

	private EditText edtGasPrice95;

	private EditText edtGasPrice97;

	private EditText edtGasPrice92;

	/**
	 * Coordinates stay strings and go into the request unchanged; initShowData replaces these
	 * empty defaults with the Lat and Lng extras, and onActivityResult replaces them with the map
	 * picker's reply.
	 */
	private String lat = "";

	private String lng = "";

	private String gasNameStr;
	private String gasAddressStr;
	private String gas0;
	private String gas92;
	private String gas95;
	private String gas97;
	private double gasPrice92;
	private double gasPrice97;
	private double gasPrice0;
	private double gasPrice95;
	// 等待进度条
	private boolean mNeedDialog = true;
	private int uid;

	private String strGasName;
	private String strGasAddress;

	/**
	 * Station id from the gasid extra; paramsPost runs it through Integer.parseInt, so it must
	 * hold a decimal integer by submit time.
	 */
	private String gasid;

	/**
	 * Type code 1 to 4 sent with the request; initShowData reads it from gastypepic, defaulting to
	 * 1, and each check box click overwrites it.
	 */
	private int type;

	/**
	 * These four flags mirror the check boxes; after any box click exactly one is true, and
	 * checkData refuses to submit while all four are false.
	 */
	private boolean zgshChick = false;

	private boolean zgsyChick = false;

	private boolean zhsyChick = false;

	private boolean zgmrChick = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.gas_stations_update);
		setTitle("修改加油站");
		setRightBtn("提交");
		setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkData();
			}
		});

		initView();
		// initView must run first, because initShowData writes into the EditText fields that
		// initView looks up.
		initShowData();
	}

	private void initView() {

		edtGasName = (EditText) findViewById(R.id.edt_gas_name);
		edtGasAddress = (EditText) findViewById(R.id.edt_gas_address);
		edtGasPrice0 = (EditText) findViewById(R.id.edt_gas_price_0);
		edtGasPrice95 = (EditText) findViewById(R.id.edt_gas_price_95);
		edtGasPrice92 = (EditText) findViewById(R.id.edt_gas_price_92);
		edtGasPrice97 = (EditText) findViewById(R.id.edt_gas_price_97);
		// 地图选择
		Button btnMapSelect = (Button) findViewById(R.id.btn_map_select);
		btnMapSelect.setOnClickListener(this);

	}
	private void initShowData(){
		gasNameStr = getIntent().getStringExtra("gasNameStr");
		gasAddressStr = getIntent().getStringExtra("address");
		gas92 = getIntent().getStringExtra("gas92");
		gas97 = getIntent().getStringExtra("gas97");
		gas95 = getIntent().getStringExtra("gas95");
		gas0 = getIntent().getStringExtra("gas0");
		lat = getIntent().getStringExtra("Lat");
		lng = getIntent().getStringExtra("Lng");
		gasid = getIntent().getStringExtra("gasid");
		// A non-blank gastypepic must be a decimal integer or parseInt throws
		// NumberFormatException; a blank or missing one falls back to type 1.
		if(!AppUtils.isBlank(getIntent().getStringExtra("gastypepic"))){
			type = Integer.parseInt(getIntent().getStringExtra("gastypepic"));
		}else{
			type = 1;
		}
		edtGasName.setText(gasNameStr);
		edtGasAddress.setText(gasAddressStr);
		edtGasPrice0.setText(gas0);
		edtGasPrice95.setText(gas95);
		edtGasPrice97.setText(gas97);
		edtGasPrice92.setText(gas92);
		// Type 1 marks zgmr and 2 marks zgsh, as the click handlers set them. Any value outside 1
		// to 4 leaves all four flags false,
		// and submit is then refused until a box is clicked.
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
		// Runs after the switch so each box starts checked or unchecked according to the flag set
		// from type.
		setOnCheckedCheckBox();
	}

	

	/**
	 * Copies the trimmed form text into the fields that paramsPost sends; checkData has already
	 * rejected blank or non-numeric prices before the task that calls this is started.
	 */
	private void initData() {
		strGasName = edtGasName.getText().toString().trim();
		strGasAddress = edtGasAddress.getText().toString().trim();
		gasPrice92 = Double.parseDouble(""
				+ edtGasPrice92.getText().toString().trim());
		gasPrice97 = Double.parseDouble(""
				+ edtGasPrice97.getText().toString().trim());
		gasPrice0 = Double.parseDouble("" + edtGasPrice0.getText().toString().trim());
		gasPrice95 = Double.parseDouble(""
				+ edtGasPrice95.getText().toString().trim());
	}

	private AddOrEditGasStationParams paramsPost() {

		initData();

		AddOrEditGasStationParams params;

		// The price arguments go in the order 95, 92, 97, 0; the leading "1" and the trailing 1
		// are the same on every edit.
		params = new AddOrEditGasStationParams("1", strGasName, strGasAddress, gasPrice95, gasPrice92, gasPrice97, gasPrice0, lat, lng, Integer.parseInt(gasid), type, 1);

		return params;
	}

	/*---------------------------异步---------------------------------*/

	private class AsynLoadData extends AsyncTask<Object, Void, Void> {

		private Dialog dialog;

		/**
		 * Stays null when the service returns null, and onPostExecute reports that as a failed
		 * submission with its own message.
		 */
		AddOrEditGasStationAccept accept = null;

		/**
		 * A value above zero means the server accepted the edit.
		 */
		int success = 0;

		@Override
		protected void onPreExecute() {
			// mNeedDialog starts true and onPostExecute clears it, so only the first submission in
			// this activity shows the progress dialog; later submissions run without one.
			if (mNeedDialog) {
				dialog = ProgressDialog.show(GasStationUpdateActivity.this, "",
						"正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Object... params) {

			// Builds the request from the form and sends it in one step, so paramsPost and
			// initData run inside this background call.
			accept = RestService.getEditGasStationInfo(paramsPost());

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The same flag guards dismiss, so dialog is only touched in the run where
			// onPreExecute created it.
			if (mNeedDialog) {
				mNeedDialog = false;
				dialog.dismiss();
			}
			if (accept != null) {
				success = accept.getSuccess();
				// Zero or a negative value means the server rejected the parameters, which gets a
				// different toast from a null reply.
				if (success > 0) {
					new AlertDialog.Builder(GasStationUpdateActivity.this).setTitle("提交成功").setMessage("感谢您的反馈，信息审核通过过后，我们会及时更正。")
							.setPositiveButton("确定", null).show();
				} else {
					Toast.makeText(
							GasStationUpdateActivity.this,
							"提交的失败，您提供的参数不对，请核对以后在提交！ 谢谢！",
							Toast.LENGTH_SHORT).show();
				}
			} else {

				Toast.makeText(GasStationUpdateActivity.this,
						"提交的失败，请您从新提交!!!！ 谢谢！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Each submit creates a fresh task, because an AsyncTask instance can be executed only once.
	 */
	private void load() {

		AsynLoadData load = new AsynLoadData();
		load.execute();
	}

	/*---------------------------异步---------------------------------*/

	private void checkData() {
		/******************判断*********************/
		String tempGasName = edtGasName.getText().toString().trim();
		String tempGasAddress = edtGasAddress.getText().toString();
		String tempGas92 = edtGasPrice92.getText().toString().trim();
		String tempGas97 = edtGasPrice97.getText().toString().trim();
		String tempGas0 = edtGasPrice0.getText().toString().trim();
		String tempGas95 = edtGasPrice95.getText().toString().trim();

		// Checks stop at the first failure and show only its message: name, address, then the 92,
		// 97, 0 and 95 prices, each tested for blank before range, then the type.
		if (AppUtils.isBlank(tempGasName)) {
			Toast.makeText(GasStationUpdateActivity.this, "您输入的加油站名称不能为空！！！", Toast.LENGTH_LONG).show();
		} else if (AppUtils.isBlank(tempGasAddress)) {
			Toast.makeText(GasStationUpdateActivity.this, "请点选地图！！！", Toast.LENGTH_LONG).show();
		} else if (AppUtils.isBlank(tempGas92)) {
			Toast.makeText(GasStationUpdateActivity.this, "您输入的92#不能为空！！！", Toast.LENGTH_LONG).show();
		} else if (isBadPrice(tempGas92)) {
			Toast.makeText(GasStationUpdateActivity.this, "您输入的92#价格不合理！！！", Toast.LENGTH_LONG).show();
		} else if (AppUtils.isBlank(tempGas97)) {
			Toast.makeText(GasStationUpdateActivity.this, "您输入的97#不能为空！！！", Toast.LENGTH_LONG).show();
		} else if (isBadPrice(tempGas97)) {
			Toast.makeText(GasStationUpdateActivity.this, "您输入的97#价格不合理！！！", Toast.LENGTH_LONG).show();
		} else if (AppUtils.isBlank(tempGas0)) {
			Toast.makeText(GasStationUpdateActivity.this, "您输入的0#不能为空！！！", Toast.LENGTH_LONG).show();
		} else if (isBadPrice(tempGas0)) {
			Toast.makeText(GasStationUpdateActivity.this, "您输入的0#价格不合理！！！", Toast.LENGTH_LONG).show();
		} else if (AppUtils.isBlank(tempGas95)) {
			Toast.makeText(GasStationUpdateActivity.this, "您输入的95#不能为空！！！", Toast.LENGTH_LONG).show();
		} else if (isBadPrice(tempGas95)) {
			Toast.makeText(GasStationUpdateActivity.this, "您输入的95#价格不合理！！！", Toast.LENGTH_LONG).show();
		} else if (!(zgshChick) && !(zgsyChick) && !(zhsyChick) && !(zgmrChick)) {
			Toast.makeText(GasStationUpdateActivity.this, "请选择一种汽油！！！", Toast.LENGTH_LONG).show();
		} else {
			load();
		}
	}

	/**
	 * Accepts any text Double.parseDouble can read whose value lies from 0 to 15 inclusive. For
	 * example "7.35" and "15" pass, while "15.01" and "-1" fail the range and "abc" fails through
	 * NumberFormatException.
	 */
	private boolean isBadPrice(String price) {
		try {
			double value = Double.parseDouble(price);
			return (value < 0) || (value > 15);
		} catch (NumberFormatException e) {
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_map_select:
			Intent intent = new Intent(GasStationUpdateActivity.this,
					ViolationMap.class);
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}

	/**
	 * Sets each box from its flag and gives it a click handler that makes the four boxes act as a
	 * single choice. Any click, even on the box already checked, sets that box's flag and type,
	 * clears the other three flags and re-applies all four states to the views.
	 */
	private void setOnCheckedCheckBox() {

		final CheckBox checkzgsh = (CheckBox) findViewById(R.id.check_zhongguoshihua);
		final CheckBox checkzgsy = (CheckBox) findViewById(R.id.check_zhongguoshiyou);
		final CheckBox checkzhsy = (CheckBox) findViewById(R.id.check_zhonghaishiyou);
		final CheckBox checkzgmr = (CheckBox) findViewById(R.id.check_zhongguomoren);
		// -------------------------------------------------
		checkzgsh.setChecked(zgshChick);
		checkzgsh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-setting all four boxes also reverses the uncheck that a click on an already
				// checked box would cause, so it stays checked.
				type = 2;
				zgshChick = true;
				zgsyChick = false;
				zhsyChick = false;
				zgmrChick = false;
				checkzgsh.setChecked(zgshChick);
				checkzgsy.setChecked(zgsyChick);
				checkzhsy.setChecked(zhsyChick);
				checkzgmr.setChecked(zgmrChick);
			}
		});
		// -------------------------------------------------
		checkzgsy.setChecked(zgsyChick);
		checkzgsy.setOnClickListener(new View.OnClickListener() {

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
		// -------------------------------------------------
		checkzhsy.setChecked(zhsyChick);
		checkzhsy.setOnClickListener(new View.OnClickListener() {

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
		// -------------------------------------------------
		checkzgmr.setChecked(zgmrChick);
		checkzgmr.setOnClickListener(new View.OnClickListener() {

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
		// -------------------------------------------------
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Only the address is shown in the form; lat and lng are kept for the next request.
			gasAddressStr = data.getStringExtra("address");
			lat = data.getStringExtra("Lat");
			lng = data.getStringExtra("Lng");
			edtGasAddress.setText(gasAddressStr);
		}
	}
	
	// //////////////////////////友盟页面跳转记录相关代码////////////////////////////
	@Override
	protected void onResume() {
		// Analytics session tracking for this screen; onPause closes what onResume opened.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	

}
