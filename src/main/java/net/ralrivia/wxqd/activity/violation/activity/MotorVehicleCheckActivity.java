/*
 * Collects a vehicle model, a plate suffix and a seven-character frame number, then hands them to
 * a search result screen or to a barcode scanner. When the screen is opened with TYPE "1", the
 * model name and picture come from intent extras, and the picture is fetched through
 * ImageThreadLoader. Before the model picker opens, saveData stores the typed plate and frame
 * numbers in the application object, and initData writes them back when the screen is shown again
 * with a model. The back button and the back key both end through Constant.killApp01 rather than
 * finish.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;
import net.ralrivia.wxqd.activity.zxing.CaptureActivity;

public class MotorVehicleCheckActivity extends Activity implements View.OnClickListener {

	private EditText chooseBack;

	private EditText edtCarNum;

	private EditText edtCarJia;

	private String imgurl;

	private String carName;

	private ImageView imgCar = null;

	private TextView txtCarName;

	private ImageThreadLoader imageLoader;

	MyApplication appContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.motor_vehicle_check);
		appContext = (MyApplication) getApplication();
		// Adds this activity to Constant.activityList01; activityFinish later leaves closing to
		// Constant.killApp01.
		Constant.activityList01.add(this);
		initView();

		String type = getIntent().getStringExtra("TYPE");
		// Only TYPE "1" loads the chosen model and restores the saved numbers; for any other value
		// initData is skipped.
		if (!AppUtils.isBlank(type) && type.equals("1")) {
			initData();
		}

	}

	private void initView() {

		// 扫描
		Button btnScan = (Button) findViewById(R.id.btnscan);
		btnScan.setOnClickListener(this);

		// 返回
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		// 选择车型
		chooseBack = (EditText) findViewById(R.id.ui_choose_car_btn);
		chooseBack.setOnClickListener(this);
		// 提交
		Button btnSumbit = (Button) findViewById(R.id.btnDealWith);
		btnSumbit.setOnClickListener(this);

		edtCarNum = (EditText) findViewById(R.id.et_car_number);
		edtCarJia = (EditText) findViewById(R.id.et_carjia);

		// 车图片
		imgCar = (ImageView) findViewById(R.id.img_photocar);

	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	private void initData() {
		imgurl = getIntent().getStringExtra("carurl");
		carName = getIntent().getStringExtra("carname");

		// Both carurl and carname must be non-blank; otherwise only an error toast is shown and no
		// field is filled.
		if (!AppUtils.isBlank(imgurl) && !AppUtils.isBlank(carName)) {
			imageLoader = ImageThreadLoader.getOnDiskInstance(this);
			Drawable cachedImage = imageLoader.loadImage(imgurl,
					new ImageLoadStartListener());
			// A cached drawable is shown at once; otherwise ImageLoadStartListener sets the
			// picture when loading finishes.
			if (cachedImage != null) {
				imgCar.setImageDrawable(null);
				imgCar.setBackgroundDrawable(cachedImage);
			} else {
				imageLoader.loadImage(imgurl, new ImageLoadStartListener());
			}

			chooseBack.setText(carName);

			// 恢复之前保存的车架号和车牌号
			edtCarJia.setText("" + appContext.getCarJiaNum());
			edtCarNum.setText("" + appContext.getCarNum());

		} else {
			Toast.makeText(this, "您选择车型失败，请您重新选择!!!", Toast.LENGTH_LONG)
					.show();
		}
	}

	// 提交按钮进行判断
	private void checkData() {
		String tempName = chooseBack.getText().toString().trim();
		if (TextUtils.isEmpty(tempName)) {
			Toast.makeText(this, "请选择车型！", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(edtCarNum.getText().toString().trim())) {
			Toast.makeText(this, "车牌号不能为空", Toast.LENGTH_LONG).show();
		} else if (("苏E" + edtCarNum.getText().toString()).trim().length() != 7) {
			Toast.makeText(this, "您输入的车牌号不正确!!!", Toast.LENGTH_LONG).show();
		} else if (AppUtils.isBlank(edtCarJia.getText().toString().trim())) {
			Toast.makeText(this, "您输入的车架号不正能为空!!!", Toast.LENGTH_LONG).show();
		} else if (edtCarJia.getText().toString().trim().length() != 7) {
			Toast.makeText(this, "您输入的车架号不正确!!!", Toast.LENGTH_LONG).show();
		} else {

			String carNum = "苏E" + edtCarNum.getText().toString();
			String carJia = edtCarJia.getText().toString();
			Intent intent = new Intent(this,
					NewSearchResult4MotVehActivity.class);
			// Both numbers are uppercased before they are sent, so typing "a1234" sends 苏EA1234.
			intent.putExtra("TYPE", "3");
			intent.putExtra("edtCarNum", carNum.toUpperCase());
			intent.putExtra("edtCarJia", carJia.toUpperCase());
			intent.putExtra("carName", carName);
			intent.putExtra("carimg", imgurl);
			this.startActivity(intent);
		}
	}

	// 扫描按钮的判断
	private void checkScan() {
		String tempStr = "请选择车型";
		String tempName = chooseBack.getText().toString().trim();
		// Scanning is refused only when the model field holds exactly the text 请选择车型.
		if (tempStr.equals(tempName)) {
			Toast.makeText(this, "请选择车型！！！", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(this, CaptureActivity.class);
			intent.putExtra("TAG", "2");
			intent.putExtra("scan_type", "1");
			intent.putExtra("carName", carName);
			intent.putExtra("carimg", imgurl);
			this.startActivity(intent);
		}
	}

	private void activityFinish() {
		Constant.killApp01();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			activityFinish();
			break;
		case R.id.ui_choose_car_btn:// 车型选择
			// Saves the typed numbers first so that initData can restore them once a model has
			// been chosen.
			saveData();
			Intent intent = new Intent(MotorVehicleCheckActivity.this,
					NewBrandChoiceActivity.class);
			startActivity(intent);
			break;
		case R.id.btnDealWith:// 提交
			checkData();
			break;
		case R.id.btnscan:// 扫描条形码
			checkScan();
			break;

		default:
			break;
		}

	}

	private void saveData() {
		appContext.setCarNum(edtCarNum.getText().toString().trim());
		appContext.setCarJiaNum(edtCarJia.getText().toString().trim());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event is handled and consumed; repeated events fall through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			activityFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	    }

	private class ImageLoadStartListener implements ImageThreadLoader.ImageLoadedListener {

		@Override
		public void imageLoaded(Drawable imageBitmap) {
			// Clears the foreground image so that the loaded drawable, set as the background, is
			// what shows.
			imgCar.setImageDrawable(null);
			imgCar.setBackgroundDrawable(imageBitmap);
		}

	}
}
