package net.ralrivia.wxqd.activity.mainPage;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.ralrivia.wxqd.activity.NewTrafficActivity;
import com.pridavik.gamecenter.activity.GameCenterWeb;
import com.pridavik.gamecenter.utils.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.BusActivity;
import net.ralrivia.wxqd.activity.caipiao.CaiPiaoWebActivity;
import net.ralrivia.wxqd.activity.common.BaseAdWeb;
import net.ralrivia.wxqd.activity.common.WebChuxinActivity;
import net.ralrivia.wxqd.activity.common.WebComActivity;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.dianbo.DianboListActivity;
import net.ralrivia.wxqd.activity.disclosure.activity.DisclosureMainActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.down.DownRestService;
import net.ralrivia.wxqd.activity.down.UpdateManager;
import net.ralrivia.wxqd.activity.down.UpdateTipsDialog;
import net.ralrivia.wxqd.activity.event.EventNewsSubjectActivity;
import net.ralrivia.wxqd.activity.live.NewLivesActivity;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketTabActivity;
import net.ralrivia.wxqd.activity.news.ChannelCache;
import net.ralrivia.wxqd.activity.news.NewNewsContentActivity;
import net.ralrivia.wxqd.activity.news.NewsContentActivity;
import net.ralrivia.wxqd.activity.news.NewsImageNewsDetailActivity;
import net.ralrivia.wxqd.activity.news.NewsSubjectDetailActivity;
import net.ralrivia.wxqd.activity.news.NewsTabActivity;
import net.ralrivia.wxqd.activity.news.model.ImageNewsListItemModel;
import net.ralrivia.wxqd.activity.news.model.SubjectModel;
import net.ralrivia.wxqd.activity.news.video.VideoNewsDetailsActivity;
import net.ralrivia.wxqd.activity.news.video.VideoNewsModel;
import net.ralrivia.wxqd.activity.personInfo.PersonInfoEmailActivity;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.personal.activity.PersonalMainActivity;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.personal.model.UserInfo;
import net.ralrivia.wxqd.activity.setting.PifuUesrTagCache;
import net.ralrivia.wxqd.activity.setting.SettingHelpActivity;
import net.ralrivia.wxqd.activity.subway.util.AbstractActivity;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.subway.util.CheckVersionUpdateUtils;
import net.ralrivia.wxqd.activity.subway.vote.ToupiaoActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;
import net.ralrivia.wxqd.activity.util.DensityUtil;
import net.ralrivia.wxqd.activity.util.FileUtil;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;
import net.ralrivia.wxqd.activity.util.IOUtils;
import net.ralrivia.wxqd.activity.util.ImageLoader;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.SystemUtil;
import net.ralrivia.wxqd.activity.util.httpservice.XFSKService;
import net.ralrivia.wxqd.activity.util.widget.CircularImage;
import net.ralrivia.wxqd.activity.util.widget.DragableViewGroup;
import net.ralrivia.wxqd.activity.util.widget.GroupLocation;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;
import net.ralrivia.wxqd.activity.util.widget.MyGridView;
import net.ralrivia.wxqd.activity.util.widget.MyScollview;
import net.ralrivia.wxqd.activity.violation.activity.ViolationSearchActivity;
import net.ralrivia.wxqd.activity.weather.WeatherWebActivity;
import net.ralrivia.wxqd.activity.weibo.WeiboQuanActivity;
import net.ralrivia.wxqd.activity.zxing.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 * 
 */
