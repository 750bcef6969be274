/*
 * Shows the progress of the offline news download. Broadcasts with the offline action carry a
 * "status" extra, which selects the preparing, progress, complete or cancel UI. The receiver is
 * registered in onCreate and unregistered in onDestroy, so updates arrive only while this screen
 * exists. Completion and cancellation both stop OffLineDataService. The cancel button first
 * cancels the service's download task and notification through its static fields, then runs the
 * same cancel path a broadcast would.
 */
package net.ralrivia.wxqd.activity.news;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.news.service.OffLineDataService;
import net.ralrivia.wxqd.activity.util.StaticMethod;

public class CancelOffLineActivity extends Activity implements
		View.OnClickListener {
	private Context _context;
	private ImageView _statusImage;
	private TextView _progressText, _percentText, _completeText;
	private ProgressBar _progressBar;
	private Button _cancelButton, _okButton;

	/**
	 * "max" and "progress" arrive as strings and are parsed with Integer.parseInt, so a
	 * non-numeric value throws NumberFormatException. Unrecognised status values are ignored.
	 */
	private BroadcastReceiver _receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String status = intent.getStringExtra("status");
			if ("onPrepare".equals(status)) {
				onPrepare();
			} else if ("onChanged".equals(status)) {
				String text = intent.getStringExtra("text");
				int max = Integer.parseInt(intent.getStringExtra("max"));
				int progress = Integer.parseInt(intent
						.getStringExtra("progress"));
				onChanged(text, max, progress);
			} else if ("onComplete".equals(status)) {
				onComplete();
			} else if ("onCancel".equals(status)) {
				onCancel();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_context = this;
		this.setContentView(R.layout.activity_offline);
		findView();
		initView();
		this.registerReceiver(_receiver, new IntentFilter(
				"net.ralrivia.wxqd.activity.action.offline"));
	}

	private void findView() {
		_statusImage = (ImageView) this.findViewById(R.id.status_image);
		_progressText = (TextView) this.findViewById(R.id.progress_text);
		_percentText = (TextView) this.findViewById(R.id.percent_text);
		_completeText = (TextView) this.findViewById(R.id.complete_text);
		_progressBar = (ProgressBar) this.findViewById(R.id.news_pb);
		_cancelButton = (Button) this.findViewById(R.id.cancel_button);
		_okButton = (Button) this.findViewById(R.id.ok_button);
	}

	private void initView() {
		_cancelButton.setOnClickListener(this);
		_okButton.setOnClickListener(this);
	}

	private void onPrepare() {
		_progressText.setText("正在准备下载离线新闻");
		// The bar stays indeterminate while preparing, until the first onChanged gives it real
		// numbers.
		if (!_progressBar.isIndeterminate()) {
			_progressBar.setIndeterminate(true);
		}
	}

	private void onChanged(String text, int max, int progress) {
		if (_progressBar.isIndeterminate()) {
			_progressBar.setIndeterminate(false);
		}
		// setMax is called only when the maximum actually changes.
		if (max != _progressBar.getMax()) {
			_progressBar.setMax(max);
		}
		_progressText.setText(text);
		_progressBar.setProgress(progress);

		// Integer percentage: progress 3 of max 8 gives 300/8 = 37, shown as "37%". A max of 0
		// throws ArithmeticException.
		int percent = progress * 100 / max;
		_percentText.setText(percent + "%");
	}

	/**
	 * Switches to the finished layout. Cancel, the bar and the percentage are hidden, and OK plus
	 * the completion text are shown.
	 */
	private void onComplete() {
		_cancelButton.setVisibility(View.GONE);
		_progressBar.setVisibility(View.GONE);
		_percentText.setVisibility(View.GONE);
		_okButton.setVisibility(View.VISIBLE);
		_completeText.setVisibility(View.VISIBLE);
		_statusImage.setImageResource(R.drawable.ic_notify);
		_progressText.setText("成功下载离线新闻");
		_completeText.setText("无网络信号时，您也可以阅读新闻了。");
		stopOffLineDownloadService();
	}

	/**
	 * Used both for a cancel broadcast and after the cancel button. It shows a toast, stops the
	 * service and closes the screen.
	 */
	private void onCancel() {
		StaticMethod.showToastShort(_context, "已经取消离线下载");
		stopOffLineDownloadService();
		finish();
	}

	private void stopOffLineDownloadService() {
		this.stopService(new Intent(this.getApplicationContext(),
				OffLineDataService.class));
	}

	@Override
	protected void onDestroy() {
		// This call pairs with registerReceiver in onCreate.
		this.unregisterReceiver(_receiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_button:
			// The service's shared task and notification 1111 are cancelled before the common
			// cancel handling runs.
			OffLineDataService._downDataTask.cancel();
			OffLineDataService._notificationManager.cancel(1111);
			onCancel();
			break;
		case R.id.ok_button:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the Umeng analytics session for this screen, paired with onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

}
