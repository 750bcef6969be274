/*
 * Base Activity that other screens can extend. In onCreate it records the screen size and a coarse
 * density bucket, and it exposes helpers for the custom title bar, network checks, a loading
 * background and a device-ID lookup. A static context field is written in onCreate and again in
 * onResume, and the static getImei reads it. getImei therefore works only after at least one
 * subclass instance has been created.
 */
package net.ralrivia.wxqd.activity.subway.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

// 利用activitylist存储已经开启的Activity
public class AbstractActivity extends Activity {
	public static List activityList = new ArrayList();
	MyApplication appContext;
	private boolean m_bSetTitle = false;
	protected TextView m_MidleText;
	protected int screendensity;
	protected int screenwidth;
	protected int screenheight;
	protected int screendensityDpi;

	protected Button m_LeftText;

	protected Button m_RightText;

	/**
	 * Static, so it is shared by all subclasses; it holds whichever activity context was stored
	 * most recently.
	 */
	static Context context;

	/**
	 * 初始化屏幕尺寸
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast only succeeds if the manifest's application class is MyApplication or a
		// subclass of it.
		appContext = (MyApplication) getApplicationContext();
		context = getBaseContext();

		DisplayMetrics metric = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenwidth = metric.widthPixels;
		screenheight = metric.heightPixels;
		// Stores the size in static AppUtils fields so that code outside any activity can read it.
		AppUtils.Height = screenheight;
		AppUtils.Weight = screenwidth;
		float tempDensity = metric.density;
		// Maps the density scale to a bucket; for example, 0.75 gives 1, 1.5 gives 2 and 2.0 gives
		// 3.
		if (tempDensity <= 1.0) {
			screendensity = 1;
		} else if (tempDensity > 1.0 && tempDensity <= 1.5) {
			screendensity = 2;
		} else {
			screendensity = 3;
		}
		screendensityDpi = metric.densityDpi;
	}

	/***********
	 * 退出应用
	 ********/
	public void killApp() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @return
	 */
	public boolean isNetworkAvailable() {
		// This local variable shadows the static field, so this method never depends on it.
		Context context = getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service, a toast is shown and the method falls through to return
		// false.
		if (connectivity == null) {
			Toast.makeText(context, "没有可连接的网络", Toast.LENGTH_LONG).show();
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// Returns true on the first network in CONNECTED state; if none is connected,
					// the result is false.
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						Log.i("isNetworkAvailable", i + "="
								+ info[i].getState());
						return true;
					}
				}
			}
		}
		return false;
	}

	public void setNetWork() {
		AlertDialog.Builder builders = new AlertDialog.Builder(this);
		builders.setTitle(R.string.net_message);
		builders.setPositiveButton(R.string.net_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 设置网络
						startActivity(new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS));

					}
				});
		builders.setNegativeButton(R.string.net_no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		builders.show();
	}

	// 如果要处理左边按钮
	private boolean leftbutton() {
		return false;
	}

	// 如果要处理右边按钮
	private boolean setbutton() {
		return false;
	}

	/**
	 * 显示背景
	 */
	public void showBg() {
		((RelativeLayout) findViewById(R.id.ui_show_loading_bg_re))
				.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏背景
	 */
	public void hidnBg() {
		((RelativeLayout) findViewById(R.id.ui_show_loading_bg_re))
				.setVisibility(View.GONE);
	}

	protected void SetTitle(String strTitle) {

		// The custom title layout is installed only on the first call. Later calls just look up
		// the views again and update the text.
		if (!m_bSetTitle) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.base_layout);
		}
		m_bSetTitle = true;
		m_MidleText = (TextView) findViewById(R.id.title_middle);
		// Titles longer than 8 characters drop to 16sp; for example, a 9-character title is
		// shrunk.
		if (strTitle != null && strTitle.length() > 8) {
			m_MidleText.setTextSize(16);
		}
		// A null or empty title keeps the text already in the layout.
		if (strTitle != null && strTitle.length() > 0) {
			m_MidleText.setText(strTitle);
		}
		m_LeftText = (Button) findViewById(R.id.title_left);
		// leftbutton always returns false, so the button keeps its layout-defined visibility. Its
		// click listener is attached regardless.
		if (leftbutton()) {
			m_LeftText.setVisibility(View.VISIBLE);
		}
		m_LeftText.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		// m_RightText is not assigned here, so it is only hidden if a subclass has set it before
		// this call.
		if (m_RightText != null) {
			m_RightText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		// Points the shared context at the activity now in front, which getImei then uses.
		context = this;
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// 获取imei号码
	public static String getImei() {
		// Throws a NullPointerException if no activity has run onCreate yet, because context would
		// still be null.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		return imei;
	}
}
