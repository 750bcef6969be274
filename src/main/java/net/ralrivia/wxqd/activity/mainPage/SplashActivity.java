/*
 * Runs the app's launch screen: it gathers device, display and stored user data into Constant,
 * shows a server-chosen splash ad, then opens MainNewsNewListAcitvity after a countdown, a skip
 * tap or a return from the ad's web page. onCreate does one-time setup and starts location, the
 * book-version and ad/icon requests right away, then after 2 seconds starts ApplicationPrepareTask
 * and update(). The task's onPostExecute calls loadimage() and then sends MSG_LOCAL_INIT_COMPLETE;
 * with a network the handler starts five channel-list threads and the countdown, and without one
 * it shows a settings dialog. Worker threads report back through the main-thread handler, which
 * writes each response into shared preferences through the shared editor field.
 */
package net.ralrivia.wxqd.activity.mainPage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.pridavik.gamecenter.utils.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.model.BusLineModelShort;
import net.ralrivia.wxqd.activity.bus.model.BusLineUpdateInfo;
import net.ralrivia.wxqd.activity.bus.service.RestService;
import net.ralrivia.wxqd.activity.common.WebComActivity;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.down.DownRestService;
import net.ralrivia.wxqd.activity.mainPage.newmain.MainNewsNewListAcitvity;
import net.ralrivia.wxqd.activity.news.ChannelCache;
import net.ralrivia.wxqd.activity.news.model.ChannelImpl;
import net.ralrivia.wxqd.activity.setting.PifuUesrTagCache;
import net.ralrivia.wxqd.activity.subway.util.AbstractActivity;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.subway.util.CheckVersionUpdateUtils;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.BaiduMapUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.FileUtil;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;
import net.ralrivia.wxqd.activity.util.ImageLoader;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.util.SharedprefUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.SystemUtil;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;
import net.ralrivia.wxqd.activity.util.widget.baidupush.BaiduPushUtil;
import net.ralrivia.wxqd.activity.weather.database.CityData;
import net.ralrivia.wxqd.activity.weather.model.InitCityModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AbstractActivity {
	/**
	 * Key in the "first_start" preferences; it reads true (the default) until the first-start
	 * cleanup in onCreate has run once and stored false.
	 */
	private static final String FIRST_TAG = "SplashActivity.first_tag";
	
	/**
	 * Codes for handler messages; each channel-list code carries the raw response string in
	 * msg.obj.
	 */
	private static final int MSG_GET_CHANNEL_LIST_SUCC = 0;
	private static final int MSG_LOCAL_INIT_COMPLETE = 1;
	private static final int MSG_GET_VIDEO_CHANNEL_LIST_SUCC = 2;
	private static final int MSG_GET_ELECTRICITY_CHANNEL_LIST_SUCC = 4;
	private static final int MSG_GET_WATER_CHANNEL_LIST_SUCC = 5;
	private static final int MSG_GET_LIFE_CHANNEL_LIST_SUCC = 6;
	/**
	 * These three are sent delayed: READY_TO_GO schedules SHOW_SKIPBUTTON and GO_TO_MAINPAGE from
	 * SkipTime and Time.
	 */
	private static final int READY_TO_GO = 0x62;
	private static final int GO_TO_MAINPAGE=0x63;
	private static final int SHOW_SKIPBUTTON=0x64;
	/**
	 * Request code for the system settings screen; onActivityResult retries initialisation 500 ms
	 * after it returns.
	 */
	private static final int REQCODE_SET_NETWORK = 0x58;
	
	private ImageThreadLoader imageLoader;
	private DisplayMetrics dm;
	private Context context;
	private SharedPreferences userInfo;
	private String imageurl=null;
	private String jumplink="";
	/**
	 * While true, the runnable below posts nothing; otherwise it sends MSG_LOCAL_INIT_COMPLETE.
	 */
	private Boolean isloadimageture = false;
	private SharedPreferences share;
	private SharedPreferences.Editor editor;
	/**
	 * Seconds until GO_TO_MAINPAGE; default 5, replaced in loadimage by the server's show_time
	 * when that is positive.
	 */
	private int Time = 5;
	/**
	 * skiptotime and alltime hold the server's jump_time and show_time; they stay 0 when the
	 * splash data fails to load, which keeps the defaults.
	 */
	private int skiptotime;
	private int alltime;
	/**
	 * Set when a touch on the ad opens the web page; onResume then goes to the main page, since
	 * the countdown was cancelled.
	 */
	private boolean isAuto = false;
	private Button skipbtn;
	private BaseDataModel<InitCityModel> mInitCityModels;
	private String mainpage_live="";
	/**
	 * Counts touches on the ad since the last onResume; only the touch seen while it is 1 opens
	 * the web page.
	 */
	private int onFouseCount=1;
	MyApplication appContext=null;
    /**
     * Both URLs are read by GetNewsListTask: the icon URL is fetched with signed parameters, the
     * news URL with none.
     */
    private final String mGetNewsListUrlString = Constant.URLTEST + "systemapi_v38/ad/information?mid=1";
    private final String mGetIconUrlString = Constant.URLTEST+"systemapi_v38/ucmodule/getmymodule";
    private String img01;
	private String img02;
	private String img03;
	private LocationClient mLocClient = null;
	/**
	 * Seconds until the skip button appears; default 3, replaced by the server's jump_time when
	 * that is positive.
	 */
	private int SkipTime =3;
	 /**
	  * Replaced wholesale by the list from getLoadingImage; only its first entry is read.
	  */
	 private List<Map<String, Object>> splashlist = new ArrayList<Map<String, Object>>();
	 /**
	  * Both are filled by GetNewsListTask and passed as extras by gotoMainPage; they are still
	  * empty strings if the task has not finished by then.
	  */
	 private String responseIcons="";
	 private String responseString = "";
	 
	/**
	 * In both branches the runnable removes itself from the handler, so any queued copy is
	 * dropped.
	 */
	Runnable runnable = new Runnable(){
		@Override
		public void run() {
			if(isloadimageture){
				handler.removeCallbacks(runnable);
			}
			else{
				handler.sendEmptyMessage(MSG_LOCAL_INIT_COMPLETE);
				handler.removeCallbacks(runnable);
			}
		}
	};
	/**
	 * Built on the main thread, so handleMessage runs there; worker threads post results here so
	 * preference writes and view changes stay on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String backChannelList = "";
			String videoBackChannelList="";
			String waterBackChannelList = "";
			String lifeBackChannelList = "";
			String electricityBackChannelList = "";
			JSONObject jsonObject = null;
			switch (msg.what) {
			// Sent by the prepare task's onPostExecute and again after the settings screen
			// returns; connectivity is checked afresh each time and stored in Constant.
			case MSG_LOCAL_INIT_COMPLETE:
				Constant.networkConnection = SystemUtil.checkNetworkConnectionState(context);
				if (Constant.networkConnection) {			    
					doGetChannelList();//普通新闻频道
					doGetVideoChannelList();//视频新闻频道
					doGetLifeCircleChannelList();//全城频道
					doGetElectricityChannelList();//供电
					doGetWaterChannelList();//供水	   
					// The countdown starts at once and does not wait for the five requests; a
					// response that arrives later is still stored when its message is handled.
					handler.sendEmptyMessage(READY_TO_GO);
				}else {
					showNoNetworkDialog();
				}
				break;
			// The list is cached only when errorMsg is blank; if parsing throws, errorMessage
			// stays null and the outcome rests on AppUtils.isBlank.
			case MSG_GET_CHANNEL_LIST_SUCC:
				backChannelList = (String) msg.obj;
				String errorMessage = null;
				try {
					JSONObject json1 = new JSONObject(backChannelList);
					errorMessage = json1.getString("errorMsg");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if(AppUtils.isBlank(errorMessage)){
					String tempChannel = share.getString("CHANNEL_LIST", "");
					ChannelCache cache = new ChannelCache(SplashActivity.this);
					List<ChannelImpl> currentNewlist = new ArrayList<ChannelImpl>();
					currentNewlist = parseChannelList(backChannelList);
					// The channel database is rewritten only when the response differs from the
					// one stored last time. If the cache flag is 1 and rows exist, they are
					// deleted and the new list inserted; otherwise the new list is inserted only
					// when it is non-empty.
					if(!backChannelList.equals(tempChannel)){
						LogUtill.e("newsBackChannelList"+backChannelList);
						if (cache.isCache() == 1) {
							List< ChannelImpl> list01 = cache.queryAll();
							if (list01 != null && list01.size()>0) {
								cache.delContonData();
								cache.insterSkin(currentNewlist);
							}
						}else{
							if(currentNewlist.size()>0){
								cache.insterSkin(currentNewlist);
							}
						}
					}
					// The editor field is replaced with one from share here, so later cases that
					// write through editor also write to share.
					editor = share.edit();
					editor.putString("CHANNEL_LIST", backChannelList);
					editor.commit();		
				}
				break;
			case MSG_GET_VIDEO_CHANNEL_LIST_SUCC:
				videoBackChannelList = (String) msg.obj;
				try {
					jsonObject = new JSONObject(videoBackChannelList);
					// Only errorCode "0" is stored; a missing errorCode or bad JSON throws
					// JSONException and the previous value is kept. The editor was already set by
					// initSharedPreferences in the prepare task, which runs before these requests
					// start.
					if (jsonObject.getString("errorCode").equals("0")) {
						editor.putString("video_channel_list", videoBackChannelList);
						editor.commit();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			case MSG_GET_WATER_CHANNEL_LIST_SUCC:
				waterBackChannelList = (String) msg.obj;
				try {
					jsonObject = new JSONObject(waterBackChannelList);
					if (jsonObject.getString("errorCode").equals("0")) {
						// initSharedPreferences creates an editor only when the field is null, so
						// an existing editor is reused.
						initSharedPreferences();
						editor.putString("water_channel_list", waterBackChannelList);
						editor.commit();
					} 
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			case MSG_GET_ELECTRICITY_CHANNEL_LIST_SUCC:
				electricityBackChannelList = (String) msg.obj;
				try {
					jsonObject = new JSONObject(electricityBackChannelList);
					if (jsonObject.getString("errorCode").equals("0")) {
						initSharedPreferences();
						editor.putString("electricity_channel_list", electricityBackChannelList);
						editor.commit();
					} 
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			case MSG_GET_LIFE_CHANNEL_LIST_SUCC:
				lifeBackChannelList = (String) msg.obj;
				// Unlike the other cases, the life-circle response is stored without any errorCode
				// check.
				editor = share.edit();
				editor.putString("LIFE_CHANNEL_LIST", lifeBackChannelList);
				editor.commit();
				break;				
			case READY_TO_GO:
				// With the defaults the skip button shows at 3 s and the main page opens at 5 s;
				// with jump_time 2 and show_time 8 from the server it is 2 s and 8 s.
				handler.sendEmptyMessageDelayed(SHOW_SKIPBUTTON, SkipTime * 1000);
				handler.sendEmptyMessageDelayed(GO_TO_MAINPAGE, Time * 1000);
				break;
			case GO_TO_MAINPAGE:
				// Also reached from the dialog's continue button, with no countdown.
				gotoMainPage();
				break;
			case SHOW_SKIPBUTTON:
				skipbtn .setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		context = this;
		// Must run before GetNewsListTask reads Constant.deviceId and before update() sends
		// Constant.appVersion.
		getDeviceInfos();
	    BaiduPushUtil.startWork(this);
	    // The shortcut is created only when the launcher query finds none and no earlier attempt
	    // was recorded; the flag is saved after the broadcast, so it is tried once.
	    if (!hasShortcut(SplashActivity.this) && !SharedprefUtil.getBoolean(this, "hasShortcut", false)) {
			createShortCut();
			DialogHelper.showToast(SplashActivity.this, "已创建桌面快捷方式");
			SharedprefUtil.save(this, "hasShortcut", true);
		}
	    StatisticsUtils.getInstance().statmoduleclick(context,1);
	    appContext=((MyApplication)getApplicationContext());
		// share must be set here, before any handler case or loadimage path uses it.
		share = StaticMethod.getSharedPreferences(this);
        //只在第一次启动的这一次,清理老图片
        SharedPreferences shared = context.getSharedPreferences("first_start",Context.MODE_PRIVATE);
        boolean isFirstStart = shared.getBoolean(FIRST_TAG, true);
        // Runs once per install: removes old cached images and clears the skin, item-name and
        // skin-status caches, then stores false so later launches skip it.
        if(isFirstStart){
        	this.cleanImage(SplashActivity.this);
        	SkinListCache cache = new SkinListCache(SplashActivity.this);//清除皮肤切换数据
        	ItemNameCache cache01 = new ItemNameCache(SplashActivity.this);
        	cache01.delContonData();
        	CheckSkinStatusCache ssCache = new CheckSkinStatusCache(context);
        	ssCache.delContonData();
			SkinProgrambackgroundCache  cache02= new SkinProgrambackgroundCache(SplashActivity.this);
			PifuUesrTagCache  cache03= new PifuUesrTagCache(SplashActivity.this);
			SkinProgramIconCache  cache04= new SkinProgramIconCache(SplashActivity.this);
			cache.delContonData();
			cache02.delContonData();
			cache03.delContonData();
			cache04.delContonData();
        	shared.edit().putBoolean(FIRST_TAG, false).commit();
        }
        skipbtn = (Button) findViewById(R.id.skip);
        skipbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removing the pending GO_TO_MAINPAGE stops the timer from starting the main page
				// a second time after this tap.
				handler.removeMessages(GO_TO_MAINPAGE);
				gotoMainPage();
			}
		});
		// The listener stores latitude and longitude in Constant and stops the client after the
		// first non-null fix.
		mLocClient = BaiduMapUtil.getLocationClient(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					Log.e("onReceiveLocation", "success");
					Constant.lat = location.getLatitude();
					Constant.lng = location.getLongitude();
					mLocClient.stop();
				}
			}
		});
		
		// 开启定位
		mLocClient.start();
		// 读取上次保存的闪屏数据
		mainpage_live = share.getString("mainpage_live", "");
		
		// After 2 s doPrepare starts the background task and update runs its first part on the
		// main thread before starting its own thread.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				doPrepare();
				update();
			}
		},2000);
		
		// These two start at once, in parallel with the 2 s delay above.
		getBookVersion();
		getMainNewsListTask();
	}
	
	/**
	 * Broadcasts the launcher's install-shortcut action; the shortcut's intent is a MAIN/LAUNCHER
	 * intent aimed at this activity.
	 */
	private void createShortCut() {
		// 创建快捷方式的Intent
		Intent shortcutintent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 需要现实的名称
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME,getString(R.string.app_name));
		// 快捷图片
		Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
				R.drawable.icon);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		// 点击快捷图片，运行的程序主入口
		ComponentName comp =new ComponentName(getPackageName(), getPackageName()+"."+getLocalClassName());
		Intent intent =new Intent(Intent.ACTION_MAIN).setComponent(comp);

		intent.addCategory("android.intent.category.LAUNCHER");
		
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		// 发送广播
		sendBroadcast(shortcutintent);
	}

    /**
     * get book version
     */
    private void getBookVersion(){
        // The response's result field is itself a JSON string, parsed a second time to read
        // version, which is saved as xfsk_version. An empty response saves nothing, and I/O or
        // JSON errors are only logged.
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    LogUtill.i("MyApplication bookApi/getBookVersion");
                    String respones = HttpClientUtil.executeGet(Constant.SERVER + "api.example/book/index.php/bookApi/getBookVersion", null);
                    if(!TextUtils.isEmpty(respones)){
                        String result = new JSONObject(respones).getString("result");
                        int version = new JSONObject(result).getInt("version");
                        SharedprefUtil.save(SplashActivity.this.context, "xfsk_version", version);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    
    
    
    
	private void update() {

        // lastTime comes from the cached intro text and stays null when the text is empty, lacks
        // the field or fails to parse.
        String json = DownRestService.getIntroText(context);
        String lastTime =null;
        if (json != null && !"".equals(json)) {
			try {
				JSONObject object = new JSONObject(json);
				if (object.has("lastTime")) {
					lastTime =object.getString("lastTime");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        DownRestService.postServicePushDatas(SplashActivity.this, Constant.appVersion,lastTime);
        // The worker thread downloads cities only when none are stored, and bus lines only when
        // the server's lastTime is above the stored code. With stored code 0 and server lastTime
        // 1500, the lines are fetched and 1500 is saved.
        new Thread(new Runnable() {

            @Override
            public void run() {
                CityData cityData = new CityData(SplashActivity.this);
                if (!cityData.hasCitys()) {
                    mInitCityModels = net.ralrivia.wxqd.activity.weather.http.RestService.getCity();
                    if (mInitCityModels != null && mInitCityModels.getData() != null) {
                        cityData.saveCitys(mInitCityModels.getData().getCitys());
                    }
                }
                BusLineUpdateInfo busLineUpdateInfo = RestService
                        .getBuslineUpdateInfo();
                if (busLineUpdateInfo != null) {
                    SharedPreferences buslineUpdateCode = getSharedPreferences(
                            "bus_line_update", Context.MODE_PRIVATE);
                    long code = buslineUpdateCode.getLong("code", 0);
                    Log.d("stored code", code + "");
                    if (busLineUpdateInfo.getLastTime() > code) {
                        String url = busLineUpdateInfo.getFile();
                        List<BusLineModelShort> busLineModelShorts =RestService
                            .getBuslineUpdateData(url);
                        if (busLineModelShorts != null) {
                            DatabaseHelper databaseHelper = new DatabaseHelper(
                                    SplashActivity.this);
                            SQLiteDatabase sql = databaseHelper
                                .getWritableDatabase();
                            // The table is created when missing, then each line is inserted with a
                            // bound-parameter statement.
                            sql.execSQL("CREATE TABLE IF NOT EXISTS BUS_LINE (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, lineName TEXT, bStation TEXT, eStation TEXT, Guid TEXT, Direct INTEGER)");
                            Log.i("size", "busLineModelShorts");
                            for (BusLineModelShort busLineModelShort : busLineModelShorts) {
                                String insert_sql = "INSERT INTO BUS_LINE(lineName,bStation,eStation,Guid,Direct) VALUES(?,?,?,?,?)";
                                sql.execSQL(insert_sql, new Object[] {
                                    busLineModelShort.getLineName(),
                                    busLineModelShort.getbStation(),
                                    busLineModelShort.geteStation(),
                                    busLineModelShort.getGuid(),
                                    busLineModelShort.getDirect() });
                            }
                            if (sql.isOpen()) {
                                sql.close();
                            }
                            // The code is saved only after the inserts, so a null download leaves
                            // it unchanged and the next launch tries again.
                            buslineUpdateCode
                                .edit()
                                .putLong("code",
                                        busLineUpdateInfo.getLastTime())
                                .commit();
                        }
                    }
                }
            }
        }).start();
	}
/**
 * 加载闪屏广告
 */
	private void loadimage(){
		// Runs on the main thread from onPostExecute, after doImageLoading has set the image
		// fields on the task's thread.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenheight = dm.widthPixels;
		screenwidth = dm.heightPixels;
		imageLoader=ImageThreadLoader.getOnDiskInstance(context);
		// The value compared is the display's pixel width: 1080 picks img01, 720 picks img02, 480
		// picks img03, and any other width or a null pick falls back to img02.
		if (screenheight==1080 && img01 != null) {
			imageurl = img01;
		} else if (screenheight==720 && img02 != null) {
			imageurl = img02;

		} else if (screenheight==480 && img03 != null) {
			imageurl = img03;
		} else {
			imageurl = img02;
		}
		int tempTime=alltime;
		int skipTime=skiptotime;
		final String tempUrl = jumplink;
		// Server times replace the defaults only when positive, and this runs before READY_TO_GO
		// reads Time and SkipTime.
		if(tempTime>0){
			Time=tempTime;
		}
		if(skipTime>0){
			SkipTime =skipTime;
		}
		// With no image URL nothing is shown and no touch listener is set, so the countdown runs
		// over the plain layout.
		if (imageurl != null && imageurl.length() > 0) {
			ImageView imagelinera = (ImageView) findViewById(R.id.splash_img);
			ImageLoader imageLoader = new ImageLoader(this);

			imagelinera.setTag(imageurl);
			imageLoader.displayImageWithName2(this, imageurl, imagelinera,
					" ");

			// Every touch event counts, not only taps, and returning true consumes each one. With
			// a network and a non-empty link, isAuto is set, and the first event opens
			// WebComActivity and cancels the countdown; the counter keeps later events of the same
			// gesture from opening it again.
			imagelinera.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (SystemUtil.checkNetworkConnectionState(context)) {
						if (tempUrl != null && !tempUrl.equals("")) {
							isAuto = true;
							if(onFouseCount==1){
								Intent intent = new Intent();
								intent.putExtra("weblink", tempUrl);
								intent.putExtra("needShare", true);
								intent.setClass(context, WebComActivity.class);
								startActivity(intent);
								handler.removeMessages(GO_TO_MAINPAGE);
							}
						}
						onFouseCount++;
					}
					return true;
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset so the next touch after returning counts as the first again.
		onFouseCount=1;
		 //删除apk文件
	    String apkFileStr = "/data/data/net.ralrivia.wxqd.activity/files/sztv.apk";
		CheckVersionUpdateUtils  checkVersionUpdateUtils = new CheckVersionUpdateUtils( this,0);
		// Removes an update package from the app's files directory, if one is there.
		checkVersionUpdateUtils.delFile(apkFileStr);
		 MobclickAgent.onResume(context);
		// On return from the ad's web page the splash goes straight on, as its timer was cancelled
		// when the page opened.
		if (isAuto) {
			isAuto = false;
			gotoMainPage();
		}
	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	private ApplicationPrepareTask prepareTask;
	private void doPrepare() {
		// A new task starts only when AsyncTaskUtil reports the previous one finished.
		if (AsyncTaskUtil.isAsyncTaskFinished(prepareTask)) {
			prepareTask = new ApplicationPrepareTask();
			prepareTask.execute();
		}
	}
	
	/**
	 * Steps run in order on a background thread, then pause 900 ms; onPostExecute shows the ad
	 * before starting network initialisation, so the ad's times are set before READY_TO_GO
	 * schedules them.
	 */
	class ApplicationPrepareTask extends AsyncTask<Void, Void, Void> {		
		@Override
		protected Void doInBackground(Void... params) {
			getDispInfos();
			getLocalPropteis();
			initLocalFileSystem();
			initSharedPreferences();	
			deleteReadedNewsId();
			doImageLoading();
			downLoadLiveData();//闪屏广告 缓存到指定目录
			try {
				// A short pause after the preparation, before the splash image is shown.
				Thread.sleep(900);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			 loadimage();
			handler.sendEmptyMessage(MSG_LOCAL_INIT_COMPLETE);
			super.onPostExecute(result);
		}
	}
	/**
	 * 获取缓存的目录
	 */
	public static String getCachePath(Context context) 
	{
		File path;
		// External storage is used only with a card present and its remaining space divided by
		// 1024*1024 above 5; otherwise the app's cache directory. The folder is named after
		// ImageThreadLoader's full class name and is created when missing.
		if (AppUtils.isExistSDCard() && AppUtils.getSDCardRemainingSpace() / (1024 * 1024) > 5) {
			path = new File(Environment.getExternalStorageDirectory(), ImageThreadLoader.class.getName());
		} else {
			path = new File(context.getCacheDir(), ImageThreadLoader.class.getName());
		}
		if (!path.exists()) {
			path.mkdirs();
		}
		return path.getAbsolutePath();
	}
	/**
	 * 删除文件夹中名称与给定模式匹配的文件
	 */
	private void removeFiles(String path, String filePattern) 
	{
		File folder = new File(path);
		if (folder.exists()) {		
			String[] filenames = folder.list();
			for (String filename : filenames) {
				// String.matches needs the whole name to match the pattern, not a part of it.
				if (filename.matches(filePattern)) {
					File file = new File(path, filename);
					file.delete();
				}
			}
		}
	}
	/**
	 * 清理图片
	 */
	private void cleanImage(Context ctx) {
		String oldPath = context.getFilesDir().getAbsolutePath();
		// The pattern matches names exactly 24 characters long that end in "==".
		removeFiles(oldPath, ".{22}==$");
		removeFiles(getCachePath(context), ".{22}==$"); //删除名称为22个字符加"=="结尾的缓存文件
	}

	/**
	 * 复制assets的apk文件到指定目录
	 * 
	 */
	public boolean copyApkFromAssets(Context context, String fileName,
			String path) {
		// Copies the asset in 1 KB chunks and returns true only when the whole copy finished; an
		// IOException returns false.
		boolean copyIsFinish = false;

		try {
			InputStream is = context.getAssets().open(fileName);
			File file = new File(path);
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] temp = new byte[1024];
			int i = 0;
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			fos.close();
			is.close();
			copyIsFinish = true;
		} catch (IOException e) {
			e.printStackTrace();

		}

		return copyIsFinish;
	}


	  //获取闪屏广告数据
	private void downLoadLiveData(){
        // Only a non-empty response that differs from the stored one triggers work: cached files
        // whose names contain "mainpage_" are deleted and the response becomes the new
        // mainpage_live.
        if (SystemUtil.checkNetworkConnectionState(this)) {
        	String backData=HttpConnUtil.getHttpContent(Constant.IP + "serviceapi/index/slide");
        	SharedPreferences.Editor editor = share.edit();
				if (!backData.equals("")&&!backData.equals(mainpage_live)) {// 如果与上次不一样，重新下载广告图
					File folder = new File(Constant.IMAGE_CACHE_DIR);
					File[] files = folder.listFiles();
					try {
						for (File f : files) {
							if (f.getName().contains("mainpage_")) {
								f.delete();
							}
						}
						editor.putString("mainpage_live", backData);
						editor.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
	}
	private void doImageLoading() {
		new Thread() {
			public void run() {
				try {
					// This runs on the thread of ApplicationPrepareTask, which calls it, so the
					// fields it sets are there when loadimage() reads them in onPostExecute. Any
					// missing key, empty list or non-numeric time throws, and the catch keeps the
					// defaults: null images, an empty link, and times of 0.
					splashlist.clear();
					splashlist = net.ralrivia.wxqd.activity.subway.util.RestService.getLoadingImage();
					// img_andr1, 2 and 3 feed the 1080, 720 and 480 width branches in loadimage.
					img01 = splashlist.get(0).get("img_andr1").toString();
					img02 = splashlist.get(0).get("img_andr2").toString();
					img03 = splashlist.get(0).get("img_andr3").toString();
					jumplink = splashlist.get(0).get("link").toString();
					alltime = Integer.valueOf(splashlist.get(0).get("show_time").toString());
					skiptotime = Integer.valueOf(splashlist.get(0).get("jump_time").toString());
				} catch (Exception e) {
				}
			}
		}.run();
	}
	/**
	 * 获取普通新闻频道列表
	 */
	private void doGetChannelList() {
		// Fetches on a worker thread and posts only a non-empty response; on an empty or null one
		// nothing is sent and the stored list stays as it was.
		new Thread() {			
			public void run() {
	            String backChannelList = HttpRequest.getInstance().getChannelList();
				LogUtill.e("ChannelList-->"+backChannelList);
				if (!TextUtils.isEmpty(backChannelList)) {
					Message message = new Message();
					message.what = MSG_GET_CHANNEL_LIST_SUCC;
					message.obj = backChannelList;
					handler.sendMessage(message);
				}
			};
		}.start();
	}
	/**
	 * 获取全城频道列表
	 */
	private void doGetLifeCircleChannelList() {
		// Same pattern as the main list, posting MSG_GET_LIFE_CHANNEL_LIST_SUCC.
		new Thread() {			
			public void run() {
	            String backChannelList = HttpRequest.getInstance().getLifeChannelList();
	            LogUtill.e("lifeChannelList-->"+backChannelList);
				if (!TextUtils.isEmpty(backChannelList)) {
					Message message = new Message();
					message.what = MSG_GET_LIFE_CHANNEL_LIST_SUCC;
					message.obj = backChannelList;
					handler.sendMessage(message);
				}
			};
		}.start();
	}
	/**
	 * 供电频道列表
	 */
	private void doGetElectricityChannelList() {
		new Thread() {			
			public void run() {
	            String backChannelList = HttpRequest.getInstance().getElectricityChannelList();
				if (!TextUtils.isEmpty(backChannelList)) {
					Message message = new Message();
					message.what = MSG_GET_ELECTRICITY_CHANNEL_LIST_SUCC;
					message.obj = backChannelList;
					handler.sendMessage(message);
				}
			};
		}.start();
	}
/**
 * 供水频道列表
 */
	private void doGetWaterChannelList() {
		new Thread() {			
			public void run() {
	            String backChannelList = HttpRequest.getInstance().getWaterChannelList();
				if (!TextUtils.isEmpty(backChannelList)) {
					Message message = new Message();
					message.what = MSG_GET_WATER_CHANNEL_LIST_SUCC;
					message.obj = backChannelList;
					handler.sendMessage(message);
				}
			};
		}.start();
	}
	/**
	 * 获取视频频道列表
	 */
	private void doGetVideoChannelList() {
		// Unlike the other four, this one checks connectivity itself and tests the response only
		// against the empty string.
		if (SystemUtil.checkNetworkConnectionState(this)) {
			new Thread() {
				public void run() {
					String backChannelList = HttpRequest.getInstance().GetVideoNewsChannelList();
					if (!backChannelList.equals("")) {
						Message message = new Message();
						message.what = MSG_GET_VIDEO_CHANNEL_LIST_SUCC;
						message.obj = backChannelList;
						handler.sendMessage(message);
					}
				};
			}.start();
		}
	}

	/**
	 * 获取屏幕宽度和高度相关的信息
	 */
	private void getDispInfos() {
		// Stores density and the default display's width and height in Constant for other screens
		// to read.
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		
		Constant.density = metrics.density;
		Constant.screenWidth = display.getWidth();
		Constant.screenHeight = display.getHeight();
	}
	
	private void getDeviceInfos() {
		// Copies device id, model, OS release and the app version string into Constant.
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		Constant.deviceId = telephonyManager.getDeviceId();
		Constant.deviceModel = Build.MODEL;
		Constant.osVersion = Build.VERSION.RELEASE;
		Constant.appVersion = getResources().getString(R.string.app_version);
	}
	
	/**
	 * Creates userInfo and editor lazily, each at most once; an editor already set, such as the
	 * one from share in the channel handler, is kept.
	 */
	private void initSharedPreferences() {
		if (userInfo == null) {
			userInfo = StaticMethod.getSharedPreferences(context);
		}
		if (editor == null) {
			editor = userInfo.edit();
		}
	}
	
	/**
	 * 获取存储在手机中的一些用户数据
	 */
	private void getLocalPropteis() {
		initSharedPreferences();
		
		String gameCenterUserName = userInfo.getString("gameCenterUserName", "");
		String gameCenterPassword = userInfo.getString("gameCenterPassword", "");
		String gameCenterToken = userInfo.getString("gameCenterToken", "");
		// When a game-center user name is stored but no token, a login is started with the stored
		// name and password.
		if(!AppUtils.isBlank(gameCenterUserName)){
			if(AppUtils.isBlank(gameCenterToken)){
				StatisticsUtils.getInstance().userLogin(context,gameCenterUserName,gameCenterPassword);
			}
		}
		
		// Copies stored login, profile, weibo and display settings into Constant, with defaults
		// such as -1 for login type and 3 for font size and sort order.
		Constant.loginType = userInfo.getInt("login_type", -1);
		Constant.userId = userInfo.getInt("userId", 0);
		Constant.MOVIE_MUID = userInfo.getString("moviemuid", "");
		Constant.userName = userInfo.getString("userName", "");
		Constant.password = userInfo.getString("password", "");
		Constant.userSex = userInfo.getInt("userSex", 0);
		Constant.userPhoneNum = userInfo.getString("phoneNum","");
		Log.e("SplashActivity->初始化","Constant.userPhoneNum="+Constant.userPhoneNum);
		Constant.sinaToken = userInfo.getString("sinaToken", "");
		Constant.sinaTokenSecret = userInfo.getString("sinaTokenSecret", "");
		Constant.sinaUserId = userInfo.getString("sinaUserId", "");
		// The key appends the token to the prefix: token "abc" reads the key "sinaUserNameabc".
		Constant.sinaUserName = userInfo.getString("sinaUserName" + Constant.sinaToken, "");
		if (!Constant.sinaToken.equals("")) {
			Constant.boundWeibo[1] = true;
		}
		Constant.NEWS_CONTENT_FONT_SIZE = userInfo.getInt("newsContentFontSize", 3);
		Constant.NEWS_LIST_SORT_ORDER = userInfo.getInt("newsListSortOrder", 3);
		Constant.NEWS_LIST_SORT_ORDER_POSITION  = userInfo.getInt("newsListSortOrderPosition", 0);
		Constant.ELECTRICITY_USERID = userInfo.getString("electricity_userid","");
	}
	/**
	 * 初始化文件系统
	 */
	private void initLocalFileSystem() {
		FileUtil.initImageCache(context);
	}
	   /**
     * 删除30天之前的已读新闻记录
     */
    private void deleteReadedNewsId() {
    	DatabaseHelper databaseHelper = new DatabaseHelper(this);
    	SQLiteDatabase sql = databaseHelper.getWritableDatabase();
        // The date 30 days back is formatted as an eight-digit yyyyMMdd integer, so numeric order
        // matches calendar order and older rows compare lower.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -30);
        int date = Integer.parseInt(simpleDateFormat.format(calendar.getTime()));
        sql.execSQL("DELETE FROM IS_READED_NEWS WHERE date <" + date);
        if (sql.isOpen()) {
        	sql.close();
		}
    }
	
    /**
     * 当设备网络不可用时，提醒用户进行网络设置
     */
	private void showNoNetworkDialog() {
		// The dialog cannot be dismissed by back or an outside tap: settings leads to
		// onActivityResult, which retries initialisation, and continue opens the main page
		// directly.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle(R.string.tip);
		builder.setMessage(R.string.sztv_no_network);
		builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				gotoNetworkSettings();
			}
		});
		builder.setNegativeButton(R.string.keep_on, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				handler.sendEmptyMessage(GO_TO_MAINPAGE);
			}
		});
		builder.show();
	}
	
	/**
	 * Returns the channels parsed before any failure: bad JSON or a missing data array gives an
	 * empty list, and a bad entry stops the loop with the earlier ones kept.
	 */
	private List<ChannelImpl> parseChannelList(String channelListString) {
		List<ChannelImpl> list = new ArrayList<ChannelImpl>();
		JSONArray listArray;
		try {
			JSONObject jsonObject = new JSONObject(channelListString);
			listArray = (JSONArray) jsonObject.get("data");			
			for (int i = 0; i < listArray.length(); i++) {
				ChannelImpl impl = new ChannelImpl();
				JSONObject channelObj = listArray.getJSONObject(i);
				impl.setTitle(channelObj.getString("channel_name"));
				impl.setChannelId(channelObj.getString("channel_id"));
				list.add(impl);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return list;
	}
	
	
	/**
	 * 跳转到主页面
	 */
	private void gotoMainPage() {
		// The ad and news strings go along as they stand, possibly empty; finishing removes the
		// splash from the back stack.
		Intent intent = new Intent(context, MainNewsNewListAcitvity.class);
		intent.putExtra("IconDatas", responseIcons);
		intent.putExtra("StringDatas", responseString);
		startActivity(intent);
		this.finish();
	}

    /*
     * 判断快捷方式是否已经存在
     * true表示已经存在，反之则反
     */
    public static boolean hasShortcut(Context cx) {
    	// Looks for a launcher favourite titled with the app label; SDK levels below 8 use the
    	// older launcher authority. A failed label lookup leaves the title null, and a null cursor
    	// gives false.
    	boolean result = false; 
    	String title = null;
    	try { 
    		final PackageManager pm = cx.getPackageManager(); 
    		title = pm.getApplicationLabel( 
    				pm.getApplicationInfo(cx.getPackageName() , PackageManager.GET_META_DATA)).toString();
    	} catch (Exception e) { 
    	} 

    	final String uriStr;
    	if (android.os.Build.VERSION.SDK_INT < 8) { 
    		uriStr = "content://com.android.launcher.settings/favorites?notify=true"; 
    	} else { 
    		uriStr = "content://com.android.launcher2.settings/favorites?notify=true"; 
    	} 
    	final Uri CONTENT_URI = Uri.parse(uriStr); 
    	final Cursor c = cx.getContentResolver().query(CONTENT_URI, null,"title=?",
    			new String[]{title}, null); 
    	if (c != null && c.getCount() > 0) { 
    		result = true; 
    	} 
        if (c != null) {
        	c.close();
        }
        return result;
    } 
	
	/**
	 * 进入设备网络设置
	 */
	private void gotoNetworkSettings() {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		startActivityForResult(intent, REQCODE_SET_NETWORK);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQCODE_SET_NETWORK) {
			// The 500 ms delay gives connectivity time to settle before it is checked again.
			handler.sendEmptyMessageDelayed(MSG_LOCAL_INIT_COMPLETE, 500);
		}
	}
	
	/**
	 * 屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Implements the loader callback with an empty body, so a loaded drawable is ignored.
	 */
	private class ImageLoadStartListener implements ImageThreadLoader.ImageLoadedListener {
		
		@Override
		public void imageLoaded(Drawable imageBitmap) {
			
		}
	}
	
   /**
     * 所有广告信息
     */
    private void getMainNewsListTask() {

        // Starts in onCreate, in parallel with the 2 s prepare delay.
        GetNewsListTask task = new GetNewsListTask();

        task.execute();
        Log.e(FIRST_TAG, "开始获取新闻");
    }

    /**
     * The background step sends uid, deviceid, platform 1 and a sign to the icon URL; sign is
     * built from userId when it is non-zero and from deviceId otherwise, so a user id of 0 signs
     * with the device id.
     */
    class GetNewsListTask extends AsyncTask<Integer[], Integer, String> {
    	private Dialog dialog;
       

		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e(FIRST_TAG, "onPreExecute 1");
        }

        @Override
        protected String doInBackground(Integer[]... arg0) {
            String urlStr = null;
            Map<String, String> params = null;
           
                urlStr = mGetNewsListUrlString;
                params = new HashMap<String, String>();
                params.put("uid", Constant.userId + "");
                params.put("deviceid", Constant.deviceId);
                params.put("platform", "1");
                if (Constant.userId != 0) {
                    params.put("sign", MD5HashUtil.sign(Constant.userId + ""));                   
                }else
                {
                    params.put("sign", MD5HashUtil.sign(Constant.deviceId));
                }

            try {
            	LogUtill.i("AD-URL:"+mGetIconUrlString);
                // Each request has its own try block, so a failed icon request does not stop the
                // news request.
                responseIcons = HttpClientUtil.executeGet(mGetIconUrlString, params);
                LogUtill.i("main GetNewsListTask icon res=" + Constant.userId + "+" + Constant.deviceId+"+"+MD5HashUtil.sign(Constant.userId + "")+responseIcons);
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                LogUtill.i("NEWS-URL:"+urlStr);
                responseString = HttpClientUtil.executeGet(urlStr, null);
                LogUtill.i("main GetNewsListTask news res=" + responseString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e(FIRST_TAG, "doInBackground 2");
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Writes the same string again, this time on the main thread that gotoMainPage runs
            // on.
            responseString = result;//在此赋值
          
            Log.e(FIRST_TAG, "onPostExecute 新闻广告刷新完成");
        }
    }
	
}
