/*
 * Downloads a new app package and then starts its install. The instance must be built on the main
 * thread, and showDownloadDialog called there too: it shows the progress dialog, then starts a
 * worker thread that streams the file into the app's files directory. The worker never touches the
 * UI itself; it posts progress, done and fail messages to mHandler, which updates or closes the
 * dialog on the main thread. The only state both threads share is mCancelled, which the dialog's
 * cancel button sets.
 */
package net.ralrivia.wxqd.activity.down;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新版本下载：带进度的下载框，下载到应用 files 目录的 sztv.apk 后打开安装；可取消。
 */
public class UpdateManager {

	private static final String APK_NAME = "sztv.apk";
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_DONE = 2;
	private static final int MSG_FAIL = 3;

	private final Context mContext;
	private final String mUpdateMsg;
	private final String mDownUrl;
	private ProgressDialog mDialog;
	/**
	 * Written on the main thread and read by the worker between chunks; volatile makes the write
	 * visible to the worker without locking.
	 */
	private volatile boolean mCancelled;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs UpdateManager, so
	 * the dialog and toast calls here run on that thread.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS:
				mDialog.setProgress(msg.arg1);
				break;
			case MSG_DONE:
				mDialog.dismiss();
				installApk((File) msg.obj);
				break;
			case MSG_FAIL:
				mDialog.dismiss();
				Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public UpdateManager(Context context, String updateMsg, String downUrl) {
		mContext = context;
		mUpdateMsg = updateMsg;
		mDownUrl = downUrl;
	}

	public void showDownloadDialog() {
		mDialog = new ProgressDialog(mContext);
		mDialog.setTitle("正在下载新版本");
		if (mUpdateMsg != null && mUpdateMsg.length() > 0) {
			mDialog.setMessage(mUpdateMsg);
		}
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDialog.setMax(100);
		// Back key and outside touches cannot close the dialog, so the negative button is the only
		// way out.
		mDialog.setCancelable(false);
		mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only raises the flag; the button press closes the dialog, and the worker stops
				// at its next check and deletes the partial file.
				mCancelled = true;
			}
		});
		mDialog.show();
		new Thread() {
			@Override
			public void run() {
				download();
			}
		}.start();
	}

	private void download() {
		File apk = new File(mContext.getFilesDir(), APK_NAME);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mDownUrl).openConnection();
			// This is -1 when the server sends no length. In that case no progress messages are
			// posted, and the bar stays at 0 until the download finishes.
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apk);
			byte[] buf = new byte[4096];
			int count = 0;
			int read;
			// The flag is checked before each read, so after a cancel only the read already in
			// progress completes.
			while (!mCancelled && (read = is.read(buf)) != -1) {
				fos.write(buf, 0, read);
				count += read;
				if (length > 0) {
					// Integer percent so far; for example, 8192 of 40960 bytes gives 8192 * 100 /
					// 40960 = 20.
					mHandler.obtainMessage(MSG_PROGRESS, count * 100 / length, 0).sendToTarget();
				}
			}
			fos.close();
			is.close();
			// A cancelled download leaves no file and posts no message, because the dialog is
			// already gone.
			if (mCancelled) {
				apk.delete();
			} else {
				mHandler.obtainMessage(MSG_DONE, apk).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any error removes the partial file; the failure toast appears only if the user had
			// not already cancelled.
			apk.delete();
			if (!mCancelled) {
				mHandler.sendEmptyMessage(MSG_FAIL);
			}
		}
	}

	private void installApk(File apk) {
		// setReadable(true, false) grants read access to every user, so the installer opened
		// through the file URI can read a file in the app's private directory.
		apk.setReadable(true, false);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets startActivity work even when mContext is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
}
