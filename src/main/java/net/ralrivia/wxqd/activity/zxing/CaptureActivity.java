/*
 * Takes a scan result from a text field and routes it through handleDecode according to the TAG
 * extra read at creation. The car and licence branches open their query screen with the text as
 * the code extra, the URL branch opens a web page, and each of these closes this screen; any other
 * text is shown in a dialog and the screen stays open.
 */
package net.ralrivia.wxqd.activity.zxing;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.WebComActivity;
import net.ralrivia.wxqd.activity.violation.activity.NewSearchResult4DriLicActivity;
import net.ralrivia.wxqd.activity.violation.activity.NewSearchResult4MotVehActivity;

/**
 * 扫一扫（二维码/条码）。
 * 摄像头是设备，此处为其简单替身：不开相机，扫描结果由输入框给出（或直接调用 handleDecode）。
 * 结果按来源交出：TAG "2" 行驶证 → 机动车违章查询，TAG "3" 驾驶证 → 驾驶证违章查询，
 * 其余为首页扫码：网址用网页打开，其他内容弹框显示。
 */
public class CaptureActivity extends BaseActivity {

	/**
	 * TAG extra as received in onCreate; it is null when the caller set none, which sends results
	 * to the URL-or-dialog branches.
	 */
	private String mTag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.barcodescan);
		setTitle("扫一扫");
		mTag = getIntent().getStringExtra("TAG");
		final EditText input = (EditText) findViewById(R.id.capture_input);
		findViewById(R.id.capture_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed text; empty input is ignored, so a tap with nothing entered does
				// nothing.
				String text = input.getText().toString().trim();
				if (!TextUtils.isEmpty(text)) {
					handleDecode(text);
				}
			}
		});
	}

	/** 处理一次扫描结果 */
	public void handleDecode(String result) {
		Intent intent = new Intent();
		// Comparing from the literal side means a null mTag reaches the URL check instead of
		// throwing.
		if ("2".equals(mTag)) {
			intent.setClass(this, NewSearchResult4MotVehActivity.class);
			intent.putExtra(NewSearchResult4MotVehActivity.BUNDLE_KEY_MAINTOPTAG, "0");
			intent.putExtra("TYPE", "3");
			intent.putExtra("code", result);
			// carName and carimg are passed on from the intent that opened this screen, and are
			// null if it had none.
			intent.putExtra("carName", getIntent().getStringExtra("carName"));
			intent.putExtra("carimg", getIntent().getStringExtra("carimg"));
		} else if ("3".equals(mTag)) {
			intent.setClass(this, NewSearchResult4DriLicActivity.class);
			intent.putExtra(NewSearchResult4DriLicActivity.BUNDLE_TAG, "0");
			intent.putExtra("TYPE", "1");
			intent.putExtra("code", result);
		} else if (result.startsWith("http://") || result.startsWith("https://")) {
			intent.setClass(this, WebComActivity.class);
			intent.putExtra("weblink", result);
		} else {
			// The dialog path returns before finish, so the user stays here and can enter another
			// result.
			new AlertDialog.Builder(this).setTitle("扫描结果").setMessage(result).setPositiveButton("确定", null).show();
			return;
		}
		startActivity(intent);
		// finish removes this screen, so going back skips past it.
		finish();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
