/*
 * Driving licence lookup form. It checks the licence number and file number fields, then opens
 * NewSearchResult4DriLicActivity with them, or starts CaptureActivity for a scan. Checking stops
 * at the first problem found and shows a long toast for it.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.zxing.CaptureActivity;

/**
 * @说明：驾驶证违章状况查询界面
 * 
 */
public class DrivingLicenceCheckActivity extends Activity implements
		View.OnClickListener {
	private EditText edtJszbh;// 驾驶证编号
	private EditText edtDabh;// 档案编号

	/**
	 * Set only after all checks pass, just before the result screen is started.
	 */
	private String jszbhStr, dabhStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driving_licence_check);
		initView();// 初始化视图
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		Button btnScan = (Button) findViewById(R.id.btnscan);
		btnScan.setOnClickListener(this);
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		Button btnSumbit = (Button) findViewById(R.id.btnDealWith);
		btnSumbit.setOnClickListener(this);
		edtJszbh = (EditText) findViewById(R.id.et_jszbh);// 驾驶证编号
		edtDabh = (EditText) findViewById(R.id.tv_dabh);// 档案编号
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnDealWith:
			checkData();// 检测数据是否填写
			break;
		case R.id.btnscan:
			// The scan screen receives TAG 3 and scan_type 2, and is started without waiting for a
			// result.
			Intent intent = new Intent(this, CaptureActivity.class);
			intent.putExtra("TAG", "3");
			intent.putExtra("scan_type", "2");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 检测数据是否填写
	 */
	private void checkData() {
		String tempJszbh = edtJszbh.getText().toString().trim();// 输入的驾驶证编号
		String tempDabh = edtDabh.getText().toString().trim();// 输入的档案编号

		// Checks run in this order: blank licence number, blank file number, then a file number
		// shorter than 12 characters, so an 11-character entry is rejected.
		if (AppUtils.isBlank(tempJszbh)) {
			Toast.makeText(this, "您输入的驾驶证编号不能为空！！！", Toast.LENGTH_LONG).show();
		} else if (AppUtils.isBlank(tempDabh)) {
			Toast.makeText(this, "您输入的档案编号不能为空！！！", Toast.LENGTH_LONG).show();
		} else if (tempDabh.length() < 12) {
			Toast.makeText(this, "您输入的档案编号不正确！！！", Toast.LENGTH_LONG).show();
		} else {
			jszbhStr = edtJszbh.getText().toString().trim();// 输入的驾驶证编号
			dabhStr = edtDabh.getText().toString().trim();// 输入的档案编号
			Intent intent = new Intent(this,
					NewSearchResult4DriLicActivity.class);
			intent.putExtra("TYPE", "1");
			// The licence number is upper-cased, so x becomes X, while the file number is only
			// trimmed.
			intent.putExtra("jszbh", jszbhStr.toUpperCase());
			intent.putExtra("dabh", dabhStr);
			startActivity(intent);

		}
	}

	/**
	 * 重写返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event closes the screen; repeated events fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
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
