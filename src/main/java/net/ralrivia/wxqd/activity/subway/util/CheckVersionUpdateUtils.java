/*
 * Downloads an APK from a fixed server path into the app's private files and then hands it to the
 * system installer. A confirmation dialog (getAPK or getTVAPK) leads to getFile, which shows a
 * horizontal progress dialog and starts a worker thread. The worker runs getDataSource, which
 * streams the response to disk and posts messages to handler. The handler, on the thread that
 * created it, updates progress, shows errors as toasts, or opens the browser. The download
 * counters, dialogs and error text are instance fields shared between the worker thread and the
 * handler.
 */
package net.ralrivia.wxqd.activity.subway.util;

import net.ralrivia.wxqd.activity.util.Constant;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckVersionUpdateUtils {
	Activity context;
	public static final String APKName = "sztv.apk";
	private final String uriPath = Constant.SERVER + "wap.download.example/";

	int autoUpdate = 0;
	ProgressDialog progressDialog;

	ProgressDialog pMDialog;
	/**
	 * Written by the worker thread and read in the handler to compute progress.
	 */
	int downLoadFileSize, fileSize;
	String currentTempFilePath;
	String handlerText;

	public CheckVersionUpdateUtils(Activity context, int autoUpdate) {

		this.context = context;
		this.autoUpdate = autoUpdate;

	}

	/**
	 * 提示用户是否要下载
	 */
	public void getAPK() {

		new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("您正在下载爱青岛")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int i) {
						String strURL = uriPath;
						dialoginterface.dismiss();
						getFile(strURL);
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				}).show();
	}

	/**
	 * 提示用户是否要下载TV购
	 */
	public void getTVAPK() {
		new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("您正在下载TV购")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int i) {
						dialoginterface.dismiss();
						getFile(uriPath);
					}
				}).setNegativeButton("否", null).show();
	}

	/**
	 * 显示下载进度框并开辟线程调用getDataSource函数
	 * 
	 * @param strURL
	 *            下载地址
	 */
	public void getFile(final String strURL) {
		pMDialog = new ProgressDialog(context);
		pMDialog.setTitle("正在下载安装包,请稍候......");
		pMDialog.setProgress(0);
		pMDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pMDialog.setIndeterminate(false);
		pMDialog.show();
		// Networking runs off the calling thread; any exception is reported as message 0, which
		// dismisses the dialogs and shows handlerText.
		new Thread(new Runnable() {
			public void run() {
				try {
					getDataSource(strURL);
				} catch (Exception e) {
					e.printStackTrace();
					handlerText = "SD卡无法加载或不存在";
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * 读取数据
	 * 
	 * @param strPath
	 *            下载路径
	 * @throws Exception
	 */
	public void getDataSource(String strPath) throws Exception {
		if (!URLUtil.isNetworkUrl(strPath)) {

		} else {
			URL myURL = new URL(strPath);
			HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			this.fileSize = conn.getContentLength();// 根据响应获取文件大小
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			// 把数据存入路径+文件名
			FileOutputStream fos = context.openFileOutput(APKName,
					Context.MODE_WORLD_READABLE);
			// Every 128-byte chunk written posts one progress message, so the progress bar is
			// updated often.
			byte buf[] = new byte[128];
			do {
				int numread = is.read(buf);
				if (numread == -1) {
					pMDialog.dismiss();
					break;
				}
				downLoadFileSize += numread;
				fos.write(buf, 0, numread);

				handler.sendEmptyMessage(2);// 更新进度条
			} while (true);
			// Resolves the same private-file path that openFileOutput wrote to, so the installer
			// receives the completed file.
			File myTempFile = context.getFileStreamPath(APKName);
			this.currentTempFilePath = myTempFile.getAbsolutePath();

			openFile(myTempFile);

			// 关闭文件流
			try {
				is.close();
			} catch (Exception ex) {

			}
		}
	}

	// 安装APK
	public static final String DB_PATH = "/data/data/com.wisesz/files/";

	private void openFile(File f) {
		Intent intent = new Intent();
		// NEW_TASK lets the installer start as its own task from this context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = getMIMEType(f);
		intent.setDataAndType(Uri.fromFile(f), type);
		context.startActivity(intent);
	}

	/** 根据文件扩展名判断MIME类型 */
	private String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase();
		if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		if (end.equals("apk")) {
		} else {
			type += "/*";
		}
		return type;
	}

	/** 删除文件 */
	public void delFile(String strFileName) {
		File myFile = new File(strFileName);
		if (myFile.exists()) {
			myFile.delete();
		}
	}

	/** 更新软件界面 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message codes: 0 is an error toast, 2 is progress, 3 only dismisses progressDialog,
			// and 4 opens uriPath in a browser.
			switch (msg.what) {
			case 0:
				if (progressDialog != null)
					progressDialog.dismiss();
				if (pMDialog != null)
					pMDialog.dismiss();

				Toast.makeText(context, handlerText, Toast.LENGTH_SHORT).show();
				break;

			case 2:
				// Converts bytes to a percentage; for example, 64000 of 256000 bytes gives 25.
				pMDialog.setProgress(downLoadFileSize * 100 / fileSize);// 更新进度条
				break;
			case 3:
				if (progressDialog != null)
					progressDialog.dismiss();
				break;
			case 4:
				if (progressDialog != null)
					progressDialog.dismiss();
				if (pMDialog != null)
					pMDialog.dismiss();
				// 跳转浏览器下载
				Uri uri = Uri.parse(uriPath);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
				break;
			}
		}
	};

}