public class MainPageActivity extends AbstractActivity implements
		View.OnClickListener {

	public static boolean isAppStart = false;
	private static final String APP_VERSION = "version_code";
	private static final String VERSION_MD5 = "2.0";

	private String backData;
	private String backNewsEmail;
	private ArrayList<ImageView> arraylist;
	private DragableViewGroup viewGroup;// 存布局的容器
	private GroupLocation location;// 小圆点控件
	private ProgressBar progressBar;
	private SharedPreferences share;
	private String mainpage_live = "";
	private final static String LOGIN_COUNT = "login_count";
	private boolean isStart;// 是否开启了自动播放
	private String loop;// 是否轮播
	private String loopTime;// 轮播时间
	private final static int NOTI_ID_MAIL = 99;
	private NotificationManager notificationManager;
	private final static int MSG_SHOW_MAIL = 1;
	private final static int MSG_SHOW_LIVE = 2;
	private final int MAIN_PAGE_TYPE_NEWS = 1;
	private final int MAIN_PAGE_TYPE_PROGRAM = 5;
	private final int MAIN_PAGE_TYPE_AD = 99;
	private final int MAIN_PAGE_TYPE_SUBJECT = 4;
	private final int MAIN_PAGE_TYPE_IMAGE = 3;
	private final int MAIN_PAGE_TYPE_VIDEO = 2;
	private final int MAIN_PAGE_TYPE_ACTIVITY = 7;
	private String mGifUrl;
	private int mGifType;
	private String mGifSubID;
	private String mGifSubTitle;
	private final static String ApkClassName = "com.glavesoft.suzhou.main.Start_Activity";
	private final static String PackageName = "com.glavesoft.suzhou.main";
	private final static String TV_PackageName = "com.wxsz.tvbuy";
	private final static String TV_ApkClassName = "com.wxsz.tvbuy.StartActivity";
	private BaseDataModel<UserInfo> mUserInfo;
	private ImageView redPoint;
	private final int MAIN_RIGHT_GIF = 7;
	private String mRightGifUrl;
	private CircularImage userCenter;
	private byte[] bytes;
	MyApplication application = null;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isAppStart = true;
		context = this;
		setContentView(R.layout.main_page);
		application = (MyApplication) getApplicationContext();

		share = StaticMethod.getSharedPreferences(this);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mainpage_live = share.getString("mainpage_live", "");
		findView();
		initView();

		// 判断当前版本是不是最新的
		int logCount = share.getInt(LOGIN_COUNT, 0);
		String versionCode = share.getString(APP_VERSION, "0");
		if (!versionCode.equals(getResources().getString(R.string.app_version))) {
			SharedPreferences.Editor editor = share.edit();
			if (versionCode.compareTo(VERSION_MD5) < 0) {
				Constant.password = MD5HashUtil.hashCode(Constant.password);
				editor.putString("password", Constant.password);
			}
			editor.putString(APP_VERSION, Constant.appVersion);
			logCount++;
			editor.putInt(LOGIN_COUNT, logCount);
			editor.commit();
			Intent intent = new Intent(MainPageActivity.this,
					SettingHelpActivity.class);
			startActivity(intent);
		}
		loadTitleView();

		// 检查版本更新
		update();
	}



	public void startAutoPlay() {
		if (!isStart) {
			if (TextUtils.isEmpty(loopTime)) {
				loopTime = "3";
			}
			int time = Integer.valueOf(loopTime);
			isStart = true;
			Timer timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					post_handler.post(new Runnable() {
						public void run() {
							int index = location.getIndex();
							if (index == arraylist.size() - 1) {
								viewGroup.setToScreen(0);
							} else {
								location.showNext();
								viewGroup.setToScreen(location.getIndex());
							}
						}
					});
				}
			}, time * 1000, time * 1000);
		}
	}

	Handler post_handler = new Handler();
	private String downUrl = "";

	private void update() {
		String json = DownRestService.getIntroText(MainPageActivity.this);
		Log.e("update json", "up:" + json);
		try {
			JSONObject dataList = new JSONObject(json).getJSONObject("dataList");
			JSONObject object = dataList.getJSONObject("version");
			downUrl = object.getString("andr_url");
			String intro = object.getString("description");
			String st = object.getString("forced_update");
			int update = -1;
			if (!TextUtils.isEmpty(st))
				update = Integer.valueOf(st);
			if (dataList.getString("need_update").equals("1")) {
				UpdateTipsDialog dialog = new UpdateTipsDialog(this, intro,update);
				dialog.show();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	private void loadTitleView() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HashMap headers = new HashMap();
					String url = HttpClientUtil
							.executePost(Constant.IP + "main/headIcon/view?"
									+ System.currentTimeMillis(), headers);
					JSONObject obj = new JSONObject(url);
					obj = obj.getJSONObject("data");
					if (obj != null) {
						if (obj.has("linkurl")) {
							mGifUrl = obj.getString("linkurl");
						}
						if (obj.has("subjectid")) {
							mGifSubID = obj.getString("subjectid");
						}
						if (obj.has("title")) {
							mGifSubTitle = obj.getString("title");
						}
						if (obj.has("type")) {
							mGifType = obj.getInt("type");// 1 网页
						}
						if (obj.has("img")) {
							mRightGifUrl = obj.getString("img");
						}

						if (!TextUtils.isEmpty(mRightGifUrl)) {
							bytes = IOUtils.readBytes(new URL(mRightGifUrl));
							handler.sendEmptyMessage(MAIN_RIGHT_GIF);
						}

					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void findView() {
		RelativeLayout layout_group = (RelativeLayout) findViewById(R.id.layout_group);
		layout_group.getLayoutParams().height = DensityUtil
				.getWidth(MainPageActivity.this) * 320 / 640;
		viewGroup = (DragableViewGroup) findViewById(R.id.main_page_group);
		location = (GroupLocation) findViewById(R.id.main_page_location);
		progressBar = (ProgressBar) findViewById(R.id.main_page_progress_bar);
		mGifView = (ImageView) findViewById(R.id.main_right_image);
		redPoint = (ImageView) findViewById(R.id.red_point);

		// 个人中心
		userCenter = (CircularImage) findViewById(R.id.main_personal_btn);
		userCenter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Constant.userId == 0) {
					Intent intent = new Intent(MainPageActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MainPageActivity.this,
							PersonalMainActivity.class);
					startActivity(intent);
					StatisticsUtils.getInstance().statmoduleclick(context, 19);
				}
			}
		});

		// 左侧入口
		findViewById(R.id.main_left_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(mGifUrl) && mGifType == 1) {
							Intent intent = new Intent(MainPageActivity.this,
									BaseAdWeb.class);
							intent.putExtra("URL", "" + mGifUrl);
							startActivity(intent);
						} else {
							Intent intent = new Intent(MainPageActivity.this,
									NewsSubjectDetailActivity.class);
							SubjectModel subjectModel = new SubjectModel();
							subjectModel.setLink(Constant.IP + "serviceapi/news/subject?id=" + mGifSubID);
							subjectModel.setTitleString(mGifSubTitle);
							intent.putExtra("SubjectModel", subjectModel);
							startActivity(intent);
						}
					}
				});
	}

	private void getUserInfo() {
		BaseTask task = new BaseTask(MainPageActivity.this) {
			@Override
			public String getData() throws Exception {
				mUserInfo = RestService.getUserInfo();
				return null;
			}

			@Override
			public void doSucess() {
				if (mUserInfo != null) {
					if (mUserInfo.getErrorCode().equals("0")
							&& TextUtils.isEmpty(mUserInfo.getErrorMessage())) {
						if (mUserInfo.getData() != null) {
							Constant.userInfo = mUserInfo.getData();
						}
					}
					setViewData();
				}
			}

			@Override
			public void doFail() {
			}

			@Override
			public void onStateError(String resString) {
			}
		};
		task.execute();
	}

	private void setViewData() {
		if (mUserInfo.getData().getReset_secret_question().equals("0")) {
			redPoint.setVisibility(View.INVISIBLE);
		} else {
			redPoint.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 清除缓存
	 */
	private void clearCache() {
		// 初始化数据库帮助类
		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		SQLiteDatabase sql = databaseHelper.getWritableDatabase();
		sql.execSQL("DELETE FROM news_title_sztv WHERE offline=0");
		sql.execSQL("DELETE FROM ECLECTRICITY_NEWS_LIST");
		if (sql.isOpen()) {
			sql.close();
		}
	}

	/**
	 * 启动指定应用的apk
	 * 
	 * @param packageName
	 *            应用包名
	 * @param apkClassName
	 *            应用界面
	 */
	@SuppressWarnings("deprecation")
	private void openApk(String packageName, String apkClassName) {
		Intent mainIntent = context.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mainIntent);
	}

	/**
	 * 构建GridView
	 */
	private void buildGridView() {
		MyGridView gridView = (MyGridView) findViewById(R.id.gridview);
		MainPageDateAdapter adapter = new MainPageDateAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long d) {
				final GridView gridView = (GridView) parent;
				String temp = (String) gridView.getItemAtPosition(position);
				Intent intent = new Intent();
				// 新闻
				if (temp.equals("新闻")) {
					StatisticsUtils.getInstance().statmoduleclick(context, 2);
					ChannelCache cache = new ChannelCache(MainPageActivity.this);
					if (cache.isCache() > 0) {
						clearCache();
						intent.setClass(MainPageActivity.this,
								NewsTabActivity.class);
						startActivity(intent);
					}
				}
				// 直播
				else if (temp.equals("直播")) {
					StatisticsUtils.getInstance().statmoduleclick(context, 3);
					intent.setClass(MainPageActivity.this,
							NewLivesActivity.class);
					startActivity(intent);

				}
				// 报料
				else if (temp.equals("报料")) {
					StatisticsUtils.getInstance().statmoduleclick(context, 4);
					net.ralrivia.wxqd.activity.disclosure.http.RestService.statisticsBtn(1);
					intent.setClass(MainPageActivity.this,
							DisclosureMainActivity.class);
					startActivity(intent);
				}
				// 阅读
				else if (temp.equals("阅读")) {
					StatisticsUtils.getInstance().statmoduleclick(context, 22);
					XFSKService.goToXfsk(context);
				}
				// 公交
				else if (temp.equals("公交")) {
					StatisticsUtils.getInstance().statmoduleclick(context, 6);
					intent.putExtra("TAG","线路");
					intent.setClass(MainPageActivity.this,BusActivity.class);
					startActivity(intent);
				} 
				// 打的、水务：不做处理
				else if (temp.equals("打的") || temp.equals("水务") ) {
				}
				// 寒山闻钟
				else if (temp.equals("寒山闻钟")) {
					StatisticsUtils.getInstance().statmoduleclick(context, 21);
					if (AppUtils.checkApkExist(MainPageActivity.this,
							PackageName)) {
						// 说明系统中存在这个应用
						openApk(PackageName, ApkClassName);
					} else {
						CheckVersionUpdateUtils checkVersionUpdateUtils = new CheckVersionUpdateUtils(
								MainPageActivity.this, 0);
						checkVersionUpdateUtils.getAPK();
					}
				}
				// 微博圈
				else if (temp.equals("微博圈")) {
					StatisticsUtils.getInstance().statmoduleclick(context, 17);
					intent.setClass(MainPageActivity.this, WeiboQuanActivity.class);
					startActivity(intent);
				}
				// 电视购
				else if (temp.equals("TV购")) {
					StatisticsUtils.getInstance().statmoduleclick(context, 20);
					if (AppUtils.checkApkExist(MainPageActivity.this, TV_PackageName)) {
						// 说明系统中存在这个应用
						openApk(TV_PackageName, TV_ApkClassName);
					} else {
						CheckVersionUpdateUtils checkVersionUpdateUtils = new CheckVersionUpdateUtils(MainPageActivity.this, 0);
						try {
							checkVersionUpdateUtils.getTVAPK();
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				}
				// 二维码
				else if (temp.equals("二维码")) {
					StatisticsUtils.getInstance().statmoduleclick(context, 18);
					intent.setClass(MainPageActivity.this, CaptureActivity.class);
					startActivity(intent);
					StatisticsUtils.getInstance().statmoduleclick(context, 13);
					intent.setClass(MainPageActivity.this,TicketTabActivity.class);
					startActivity(intent);
				}
				// 汽车票
				else if (temp.equals("汽车票")) {
					startActivity(intent);
				}
				// 玩游戏
				else if (temp.equals("玩游戏")) {
					StatisticsUtils.getInstance().statmoduleclick(context, 5);
					intent.setClass(MainPageActivity.this, GameCenterWeb.class);
					startActivity(intent);
				}
				// 看电影
				else if (temp.equals("看电影")) {
					intent.setClass(MainPageActivity.this, TicketTabActivity.class);
					startActivity(intent);
				}
				// 城市
				else if (temp.equals("城市")) {
					intent.setClass(MainPageActivity.this, WebComActivity.class);
					intent.putExtra("weblink", Constant.SERVER + "city.portal.example/");
					intent.putExtra("title", "城市");
					startActivity(intent);
				}
				// 社保
				else if (temp.equals("社保")) {
					intent.setClass(MainPageActivity.this, WebComActivity.class);
					intent.putExtra("weblink",Constant.SERVER + "203.0.113.10/ytjApp/pages_siq/login.jsp");
					intent.putExtra("title", "社保");
					startActivity(intent);
				}
				// 查违章
				else if (temp.equals("查违章")) {
					// 若当前用户未登录,直接跳入登录页面
					if (Constant.userId == 0) {
						intent = new Intent(MainPageActivity.this, LoginActivity.class);
						startActivity(intent);
					} else {
						intent.setClass(MainPageActivity.this, ViolationSearchActivity.class);
						startActivity(intent);
					}
				}
				// 出行
				else if (temp.equals("出行")) {
					intent.setClass(MainPageActivity.this, WebChuxinActivity.class);
					startActivity(intent);
				}
				// 学会应急
				else if (temp.equals("学会应急")) {
					intent.setClass(MainPageActivity.this, WebComActivity.class);
					intent.putExtra("weblink", Constant.SERVER + "info.portal.example/emo/index.shtml");
					intent.putExtra("title", "学会应急");
					startActivity(intent);
				}
				// 生活圈
				else if (temp.equals("生活圈")) {
					intent.setClass(MainPageActivity.this, WebComActivity.class);
					intent.putExtra("weblink", "http://m.wsq.qq.com/263566988");
					intent.putExtra("title", "生活圈");
					startActivity(intent);
				}
				// 阳光厨房
				else if (temp.equals("阳光厨房")) {
					intent.setClass(MainPageActivity.this, WebComActivity.class);
					intent.putExtra("weblink", Constant.SERVER + "info.portal.example/jiankong/");
					intent.putExtra("title", "阳光厨房");
					startActivity(intent);
				}
				// 街景
				else if (temp.equals("街景")) {
					intent.setClass(MainPageActivity.this,NewTrafficActivity.class);
					startActivity(intent);
				}
				// 智能交通
				else if (temp.equals("智能交通")) {
					intent.setClass(MainPageActivity.this, WebComActivity.class);
					intent.putExtra("weblink", Constant.SERVER + "203.0.113.20/jt/index.html");
					intent.putExtra("title", "智能交通");
					startActivity(intent);
				}
				// 活动
				else if (temp.equals("活动")) {
					intent.setClass(MainPageActivity.this, EventNewsSubjectActivity.class);
					startActivity(intent);
				}
				// 天气
				else if (temp.equals("天气")) {
					intent.setClass(MainPageActivity.this, WeatherWebActivity.class);
					intent.putExtra("weblink", Constant.IP + "webapp/weather/index");
					intent.putExtra("title", "天气");
					startActivity(intent);
				}
				// 停车场
				else if (temp.equals("停车场")) {
					intent.setClass(MainPageActivity.this, WebComActivity.class);
					intent.putExtra("weblink", Constant.SERVER + "203.0.113.20/list.asp");
					intent.putExtra("title", "停车场");
					startActivity(intent);
				}
				// 彩票
				else if (temp.equals("彩票")) {
					intent.setClass(MainPageActivity.this, CaiPiaoWebActivity.class);
					startActivity(intent);
				}
				// 点播
				else if (temp.equals("点播")) {
					StatisticsUtils.getInstance().statmoduleclick(context, 4);
					intent.setClass(MainPageActivity.this, DianboListActivity.class);

					startActivity(intent);
				}
				// 便民服务
				else if (temp.equals("便民服务")) {
					intent.setClass(MainPageActivity.this, WebComActivity.class);
					intent.putExtra("weblink", Constant.SERVER + "info.portal.example/bmfw/index.html");
					intent.putExtra("title", "便民服务");
					startActivity(intent);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int heightPixels = metric.heightPixels;
		String pid = getIntent().getStringExtra("PID");
		PifuUesrTagCache cahce = new PifuUesrTagCache(context);
		if (AppUtils.isBlank(pid) && cahce.isCache() == 1) {
			cahce.querrByPid("1");
		}
		viewGroup.setVisibility(View.INVISIBLE);
		location.setVisibility(View.INVISIBLE);
		viewGroup.setLocation(location);

		if (!Constant.networkConnection) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		unregisterReceiver(dataReceiver);
		super.onPause();
	}

	/**
	 * 从后台下载推荐数据并保存
	 */
	private void downLoadLiveData() {
		if (SystemUtil.checkNetworkConnectionState(MainPageActivity.this)) {

			backData = HttpConnUtil.getHttpContent(Constant.IP+ "serviceapi/index/slide31");
			SharedPreferences.Editor editor = share.edit();
			if (!backData.equals("") && !backData.equals(mainpage_live)) {
				File folder = new File(Constant.IMAGE_CACHE_DIR);
				File[] files = folder.listFiles();
				try {
					for (File f : files) {
						if (f.getName().contains("mainpage_")){
							f.delete();
						}
					}
					editor.putString("mainpage_live", backData);
					editor.commit();
					parseData(backData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 解析数据
	 */
	private void parseData(String mainPageData) {
		arraylist = null;
		arraylist = new ArrayList<ImageView>();
		LogUtill.i("parseData mainPageData=" + mainPageData);

		JSONObject jsonObj;

		try {
			jsonObj = new JSONObject(mainPageData);
			if (jsonObj.getString("errorCode").equals("0")) {
				JSONObject dataObj = jsonObj.getJSONObject("data");
				JSONArray jsonArray = dataObj.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					int type = jsonObject.getInt("type");
					switch (type) {
					case MAIN_PAGE_TYPE_NEWS: // 新闻
						parseNewsData(jsonObject);
						break;
					case MAIN_PAGE_TYPE_PROGRAM: // 栏目
						parseColumnData(jsonObject);
						break;
					case MAIN_PAGE_TYPE_SUBJECT: // 专题
						parseSubjectData(jsonObject);
						break;
					case MAIN_PAGE_TYPE_IMAGE: // 图集
						parseImageNewsData(jsonObject);
						break;
					case MAIN_PAGE_TYPE_VIDEO: // 视频
						parseVideoNewsData(jsonObject);
						break;
					case MAIN_PAGE_TYPE_AD: // 广告
						parseAdData(jsonObject);
						break;
					case MAIN_PAGE_TYPE_ACTIVITY: // 活动
						parseSubjectData(jsonObject);
						break;
					}
				}

				handler.sendEmptyMessage(MSG_SHOW_LIVE);
				loop = dataObj.getString("loop");
				if (loop.equals("1")) {
					loopTime = dataObj.optString("looptime");
					startAutoPlay();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseNewsData(JSONObject jsonObject) {
		try {
			// 图片链接
			String urlString = jsonObject.getString("img_url");
			// 跳转链接
			final String link = jsonObject.getString("link");
			// 分享链接
			final String sharelink = jsonObject.getString("sharelink");
			// 新闻标题
			final String newsTitleString = jsonObject.getString("title");
			// 新闻摘要
			final String newsContent = jsonObject.getString("digest");
			// 添加到view中
			ImageView imageView = addImageView(urlString);

			final String id = jsonObject.optString("id");

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MainPageActivity.this,
							NewNewsContentActivity.class);
					intent.putExtra("linkUrl", link);
					intent.putExtra("contentType", 0);
					intent.putExtra("newsId", id + "");
					intent.putExtra("imageSrc", urlString + "");
					intent.putExtra("newsTitle", newsTitleString);
					intent.putExtra("sharelink", sharelink);
					intent.putExtra("newsContent", newsContent);
					intent.putExtra("channelName", "首页推荐");
					startActivity(intent);
				}

			});
			arraylist.add(imageView);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseVideoNewsData(JSONObject jsonObject) {
		try {
			// 图片链接
			String urlString = jsonObject.getString("img_url");
			// 跳转链接
			final String link = jsonObject.getString("link");
			// 新闻标题
			final String newsTitleString = jsonObject.getString("title");
			final String id = jsonObject.optString("id");
			// 添加到view中
			ImageView imageView = addImageView(urlString);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MainPageActivity.this,
							VideoNewsDetailsActivity.class);
					VideoNewsModel videoNewsModel = new VideoNewsModel();
					videoNewsModel.setId(id + "");
					videoNewsModel.setTitle(newsTitleString);
					videoNewsModel.setContent("");
					videoNewsModel.setImgSrc(urlString);
					videoNewsModel.setDuration("");
					videoNewsModel.setDate("");
					videoNewsModel.setRecImgSrc("");
					videoNewsModel.setLink(link);
					intent.putExtra("model", videoNewsModel);
					startActivity(intent);
				}
			});
			arraylist.add(imageView);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseImageNewsData(JSONObject jsonObject) {
		try {
			// 图片链接
			String urlString = jsonObject.getString("img_url");
			// 跳转链接
			final String link = jsonObject.getString("link");
			// 新闻标题
			final String newsTitleString = jsonObject.getString("title");
			// 添加到view中
			ImageView imageView = addImageView(urlString);
			final String id = jsonObject.optString("id");
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MainPageActivity.this,
							NewsImageNewsDetailActivity.class);
					ImageNewsListItemModel imageNewsListItemModel = new ImageNewsListItemModel();
					imageNewsListItemModel.setNewsIdString(id + "");
					imageNewsListItemModel.setNewsTitleString(newsTitleString);
					imageNewsListItemModel.setImageSrcString(urlString);
					imageNewsListItemModel.setType(0); // 0表示网络的图片
					imageNewsListItemModel.setLink(link);
					intent.putExtra("ImageNewsListItemModel",
							imageNewsListItemModel);
					startActivity(intent);
				}
			});
			arraylist.add(imageView);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseAdData(JSONObject jsonObject) {
		try {
			// 图片链接
			String urlString = jsonObject.getString("img_url");
			ImageView adImageView = addImageView(urlString);
			// 跳转链接
			final String linkUrl = jsonObject.getString("link");
			// 分享链接
			final String sharelink = jsonObject.getString("sharelink");
			// 新闻标题
			final String newsTitleString = jsonObject.getString("title");
			// 新闻摘要
			final String newsContent = jsonObject.getString("digest");

			adImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(MainPageActivity.this,
							NewsContentActivity.class);
					String versioncode = "";
					try {
						versioncode = getPackageManager().getPackageInfo(
								"net.ralrivia.wxqd.activity",
								PackageManager.GET_CONFIGURATIONS).versionCode
								+ "";
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					if (!linkUrl.contains("?")) {
						intent.putExtra(
								"linkUrl",
								linkUrl
										+ "?uid="
										+ Constant.userId
										+ "&deviceid="
										+ Constant.deviceId
										+ "&platform=2&version="
										+ versioncode
										+ "&sign="
										+ MD5HashUtil.sign(Constant.userId
												+ Constant.deviceId
												+ "2"
												+ versioncode));
					} else {
						intent.putExtra(
								"linkUrl",
								linkUrl
										+ "&uid="
										+ Constant.userId
										+ "&deviceid="
										+ Constant.deviceId
										+ "&platform=2&version="
										+ versioncode
										+ "&sign="
										+ MD5HashUtil.sign(Constant.userId
												+ Constant.deviceId
												+ "2"
												+ versioncode));
					}
					intent.putExtra("imageSrc", urlString + "");
					intent.putExtra("newsTitle", newsTitleString);
					intent.putExtra("sharelink", sharelink);
					intent.putExtra("newsContent", newsContent);
					intent.putExtra("channelName", "首页推荐");
					startActivity(intent);

				}
			});
			arraylist.add(adImageView);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseSubjectData(JSONObject jsonObject) {
		try {
			final String link = jsonObject.getString("link");
			final String title = jsonObject.getString("title");
			String urlString = jsonObject.getString("img_url");
			ImageView imageView = addImageView(urlString);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainPageActivity.this,
							NewsSubjectDetailActivity.class);
					SubjectModel model = new SubjectModel();
					model.setLink(link);
					model.setTitleString(title);
					intent.putExtra("SubjectModel", model);
					startActivity(intent);
				}
			});
			arraylist.add(imageView);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parseColumnData(JSONObject jsonObject) {
		try {
			String urlString = jsonObject.getString("img_url");
			jsonObject.getString("link");
			ImageView imageView = addImageView(urlString);
			final String id = jsonObject.getString("id");

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainPageActivity.this,
							ToupiaoActivity.class);
					intent.putExtra("voteid", id);
					startActivity(intent);

				}
			});
			arraylist.add(imageView);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将图片缓存到本地
	 * 
	 * @param url
	 *            :请求地址
	 */
	private ImageView addImageView(String url) {
		ImageView imageView = new ImageView(MainPageActivity.this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		ImageLoader imageLoader = new ImageLoader(MainPageActivity.this);
		imageView.setTag(url);
		imageLoader.displayImageWithName(url, imageView, "mainpage_");
		return imageView;
	}

	/**
	 * 获取信息
	 * 
	 * @param userId
	 */
	private void getEmail(final int userId) {
		new Thread() {
			@Override
			public void run() {
				backNewsEmail = HttpRequest.getInstance().getEmail(userId);
				if (!backNewsEmail.equals("")) {
					handler.sendEmptyMessage(MSG_SHOW_MAIL);
				}
			}
		}.start();
	}

	// 接收更新广播
	private class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("UPDOWNLBROADCAST")) {
				if (intent.getStringExtra("STUS").equals("更新")) {
					UpdateManager updateManager = new UpdateManager(
							MainPageActivity.this, "", downUrl);
					updateManager.showDownloadDialog();
				}

			}
		}
	}

	/**
	 * 更新界面显示信息
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_MAIL:
				try {
					JSONObject jsonObj = new JSONObject(backNewsEmail);
					if ("0".equals(jsonObj.getString("errorCode"))) {
						int noReadEmail = jsonObj.getJSONObject("list2")
								.getInt("noreadCount");
						if (noReadEmail > 0) {
							Constant.unReadNum = noReadEmail + "";
							showNotification(noReadEmail);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case MSG_SHOW_LIVE:

				viewGroup.removeAllViews();
				location.removeAllViews();
				for (int k = 0; k < arraylist.size(); k++) {
					viewGroup.addView(arraylist.get(k));
				}
				location.init(arraylist.size(), R.drawable.main_point_on,
						R.drawable.main_point);
				viewGroup.setVisibility(View.VISIBLE);
				location.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				viewGroup.postInvalidate();
				((MyScollview) findViewById(R.id.main_scollview)).scrollTo(0, 0);
				break;
			}

		}
	};
	private ImageView mGifView;

	private void showNotification(int num) {
		Intent toMailActivity = new Intent(context,
				PersonInfoEmailActivity.class);
		PendingIntent contenIntent = PendingIntent.getActivity(context, 0,
				toMailActivity, 0);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon_small;
		notification.tickerText = "您有" + num + "条未读私信";
		notification.setLatestEventInfo(context, "爱青岛", "您有" + num + "条未读私信",
				contenIntent);
		notificationManager.notify(NOTI_ID_MAIL, notification);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("您确定要退出程序？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 同时清除数据库中的新闻
							// 初始化数据库帮助类
							DatabaseHelper databaseHelper = new DatabaseHelper(
									MainPageActivity.this);
							SQLiteDatabase sql = databaseHelper
									.getWritableDatabase();
							sql.execSQL("DELETE FROM news_title_sztv WHERE offline=0");
							sql.execSQL("DELETE FROM ECLECTRICITY_NEWS_LIST");
							if (sql.isOpen()) {
								sql.close();
							}
							// 清除notification
							notificationManager.cancel(NOTI_ID_MAIL);
							// 清理缓存的图片
							FileUtil.initImageCache(context);

							isAppStart = false;
							Constant.killApp();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return true;
	}

	@Override
	public void onResume() {
		buildGridView();
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("UPDOWNLBROADCAST");

		registerReceiver(dataReceiver, filter);
		Constant.activityList.add(this);
		new Thread() {
			@Override
			public void run() {
			if (!mainpage_live.equals("")) {
				parseData(mainpage_live);
			}
			downLoadLiveData();
			}
		}.start();
		
		if (!Constant.unReadNum.equals("")
				&& !(Constant.unReadNum.equals("0"))) {
			showNotification(Integer.parseInt(Constant.unReadNum));
		} else {
			if (Constant.userId != 0) {
				getEmail(Constant.userId);
			}
		}
		if (Constant.userId != 0) {
			getUserInfo();
		} else {
			userCenter.setImageResource(R.drawable.main_personal);
		}
		super.onResume();
	}
	DataReceiver dataReceiver;

}
