package net.ralrivia.wxqd.activity.mainPage.newmain;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.pridavik.gamecenter.utils.StatisticsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.WebComActivity;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.down.DownRestService;
import net.ralrivia.wxqd.activity.down.UpdateManager;
import net.ralrivia.wxqd.activity.down.UpdateTipsDialog;
import net.ralrivia.wxqd.activity.mainPage.HttpRequest;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.BaseTask;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.ChannelActivity;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.DataTools;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.IconModel;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.LinkUtil;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.MainNewsModel;
import net.ralrivia.wxqd.activity.news.NewsTabActivity;
import net.ralrivia.wxqd.activity.news.model.NewsAdModel;
import net.ralrivia.wxqd.activity.personInfo.PersonInfoEmailActivity;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.personal.activity.PersonalMainActivity;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.personal.model.UserInfo;
import net.ralrivia.wxqd.activity.setting.SettingHelpActivity;
import net.ralrivia.wxqd.activity.subway.util.JSONUtils;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.Constant.NetworkFeedback;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;
import net.ralrivia.wxqd.activity.util.FileUtil;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.ImageLoader;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.SystemUtil;
import net.ralrivia.wxqd.activity.util.widget.CircularImage;
import net.ralrivia.wxqd.activity.util.widget.DragableViewGroup;
import net.ralrivia.wxqd.activity.util.widget.GroupLocation;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;
import net.ralrivia.wxqd.activity.util.widget.PaomaTextView;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshBaseView.OnRefreshListener;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;
import net.ralrivia.wxqd.activity.weather.WeatherWebActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen that builds its header (carousel, ticker, recommend, topic and the pos5 to pos8
 * blocks) from one JSON response and keeps an icon grid filled from a second one. Data may arrive
 * through the launching intent or be fetched by GetNewsListTask.
 */
