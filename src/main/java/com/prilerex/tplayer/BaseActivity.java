/*
 * Adds to the common base activity a receiver for the download-complete broadcast, which calls the
 * downloadComplete hook. The receiver is registered in onCreate and removed in onDestroy.
 * showDownialog offers to fetch the player library into the app's files folder, and the broadcast
 * sent when that finishes reaches every instance still registered.
 */
package com.prilerex.tplayer;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.prilerex.tplayer.task.BaseDownloadAsyncTask;

import net.ralrivia.wxqd.activity.util.Constant;

/**
 * 播放相关页面的基类：在标题栏基类之上，收到 BaseDownloadAsyncTask 的下载完成广播时调用
 * downloadComplete()，子类在其中开始播放
 */
public class BaseActivity extends net.ralrivia.wxqd.activity.common.BaseActivity {

	private final BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			downloadComplete();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(BaseDownloadAsyncTask.ACTION_DOWNLOAD_COMPLETE);
		// From API 33 the flag form is used, marking the receiver as not exported so only this
		// app's broadcasts reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mDownloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mDownloadReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; without it the activity would leak the
		// receiver.
		unregisterReceiver(mDownloadReceiver);
		super.onDestroy();
	}

	/** 播放组件加载失败：提示下载，下载完成的广播再走 downloadComplete() */
	protected void showDownialog() {
		new AlertDialog.Builder(this).setMessage("播放组件加载失败，是否下载？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new BaseDownloadAsyncTask(Constant.IP + "tplayer/player.so", getFilesDir() + "/player.so", BaseActivity.this).start();
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 下载完成，子类覆盖以开始播放 */
	protected void downloadComplete() {
	}
}
