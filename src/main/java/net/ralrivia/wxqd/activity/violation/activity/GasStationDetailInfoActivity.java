/*
 * Shows one gas station from Intent extras: a brand icon, name, address, distance and prices, with
 * a title-bar map button and a correction row. onCreate must call initData before initShowData,
 * because the display reads the fields that initData fills. The map button passes lat, lng, name
 * and address to TrafficViolationsMapActivity. The correction row forwards every extra, including
 * the brand code and station id, to GasStationUpdateActivity.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;

/**
 * 
 * @ClassName: GasStationDetailInfoActivity
 * @Description: (加油站的详细信息页面)
 * 
 */
public class GasStationDetailInfoActivity extends BaseActivity implements OnClickListener {

	/**
	 * Filled only from Intent extras in initData; a key that is absent leaves its field null.
	 */
	private String gasNameStr, gasAddressStr, gasDistanceStr;

	/**
	 * gastypepic carries the brand code as a string: "1" default, "2" to "4" for the three named
	 * brands.
	 */
	private String gas92, gas93, gas95, gas97, gas0, gas90, gastypepic;

	private String lat, lng, gasid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setInitSecondLayout(R.layout.gas_stations_list_info);
		this.setTitle("加油站信息");
		this.setRightBtn("地图");
		// The listener reads lat, lng and the name only when clicked, so it can be registered
		// before initData fills them.
		this.setRightClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GasStationDetailInfoActivity.this, TrafficViolationsMapActivity.class);
				intent.putExtra("POINT_TYPE", 0);
				intent.putExtra("lat", lat);
				intent.putExtra("lng", lng);
				intent.putExtra("NAME", gasNameStr);
				intent.putExtra("Address", gasAddressStr);
				startActivity(intent);
			}
		});

		this.initView();
		this.initData();
		this.initShowData();
	}

	private void initView() {
		RelativeLayout btnCorrect = (RelativeLayout) findViewById(R.id.btn_correct);
		btnCorrect.setOnClickListener(this);
	}

	private void initData() {
		gasNameStr = getIntent().getStringExtra("gasStationName");
		gasAddressStr = getIntent().getStringExtra("gasStationAddress");
		gasDistanceStr = getIntent().getStringExtra("gasStationDistance");
		gastypepic = getIntent().getStringExtra("gastypepic");

		gas92 = getIntent().getStringExtra("gas92");
		gas93 = getIntent().getStringExtra("gas93");
		gas95 = getIntent().getStringExtra("gas95");
		gas97 = getIntent().getStringExtra("gas97");
		gas90 = getIntent().getStringExtra("gas90");
		gas0 = getIntent().getStringExtra("gas0");
		lat = getIntent().getStringExtra("lat");
		lng = getIntent().getStringExtra("lng");
		// The station id arrives under "did" and is forwarded to the update screen under "gasid".
		gasid = getIntent().getStringExtra("did");
	}

	/***
	 * 初始化显示数据
	 * 
	 * */
	private void initShowData() {

		ImageView gaspic = (ImageView) findViewById(R.id.img_gas);

		// Any other code, including null, sets no image, so the image view keeps whatever the
		// layout gives it.
		if ("1".equals(gastypepic)) {
			// 默认
			gaspic.setImageResource(R.drawable.zhongguomoren);
		} else if ("2".equals(gastypepic)) {
			// 中国石化
			gaspic.setImageResource(R.drawable.zhongguoshihua);
		} else if ("3".equals(gastypepic)) {
			// 中国石油
			gaspic.setImageResource(R.drawable.zhongguoshiyou);
		} else if ("4".equals(gastypepic)) {
			// 中海石油
			gaspic.setImageResource(R.drawable.zhonghaishiyou);
		}

		TextView txtGasName = (TextView) findViewById(R.id.txt_gas_name);
		txtGasName.setText(gasNameStr);

		TextView txtGasAddress = (TextView) findViewById(R.id.txt_gas_address_detail);
		txtGasAddress.setText("地址： " + gasAddressStr);

		TextView txtGasDistance = (TextView) findViewById(R.id.txt_gas_distance);
		// The distance extra is taken as kilometres and must be a numeric string. For example, 0.5
		// shows as "500 米" and 2.5 as "2.50 公里"; exactly 1.0 takes the kilometre branch and shows
		// "1.00 公里".
		double dis = Double.parseDouble(gasDistanceStr);

		if (dis < 1.0) {
			txtGasDistance.setText("距离: " + String.format("%.0f", dis * 1000) + " 米");
		} else {
			txtGasDistance.setText("距离: " + String.format("%.2f", dis) + " 公里");
		}

		// Views are matched to prices by id: txt_93 shows the 95 value and txt_90 shows the 92
		// value.
		TextView txtGas93 = (TextView) findViewById(R.id.txt_93);
		txtGas93.setText(gas95 + " 元");

		TextView txtGas97 = (TextView) findViewById(R.id.txt_97);
		txtGas97.setText(gas97 + " 元");

		TextView txtGas90 = (TextView) findViewById(R.id.txt_90);
		txtGas90.setText(gas92 + " 元");

		TextView txtGas0 = (TextView) findViewById(R.id.txt_0);
		txtGas0.setText(gas0 + " 元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_correct:
			// The extras use the same "Lat" and "Lng" keys that the add screen reads back from the
			// map. gas93 and gas90 are forwarded although this screen does not display them.
			Intent intent = new Intent(GasStationDetailInfoActivity.this, GasStationUpdateActivity.class);

			intent.putExtra("gasNameStr", gasNameStr);
			intent.putExtra("address", gasAddressStr);
			intent.putExtra("gas93", gas93);
			intent.putExtra("gas97", gas97);
			intent.putExtra("gas90", gas90);
			intent.putExtra("gas92", gas92);
			intent.putExtra("gas95", gas95);
			intent.putExtra("gas0", gas0);
			intent.putExtra("Lat", lat);
			intent.putExtra("Lng", lng);
			intent.putExtra("gasid", gasid);
			intent.putExtra("gastypepic", gastypepic);
			startActivity(intent);
			break;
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