public class MainNewsNewListAcitvity extends BaseActivity implements
		View.OnClickListener {

	private Context context;
	private static final int NOTI_ID_MAIL = 99;

	private ArrayList<MainNewsModel> mPaomaArrayList;

	private GroupLocation location;
	private RelativeLayout layout_group;
	private DragableViewGroup viewGroup;
	private RelativeLayout paoma_layout;
	private ProgressBar progressBar;

	/**
	 * Static so the back-press window in exitBy2Click is shared by every instance; a TimerTask
	 * resets it after 2 seconds.
	 */
	private static Boolean isExit = false;
	private NotificationManager notificationManager;

	private String backNewsEmail;

	private static final int MSG_SHOW_MAIL = 10001;
	private ImageView redPoint;

	private static final String LOGIN_COUNT = "login_count";
	private static final String APP_VERSION = "version_code";
	/**
	 * Compared as a string against the stored version in init, so the order is lexicographic, not
	 * numeric.
	 */
	private static final String VERSION_MD5 = "1.3";

	private SharedPreferences share;

	private CircularImage userCenter;

	public static final int LOAD_PROGRESS = 0;
	private RelativeLayout main_title;

	private int mPageNum = 1;
	private final String mGetNewsListUrlString = Constant.URLTEST
			+ "systemapi_v38/ad/information?mid=1";
	private final String mGetIconUrlString = Constant.URLTEST
			+ "systemapi_v38/ucmodule/getmymodule";
	private PullToRefreshListView mainPullRefreshListview;
	private ListView mListView;
	private GetNewsListTask mGetNewsListTask;
	private BaseDataModel<NewsAdModel> model;
	private boolean mNeedDialog = true;
	private int mErrorCode;
	private ArrayList<MainNewsModel> mNewsModelArrayList;
	private MainNewsAdapter mNewsAdapter;
	View footerView;
	int adHeight;

	/**
	 * Static and shared with other screens. It is cleared in onCreate and refilled by parseIcon,
	 * so its content depends on which parse ran last.
	 */
	public static ArrayList<IconModel> mIconModels = new ArrayList<IconModel>();

	private ArrayList<ImageView> icon_imgs = new ArrayList<ImageView>();
	private ArrayList<TextView> icon_titles = new ArrayList<TextView>();

	private LinearLayout weather_layout;
	private TextView weather_temp_txt;
	private TextView weather_desc_txt;
	private TextView weather_pollution_txt;

	private PaomaTextView papma_textview;
	/**
	 * Seconds between carousel slides; startAutoPlay multiplies it by 1000, so 5 gives 5000 ms.
	 */
	public static int huanDengdelayTime = 5; // 轮播图时间
	/**
	 * Seconds between ticker title changes; 10 gives a 10000 ms timer period.
	 */
	public static int guangBodelayTime = 10; // 广播图时间

	private LinearLayout zt_layout;
	private ImageView zt_img;
	private TextView zt_title;

	private ImageView divider_recommend;
	private ImageView divider_zt;
	private ImageView divider_paoma;
	View bg;

	private ImageView icon_img1;
	private TextView icon_title1;
	private ImageView icon_img2;
	private TextView icon_title2;
	private ImageView icon_img3;
	private TextView icon_title3;
	private ImageView icon_img4;
	private TextView icon_title4;
	private ImageView icon_img5;
	private TextView icon_title5;
	private ImageView icon_img6;
	private TextView icon_title6;
	private ImageView icon_img7;
	private TextView icon_title7;
	private ImageView icon_img8;
	private TextView icon_title8;

	public static String moreBtnSrc;

	private LinearLayout icon_layout;
	private LinearLayout icon_layout2;

	private ImageView recommend_img1;
	private TextView recommend_title1;
	private LinearLayout recommend_layout1;

	private ImageView recommend_img2;
	private TextView recommend_title2;
	private LinearLayout recommend_layout2;
	private LinearLayout recommend_layout;
	private View view_recommend;
	private View view_recommend2;
	private View view_paoma;
	private View view_paoma2;
	private View view_zt;
	private View view_zx;

	// 第五位模块
	private LinearLayout pos5_big_layout;
	private LinearLayout pos5_big_layout_01;
	private LinearLayout pos5_big_layout_02;
	private LinearLayout pos5_big_list_layout;
	private ImageView pos5_big_top_more;
	private TextView pos5_big_top_txt;
	private ImageView pos5_big_img;
	private TextView pos5_big_title;

	// 第六位模块
	private LinearLayout pos6_big_layout;
	private LinearLayout pos6_big_layout_01;
	private LinearLayout pos6_big_layout_02;
	private LinearLayout pos6_big_list_layout;
	private ImageView pos6_big_top_more;
	private TextView pos6_big_top_txt;
	private ImageView pos6_big_img;
	private TextView pos6_big_title;

	// 第七位模块
	private LinearLayout pos7_big_layout;
	private LinearLayout pos7_big_layout_01;
	private LinearLayout pos7_big_layout_02;
	private LinearLayout pos7_big_list_layout;
	private ImageView pos7_big_top_more;
	private TextView pos7_big_top_txt;
	private ImageView pos7_big_img;
	private TextView pos7_big_title;

	// 第八位模块
	private LinearLayout pos8_big_layout;
	private LinearLayout pos8_big_layout_01;
	private LinearLayout pos8_big_layout_02;
	private LinearLayout pos8_big_list_layout;
	private ImageView pos8_big_top_more;
	private TextView pos8_big_top_txt;
	private ImageView pos8_big_img;
	private TextView pos8_big_title;

	private DataReceiver dataReceiver;
	private BaseDataModel<UserInfo> mUserInfo;
	private String downUrl = "";
	private TimerTask task;
	private Timer timer;
	/**
	 * Ticker step counter shared by the timer thread, the handler and the ticker click listener.
	 * It wraps back to 0 after 1000 and is reset when the timer is cancelled in onPause.
	 */
	private static int sCount = 0;

	private MyApplication application = null;
	private boolean isStart;
	private ArrayList<ImageView> arraylist;

	/**
	 * Created on the main thread, so timer ticks and the mail thread reach the views through it
	 * rather than touching them directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_PROGRESS:
				// A single title stays fixed, so only lists of two or more rotate. Example: 3
				// titles and sCount 7 show entry 7 % 3 = 1.
				if (mPaomaArrayList != null && mPaomaArrayList.size() > 1) {
					int size = mPaomaArrayList.size();
					papma_textview.setText(mPaomaArrayList.get(sCount % size)
							.getTitle().trim());
				}
				break;

			case MSG_SHOW_MAIL:
				try {
					// backNewsEmail is written by the thread in getEmail before it posts this
					// message, so it is set by the time this runs.
					JSONObject jsonObj = new JSONObject(backNewsEmail);
					String errorCode = jsonObj.getString("errorCode");
					// Only errorCode "0" updates the badge; any other code leaves the red point as
					// it was.
					if ("0".equals(errorCode)) {
						int noReadEmail = jsonObj.getJSONObject("list2")
								.getInt("noreadCount");
						if (noReadEmail > 0) {
							// The unread count is stored globally as a string so other screens can
							// read it.
							Constant.unReadNum = noReadEmail + "";
							redPoint.setVisibility(View.VISIBLE);
							showNotification(noReadEmail);
						} else {
							redPoint.setVisibility(View.INVISIBLE);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			}
		}
	};
	SystemBarTintManager tintManager;
	boolean useTransparentbar = false;

	private String responseIcons = "";
	private String responseString = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置透明
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			useTransparentbar = true;
		}
		setContentView(R.layout.ui_main_list_news_new_layout);
		setTitle("新闻", false);
		Constant.isAppStart = true;
		context = this;
		this.notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);

		application = (MyApplication) getApplicationContext();

		share = StaticMethod.getSharedPreferences(this);
		// Cleared before init so icons from an earlier launch are not shown alongside the new
		// response.
		mIconModels.clear();
		responseIcons = getIntent().getStringExtra("IconDatas");
		responseString = getIntent().getStringExtra("StringDatas");
		// init uses share and responseIcons/responseString, so they must be set before this call.
		init();

		if (useTransparentbar) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
		} else {
			// bg and main_title are assigned inside init, so this branch must run after it.
			RelativeLayout.LayoutParams bg_params = (RelativeLayout.LayoutParams) bg
					.getLayoutParams();
			bg_params.height = getResources().getDimensionPixelSize(
					R.dimen.mainpage_statusbar_l);
			bg.setLayoutParams(bg_params);
			RelativeLayout.LayoutParams title_params = (RelativeLayout.LayoutParams) main_title
					.getLayoutParams();
			title_params.height = getResources().getDimensionPixelSize(
					R.dimen.mainpage_statusbar_l);
			main_title.setLayoutParams(title_params);

		}

	}

	/**
	 * Wires the pull-to-refresh list, inflates the header and collects every header view by id.
	 * Called from init before the adapter is set, because the header must be added to the ListView
	 * first.
	 */
	private void initView() {
		// 下拉刷新监听
		mainPullRefreshListview
				.setOnRefreshListener(new OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Without a network connection a pull does nothing.
						if (SystemUtil.checkNetworkConnectionState(MainNewsNewListAcitvity.this)) {
							loadData();
						}

					}
				});

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Position 0 is the added header view, so news entries start at list position 1
				// and map to index pos - 1.
				if ((pos - 1) >= 0) {
					// 链接跳转
					LinkUtil.linkClick(MainNewsNewListAcitvity.this,
							mNewsModelArrayList.get(pos - 1));
					StatisticsUtils
							.getInstance()
							.adStatis(
									mNewsModelArrayList.get(pos - 1).getId(),
									mNewsModelArrayList.get(pos - 1).getPos(),
									"1", MainNewsNewListAcitvity.this);
				}
			}
		});
		bg = (View) findViewById(R.id.bg);
		View adHeadView = LayoutInflater.from(this).inflate(
				R.layout.main_new_new_header, null);

		weather_layout = (LinearLayout) adHeadView
				.findViewById(R.id.weather_layout);
		weather_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainNewsNewListAcitvity.this,
						WeatherWebActivity.class);
				intent.putExtra("weblink", Constant.IP + "webapp/weather/index");
				intent.putExtra("title", "天气");
				startActivity(intent);
			}
		});
		weather_temp_txt = (TextView) adHeadView
				.findViewById(R.id.weather_temp_txt);
		weather_desc_txt = (TextView) adHeadView
				.findViewById(R.id.weather_desc_txt);
		weather_pollution_txt = (TextView) adHeadView
				.findViewById(R.id.weather_pollution_txt);
		viewGroup = (DragableViewGroup) adHeadView
				.findViewById(R.id.main_page_group);
		location = (GroupLocation) adHeadView
				.findViewById(R.id.main_page_location);
		progressBar = (ProgressBar) adHeadView
				.findViewById(R.id.main_page_progress_bar);
		layout_group = (RelativeLayout) adHeadView
				.findViewById(R.id.layout_group);
		// Carousel height is 405/1280 of the screen height. Example: a 1920 px screen gives 1920 *
		// 405 / 1280 = 607 px.
		layout_group.getLayoutParams().height = DataTools.getScreenHeight(context)
				* 405 / 1280;
		main_title = (RelativeLayout) this.findViewById(R.id.main_title);

		zt_layout = (LinearLayout) adHeadView.findViewById(R.id.zt_layout);

		recommend_layout = (LinearLayout) adHeadView
				.findViewById(R.id.recommend_layout);
		recommend_layout1 = (LinearLayout) adHeadView
				.findViewById(R.id.recommend_layout1);
		recommend_layout2 = (LinearLayout) adHeadView
				.findViewById(R.id.recommend_layout2);
		divider_recommend = (ImageView) adHeadView
				.findViewById(R.id.divider_recommend);
		divider_zt = (ImageView) adHeadView.findViewById(R.id.divider_zt);
		divider_paoma = (ImageView) adHeadView.findViewById(R.id.divider_paoma);
		view_recommend = (View) adHeadView.findViewById(R.id.view_recommend);
		view_recommend2 = (View) adHeadView.findViewById(R.id.view_recommend2);
		view_paoma = (View) adHeadView.findViewById(R.id.view_paoma);
		view_paoma2 = (View) adHeadView.findViewById(R.id.view_paoma2);
		view_zt = (View) adHeadView.findViewById(R.id.view_zt);
		view_zx = (View) adHeadView.findViewById(R.id.view_zx);

		recommend_img1 = (ImageView) adHeadView
				.findViewById(R.id.recommend_img1);
		recommend_title1 = (TextView) adHeadView
				.findViewById(R.id.recommend_title1);

		recommend_img2 = (ImageView) adHeadView
				.findViewById(R.id.recommend_img2);
		recommend_title2 = (TextView) adHeadView
				.findViewById(R.id.recommend_title2);

		zt_img = (ImageView) adHeadView.findViewById(R.id.zt_img);
		zt_title = (TextView) adHeadView.findViewById(R.id.zt_title);

		icon_layout = (LinearLayout) adHeadView.findViewById(R.id.icon_layout);
		icon_layout2 = (LinearLayout) adHeadView
				.findViewById(R.id.icon_layout2);

		pos5_big_layout = (LinearLayout) adHeadView
				.findViewById(R.id.pos5_big_layout);
		pos5_big_layout_01 = (LinearLayout) adHeadView
				.findViewById(R.id.pos5_big_layout_01);
		pos5_big_layout_02 = (LinearLayout) adHeadView
				.findViewById(R.id.pos5_big_layout_02);
		pos5_big_list_layout = (LinearLayout) adHeadView
				.findViewById(R.id.pos5_big_list_layout);
		pos5_big_top_more = (ImageView) adHeadView
				.findViewById(R.id.pos5_big_top_more);
		pos5_big_img = (ImageView) adHeadView.findViewById(R.id.pos5_big_img);
		pos5_big_top_txt = (TextView) adHeadView
				.findViewById(R.id.pos5_big_top_txt);
		pos5_big_title = (TextView) adHeadView
				.findViewById(R.id.pos5_big_title);

		pos6_big_layout = (LinearLayout) adHeadView
				.findViewById(R.id.pos6_big_layout);
		pos6_big_layout_01 = (LinearLayout) adHeadView
				.findViewById(R.id.pos6_big_layout_01);
		pos6_big_layout_02 = (LinearLayout) adHeadView
				.findViewById(R.id.pos6_big_layout_02);
		pos6_big_list_layout = (LinearLayout) adHeadView
				.findViewById(R.id.pos6_big_list_layout);
		pos6_big_top_more = (ImageView) adHeadView
				.findViewById(R.id.pos6_big_top_more);
		pos6_big_img = (ImageView) adHeadView.findViewById(R.id.pos6_big_img);
		pos6_big_top_txt = (TextView) adHeadView
				.findViewById(R.id.pos6_big_top_txt);
		pos6_big_title = (TextView) adHeadView
				.findViewById(R.id.pos6_big_title);

		pos7_big_layout = (LinearLayout) adHeadView
				.findViewById(R.id.pos7_big_layout);
		pos7_big_layout_01 = (LinearLayout) adHeadView
				.findViewById(R.id.pos7_big_layout_01);
		pos7_big_layout_02 = (LinearLayout) adHeadView
				.findViewById(R.id.pos7_big_layout_02);
		pos7_big_list_layout = (LinearLayout) adHeadView
				.findViewById(R.id.pos7_big_list_layout);
		pos7_big_top_more = (ImageView) adHeadView
				.findViewById(R.id.pos7_big_top_more);
		pos7_big_img = (ImageView) adHeadView.findViewById(R.id.pos7_big_img);
		pos7_big_top_txt = (TextView) adHeadView
				.findViewById(R.id.pos7_big_top_txt);
		pos7_big_title = (TextView) adHeadView
				.findViewById(R.id.pos7_big_title);

		pos8_big_layout = (LinearLayout) adHeadView
				.findViewById(R.id.pos8_big_layout);
		pos8_big_layout_01 = (LinearLayout) adHeadView
				.findViewById(R.id.pos8_big_layout_01);
		pos8_big_layout_02 = (LinearLayout) adHeadView
				.findViewById(R.id.pos8_big_layout_02);
		pos8_big_list_layout = (LinearLayout) adHeadView
				.findViewById(R.id.pos8_big_list_layout);
		pos8_big_top_more = (ImageView) adHeadView
				.findViewById(R.id.pos8_big_top_more);
		pos8_big_img = (ImageView) adHeadView.findViewById(R.id.pos8_big_img);
		pos8_big_top_txt = (TextView) adHeadView
				.findViewById(R.id.pos8_big_top_txt);
		pos8_big_title = (TextView) adHeadView
				.findViewById(R.id.pos8_big_title);

		paoma_layout = (RelativeLayout) adHeadView
				.findViewById(R.id.paoma_layout);
		papma_textview = (PaomaTextView) adHeadView
				.findViewById(R.id.papma_textview);

		icon_img1 = (ImageView) adHeadView.findViewById(R.id.icon_img1);
		icon_title1 = (TextView) adHeadView.findViewById(R.id.icon_title1);
		icon_img2 = (ImageView) adHeadView.findViewById(R.id.icon_img2);
		icon_title2 = (TextView) adHeadView.findViewById(R.id.icon_title2);
		icon_img3 = (ImageView) adHeadView.findViewById(R.id.icon_img3);
		icon_title3 = (TextView) adHeadView.findViewById(R.id.icon_title3);
		icon_img4 = (ImageView) adHeadView.findViewById(R.id.icon_img4);
		icon_title4 = (TextView) adHeadView.findViewById(R.id.icon_title4);
		icon_img5 = (ImageView) adHeadView.findViewById(R.id.icon_img5);
		icon_title5 = (TextView) adHeadView.findViewById(R.id.icon_title5);
		icon_img6 = (ImageView) adHeadView.findViewById(R.id.icon_img6);
		icon_title6 = (TextView) adHeadView.findViewById(R.id.icon_title6);
		icon_img7 = (ImageView) adHeadView.findViewById(R.id.icon_img7);
		icon_title7 = (TextView) adHeadView.findViewById(R.id.icon_title7);
		icon_img8 = (ImageView) adHeadView.findViewById(R.id.icon_img8);
		icon_title8 = (TextView) adHeadView.findViewById(R.id.icon_title8);
		Log.i("MainNewsNewListAcitvity->initView", "moreBtnSrc=" + moreBtnSrc);
		// icon_img8 is the fixed "more channels" slot; its image comes only from moreBtnSrc, not
		// from mIconModels.
		if (!TextUtils.isEmpty(moreBtnSrc)) {
			MyApplication.getApp().displayImage(context, icon_img8, moreBtnSrc,
					R.drawable.icon_all);
		}
		// 设置图标高度
		int icon_h = (int) (DataTools.getScreenWidth(this) * 0.147F);
		icon_img1.getLayoutParams().height = icon_h;
		icon_img1.getLayoutParams().width = icon_h;
		icon_img2.getLayoutParams().height = icon_h;
		icon_img2.getLayoutParams().width = icon_h;
		icon_img3.getLayoutParams().height = icon_h;
		icon_img3.getLayoutParams().width = icon_h;
		icon_img4.getLayoutParams().height = icon_h;
		icon_img4.getLayoutParams().width = icon_h;
		icon_img5.getLayoutParams().height = icon_h;
		icon_img5.getLayoutParams().width = icon_h;
		icon_img6.getLayoutParams().height = icon_h;
		icon_img6.getLayoutParams().width = icon_h;
		icon_img7.getLayoutParams().height = icon_h;
		icon_img7.getLayoutParams().width = icon_h;
		icon_img8.getLayoutParams().height = icon_h;
		icon_img8.getLayoutParams().width = icon_h;

		// Slot 8 opens ChannelActivity via onClick; slots 1 to 7 get their listeners when the icon
		// data is applied.
		icon_img8.setOnClickListener(this);
		icon_title8.setOnClickListener(this);

		// Only seven slots are registered, which is why every icon loop stops at i < 7.
		icon_imgs.add(icon_img1);
		icon_imgs.add(icon_img2);
		icon_imgs.add(icon_img3);
		icon_imgs.add(icon_img4);
		icon_imgs.add(icon_img5);
		icon_imgs.add(icon_img6);
		icon_imgs.add(icon_img7);

		icon_titles.add(icon_title1);
		icon_titles.add(icon_title2);
		icon_titles.add(icon_title3);
		icon_titles.add(icon_title4);
		icon_titles.add(icon_title5);
		icon_titles.add(icon_title6);
		icon_titles.add(icon_title7);

		mListView.addHeaderView(adHeadView);
		mListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@SuppressLint("NewApi")
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fades the status bar and bg in as the header scrolls away. It only reacts while
				// the first visible child is the view tagged "header".
				View fir = mListView.getChildAt(0);

				if (null != fir) {
					String tag = null;
					try {
						// A non-String tag would throw a ClassCastException here; that case ends
						// the callback.
						tag = (String) fir.getTag();
					} catch (Exception e) {
						return;
					}

					if (fir instanceof ViewGroup && !TextUtils.isEmpty(tag)
							&& tag.equals("header")) {
						ViewGroup c = (ViewGroup) fir;

						float firstTop = 0;
						float firstHeight = 0;
						if (null != c) {
							firstTop = c.getTop();
							View ad = c.getChildAt(0);
							if (ad != null)
								firstHeight = ad.getHeight();
						}

						// The header's top is negative once scrolled, so its absolute value is the
						// distance moved.
						float movDis = Math.abs(firstTop);
						// A zero carousel height (not yet laid out) would divide by zero, so the
						// fade is skipped.
						if (0 != firstHeight) {
							if (movDis <= firstHeight) {
								// 滚动距离小于幻灯高度时按比例设置透明度
								float per = movDis / firstHeight;

								if (null != tintManager) {
									tintManager
											.setStatusBarTintColor(getResources()
													.getColor(
															R.color.actionbar_bg));// 状态栏颜色
									tintManager
											.setStatusBarAlpha(per * 0.95f);
								}
								bg.setAlpha(per * 0.95f);
							} else {
								// Past the carousel, alpha stays capped at 0.95.
								bg.setAlpha(0.95f);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Deletes rows whose channel_id equals the given value; despite the parameter name, it is
	 * matched against channel_id.
	 */
	public static void deleteNewsTitle(String title, Context context) {
		DatabaseHelper databaseHelper = new DatabaseHelper(context);
		SQLiteDatabase sql = databaseHelper.getWritableDatabase();
		sql.execSQL("DELETE FROM news_title_sztv WHERE channel_id=?",
				new Object[] { title });
		if (sql.isOpen())
			sql.close();
	}

	/**
	 * 请求新闻列表
	 */
	private void getNewsList() {
		// Starts a new task only when the previous one is finished, so repeated calls never run
		// two requests at once.
		if (AsyncTaskUtil.isAsyncTaskFinished(mGetNewsListTask)) {
			mGetNewsListTask = new GetNewsListTask();
			mGetNewsListTask.execute();
			Log.e("getNewsList", "获取新闻广告");
		}
	}

	/**
	 * 解析新闻列表
	 */
	private boolean parseNewsData(String response, int pageNum) {

		arraylist = new ArrayList<ImageView>();
		try {
			// An empty "dataList" array is rewritten to an empty object, so the
			// getJSONObject("dataList") call below succeeds and all sections are hidden instead of
			// throwing.
			response = response.replace("\"dataList\":[]", "\"dataList\":{}");
			JSONObject jsonObject = new JSONObject(response);
			mErrorCode = jsonObject.getInt("errorCode");
			if (mErrorCode == 0) {
				// The adapter's list is emptied on every successful parse; this method never adds
				// to it.
				mNewsModelArrayList.clear();
				if (jsonObject.has("data")) {
					jsonObject = jsonObject.getJSONObject("data");
					if (jsonObject.has("dataList")) {
						jsonObject = jsonObject.getJSONObject("dataList");

						// 第一个轮播图片
						if (jsonObject.has("pos1")) {
							JSONArray list = jsonObject.getJSONArray("pos1");
							for (int i = 0; i < list.length(); i++) {
								JSONObject object = (JSONObject) list.opt(i);
								final MainNewsModel newsModel = new MainNewsModel();
								newsModel.setId(object.getString("id"));
								newsModel.setMid(object.getString("mid"));
								newsModel.setPos(object.getString("pos"));
								newsModel.setTitle(object.getString("title"));
								newsModel.setFtitle(object.getString("ftitle"));
								newsModel.setShare_title(object
										.getString("share_title"));
								JSONArray imgs = object.getJSONArray("img");
								if (imgs != null && imgs.length() > 0)
									newsModel.setImg(imgs.get(0) + "");
								newsModel.setLink(object.getString("link"));
								newsModel.setJumptype(object
										.getString("jumptype"));

								JSONObject dataJo = object
										.getJSONObject("link_data");
								MainNewsModel.Data data = newsModel.new Data();
								data.setModule(dataJo.getString("module"));
								data.setAction(dataJo.getString("action"));
								data.setWeburl(dataJo.getString("weburl"));

								JSONObject paramJo = dataJo
										.getJSONObject("parma");
								if (paramJo.has("url")) {
									data.setUrl(paramJo.getString("url"));
								}
								if (paramJo.has("id")) {
									data.setId(paramJo.getString("id"));
								}
								if (paramJo.has("programScheduleId")) {
									data.setProgramScheduleId(paramJo
											.getString("programScheduleId"));
								}
								// When both programScheduleId and tid are present, tid wins
								// because it is applied last.
								if (paramJo.has("tid")) {
									data.setProgramScheduleId(paramJo
											.getString("tid"));
								}
								if (paramJo.has("title")) {
									data.setTitle(paramJo.getString("title"));
								}
								if (paramJo.has("share_title")) {
									data.setShare_title(paramJo
											.getString("share_title"));
								}
								if (paramJo.has("sharelink")) {
									data.setShare_link(paramJo
											.getString("sharelink"));
								}
								if (paramJo.has("link")) {
									data.setLink(paramJo.getString("link"));
								}
								// share_des is read from the item itself, not from "parma", unlike
								// the other share fields.
								if(object.has("share_des")){
									data.setShare_des(object.getString("share_des"));
								}

								if (paramJo.has("type")) {
									data.setType(paramJo.getString("type"));
								}
								if (paramJo.has("cid")) {
									data.setCid(paramJo.getString("cid"));
								}
								if (paramJo.has("cname")) {
									data.setCname(paramJo.getString("cname"));
								}
								if (paramJo.has("cicon")) {
									data.setCicon(paramJo.getString("cicon"));
								}
								if (paramJo.has("myChannelid")) {
									data.setMychannelid(paramJo
											.getString("myChannelid"));
								}

								newsModel.setLink_data(data);

								final ImageView imageView = addImageView(newsModel
										.getImg());

								imageView.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// 跳转
										LinkUtil.linkClick(
												MainNewsNewListAcitvity.this,
												newsModel);
										StatisticsUtils.getInstance().adStatis(
												newsModel.getId(),
												newsModel.getPos(), "1",
												MainNewsNewListAcitvity.this);
									}
								});
								arraylist.add(imageView);
							}
							// The view group and indicator are cleared and refilled, so a re-parse
							// replaces the slides rather than appending them.
							viewGroup.setLocation(location);
							if (!Constant.networkConnection) {
								progressBar.setVisibility(View.GONE);
							}
							viewGroup.removeAllViews();
							location.removeAllViews();
							for (int i = 0; i < arraylist.size(); i++) {
								viewGroup.addView(arraylist.get(i));
							}
							location.init(arraylist.size(),
									R.drawable.main_point_on,
									R.drawable.main_point);
							viewGroup.setCycleDrage(true);
							viewGroup.setVisibility(View.VISIBLE);
							location.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.INVISIBLE);
							viewGroup.postInvalidate();
							// startAutoPlay starts its timer only once per activity; later parses
							// reuse it with the new slides.
							startAutoPlay();
							layout_group.setVisibility(View.VISIBLE);
						} else {
							layout_group.setVisibility(View.GONE);
						}

						// 第二位走马灯
						if (jsonObject.has("pos2")) {
							JSONObject jsonObjectpos2 = jsonObject
									.getJSONObject("pos2");
							if (jsonObjectpos2.has("weather")) {
								JSONObject jsonObjectweather = jsonObjectpos2
										.getJSONObject("weather");

								if (jsonObjectweather.has("temp"))
									weather_temp_txt.setText(jsonObjectweather
											.getString("temp")
											+ "°");

								if (jsonObjectweather.has("desc"))
									weather_desc_txt.setText(jsonObjectweather
											.getString("desc"));

								if (jsonObjectweather.has("pollution"))
									weather_pollution_txt
											.setText(jsonObjectweather
													.getString("pollution"));
							}

							if (jsonObjectpos2.has("data")) {
								JSONArray list = jsonObjectpos2
										.getJSONArray("data");
								// A fresh list replaces the old one, so the ticker, its timer and
								// the click listener all read the latest titles.
								mPaomaArrayList = new ArrayList<MainNewsModel>();
								for (int i = 0; i < list.length(); i++) {
									JSONObject object = (JSONObject) list
											.opt(i);
									final MainNewsModel newsModel = new MainNewsModel();
									newsModel.setId(object.getString("id"));
									newsModel.setMid(object.getString("mid"));
									newsModel.setPos(object.getString("pos"));
									newsModel.setTitle(object
											.getString("title"));
									newsModel.setFtitle(object
											.getString("ftitle"));
									newsModel.setShare_title(object
											.getString("share_title"));
									JSONArray imgs = object.getJSONArray("img");
									if (imgs != null && imgs.length() > 0)
										newsModel.setImg(imgs.get(0) + "");
									newsModel.setLink(object.getString("link"));
									newsModel.setJumptype(object
											.getString("jumptype"));

									JSONObject dataJo = object
											.getJSONObject("link_data");
									MainNewsModel.Data data = newsModel.new Data();
									data.setModule(dataJo.getString("module"));
									data.setAction(dataJo.getString("action"));
									data.setWeburl(dataJo.getString("weburl"));

									JSONObject paramJo = dataJo
											.getJSONObject("parma");
									if (paramJo.has("url")) {
										data.setUrl(paramJo.getString("url"));
									}
									if (paramJo.has("id")) {
										data.setId(paramJo.getString("id"));
									}
									if (paramJo.has("programScheduleId")) {
										data.setProgramScheduleId(paramJo
												.getString("programScheduleId"));
									}
									if (paramJo.has("tid")) {
										data.setProgramScheduleId(paramJo
												.getString("tid"));
									}
									if (paramJo.has("title")) {
										data.setTitle(paramJo.getString("title"));
									}
									if (paramJo.has("share_title")) {
										data.setShare_title(paramJo
												.getString("share_title"));
									}
									if (paramJo.has("sharelink")) {
										data.setShare_link(paramJo
												.getString("sharelink"));
									}
									if (paramJo.has("link")) {
										data.setLink(paramJo.getString("link"));
									}
									if(object.has("share_des")){
										data.setShare_des(object.getString("share_des"));
									}
									if (paramJo.has("type")) {
										data.setType(paramJo.getString("type"));
									}
									if (paramJo.has("cid")) {
										data.setCid(paramJo.getString("cid"));
									}
									if (paramJo.has("cname")) {
										data.setCname(paramJo.getString("cname"));
									}
									if (paramJo.has("cicon")) {
										data.setCicon(paramJo.getString("cicon"));
									}
									if (paramJo.has("myChannelid")) {
										data.setMychannelid(paramJo
												.getString("myChannelid"));
									}

									newsModel.setLink_data(data);

									mPaomaArrayList.add(newsModel);
								}
								if (mPaomaArrayList.size() == 1) {
									papma_textview.setText(mPaomaArrayList
											.get(0).getTitle() + "");
								} else if (mPaomaArrayList.size() > 1) {
									papma_textview.setText(mPaomaArrayList
											.get(0).getTitle() + "");
									// The previous ticker timer is cancelled first so re-parsing
									// never leaves two timers advancing sCount.
									if (timer != null) {
										timer.cancel();
									}
									// Daemon timer, so it does not keep the process alive. The
									// first tick comes after one full period, because title 0 is
									// already shown.
									timer = new Timer(true);
									task = new TimerTask() {
										public void run() {
											// Wraps at 1000 to keep the counter small. The modulo
											// in the handler maps it to a valid index for any list
											// size.
											if (sCount == 1000)
												sCount = 0;
											sCount++;
											mHandler.sendEmptyMessage(LOAD_PROGRESS);
										}
									};
									timer.schedule(task, guangBodelayTime * 1000, guangBodelayTime * 1000);
								}

								papma_textview
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View arg0) {
												if (mPaomaArrayList != null && mPaomaArrayList.size() > 0) {
													// Uses the same sCount % size as the handler, so the
													// click opens the title currently shown.
													int p = sCount % mPaomaArrayList.size();
													// 跳转
													LinkUtil.linkClick(
															MainNewsNewListAcitvity.this,
															mPaomaArrayList
																	.get(p));
													StatisticsUtils.getInstance().adStatis(
															mPaomaArrayList
																	.get(p).getId(),
															mPaomaArrayList
																	.get(p).getPos(),
															"1",
															MainNewsNewListAcitvity.this);
												}
											}
										});
								paoma_layout.setVisibility(View.VISIBLE);
								divider_paoma.setVisibility(View.VISIBLE);
								view_paoma.setVisibility(View.VISIBLE);
								view_paoma2.setVisibility(View.VISIBLE);
							}
						} else {
							paoma_layout.setVisibility(View.GONE);
							divider_paoma.setVisibility(View.GONE);
							view_paoma.setVisibility(View.GONE);
							view_paoma2.setVisibility(View.GONE);
						}

						// 第三位推荐链接
						if (jsonObject.has("pos3")) {
							JSONArray list = jsonObject.getJSONArray("pos3");
							// Only entries 0 and 1 are displayed; any further entries are parsed
							// and then ignored.
							for (int i = 0; i < list.length(); i++) {
								JSONObject object = (JSONObject) list.opt(i);
								final MainNewsModel newsModel = new MainNewsModel();
								newsModel.setId(object.getString("id"));
								newsModel.setMid(object.getString("mid"));
								newsModel.setPos(object.getString("pos"));
								newsModel.setTitle(object.getString("title"));
								newsModel.setFtitle(object.getString("ftitle"));
								newsModel.setShare_title(object
										.getString("share_title"));
								JSONArray imgs = object.getJSONArray("img");
								if (imgs != null && imgs.length() > 0)
									newsModel.setImg(imgs.get(0) + "");
								newsModel.setLink(object.getString("link"));
								newsModel.setJumptype(object
										.getString("jumptype"));

								JSONObject dataJo = object
										.getJSONObject("link_data");
								MainNewsModel.Data data = newsModel.new Data();
								data.setModule(dataJo.getString("module"));
								data.setAction(dataJo.getString("action"));
								data.setWeburl(dataJo.getString("weburl"));

								JSONObject paramJo = dataJo
										.getJSONObject("parma");
								if (paramJo.has("url")) {
									data.setUrl(paramJo.getString("url"));
								}
								if (paramJo.has("id")) {
									data.setId(paramJo.getString("id"));
								}
								if (paramJo.has("programScheduleId")) {
									data.setProgramScheduleId(paramJo
											.getString("programScheduleId"));
								}
								if (paramJo.has("tid")) {
									data.setProgramScheduleId(paramJo
											.getString("tid"));
								}
								if (paramJo.has("title")) {
									data.setTitle(paramJo.getString("title"));
								}
								if (paramJo.has("share_title")) {
									data.setShare_title(paramJo
											.getString("share_title"));
								}
								if (paramJo.has("sharelink")) {
									data.setShare_link(paramJo
											.getString("sharelink"));
								}
								if (paramJo.has("link")) {
									data.setLink(paramJo.getString("link"));
								}
								if(object.has("share_des")){
									data.setShare_des(object.getString("share_des"));
								}
								if (paramJo.has("type")) {
									data.setType(paramJo.getString("type"));
								}
								if (paramJo.has("cid")) {
									data.setCid(paramJo.getString("cid"));
								}
								if (paramJo.has("cname")) {
									data.setCname(paramJo.getString("cname"));
								}
								if (paramJo.has("cicon")) {
									data.setCicon(paramJo.getString("cicon"));
								}
								if (paramJo.has("myChannelid")) {
									data.setMychannelid(paramJo
											.getString("myChannelid"));
								}

								newsModel.setLink_data(data);
								// Recommend images are half of the width left after 30 dp of
								// margins, at a 145:100 aspect. Example: 1080 px minus 90 px (30
								// dp at 3x) gives 990 * 100 / 2 / 145 = 341 px.
								recommend_img1.getLayoutParams().height = (DataTools
										.getScreenWidth(context) - DataTools
										.dip2px(context, 30)) * 100 / 2 / 145;
								recommend_img2.getLayoutParams().height = (DataTools
										.getScreenWidth(context) - DataTools
										.dip2px(context, 30)) * 100 / 2 / 145;
								if (i == 0) {
									recommend_title1.setText(newsModel
											.getTitle());
									MyApplication
											.getApp()
											.displayImage(
													context,
													recommend_img1,
													newsModel.getImg(),
													R.drawable.main_default3);
									recommend_layout1
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View arg0) {
													// 跳转
													LinkUtil.linkClick(
															MainNewsNewListAcitvity.this,
															newsModel);
													StatisticsUtils
															.getInstance()
															.adStatis(
																	newsModel
																			.getId(),
																	newsModel
																			.getPos(),
																	"1",
																	MainNewsNewListAcitvity.this);
												}
											});
								}
								if (i == 1) {
									recommend_title2.setText(newsModel
											.getTitle());
									MyApplication
											.getApp()
											.displayImage(
													context,
													recommend_img2,
													newsModel.getImg(),
													R.drawable.main_default3);
									recommend_layout2
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View arg0) {
													// 跳转
													LinkUtil.linkClick(
															MainNewsNewListAcitvity.this,
															newsModel);
													StatisticsUtils
															.getInstance()
															.adStatis(
																	newsModel
																			.getId(),
																	newsModel
																			.getPos(),
																	"1",
																	MainNewsNewListAcitvity.this);
												}
											});
								}
							}
							recommend_layout.setVisibility(View.VISIBLE);
							divider_recommend.setVisibility(View.VISIBLE);
							view_recommend.setVisibility(View.VISIBLE);
							view_recommend2.setVisibility(View.VISIBLE);
						} else {
							recommend_layout.setVisibility(View.GONE);
							divider_recommend.setVisibility(View.GONE);
							view_recommend.setVisibility(View.GONE);
							view_recommend2.setVisibility(View.GONE);
						}

						// 第四位专题展示
						if (jsonObject.has("pos4")) {
							JSONArray list = jsonObject.getJSONArray("pos4");
							// Only the first pos4 entry is used. An empty array still shows the
							// block, without content.
							if (list.length() > 0) {
								JSONObject object = (JSONObject) list.opt(0);
								final MainNewsModel newsModel = new MainNewsModel();
								newsModel.setId(object.getString("id"));
								newsModel.setMid(object.getString("mid"));
								newsModel.setPos(object.getString("pos"));
								newsModel.setTitle(object.getString("title"));
								newsModel.setFtitle(object.getString("ftitle"));
								newsModel.setShare_title(object
										.getString("share_title"));
								JSONArray imgs = object.getJSONArray("img");
								if (imgs != null && imgs.length() > 0)
									newsModel.setImg(imgs.get(0) + "");
								newsModel.setLink(object.getString("link"));
								newsModel.setJumptype(object
										.getString("jumptype"));

								JSONObject dataJo = object
										.getJSONObject("link_data");
								MainNewsModel.Data data = newsModel.new Data();
								data.setModule(dataJo.getString("module"));
								data.setAction(dataJo.getString("action"));
								data.setWeburl(dataJo.getString("weburl"));

								JSONObject paramJo = dataJo
										.getJSONObject("parma");
								if (paramJo.has("url")) {
									data.setUrl(paramJo.getString("url"));
								}
								if (paramJo.has("id")) {
									data.setId(paramJo.getString("id"));
								}
								if (paramJo.has("programScheduleId")) {
									data.setProgramScheduleId(paramJo
											.getString("programScheduleId"));
								}
								if (paramJo.has("tid")) {
									data.setProgramScheduleId(paramJo
											.getString("tid"));
								}
								if (paramJo.has("title")) {
									data.setTitle(paramJo.getString("title"));
								}
								if (paramJo.has("share_title")) {
									data.setShare_title(paramJo
											.getString("share_title"));
								}
								if (paramJo.has("sharelink")) {
									data.setShare_link(paramJo
											.getString("sharelink"));
								}
								if (paramJo.has("link")) {
									data.setLink(paramJo.getString("link"));
								}
								if(object.has("share_des")){
									data.setShare_des(object.getString("share_des"));
								}
								if (paramJo.has("type")) {
									data.setType(paramJo.getString("type"));
								}
								if (paramJo.has("cid")) {
									data.setCid(paramJo.getString("cid"));
								}
								if (paramJo.has("cname")) {
									data.setCname(paramJo.getString("cname"));
								}
								if (paramJo.has("cicon")) {
									data.setCicon(paramJo.getString("cicon"));
								}
								if (paramJo.has("myChannelid")) {
									data.setMychannelid(paramJo
											.getString("myChannelid"));
								}

								newsModel.setLink_data(data);

								// The decoded bitmap is discarded; the placeholder is actually
								// passed to displayImage below.
								BitmapFactory.decodeResource(
										context.getResources(),
										R.drawable.main_default4);
								zt_title.setText(newsModel.getTitle());

								// Topic image height is 1/3 of the width after 20 dp of margins.
								// Example: (1080 - 60) * 100 / 300 = 340 px.
								zt_img.getLayoutParams().height = (DataTools
										.getScreenWidth(context) - DataTools
										.dip2px(context, 20)) * 100 / 300;
								MyApplication.getApp().displayImage(context,
										zt_img, newsModel.getImg(),
										R.drawable.main_default4);
								zt_img.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										// 跳转
										LinkUtil.linkClick(
												MainNewsNewListAcitvity.this,
												newsModel);
										StatisticsUtils.getInstance().adStatis(
												newsModel.getId(),
												newsModel.getPos(), "1",
												MainNewsNewListAcitvity.this);
									}
								});
							}
							zt_layout.setVisibility(View.VISIBLE);
							divider_zt.setVisibility(View.VISIBLE);
							view_zt.setVisibility(View.VISIBLE);
						} else {
							zt_layout.setVisibility(View.GONE);
							divider_zt.setVisibility(View.GONE);
							view_zt.setVisibility(View.GONE);
						}

						// 第五位
						if (jsonObject.has("pos5")) {
							Log.e("pos5", "解析pos5 1");
							pos5_big_layout.setVisibility(View.VISIBLE);
							JSONObject jsonObjectpos5 = jsonObject
									.getJSONObject("pos5");

							if (jsonObjectpos5.has("data")) {
								JSONArray list = jsonObjectpos5
										.getJSONArray("data");
								if (list.length() > 0) {
									// Rows are cleared only when new data is non-empty. An empty
									// "data" array keeps the old rows but still makes the list
									// visible.
									pos5_big_list_layout.removeAllViews();
									for (int i = 0; i < list.length(); i++) {
										JSONObject jsonObjectlist = (JSONObject) list
												.opt(i);
										final MainNewsModel newsModellist = new MainNewsModel();
										newsModellist.setId(jsonObjectlist
												.getString("id"));
										newsModellist.setMid(jsonObjectlist
												.getString("mid"));
										newsModellist.setPos(jsonObjectlist
												.getString("pos"));
										newsModellist.setTitle(jsonObjectlist
												.getString("title"));
										newsModellist.setFtitle(jsonObjectlist
												.getString("ftitle"));
										newsModellist.setShare_title(jsonObjectlist
												.getString("share_title"));
										JSONArray listimgs = jsonObjectlist
												.getJSONArray("img");
										if (listimgs != null
												&& listimgs.length() > 0)
											newsModellist.setImg(listimgs
													.get(0) + "");
										newsModellist.setLink(jsonObjectlist
												.getString("link"));
										newsModellist
												.setJumptype(jsonObjectlist
														.getString("jumptype"));

										JSONObject dataJolist = jsonObjectlist
												.getJSONObject("link_data");
										MainNewsModel.Data listdata = newsModellist.new Data();
										listdata.setModule(dataJolist
												.getString("module"));
										listdata.setAction(dataJolist
												.getString("action"));
										listdata.setWeburl(dataJolist
												.getString("weburl"));

										JSONObject paramJolist = dataJolist
												.getJSONObject("parma");
										if (paramJolist.has("url")) {
											listdata.setUrl(paramJolist
													.getString("url"));
										}
										if (paramJolist.has("id")) {
											listdata.setId(paramJolist
													.getString("id"));
										}
										if (paramJolist
												.has("programScheduleId")) {
											listdata.setProgramScheduleId(paramJolist
													.getString("programScheduleId"));
										}
										if (paramJolist.has("tid")) {
											listdata.setProgramScheduleId(paramJolist
													.getString("tid"));
										}
										if (paramJolist.has("title")) {
											listdata.setTitle(paramJolist
													.getString("title"));
										}
										if (paramJolist.has("share_title")) {
											listdata.setShare_title(paramJolist
													.getString("share_title"));
										}
										if (paramJolist.has("sharelink")) {
											listdata.setShare_link(paramJolist
													.getString("sharelink"));
										}
										if (paramJolist.has("link")) {
											listdata.setLink(paramJolist
													.getString("link"));
										}
										if(jsonObjectlist.has("share_des")){
											listdata.setShare_des(jsonObjectlist.getString("share_des"));
										}
										if (paramJolist.has("type")) {
											listdata.setType(paramJolist
													.getString("type"));
										}
										if (paramJolist.has("cid")) {
											listdata.setCid(paramJolist
													.getString("cid"));
										}
										if (paramJolist.has("cname")) {
											listdata.setCname(paramJolist
													.getString("cname"));
										}
										if (paramJolist.has("cicon")) {
											listdata.setCicon(paramJolist
													.getString("cicon"));
										}
										if (paramJolist.has("myChannelid")) {
											listdata.setMychannelid(paramJolist
													.getString("myChannelid"));
										}

										newsModellist.setLink_data(listdata);

										LayoutInflater inflaterpos5 = LayoutInflater
												.from(context);
										View view = inflaterpos5
												.inflate(
														R.layout.main_news_new_list_item,
														null);
										ImageView title_img = (ImageView) view
												.findViewById(R.id.news_news_list_item_image);
										TextView title_txt = (TextView) view
												.findViewById(R.id.news_news_list_item_title);
										TextView title_content = (TextView) view
												.findViewById(R.id.news_news_list_item_content);
										title_txt.setText(newsModellist
												.getTitle());
										title_content.setText(newsModellist
												.getFtitle());
										MyApplication
												.getApp()
												.displayImage(
														context,
														title_img,
														newsModellist.getImg(),
														R.drawable.main_default3);
										view.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// 跳转
												LinkUtil.linkClick(
														MainNewsNewListAcitvity.this,
														newsModellist);
												StatisticsUtils
														.getInstance()
														.adStatis(
																newsModellist
																		.getId(),
																newsModellist
																		.getPos(),
																"1",
																MainNewsNewListAcitvity.this);
											}
										});
										pos5_big_list_layout.addView(view);
									}
								}
								Log.e("pos5", "data 显示");
								pos5_big_list_layout.setVisibility(View.VISIBLE);
							} else {
								Log.e("pos5", "data 隐藏");
								pos5_big_list_layout.setVisibility(View.GONE);
							}

							if (jsonObjectpos5.has("header")) {
								JSONObject jsonObjectheader = jsonObjectpos5
										.getJSONObject("header");
								if (jsonObjectheader.has("title")) {
									pos5_big_top_txt.setText(jsonObjectheader
											.getString("title"));
								}

								// The header model only gets link_data; id and pos stay unset, so
								// its statistics call sends whatever the model defaults to.
								final MainNewsModel newsHeaderModel = new MainNewsModel();
								MainNewsModel.Data dataHeader = newsHeaderModel.new Data();

								JSONObject dataJolink = jsonObjectheader
										.getJSONObject("link_data");

								dataHeader.setModule(dataJolink
										.getString("module"));
								dataHeader.setAction(dataJolink
										.getString("action"));
								dataHeader.setWeburl(dataJolink
										.getString("weburl"));
								JSONObject paramJolist = dataJolink
										.getJSONObject("parma");

								if (paramJolist.has("url")) {
									dataHeader.setUrl(paramJolist
											.getString("url"));
								}
								if (paramJolist.has("id")) {
									dataHeader.setId(paramJolist.getString("id"));
								}
								if (paramJolist.has("programScheduleId")) {
									dataHeader
											.setProgramScheduleId(paramJolist
													.getString("programScheduleId"));
								}
								if (paramJolist.has("tid")) {
									dataHeader.setProgramScheduleId(paramJolist
											.getString("tid"));
								}
								if (paramJolist.has("title")) {
									dataHeader.setTitle(paramJolist
											.getString("title"));
								}
								if (paramJolist.has("share_title")) {
									dataHeader.setShare_title(paramJolist
											.getString("share_title"));
								}
								if (paramJolist.has("sharelink")) {
									dataHeader.setShare_link(paramJolist
											.getString("sharelink"));
								}
								if (paramJolist.has("link")) {
									dataHeader.setLink(paramJolist
											.getString("link"));
								}
								if (paramJolist.has("type")) {
									dataHeader.setType(paramJolist
											.getString("type"));
								}
								if (paramJolist.has("cid")) {
									dataHeader
											.setCid(paramJolist.getString("cid"));
								}
								if (paramJolist.has("cname")) {
									dataHeader.setCname(paramJolist.getString("cname"));
								}
								if (paramJolist.has("cicon")) {
									dataHeader.setCicon(paramJolist.getString("cicon"));
								}
								if (paramJolist.has("myChannelid")) {
									dataHeader.setMychannelid(paramJolist.getString("myChannelid"));
								}

								newsHeaderModel.setLink_data(dataHeader);

								pos5_big_layout_01
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// 跳转
												LinkUtil.linkClick(
														MainNewsNewListAcitvity.this,
														newsHeaderModel);
												StatisticsUtils
														.getInstance()
														.adStatis(
																newsHeaderModel
																		.getId(),
																newsHeaderModel
																		.getPos(),
																"1",
																MainNewsNewListAcitvity.this);
											}
										});
								Log.e("pos5", "header 显示");
								pos5_big_layout_01.setVisibility(View.VISIBLE);

							} else {
								Log.e("pos5", "header 隐藏");
								pos5_big_layout_01.setVisibility(View.GONE);
							}

							if (jsonObjectpos5.has("big_logo")) {
								JSONArray big_logolist = jsonObjectpos5
										.getJSONArray("big_logo");
								if (big_logolist.length() > 0) {
									JSONObject jsonObjectheader = (JSONObject) big_logolist
											.opt(0);
									// A big_logo entry without "title" leaves the image, title and
									// click targets unchanged, yet the block is still shown.
									if (jsonObjectheader.has("title")) {
										final MainNewsModel newsModel = new MainNewsModel();
										newsModel.setId(jsonObjectheader
												.getString("id"));
										newsModel.setMid(jsonObjectheader
												.getString("mid"));
										newsModel.setPos(jsonObjectheader
												.getString("pos"));
										newsModel.setTitle(jsonObjectheader
												.getString("title"));
										newsModel.setFtitle(jsonObjectheader
												.getString("ftitle"));
										newsModel
												.setShare_title(jsonObjectheader
														.getString("share_title"));
										JSONArray imgs = jsonObjectheader
												.getJSONArray("img");
										if (imgs != null && imgs.length() > 0)
											newsModel.setImg(imgs.get(0) + "");
										newsModel.setLink(jsonObjectheader
												.getString("link"));
										newsModel.setJumptype(jsonObjectheader
												.getString("jumptype"));

										JSONObject dataJo = jsonObjectheader
												.getJSONObject("link_data");
										MainNewsModel.Data data = newsModel.new Data();
										data.setModule(dataJo
												.getString("module"));
										data.setAction(dataJo
												.getString("action"));
										data.setWeburl(dataJo
												.getString("weburl"));

										JSONObject paramJo = dataJo
												.getJSONObject("parma");
										if (paramJo.has("url")) {
											data.setUrl(paramJo
													.getString("url"));
										}
										if (paramJo.has("id")) {
											data.setId(paramJo.getString("id"));
										}
										if (paramJo
												.has("programScheduleId")) {
											data.setProgramScheduleId(paramJo
													.getString("programScheduleId"));
										}
										if (paramJo.has("tid")) {
											data.setProgramScheduleId(paramJo
													.getString("tid"));
										}
										if (paramJo.has("title")) {
											data.setTitle(paramJo
													.getString("title"));
										}
										if (paramJo.has("share_title")) {
											data.setShare_title(paramJo
													.getString("share_title"));
										}
										if (paramJo.has("sharelink")) {
											data.setShare_link(paramJo
													.getString("sharelink"));
										}
										if (paramJo.has("link")) {
											data.setLink(paramJo.getString("link"));
										}
										if(jsonObjectheader.has("share_des")){
											data.setShare_des(jsonObjectheader.getString("share_des"));
										}
										if (paramJo.has("type")) {
											data.setType(paramJo.getString("type"));
										}
										if (paramJo.has("cid")) {
											data.setCid(paramJo.getString("cid"));
										}
										if (paramJo.has("cname")) {
											data.setCname(paramJo.getString("cname"));
										}
										if (paramJo.has("cicon")) {
											data.setCicon(paramJo.getString("cicon"));
										}
										if (paramJo.has("myChannelid")) {
											data.setMychannelid(paramJo
													.getString("myChannelid"));
										}

										newsModel.setLink_data(data);

										MyApplication.getApp().displayImage(
												context, pos5_big_img,
												newsModel.getImg(),
												R.drawable.main_default4);
										pos5_big_title.setText(newsModel
												.getTitle());
										pos5_big_title
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														// 跳转
														LinkUtil.linkClick(
																MainNewsNewListAcitvity.this,
																newsModel);
														StatisticsUtils
																.getInstance()
																.adStatis(
																		newsModel
																				.getId(),
																		newsModel
																				.getPos(),
																		"1",
																		MainNewsNewListAcitvity.this);
													}
												});
										pos5_big_img
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														// 跳转
														LinkUtil.linkClick(
																MainNewsNewListAcitvity.this,
																newsModel);
														StatisticsUtils
																.getInstance()
																.adStatis(
																		newsModel
																				.getId(),
																		newsModel
																				.getPos(),
																		"1",
																		MainNewsNewListAcitvity.this);
													}
												});

									}

								}
								Log.e("pos5", "big logo 显示");
								pos5_big_layout_02.setVisibility(View.VISIBLE);
							} else {
								Log.e("pos5", "big logo 隐藏");
								pos5_big_layout_02.setVisibility(View.GONE);
							}

							Log.e("pos5", "pos5解析完成");

						} else {
							Log.e("pos5", "pos5隐藏");
							pos5_big_layout.setVisibility(View.GONE);
						}

						// 第六位

						if (jsonObject.has("pos6")) {
							Log.e("pos6", "解析pos6开始");
							pos6_big_layout.setVisibility(View.VISIBLE);
							JSONObject jsonObjectpos6 = jsonObject
									.getJSONObject("pos6");

							if (jsonObjectpos6.has("data")) {
								JSONArray list = jsonObjectpos6
										.getJSONArray("data");
								if (list.length() > 0) {
									pos6_big_list_layout.removeAllViews();
									for (int i = 0; i < list.length(); i++) {
										JSONObject jsonObjectlist = (JSONObject) list
												.opt(i);
										final MainNewsModel newsModellist = new MainNewsModel();
										newsModellist.setId(jsonObjectlist
												.getString("id"));
										newsModellist.setMid(jsonObjectlist
												.getString("mid"));
										newsModellist.setPos(jsonObjectlist
												.getString("pos"));
										newsModellist.setTitle(jsonObjectlist
												.getString("title"));
										newsModellist.setFtitle(jsonObjectlist
												.getString("ftitle"));
										newsModellist.setShare_title(jsonObjectlist
												.getString("share_title"));
										JSONArray listimgs = jsonObjectlist
												.getJSONArray("img");
										if (listimgs != null
												&& listimgs.length() > 0)
											newsModellist.setImg(listimgs
													.get(0) + "");
										newsModellist.setLink(jsonObjectlist
												.getString("link"));
										newsModellist
												.setJumptype(jsonObjectlist
														.getString("jumptype"));

										JSONObject dataJolist = jsonObjectlist
												.getJSONObject("link_data");
										MainNewsModel.Data listdata = newsModellist.new Data();
										listdata.setModule(dataJolist
												.getString("module"));
										listdata.setAction(dataJolist
												.getString("action"));
										listdata.setWeburl(dataJolist
												.getString("weburl"));

										JSONObject paramJolist = dataJolist
												.getJSONObject("parma");
										if (paramJolist.has("url")) {
											listdata.setUrl(paramJolist
													.getString("url"));
										}
										if (paramJolist.has("id")) {
											listdata.setId(paramJolist
													.getString("id"));
										}
										if (paramJolist
												.has("programScheduleId")) {
											listdata.setProgramScheduleId(paramJolist
													.getString("programScheduleId"));
										}
										if (paramJolist.has("tid")) {
											listdata.setProgramScheduleId(paramJolist
													.getString("tid"));
										}
										if (paramJolist.has("title")) {
											listdata.setTitle(paramJolist
													.getString("title"));
										}
										if (paramJolist.has("share_title")) {
											listdata.setShare_title(paramJolist
													.getString("share_title"));
										}
										if (paramJolist.has("sharelink")) {
											listdata.setShare_link(paramJolist
													.getString("sharelink"));
										}
										if (paramJolist.has("link")) {
											listdata.setLink(paramJolist
													.getString("link"));
										}
										if(jsonObjectlist.has("share_des")){
											listdata.setShare_des(jsonObjectlist.getString("share_des"));
										}
										if (paramJolist.has("type")) {
											listdata.setType(paramJolist
													.getString("type"));
										}
										if (paramJolist.has("cid")) {
											listdata.setCid(paramJolist
													.getString("cid"));
										}
										if (paramJolist.has("cname")) {
											listdata.setCname(paramJolist
													.getString("cname"));
										}
										if (paramJolist.has("cicon")) {
											listdata.setCicon(paramJolist
													.getString("cicon"));
										}
										if (paramJolist.has("myChannelid")) {
											listdata.setMychannelid(paramJolist
													.getString("myChannelid"));
										}

										newsModellist.setLink_data(listdata);

										LayoutInflater inflaterpos6 = LayoutInflater
												.from(context);
										View view = inflaterpos6
												.inflate(
														R.layout.main_news_new_list_item,
														null);
										ImageView title_img = (ImageView) view
												.findViewById(R.id.news_news_list_item_image);
										TextView title_txt = (TextView) view
												.findViewById(R.id.news_news_list_item_title);
										TextView title_content = (TextView) view
												.findViewById(R.id.news_news_list_item_content);
										title_txt.setText(newsModellist
												.getTitle());
										title_content.setText(newsModellist
												.getFtitle());
										MyApplication
												.getApp()
												.displayImage(
														context,
														title_img,
														newsModellist.getImg(),
														R.drawable.main_default3);
										view.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// 跳转
												LinkUtil.linkClick(
														MainNewsNewListAcitvity.this,
														newsModellist);
												StatisticsUtils
														.getInstance()
														.adStatis(
																newsModellist
																		.getId(),
																newsModellist
																		.getPos(),
																"1",
																MainNewsNewListAcitvity.this);
											}
										});
										pos6_big_list_layout.addView(view);
									}
								}
								Log.e("pos6", "data 显示");
								pos6_big_list_layout.setVisibility(View.VISIBLE);
							} else {
								Log.e("pos6", "data 隐藏");
								pos6_big_list_layout.setVisibility(View.GONE);
							}

							if (jsonObjectpos6.has("header")) {
								JSONObject jsonObjectheader = jsonObjectpos6
										.getJSONObject("header");
								if (jsonObjectheader.has("title")) {
									pos6_big_top_txt.setText(jsonObjectheader
											.getString("title"));
								}

								final MainNewsModel newsHeaderModel = new MainNewsModel();
								MainNewsModel.Data dataHeader = newsHeaderModel.new Data();

								JSONObject dataJolink = jsonObjectheader
										.getJSONObject("link_data");

								dataHeader.setModule(dataJolink
										.getString("module"));
								dataHeader.setAction(dataJolink
										.getString("action"));
								dataHeader.setWeburl(dataJolink
										.getString("weburl"));
								JSONObject paramJolist = dataJolink
										.getJSONObject("parma");

								if (paramJolist.has("url")) {
									dataHeader.setUrl(paramJolist
											.getString("url"));
								}
								if (paramJolist.has("id")) {
									dataHeader.setId(paramJolist.getString("id"));
								}
								if (paramJolist.has("programScheduleId")) {
									dataHeader
											.setProgramScheduleId(paramJolist
													.getString("programScheduleId"));
								}
								if (paramJolist.has("tid")) {
									dataHeader.setProgramScheduleId(paramJolist
											.getString("tid"));
								}
								if (paramJolist.has("title")) {
									dataHeader.setTitle(paramJolist
											.getString("title"));
								}
								if (paramJolist.has("share_title")) {
									dataHeader.setShare_title(paramJolist
											.getString("share_title"));
								}
								if (paramJolist.has("sharelink")) {
									dataHeader.setShare_link(paramJolist
											.getString("sharelink"));
								}
								if (paramJolist.has("link")) {
									dataHeader.setLink(paramJolist
											.getString("link"));
								}
								if (paramJolist.has("type")) {
									dataHeader.setType(paramJolist
											.getString("type"));
								}
								if (paramJolist.has("cid")) {
									dataHeader
											.setCid(paramJolist.getString("cid"));
								}
								if (paramJolist.has("cname")) {
									dataHeader.setCname(paramJolist.getString("cname"));
								}
								if (paramJolist.has("cicon")) {
									dataHeader.setCicon(paramJolist.getString("cicon"));
								}
								if (paramJolist.has("myChannelid")) {
									dataHeader.setMychannelid(paramJolist.getString("myChannelid"));
								}

								newsHeaderModel.setLink_data(dataHeader);

								pos6_big_layout_01
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// 跳转
												LinkUtil.linkClick(
														MainNewsNewListAcitvity.this,
														newsHeaderModel);
												StatisticsUtils
														.getInstance()
														.adStatis(
																newsHeaderModel
																		.getId(),
																newsHeaderModel
																		.getPos(),
																"1",
																MainNewsNewListAcitvity.this);
											}
										});
								Log.e("pos6", "header 显示");
								pos6_big_layout_01.setVisibility(View.VISIBLE);

							} else {
								Log.e("pos6", "header 隐藏");
								pos6_big_layout_01.setVisibility(View.GONE);
							}

							if (jsonObjectpos6.has("big_logo")) {
								JSONArray big_logolist = jsonObjectpos6
										.getJSONArray("big_logo");
								if (big_logolist.length() > 0) {
									JSONObject jsonObjectheader = (JSONObject) big_logolist
											.opt(0);
									if (jsonObjectheader.has("title")) {
										final MainNewsModel newsModel = new MainNewsModel();
										newsModel.setId(jsonObjectheader
												.getString("id"));
										newsModel.setMid(jsonObjectheader
												.getString("mid"));
										newsModel.setPos(jsonObjectheader
												.getString("pos"));
										newsModel.setTitle(jsonObjectheader
												.getString("title"));
										newsModel.setFtitle(jsonObjectheader
												.getString("ftitle"));
										newsModel
												.setShare_title(jsonObjectheader
														.getString("share_title"));
										JSONArray imgs = jsonObjectheader
												.getJSONArray("img");
										if (imgs != null && imgs.length() > 0)
											newsModel.setImg(imgs.get(0) + "");
										newsModel.setLink(jsonObjectheader
												.getString("link"));
										newsModel.setJumptype(jsonObjectheader
												.getString("jumptype"));

										JSONObject dataJo = jsonObjectheader
												.getJSONObject("link_data");
										MainNewsModel.Data data = newsModel.new Data();

										data.setModule(dataJo
												.getString("module"));
										data.setAction(dataJo
												.getString("action"));
										data.setWeburl(dataJo
												.getString("weburl"));

										JSONObject paramJo = dataJo
												.getJSONObject("parma");
										if (paramJo.has("url")) {
											data.setUrl(paramJo
													.getString("url"));
										}
										if (paramJo.has("id")) {
											data.setId(paramJo.getString("id"));
										}
										if (paramJo.has("programScheduleId")) {
											data.setProgramScheduleId(paramJo
													.getString("programScheduleId"));
										}
										if (paramJo.has("tid")) {
											data.setProgramScheduleId(paramJo
													.getString("tid"));
										}
										if (paramJo.has("title")) {
											data.setTitle(paramJo
													.getString("title"));
										}
										if (paramJo.has("share_title")) {
											data.setShare_title(paramJo
													.getString("share_title"));
										}
										if (paramJo.has("sharelink")) {
											data.setShare_link(paramJo
													.getString("sharelink"));
										}
										if (paramJo.has("link")) {
											data.setLink(paramJo.getString("link"));
										}
										if(jsonObjectheader.has("share_des")){
											data.setShare_des(jsonObjectheader.getString("share_des"));
										}
										if (paramJo.has("type")) {
											data.setType(paramJo.getString("type"));
										}
										if (paramJo.has("cid")) {
											data.setCid(paramJo.getString("cid"));
										}
										if (paramJo.has("cname")) {
											data.setCname(paramJo.getString("cname"));
										}
										if (paramJo.has("cicon")) {
											data.setCicon(paramJo.getString("cicon"));
										}
										if (paramJo.has("myChannelid")) {
											data.setMychannelid(paramJo
													.getString("myChannelid"));
										}
										newsModel.setLink_data(data);

										MyApplication.getApp().displayImage(
												context, pos6_big_img,
												newsModel.getImg(),
												R.drawable.main_default4);
										pos6_big_title.setText(newsModel
												.getTitle());
										pos6_big_title
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														// 跳转
														LinkUtil.linkClick(
																MainNewsNewListAcitvity.this,
																newsModel);
														StatisticsUtils
																.getInstance()
																.adStatis(
																		newsModel
																				.getId(),
																		newsModel
																				.getPos(),
																		"1",
																		MainNewsNewListAcitvity.this);
													}
												});
										pos6_big_img
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														// 跳转
														LinkUtil.linkClick(
																MainNewsNewListAcitvity.this,
																newsModel);
														StatisticsUtils
																.getInstance()
																.adStatis(
																		newsModel
																				.getId(),
																		newsModel
																				.getPos(),
																		"1",
																		MainNewsNewListAcitvity.this);
													}
												});

									}

								}
								Log.e("pos6", "big logo 显示");
								pos6_big_layout_02.setVisibility(View.VISIBLE);
							} else {
								Log.e("pos6", "big logo 隐藏");
								pos6_big_layout_02.setVisibility(View.GONE);
							}

							Log.e("pos6", "pos6解析完成");

						} else {
							Log.e("pos6", "pos6隐藏");
							pos6_big_layout.setVisibility(View.GONE);
						}

						// 第七位

						if (jsonObject.has("pos7")) {
							Log.e("pos7", "pos7解析开始");
							pos7_big_layout.setVisibility(View.VISIBLE);
							JSONObject jsonObjectpos7 = jsonObject
									.getJSONObject("pos7");

							if (jsonObjectpos7.has("data")) {
								JSONArray list = jsonObjectpos7
										.getJSONArray("data");
								if (list.length() > 0) {
									pos7_big_list_layout.removeAllViews();
									for (int i = 0; i < list.length(); i++) {
										JSONObject jsonObjectlist = (JSONObject) list
												.opt(i);
										final MainNewsModel newsModellist = new MainNewsModel();
										newsModellist.setId(jsonObjectlist
												.getString("id"));
										newsModellist.setMid(jsonObjectlist
												.getString("mid"));
										newsModellist.setPos(jsonObjectlist
												.getString("pos"));
										newsModellist.setTitle(jsonObjectlist
												.getString("title"));
										newsModellist.setFtitle(jsonObjectlist
												.getString("ftitle"));
										newsModellist.setShare_title(jsonObjectlist
												.getString("share_title"));
										JSONArray listimgs = jsonObjectlist
												.getJSONArray("img");
										if (listimgs != null
												&& listimgs.length() > 0)
											newsModellist.setImg(listimgs
													.get(0) + "");
										newsModellist.setLink(jsonObjectlist
												.getString("link"));
										newsModellist
												.setJumptype(jsonObjectlist
														.getString("jumptype"));

										JSONObject dataJolist = jsonObjectlist
												.getJSONObject("link_data");
										MainNewsModel.Data listdata = newsModellist.new Data();
										listdata.setModule(dataJolist
												.getString("module"));
										listdata.setAction(dataJolist
												.getString("action"));
										listdata.setWeburl(dataJolist
												.getString("weburl"));

										JSONObject paramJolist = dataJolist
												.getJSONObject("parma");
										if (paramJolist.has("url")) {
											listdata.setUrl(paramJolist
													.getString("url"));
										}
										if (paramJolist.has("id")) {
											listdata.setId(paramJolist
													.getString("id"));
										}
										if (paramJolist
												.has("programScheduleId")) {
											listdata.setProgramScheduleId(paramJolist
													.getString("programScheduleId"));
										}
										if (paramJolist.has("tid")) {
											listdata.setProgramScheduleId(paramJolist
													.getString("tid"));
										}
										if (paramJolist.has("title")) {
											listdata.setTitle(paramJolist
													.getString("title"));
										}
										if (paramJolist.has("share_title")) {
											listdata.setShare_title(paramJolist
													.getString("share_title"));
										}
										if (paramJolist.has("sharelink")) {
											listdata.setShare_link(paramJolist
													.getString("sharelink"));
										}
										if (paramJolist.has("link")) {
											listdata.setLink(paramJolist
													.getString("link"));
										}
										if(jsonObjectlist.has("share_des")){
											listdata.setShare_des(jsonObjectlist.getString("share_des"));
										}
										if (paramJolist.has("type")) {
											listdata.setType(paramJolist
													.getString("type"));
										}
										if (paramJolist.has("cid")) {
											listdata.setCid(paramJolist
													.getString("cid"));
										}
										if (paramJolist.has("cname")) {
											listdata.setCname(paramJolist
													.getString("cname"));
										}
										if (paramJolist.has("cicon")) {
											listdata.setCicon(paramJolist
													.getString("cicon"));
										}
										if (paramJolist.has("myChannelid")) {
											listdata.setMychannelid(paramJolist
													.getString("myChannelid"));
										}

										newsModellist.setLink_data(listdata);

										LayoutInflater inflaterpos6 = LayoutInflater
												.from(context);
										View view = inflaterpos6
												.inflate(
														R.layout.main_news_new_list_item,
														null);
										ImageView title_img = (ImageView) view
												.findViewById(R.id.news_news_list_item_image);
										TextView title_txt = (TextView) view
												.findViewById(R.id.news_news_list_item_title);
										TextView title_content = (TextView) view
												.findViewById(R.id.news_news_list_item_content);
										title_txt.setText(newsModellist
												.getTitle());
										title_content.setText(newsModellist
												.getFtitle());
										MyApplication
												.getApp()
												.displayImage(
														context,
														title_img,
														newsModellist.getImg(),
														R.drawable.main_default3);
										view.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// 跳转
												LinkUtil.linkClick(
														MainNewsNewListAcitvity.this,
														newsModellist);
												StatisticsUtils
														.getInstance()
														.adStatis(
																newsModellist
																		.getId(),
																newsModellist
																		.getPos(),
																"1",
																MainNewsNewListAcitvity.this);
											}
										});
										pos7_big_list_layout.addView(view);
									}
								}
								Log.e("pos7", "data 显示");
								pos7_big_list_layout.setVisibility(View.VISIBLE);
							} else {
								Log.e("pos7", "data 隐藏");
								pos7_big_list_layout.setVisibility(View.GONE);
							}

							if (jsonObjectpos7.has("header")) {
								JSONObject jsonObjectheader = jsonObjectpos7
										.getJSONObject("header");
								if (jsonObjectheader.has("title")) {
									pos7_big_top_txt.setText(jsonObjectheader
											.getString("title"));
								}

								final MainNewsModel newsHeaderModel = new MainNewsModel();
								MainNewsModel.Data dataHeader = newsHeaderModel.new Data();

								JSONObject dataJolink = jsonObjectheader
										.getJSONObject("link_data");

								dataHeader.setModule(dataJolink
										.getString("module"));
								dataHeader.setAction(dataJolink
										.getString("action"));
								dataHeader.setWeburl(dataJolink
										.getString("weburl"));
								JSONObject paramJolist = dataJolink
										.getJSONObject("parma");

								if (paramJolist.has("url")) {
									dataHeader.setUrl(paramJolist
											.getString("url"));
								}
								if (paramJolist.has("id")) {
									dataHeader.setId(paramJolist.getString("id"));
								}
								if (paramJolist.has("programScheduleId")) {
									dataHeader
											.setProgramScheduleId(paramJolist
													.getString("programScheduleId"));
								}
								if (paramJolist.has("tid")) {
									dataHeader.setProgramScheduleId(paramJolist
											.getString("tid"));
								}
								if (paramJolist.has("title")) {
									dataHeader.setTitle(paramJolist
											.getString("title"));
								}
								if (paramJolist.has("share_title")) {
									dataHeader.setShare_title(paramJolist
											.getString("share_title"));
								}
								if (paramJolist.has("sharelink")) {
									dataHeader.setShare_link(paramJolist
											.getString("sharelink"));
								}
								if (paramJolist.has("link")) {
									dataHeader.setLink(paramJolist
											.getString("link"));
								}
								if (paramJolist.has("type")) {
									dataHeader.setType(paramJolist
											.getString("type"));
								}
								if (paramJolist.has("cid")) {
									dataHeader
											.setCid(paramJolist.getString("cid"));
								}
								if (paramJolist.has("cname")) {
									dataHeader.setCname(paramJolist
											.getString("cname"));
								}
								if (paramJolist.has("cicon")) {
									dataHeader.setCicon(paramJolist
											.getString("cicon"));
								}
								if (paramJolist.has("myChannelid")) {
									dataHeader.setMychannelid(paramJolist
											.getString("myChannelid"));
								}

								newsHeaderModel.setLink_data(dataHeader);

								pos7_big_layout_01
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// 跳转
												LinkUtil.linkClick(
														MainNewsNewListAcitvity.this,
														newsHeaderModel);
												StatisticsUtils
														.getInstance()
														.adStatis(
																newsHeaderModel
																		.getId(),
																newsHeaderModel
																		.getPos(),
																"1",
																MainNewsNewListAcitvity.this);
											}
										});
								Log.e("pos7", "header 显示");
								pos7_big_layout_01.setVisibility(View.VISIBLE);

							} else {
								Log.e("pos7", "header 隐藏");
								pos7_big_layout_01.setVisibility(View.GONE);
							}

							if (jsonObjectpos7.has("big_logo")) {
								JSONArray big_logolist = jsonObjectpos7
										.getJSONArray("big_logo");
								if (big_logolist.length() > 0) {
									JSONObject jsonObjectheader = (JSONObject) big_logolist
											.opt(0);
									if (jsonObjectheader.has("title")) {
										final MainNewsModel newsModel = new MainNewsModel();
										newsModel.setId(jsonObjectheader
												.getString("id"));
										newsModel.setMid(jsonObjectheader
												.getString("mid"));
										newsModel.setPos(jsonObjectheader
												.getString("pos"));
										newsModel.setTitle(jsonObjectheader
												.getString("title"));
										newsModel.setFtitle(jsonObjectheader
												.getString("ftitle"));
										newsModel
												.setShare_title(jsonObjectheader
														.getString("share_title"));
										JSONArray imgs = jsonObjectheader
												.getJSONArray("img");
										if (imgs != null && imgs.length() > 0)
											newsModel.setImg(imgs.get(0) + "");
										newsModel.setLink(jsonObjectheader
												.getString("link"));
										newsModel.setJumptype(jsonObjectheader
												.getString("jumptype"));

										JSONObject dataJo = jsonObjectheader
												.getJSONObject("link_data");
										MainNewsModel.Data data = newsModel.new Data();
										data.setModule(dataJo
												.getString("module"));
										data.setAction(dataJo
												.getString("action"));
										data.setWeburl(dataJo
												.getString("weburl"));

										JSONObject paramJo = dataJo
												.getJSONObject("parma");
										if (paramJo.has("url")) {
											data.setUrl(paramJo
													.getString("url"));
										}
										if (paramJo.has("id")) {
											data.setId(paramJo.getString("id"));
										}
										if (paramJo
												.has("programScheduleId")) {
											data.setProgramScheduleId(paramJo
													.getString("programScheduleId"));
										}
										if (paramJo.has("tid")) {
											data.setProgramScheduleId(paramJo
													.getString("tid"));
										}
										if (paramJo.has("title")) {
											data.setTitle(paramJo
													.getString("title"));
										}
										if (paramJo.has("share_title")) {
											data.setShare_title(paramJo
													.getString("share_title"));
										}
										if (paramJo.has("sharelink")) {
											data.setShare_link(paramJo
													.getString("sharelink"));
										}
										if (paramJo.has("link")) {
											data.setLink(paramJo.getString("link"));
										}
										if(jsonObjectheader.has("share_des")){
											data.setShare_des(jsonObjectheader.getString("share_des"));
										}
										if (paramJo.has("type")) {
											data.setType(paramJo.getString("type"));
										}
										if (paramJo.has("cid")) {
											data.setCid(paramJo.getString("cid"));
										}
										if (paramJo.has("cname")) {
											data.setCname(paramJo.getString("cname"));
										}
										if (paramJo.has("cicon")) {
											data.setCicon(paramJo.getString("cicon"));
										}
										if (paramJo.has("myChannelid")) {
											data.setMychannelid(paramJo
													.getString("myChannelid"));
										}

										newsModel.setLink_data(data);

										MyApplication.getApp().displayImage(
												context, pos7_big_img,
												newsModel.getImg(),
												R.drawable.main_default4);
										pos7_big_title.setText(newsModel
												.getTitle());
										pos7_big_title
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														// 跳转
														LinkUtil.linkClick(
																MainNewsNewListAcitvity.this,
																newsModel);
														StatisticsUtils
																.getInstance()
																.adStatis(
																		newsModel
																				.getId(),
																		newsModel
																				.getPos(),
																		"1",
																		MainNewsNewListAcitvity.this);
													}
												});
										pos7_big_img
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														// 跳转
														LinkUtil.linkClick(
																MainNewsNewListAcitvity.this,
																newsModel);
														StatisticsUtils
																.getInstance()
																.adStatis(
																		newsModel
																				.getId(),
																		newsModel
																				.getPos(),
																		"1",
																		MainNewsNewListAcitvity.this);
													}
												});

									}

								}
								Log.e("pos7", "big logo 显示");
								pos7_big_layout_02.setVisibility(View.VISIBLE);
							} else {
								Log.e("pos7", "big logo 隐藏");
								pos7_big_layout_02.setVisibility(View.GONE);
							}

						} else {
							Log.e("pos7", "pos7隐藏");
							pos7_big_layout.setVisibility(View.GONE);
						}

						// 第八位

						if (jsonObject.has("pos8")) {
							Log.e("pos8", "pos8解析开始");
							pos8_big_layout.setVisibility(View.VISIBLE);
							JSONObject jsonObjectpos8 = jsonObject
									.getJSONObject("pos8");

							if (jsonObjectpos8.has("data")) {
								JSONArray list = jsonObjectpos8
										.getJSONArray("data");
								if (list.length() > 0) {
									pos8_big_list_layout.removeAllViews();
									for (int i = 0; i < list.length(); i++) {
										JSONObject jsonObjectlist = (JSONObject) list
												.opt(i);
										final MainNewsModel newsModellist = new MainNewsModel();
										newsModellist.setId(jsonObjectlist
												.getString("id"));
										newsModellist.setMid(jsonObjectlist
												.getString("mid"));
										newsModellist.setPos(jsonObjectlist
												.getString("pos"));
										newsModellist.setTitle(jsonObjectlist
												.getString("title"));
										newsModellist.setFtitle(jsonObjectlist
												.getString("ftitle"));
										newsModellist.setShare_title(jsonObjectlist
												.getString("share_title"));
										JSONArray listimgs = jsonObjectlist
												.getJSONArray("img");
										if (listimgs != null
												&& listimgs.length() > 0)
											newsModellist.setImg(listimgs
													.get(0) + "");
										newsModellist.setLink(jsonObjectlist
												.getString("link"));
										newsModellist
												.setJumptype(jsonObjectlist
														.getString("jumptype"));

										JSONObject dataJolist = jsonObjectlist
												.getJSONObject("link_data");
										MainNewsModel.Data listdata = newsModellist.new Data();
										listdata.setModule(dataJolist
												.getString("module"));
										listdata.setAction(dataJolist
												.getString("action"));
										listdata.setWeburl(dataJolist
												.getString("weburl"));

										JSONObject paramJolist = dataJolist
												.getJSONObject("parma");
										if (paramJolist.has("url")) {
											listdata.setUrl(paramJolist
													.getString("url"));
										}
										if (paramJolist.has("id")) {
											listdata.setId(paramJolist
													.getString("id"));
										}
										if (paramJolist
												.has("programScheduleId")) {
											listdata.setProgramScheduleId(paramJolist
													.getString("programScheduleId"));
										}
										if (paramJolist.has("tid")) {
											listdata.setProgramScheduleId(paramJolist
													.getString("tid"));
										}
										if (paramJolist.has("title")) {
											listdata.setTitle(paramJolist
													.getString("title"));
										}
										if (paramJolist.has("share_title")) {
											listdata.setShare_title(paramJolist
													.getString("share_title"));
										}
										if (paramJolist.has("sharelink")) {
											listdata.setShare_link(paramJolist
													.getString("sharelink"));
										}
										if (paramJolist.has("link")) {
											listdata.setLink(paramJolist
													.getString("link"));
										}
										if(jsonObjectlist.has("share_des")){
											listdata.setShare_des(jsonObjectlist.getString("share_des"));
										}
										if (paramJolist.has("type")) {
											listdata.setType(paramJolist
													.getString("type"));
										}
										if (paramJolist.has("cid")) {
											listdata.setCid(paramJolist
													.getString("cid"));
										}
										if (paramJolist.has("cname")) {
											listdata.setCname(paramJolist
													.getString("cname"));
										}
										if (paramJolist.has("cicon")) {
											listdata.setCicon(paramJolist
													.getString("cicon"));
										}
										if (paramJolist.has("myChannelid")) {
											listdata.setMychannelid(paramJolist
													.getString("myChannelid"));
										}

										newsModellist.setLink_data(listdata);

										LayoutInflater inflaterpos6 = LayoutInflater
												.from(context);
										View view = inflaterpos6
												.inflate(
														R.layout.main_news_new_list_item,
														null);
										ImageView title_img = (ImageView) view
												.findViewById(R.id.news_news_list_item_image);
										TextView title_txt = (TextView) view
												.findViewById(R.id.news_news_list_item_title);
										TextView title_content = (TextView) view
												.findViewById(R.id.news_news_list_item_content);
										title_txt.setText(newsModellist
												.getTitle());
										title_content.setText(newsModellist
												.getFtitle());
										MyApplication
												.getApp()
												.displayImage(
														context,
														title_img,
														newsModellist.getImg(),
														R.drawable.main_default3);
										view.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// 跳转
												LinkUtil.linkClick(
														MainNewsNewListAcitvity.this,
														newsModellist);
												StatisticsUtils
														.getInstance()
														.adStatis(
																newsModellist
																		.getId(),
																newsModellist
																		.getPos(),
																"1",
																MainNewsNewListAcitvity.this);
											}
										});
										pos8_big_list_layout.addView(view);
									}
								}
								Log.e("pos8", "data 显示");
								pos8_big_list_layout.setVisibility(View.VISIBLE);
							} else {
								Log.e("pos8", "data 隐藏");
								pos8_big_list_layout.setVisibility(View.GONE);
							}

							if (jsonObjectpos8.has("header")) {
								JSONObject jsonObjectheader = jsonObjectpos8
										.getJSONObject("header");
								if (jsonObjectheader.has("title")) {
									pos8_big_top_txt.setText(jsonObjectheader
											.getString("title"));
								}

								final MainNewsModel newsHeaderModel = new MainNewsModel();
								MainNewsModel.Data dataHeader = newsHeaderModel.new Data();

								JSONObject dataJolink = jsonObjectheader
										.getJSONObject("link_data");

								dataHeader.setModule(dataJolink
										.getString("module"));
								dataHeader.setAction(dataJolink
										.getString("action"));
								dataHeader.setWeburl(dataJolink
										.getString("weburl"));
								JSONObject paramJolist = dataJolink
										.getJSONObject("parma");

								if (paramJolist.has("url")) {
									dataHeader.setUrl(paramJolist
											.getString("url"));
								}
								if (paramJolist.has("id")) {
									dataHeader.setId(paramJolist.getString("id"));
								}
								if (paramJolist.has("programScheduleId")) {
									dataHeader
											.setProgramScheduleId(paramJolist
													.getString("programScheduleId"));
								}
								if (paramJolist.has("tid")) {
									dataHeader.setProgramScheduleId(paramJolist
											.getString("tid"));
								}
								if (paramJolist.has("title")) {
									dataHeader.setTitle(paramJolist
											.getString("title"));
								}
								if (paramJolist.has("share_title")) {
									dataHeader.setShare_title(paramJolist
											.getString("share_title"));
								}
								if (paramJolist.has("sharelink")) {
									dataHeader.setShare_link(paramJolist
											.getString("sharelink"));
								}
								if (paramJolist.has("link")) {
									dataHeader.setLink(paramJolist
											.getString("link"));
								}
								if (paramJolist.has("type")) {
									dataHeader.setType(paramJolist
											.getString("type"));
								}
								if (paramJolist.has("cid")) {
									dataHeader
											.setCid(paramJolist.getString("cid"));
								}
								if (paramJolist.has("cname")) {
									dataHeader.setCname(paramJolist
											.getString("cname"));
								}
								if (paramJolist.has("cicon")) {
									dataHeader.setCicon(paramJolist
											.getString("cicon"));
								}
								if (paramJolist.has("myChannelid")) {
									dataHeader.setMychannelid(paramJolist
											.getString("myChannelid"));
								}
								newsHeaderModel.setLink_data(dataHeader);
								pos8_big_layout_01
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// 跳转
												LinkUtil.linkClick(
														MainNewsNewListAcitvity.this,
														newsHeaderModel);
												StatisticsUtils
														.getInstance()
														.adStatis(
																newsHeaderModel
																		.getId(),
																newsHeaderModel
																		.getPos(),
																"1",
																MainNewsNewListAcitvity.this);
											}
										});
								Log.e("pos8", "header 显示");
								pos8_big_layout_01.setVisibility(View.VISIBLE);

							} else {
								Log.e("pos8", "header 隐藏");
								pos8_big_layout_01.setVisibility(View.GONE);
							}

							if (jsonObjectpos8.has("big_logo")) {
								JSONArray big_logolist = jsonObjectpos8
										.getJSONArray("big_logo");
								if (big_logolist.length() > 0) {
									JSONObject jsonObjectheader = (JSONObject) big_logolist
											.opt(0);
									if (jsonObjectheader.has("title")) {
										final MainNewsModel newsModel = new MainNewsModel();
										newsModel.setId(jsonObjectheader
												.getString("id"));
										newsModel.setMid(jsonObjectheader
												.getString("mid"));
										newsModel.setPos(jsonObjectheader
												.getString("pos"));
										newsModel.setTitle(jsonObjectheader
												.getString("title"));
										newsModel.setFtitle(jsonObjectheader
												.getString("ftitle"));
										newsModel
												.setShare_title(jsonObjectheader
														.getString("share_title"));
										JSONArray imgs = jsonObjectheader
												.getJSONArray("img");
										if (imgs != null && imgs.length() > 0)
											newsModel.setImg(imgs.get(0) + "");
										newsModel.setLink(jsonObjectheader
												.getString("link"));
										newsModel.setJumptype(jsonObjectheader
												.getString("jumptype"));

										JSONObject dataJo = jsonObjectheader
												.getJSONObject("link_data");
										MainNewsModel.Data data = newsModel.new Data();
										data.setModule(dataJo
												.getString("module"));
										data.setAction(dataJo
												.getString("action"));
										data.setWeburl(dataJo
												.getString("weburl"));

										JSONObject paramJo = dataJo
												.getJSONObject("parma");
										if (paramJo.has("url")) {
											data.setUrl(paramJo
													.getString("url"));
										}
										if (paramJo.has("id")) {
											data.setId(paramJo.getString("id"));
										}
										if (paramJo.has("programScheduleId")) {
											data.setProgramScheduleId(paramJo
													.getString("programScheduleId"));
										}
										if (paramJo.has("tid")) {
											data.setProgramScheduleId(paramJo
													.getString("tid"));
										}
										if (paramJo.has("title")) {
											data.setTitle(paramJo
													.getString("title"));
										}
										if (paramJo.has("share_title")) {
											data.setShare_title(paramJo
													.getString("share_title"));
										}
										if (paramJo.has("sharelink")) {
											data.setShare_link(paramJo
													.getString("sharelink"));
										}
										if (paramJo.has("link")) {
											data.setLink(paramJo.getString("link"));
										}
										if(jsonObjectheader.has("share_des")){
											data.setShare_des(jsonObjectheader.getString("share_des"));
										}
										if (paramJo.has("type")) {
											data.setType(paramJo.getString("type"));
										}
										if (paramJo.has("cid")) {
											data.setCid(paramJo.getString("cid"));
										}
										if (paramJo.has("cname")) {
											data.setCname(paramJo.getString("cname"));
										}
										if (paramJo.has("cicon")) {
											data.setCicon(paramJo.getString("cicon"));
										}
										if (paramJo.has("myChannelid")) {
											data.setMychannelid(paramJo
													.getString("myChannelid"));
										}
										newsModel.setLink_data(data);

										MyApplication.getApp().displayImage(
												context, pos8_big_img,
												newsModel.getImg(),
												R.drawable.main_default4);
										pos8_big_title.setText(newsModel
												.getTitle());
										pos8_big_title
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														// 跳转
														LinkUtil.linkClick(
																MainNewsNewListAcitvity.this,
																newsModel);
														StatisticsUtils
																.getInstance()
																.adStatis(
																		newsModel
																				.getId(),
																		newsModel
																				.getPos(),
																		"1",
																		MainNewsNewListAcitvity.this);
													}
												});
										pos8_big_img
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														// 跳转
														LinkUtil.linkClick(
																MainNewsNewListAcitvity.this,
																newsModel);
														StatisticsUtils
																.getInstance()
																.adStatis(
																		newsModel
																				.getId(),
																		newsModel
																				.getPos(),
																		"1",
																		MainNewsNewListAcitvity.this);
													}
												});

									}

								}
								Log.e("pos8", "big logo 显示");
								pos8_big_layout_02.setVisibility(View.VISIBLE);
							} else {
								Log.e("pos8", "big logo 隐藏");
								pos8_big_layout_02.setVisibility(View.GONE);
							}
							Log.e("pos8", "pos8解析完成");

						} else {
							Log.e("pos8", "pos8隐藏");
							pos8_big_layout.setVisibility(View.GONE);
						}

						// Counts successful parses; loadData resets it to 1. It is passed to
						// parseNewsData but not read there.
						mPageNum += 1;

					}
				}
				// The offline placeholders are cleared only when errorCode is 0.
				findViewById(R.id.empty_layout).setVisibility(View.GONE);
				findViewById(R.id.img_nonetwork).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Builds one full-size carousel slide. The URL is set as the tag so the loader can tell which
	 * request a recycled view belongs to.
	 */
	private ImageView addImageView(String url) {
		ImageView imageview = new ImageView(this);
		imageview.setBackgroundResource(R.drawable.main_group_default);
		imageview.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageview.setScaleType(ScaleType.FIT_XY);
		ImageLoader il = new ImageLoader(MainNewsNewListAcitvity.this);
		imageview.setTag(url);// 设置tag，防止加载错乱，可以不用
		il.displayImageWithName(url, imageview, "mainpage_");
		return imageview;
	}

Handler post_handler=new Handler();

	/**
	 * 开始轮播图自动播放
	 */
	public void startAutoPlay() {
		// Guarded by isStart so only one slide timer ever exists. The timer is never cancelled and
		// posts to the main thread through post_handler.
		if (!isStart) {
			isStart = true;
				new Timer().scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						post_handler.post(new Runnable() {
							@Override
							public void run() {
								int index = location.getIndex();
								// On the last slide it jumps back to 0 without calling showNext,
								// which leaves the indicator index to the view group.
								if (index == arraylist.size() - 1) {
									viewGroup.setToScreen(0);
								} else {// 不为最后一个时，切换到下一张
									location.showNext();
									viewGroup.setToScreen(location.getIndex());
								}
							}
						});
					}
				}, huanDengdelayTime*1000, huanDengdelayTime*1000);
		}
	}

	public static void insertNewsTitle(String title, String channelId,
			int position, Context context) {
		DatabaseHelper databaseHelper = new DatabaseHelper(context);
		SQLiteDatabase sql = databaseHelper.getWritableDatabase();
		// special and offline are always inserted as 0, so exitApp's "offline=0" delete removes
		// these rows.
		sql.execSQL("INSERT INTO news_title_sztv(channel_id,news_title,sort,special,offline) VALUES(?,?,?,0,0)",
				new Object[] { channelId, title, position });
		if (sql.isOpen())
			sql.close();
	}

	/**
	 * True when any IS_READED_NEWS row has this id. The cursor and database are closed before
	 * returning.
	 */
	public static boolean isReaded(String newsId, Context context) {
		boolean isReaded = false;
		DatabaseHelper databaseHelper = new DatabaseHelper(context);
		SQLiteDatabase sql = databaseHelper.getReadableDatabase();
		Cursor cursor = sql.rawQuery(
				"SELECT * FROM IS_READED_NEWS WHERE newsID = ?",
				new String[] { String.valueOf(newsId) });
		if (cursor.getCount() > 0) {
			isReaded = true;
		}
		if (!cursor.isClosed())
			cursor.close();
		if (sql.isOpen())
			sql.close();
		return isReaded;
	}

	/**
	 * Full reload: empties the list, resets paging, hides pos5 until the response says otherwise,
	 * then requests again.
	 */
	private void loadData() {
		mNewsModelArrayList.clear();
		// A running request is cancelled only when mNeedDialog is false. Otherwise getNewsList
		// sees the task still running and starts nothing.
		if (AsyncTaskUtil.isAsyncTaskRunning(mGetNewsListTask) && !mNeedDialog) {
			mGetNewsListTask.cancel(true);
		}
		// The result is ignored here.
		SystemUtil.checkNetworkConnectionState(this);
		mPageNum = 1;
		pos5_big_layout.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		mNewsAdapter.notifyDataSetChanged();
		getNewsList();
	}

	/**
	 * Order matters: the list must exist before initView adds the header, and the adapter and
	 * footer are attached afterwards.
	 */
	private void init() {
		mNewsModelArrayList = new ArrayList<MainNewsModel>();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mainPullRefreshListview = (PullToRefreshListView) this
				.findViewById(R.id.news_list_news_list);
		mListView = mainPullRefreshListview.getRefreshableView();
		initView();
		mListView.setDivider(getResources().getDrawable(R.drawable.line));
		mNewsAdapter = new MainNewsAdapter(this, mNewsModelArrayList);
		mListView.setAdapter(mNewsAdapter);

		footerView = LayoutInflater.from(this).inflate(R.layout.main_news_footer, null);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainNewsNewListAcitvity.this, NewsTabActivity.class);
				intent.putExtra("select", 0);
				startActivity(intent);
			}
		});

		mListView.addFooterView(footerView);

		redPoint = (ImageView) findViewById(R.id.red_point);
		userCenter = (CircularImage) findViewById(R.id.main_personal_btn);
		userCenter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Constant.userId == 0) {
					Intent intent = new Intent(MainNewsNewListAcitvity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MainNewsNewListAcitvity.this,
							PersonalMainActivity.class);
					startActivity(intent);
					StatisticsUtils.getInstance().mainPageStatis("19");
				}
			}

		});
		// With a connection, data from the launching intent is used when present; otherwise the
		// offline placeholders are shown and nothing is requested.
		if (SystemUtil.checkNetworkConnectionState(this)) {
			firstparseNews();
		} else {
			findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.img_nonetwork).setVisibility(View.VISIBLE);
		}
		int logCount = share.getInt(LOGIN_COUNT, 0);
		String versionCode = share.getString(APP_VERSION, "0");
		// Runs once per new app version: it rewrites the stored key, bumps the login counter and
		// shows the help screen.
		if (!versionCode.equals(getResources().getString(
				R.string.app_version))) {
			Editor editor = share.edit();
			// Lexicographic string compare. "1.10" sorts before "1.3", so such versions also take
			// this branch.
			if (versionCode.compareTo(VERSION_MD5) < 0) { // 如果软件版本比较老就升级密钥
				Constant.password = MD5HashUtil
						.hashCode(Constant.password);
				editor.putString("password", Constant.password);
			}
			editor.putString(APP_VERSION, Constant.appVersion);
			// Pre-increment, so the stored count is one more than the value read.
			editor.putInt(LOGIN_COUNT, ++logCount);
			editor.commit();
			startActivity(new Intent(this, SettingHelpActivity.class));
		}
		update();
	}

	/**
	 * Fetches user info on BaseTask's worker and publishes it to Constant.userInfo only when
	 * errorCode is "0", the message is empty and data exists.
	 */
	private void getUserInfo() {
		BaseTask task = new BaseTask(this) {

			@Override
			public void onStateError(String resString) {
			}

			@Override
			public String getData() throws Exception {
				mUserInfo = RestService.getUserInfo();

				return null;
			}
		};
		task.execute(new Runnable() {
			@Override
			public void run() {
				if (mUserInfo != null && mUserInfo.getErrorCode().equals("0")
						&& TextUtils.isEmpty(mUserInfo.getErrorMessage())
						&& mUserInfo.getData() != null) {
					Constant.userInfo = mUserInfo.getData();
					setViewData();
				}

			}

		}, new Runnable() {

			@Override
			public void run() {

			}

		});
	}

	/**
	 * Requires mUserInfo and its data to be non-null; it dereferences both without checks.
	 */
	private void setViewData() {
		BitmapFactory.decodeResource(context.getResources(),
				R.drawable.traffic_list_headicon_user);
		MyApplication.getApp().displayImage(context, userCenter,
				mUserInfo.getData().getAvatar(),
				R.drawable.traffic_list_headicon_user);
		Constant.avatar = mUserInfo.getData().getAvatar();
	}

	/**
	 * Reads a cached config synchronously. A dialog is shown only when need_update is "1" and
	 * platform is 0 or 1. An empty forced_update keeps level -1. Any parse failure is swallowed
	 * and no dialog appears.
	 */
	private void update() {

		int update_level = -1;
		String json = DownRestService.getIntroText(this);
		try {
			MainConfigModel configModel = JSONUtils.fromJson(json, new TypeToken<MainConfigModel>() {
			});
			if (configModel.getDataList().getNeed_update().equals("1")) {
				downUrl = configModel.getDataList().getVersion().getAndr_url();
				String intro = configModel.getDataList().getVersion()
						.getDescription();
				int platform = Integer.parseInt(configModel.getDataList()
						.getVersion().getPlatform());
				if (platform == 0 || platform == 1) {
					String temp_update_level = configModel.getDataList().getVersion().getForced_update();
					if(!TextUtils.isEmpty(temp_update_level)){
						update_level = Integer.valueOf(temp_update_level);
					}
					
					
					UpdateTipsDialog dialog = new UpdateTipsDialog(this,
							intro,update_level);
					dialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// The receiver is registered in every onResume, so it is unregistered here to keep the
		// pairs balanced.
		if (dataReceiver != null)
			this.unregisterReceiver(dataReceiver);

		if (timer != null) {
			timer.cancel();
			// The counter is reset so the ticker restarts from its first step after resume.
			sCount = 0;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (timer != null)
			timer.cancel();

		// A timer is rebuilt only if one existed before and there are at least two titles. A
		// cancelled Timer cannot be reused, hence the new instance.
		if (timer != null && mPaomaArrayList != null && mPaomaArrayList.size() > 1) {
			timer = new Timer(true);
			task = new TimerTask() {
				public void run() {
					if (sCount == 1000)
						sCount = 0;
					sCount++;
					mHandler.sendEmptyMessage(LOAD_PROGRESS);
				}
			};

			timer.schedule(task, guangBodelayTime*1000, guangBodelayTime*1000);
		}

		StatService.onResume(this);

		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("UPDOWNLBROADCAST");
		this.registerReceiver(dataReceiver, filter);

		// The activity is added on every resume, so it may appear in the list more than once.
		Constant.activityList.add(this);
		if (Constant.userId != 0) {
			getUserInfo();
			getEmail(Constant.userId);
		} else {
			Constant.unReadNum = "";
			redPoint.setVisibility(View.INVISIBLE);
			userCenter.setImageResource(R.drawable.mainpage_login);
		}
		BitmapFactory.decodeResource(context.getResources(),
				R.drawable.main_default6);

		// Reapplies up to seven icons on each resume; the null check covers the static list. Slot
		// 8 stays the "more" button.
		for (int i = 0; mIconModels != null && i < mIconModels.size() && i < 7; i++) {
			icon_titles.get(i).setText(mIconModels.get(i).getName());
			MyApplication.getApp().displayImage(context, icon_imgs.get(i),
					mIconModels.get(i).getAndor_ico(),
					R.drawable.main_default6);

			final int p = i;
			icon_imgs.get(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Opentype "1" opens the link in WebComActivity; any other value goes through
					// LinkUtil.iconClick.
					if ("1".equals(mIconModels.get(p).getOpentype())) {
						Intent intent = new Intent();
						intent.putExtra("weblink", mIconModels.get(p)
								.getOpenlink());
						intent.setClass(MainNewsNewListAcitvity.this,
								WebComActivity.class);
						startActivity(intent);
					} else {
						LinkUtil.iconClick(MainNewsNewListAcitvity.this,
								mIconModels.get(p));
					}
				}
			});

			icon_titles.get(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if ("1".equals(mIconModels.get(p).getOpentype())) {
						Intent intent = new Intent();
						intent.putExtra("weblink", mIconModels.get(p)
								.getOpenlink());
						intent.setClass(MainNewsNewListAcitvity.this,
								WebComActivity.class);
						startActivity(intent);
					} else {
						LinkUtil.iconClick(MainNewsNewListAcitvity.this,
								mIconModels.get(p));
					}
				}
			});
		}

	}

	@Override
	protected void onDestroy() {
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 1 is ChannelActivity. Result 1 triggers a reload, but only if no fetch is
		// running.
		case 1:
			if (resultCode == 1) {
				if (AsyncTaskUtil.isAsyncTaskFinished(mGetNewsListTask)) {
					mGetNewsListTask = new GetNewsListTask();
					mGetNewsListTask.execute();
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		/**
		 * 更多频道
		 */
		case R.id.icon_img8:
		case R.id.icon_title8:
			Intent intent = new Intent(MainNewsNewListAcitvity.this,
					ChannelActivity.class);
			startActivityForResult(intent, 1);
			break;

		}
	}

	@Override
	public boolean onKeyDown(int arg0, KeyEvent arg1) {

		if (arg0 == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		// Always returns false, so the system still handles the key after exitBy2Click runs.
		return false;
	}

	/**
	 * Estimates scroll offset from the first child. It assumes all rows share that child's height:
	 * first position 3, height 100 and top -40 give 340.
	 */
	public int getScrollY() {
		if (mListView != null) {
			View c = mListView.getChildAt(0);
			if (c == null) {
				return 0;
			}
			int firstVisiblePosition = mListView.getFirstVisiblePosition();
			int top = c.getTop();
			return -top + firstVisiblePosition * c.getHeight();
		}
		return 0;
	}

	/**
	 * 退出
	 */

	private void exitBy2Click() {
		Timer tExit;
		// The first press arms isExit for 2 seconds; a second press within that window exits.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

		} else {
			exitApp();
		}
	}

	/**
	 * Clears the stored flags, non-offline title rows and cached list rows, resets the image
	 * cache, and then kills every activity.
	 */
	private void exitApp() {
		PreferenceUtil.putBoolean(context, "sztv", "taxi", false);
		PreferenceUtil.putBoolean(context, "sztv", "shenghuojiaofei", false);
		PreferenceUtil.putBoolean(context, "sztv", "busticket", false);
		PreferenceUtil.putBoolean(context, "sztv", "bus", false);
		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		SQLiteDatabase sql = databaseHelper.getWritableDatabase();
		sql.execSQL("DELETE FROM news_title_sztv WHERE offline=0");
		sql.execSQL("DELETE FROM ECLECTRICITY_NEWS_LIST");
		if (sql.isOpen())
			sql.close();
		FileUtil.initImageCache(context);
		// 关闭所有Activity
		Constant.isAppStart = false;
		Constant.killApp();
	}

	private void getEmail(final int userId) {
		// Runs the mail request off the main thread; the result reaches the views only through
		// mHandler.
		new Thread() {
			public void run() {
				backNewsEmail = HttpRequest.getInstance().getEmail(userId);
				Log.d("backNewsEmail", "backNewsEmail:" + backNewsEmail);
				// An empty response posts nothing, so the badge keeps its last state.
				if (!backNewsEmail.equals("")) {
					mHandler.sendEmptyMessage(MSG_SHOW_MAIL);
				}
			}

		}.start();
	}

	/**
	 * 显示Notification
	 */
	private void showNotification(int num) {
		Intent toMailActivity = new Intent(context, PersonInfoEmailActivity.class);
		// Request code 0 with no flags; a second notification with the same id replaces the first.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				toMailActivity, 0);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon_small;
		notification.tickerText = "您有" + num + "条未读私信";
		notification.setLatestEventInfo(context, "爱青岛", "您有" + num + "条未读私信",
				pendingIntent);
		notificationManager.notify(NOTI_ID_MAIL, notification);
	}

	/**
	 * 数据接受处理
	 */
	private class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("onReceive", "onReceive");
			if (intent.getAction().equals("UPDOWNLBROADCAST")) {
				// Only the "更新" status opens the download dialog, using downUrl set by update().
				if (intent.getStringExtra("STUS").equals("更新")) {
					UpdateManager updateManager = new UpdateManager(
							MainNewsNewListAcitvity.this, "", downUrl);
					updateManager.showDownloadDialog();
				}
			}
		}
	}

	/**
	 * Uses data handed over by the launching intent. Both strings are normalised to "" so that
	 * a network load is started when either of them is missing.
	 */
	private void firstparseNews() {
		if(responseIcons==null){
			responseIcons = "";
		}
		if(responseString==null){
			responseString = "";
		}
		if (responseIcons.equals("") || responseString.equals("")) {
			loadData();
		} else {
			parseIcon(responseIcons);
			parseNews(responseString);
		}
	}

	/**
	 * Rebuilds mIconModels as com_app entries, then five empty placeholders, then other_app
	 * entries. Slots 1 to 7 therefore show at most the first seven of that sequence. Without
	 * com_app the list is not cleared and the new entries are appended.
	 */
	private void parseIcon(String response)
	{
		try{
			JSONObject jsonObject = new JSONObject(response);
			mErrorCode = jsonObject.getInt("errorCode");
			if (mErrorCode == 0){
			jsonObject = jsonObject.getJSONObject("data").getJSONObject("dataList");
			if(jsonObject.has("com_app"))
			{
				JSONArray ja = jsonObject.getJSONArray("com_app");
				mIconModels.clear();
				for(int i=0;i<ja.length();i++){
					IconModel model = new IconModel();
					JSONObject jo = ja.getJSONObject(i);
					model.setId(jo.getString("id"));
					model.setName(jo.getString("name"));
					model.setAndor_ico(jo.getString("andor_ico"));
					model.setOpentype(jo.getString("opentype"));
					model.setOpenlink(jo.getString("openlink"));
					mIconModels.add(model);
				}
			}
			

			// The five blank models pad the list between the two groups, and they are counted by
			// every size check.
			for(int i=0;i<5;i++){
				IconModel model = new IconModel();
				mIconModels.add(model);
			}
			if(jsonObject.has("other_app"))
			{
				JSONArray ja = jsonObject.getJSONArray("other_app");
				for (int i = 0; i < ja.length(); i++) {
					IconModel model = new IconModel();
					JSONObject jo = ja.getJSONObject(i);
					model.setId(jo.getString("id"));
					model.setName(jo.getString("name"));
					model.setAndor_ico(jo.getString("andor_ico"));
					model.setOpentype(jo.getString("opentype"));
					model.setOpenlink(jo.getString("openlink"));
					mIconModels.add(model);
				}
			}
			ChannelActivity.iconRefresh = false;
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same icon and news handling as onPostExecute, but for data passed in with the intent. The
	 * feedback value is computed but shown only for an empty result.
	 */
	private void parseNews(String result) {
		NetworkFeedback feedback = NetworkFeedback.SUCCESS;
		BitmapFactory.decodeResource(context.getResources(),
				R.drawable.main_default6);

		for (int i = 0; i<mIconModels.size() && i < 7; i++) {
			icon_titles.get(i).setText(mIconModels.get(i).getName());
			MyApplication.getApp().displayImage(context, icon_imgs.get(i),
					mIconModels.get(i).getAndor_ico(),
					R.drawable.main_default6);

			final int p = i;
			icon_imgs.get(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if ("1".equals(mIconModels.get(p).getOpentype())) {
						Intent intent = new Intent();
						intent.putExtra("weblink", mIconModels.get(p).getOpenlink());
						intent.setClass(MainNewsNewListAcitvity.this, WebComActivity.class);
						startActivity(intent);
					} else {
						LinkUtil.iconClick(MainNewsNewListAcitvity.this,mIconModels.get(p));
					}
				}
			});
			icon_titles.get(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if ("1".equals(mIconModels.get(p).getOpentype())) {
						Intent intent = new Intent();
						intent.putExtra("weblink", mIconModels.get(p).getOpenlink());
						intent.setClass(MainNewsNewListAcitvity.this, WebComActivity.class);
						startActivity(intent);
					} else {
						LinkUtil.iconClick(MainNewsNewListAcitvity.this,mIconModels.get(p));
					}
				}
			});
		}

		if(mIconModels.size()>0){
			icon_layout.setVisibility(View.VISIBLE);
			icon_layout2.setVisibility(View.VISIBLE);
		}

		// An empty news string shows the failure toast and removes the footer.
		if (TextUtils.isEmpty(result)) {
			feedback = NetworkFeedback.NETWORK_FAILED;
			StaticMethod.showToastShort(this, feedback.getValue());
			mListView.removeFooterView(footerView);
		} else {
			boolean hasData = parseNewsData(result,mPageNum);
			if (mErrorCode != 0) {
				feedback = NetworkFeedback.DATA_ERROR;
			}else if (mNewsModelArrayList.size() == 0){
				feedback = NetworkFeedback.NO_DATA;
			}else if (!hasData){
				feedback = NetworkFeedback.NO_MORE_DATA;
				mListView.removeFooterView(footerView);
			}
		}
	}

	/**
	 * Fetches icons first, then news. The icon JSON is parsed on the worker thread, while the news
	 * JSON is returned for parsing on the main thread.
	 */
	class GetNewsListTask extends AsyncTask<Integer[], Integer, String> {
		private Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.e("onPreExecute", "1");
		}

		@Override
		protected String doInBackground(Integer[]... params) {
			String urlStr = mGetNewsListUrlString;
			String responseicons = "";
			String responsestring = "";
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("uid", "" + Constant.userId);
			map.put("deviceid", Constant.deviceId);
			map.put("platform", "1");
			// The sign is built from the user id when logged in, otherwise from the device id.
			if (Constant.userId != 0)
				map.put("sign",
						MD5HashUtil.sign(Constant.userId + ""));
			else
				map.put("sign", MD5HashUtil.sign(Constant.deviceId));
			try {
				LogUtill.i("AD-URL:" + mGetIconUrlString);

				responseicons = HttpClientUtil.executeGet(mGetIconUrlString,
						map);
				LogUtill.i("main GetNewsListTask icon res="
						+ Constant.userId
						+ "+"
						+ Constant.deviceId
						+ "+"
						+ responseicons);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Parsing runs here, off the main thread, and rewrites the shared mIconModels that
			// click listeners read.
			parseIcon(responseicons);

			try {
				LogUtill.i("NEWS-URL:" + urlStr);
				// Any failure leaves the response empty, which onPostExecute treats as a network
				// failure.
				responsestring = HttpClientUtil.executeGet(urlStr, null);
				LogUtill.i("main GetNewsListTask news res="
						+ responsestring);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.e("doInBackground", "2");
			return responsestring;
		}

		private void parseIcon(String response)
		{
			try{
				JSONObject jsonObject = new JSONObject(response);
				mErrorCode = jsonObject.getInt("errorCode");
				if (mErrorCode == 0){
				jsonObject = jsonObject.getJSONObject("data").getJSONObject("dataList");
				if(jsonObject.has("com_app"))
				{
					JSONArray ja = jsonObject.getJSONArray("com_app");
					mIconModels.clear();
					for(int i=0;i<ja.length();i++){
						IconModel model = new IconModel();
						JSONObject jo = ja.getJSONObject(i);
						model.setId(jo.getString("id"));
						model.setName(jo.getString("name"));
						model.setAndor_ico(jo.getString("andor_ico"));
						model.setOpentype(jo.getString("opentype"));
						model.setOpenlink(jo.getString("openlink"));
						mIconModels.add(model);
					}
				}
				
	
				for(int i=0;i<5;i++){
					IconModel model = new IconModel();
					mIconModels.add(model);
				}
				if(jsonObject.has("other_app"))
				{
					JSONArray ja = jsonObject.getJSONArray("other_app");
					for (int i = 0; i < ja.length(); i++) {
						IconModel model = new IconModel();
						JSONObject jo = ja.getJSONObject(i);
						model.setId(jo.getString("id"));
						model.setName(jo.getString("name"));
						model.setAndor_ico(jo.getString("andor_ico"));
						model.setOpentype(jo.getString("opentype"));
						model.setOpenlink(jo.getString("openlink"));
						mIconModels.add(model);
					}
				}
				ChannelActivity.iconRefresh = false;
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A cancelled task skips the views but still notifies the adapter and ends the refresh
			// animation below.
			if (!this.isCancelled()) {
				NetworkFeedback feedback = NetworkFeedback.SUCCESS;
				BitmapFactory.decodeResource(context.getResources(),
						R.drawable.main_default6);

				for (int i = 0; i<mIconModels.size() && i < 7; i++) {
					icon_titles.get(i).setText(mIconModels.get(i).getName());
					MyApplication
							.getApp()
							.displayImage(context, icon_imgs.get(i),
									mIconModels.get(i).getAndor_ico(),
									R.drawable.main_default6);

					final int p = i;
					icon_imgs.get(i).setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									if ("1".equals(mIconModels.get(p)
											.getOpentype())) {
										Intent intent = new Intent();
										intent.putExtra("weblink",
												mIconModels.get(p)
														.getOpenlink());
										intent.setClass(
												MainNewsNewListAcitvity.this,
												WebComActivity.class);
										startActivity(intent);
									} else {
										LinkUtil.iconClick(
												MainNewsNewListAcitvity.this,
												mIconModels.get(p));
									}
								}
							});

					icon_titles.get(i).setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									if ("1".equals(mIconModels.get(p)
											.getOpentype())) {
										Intent intent = new Intent();
										intent.putExtra("weblink",
												mIconModels.get(p)
														.getOpenlink());
										intent.setClass(
												MainNewsNewListAcitvity.this,
												WebComActivity.class);
										startActivity(intent);
									} else {
										LinkUtil.iconClick(
												MainNewsNewListAcitvity.this,
												mIconModels.get(p));
									}
								}
							});
				}

				if(mIconModels.size()>0){
					icon_layout.setVisibility(View.VISIBLE);
					icon_layout2.setVisibility(View.VISIBLE);
				}

				if (TextUtils.isEmpty(result)) {
					feedback = NetworkFeedback.NETWORK_FAILED;
					StaticMethod.showToastShort(
							MainNewsNewListAcitvity.this,
							feedback.getValue());
					mListView.removeFooterView(footerView);
				} else {
					boolean hasData = parseNewsData(result,mPageNum);
					if (mErrorCode != 0) {
						feedback = NetworkFeedback.DATA_ERROR;
					}else if (mNewsModelArrayList.size() == 0) {
						feedback = NetworkFeedback.NO_DATA;
					} else if (!hasData){
						feedback = NetworkFeedback.NO_MORE_DATA;
						mListView.removeFooterView(footerView);
					}
				}
			}

			// Runs even when cancelled, so the pull-to-refresh header never stays stuck.
			mNewsAdapter.notifyDataSetChanged();
			
			mainPullRefreshListview.onRefreshComplete();
			Log.e("onPostExecute", "新闻广告刷新完成");
		}
	}

}
