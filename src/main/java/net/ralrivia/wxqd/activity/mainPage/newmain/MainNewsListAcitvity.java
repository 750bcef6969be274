package net.ralrivia.wxqd.activity.mainPage.newmain;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import android.widget.AdapterView;
import android.widget.ImageView;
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
import java.util.Objects;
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
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshBaseView;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainNewsListAcitvity extends BaseActivity implements
        OnClickListener {
    public static final int LOAD_PROGRESS = 0;
    private static final String VERSION_MD5 = "1.3";
    private static final String LOGIN_COUNT = "login_count";
    private static final String APP_VERSION = "version_code";
    private static final int MSG_SHOW_MAIL = 10001;
    private static final int NOTI_ID_MAIL = 99;
    private GetNewsListTask mGetNewsListTask;
    private ListView mListView;
    private MainNewsAdapter mNewsAdapter;
    private int mErrorCode;
    private int mPageNum = 1;
    private final String mGetNewsListUrlString = Constant.URLTEST
            + "systemapi_v38/ad/info?mid=1";
    private final String mGetIconUrlString = Constant.URLTEST
            + "systemapi_v38/ucmodule/getmymodule";
    private ArrayList<MainNewsModel> mNewsModelArrayList,mPaomaArrayList;
    private PullToRefreshListView mainPullRefreshListview;
    public static ArrayList<IconModel> mIconModels = new ArrayList<IconModel>();
    private boolean mNeedDialog = true;
    public static int huanDengdelayTime = 5;
    public static int guangBodelayTime = 10;
    View footerView;
    View bg;
    int adHeight;
    private DragableViewGroup viewGroup;
    private GroupLocation location;
    private ProgressBar progressBar;
    private Context context;
    private boolean isStart;
    private RelativeLayout layout_group;
    private RelativeLayout main_title;
    private LinearLayout zt_layout, layout_first, paoma_layout,
            recommend_layout1, recommend_layout2, recommend_layout;
    private ImageView divider_recommend, divider_paoma, divider_zt;// 分割线
    private TextView recommend_title1, recommend_title2, zt_title, text_first;
    private PaomaTextView papma_textview;
    private TimerTask task;

    public static String moreBtnSrc = "";
    private static int sCount = 0;
    private ImageView zt_img, img_first1, img_first2, img_first3,
            recommend_img1, recommend_img2, icon_img1, icon_img2, icon_img3,
            icon_img4, icon_img5, icon_img6, icon_img7, icon_img8;
    private View view_recommend, view_recommend2, view_zt, view_zx, view_paoma,
            view_paoma2;
    private LinearLayout icon_layout, icon_layout2;
    private ArrayList<ImageView> icon_imgs = new ArrayList<ImageView>();
    private ArrayList<TextView> icon_titles = new ArrayList<TextView>();

    private TextView icon_title1, icon_title2, icon_title3, icon_title4,
            icon_title5, icon_title6, icon_title7, icon_title8;
    private CircularImage userCenter;
    private LinearLayout more_layout;
    private Timer timer;
    private ArrayList<ImageView> arraylist;

    private BaseDataModel<UserInfo> mUserInfo;
    private String downUrl = "";

    private NotificationManager notificationManager;
    private String backNewsEmail;// 邮箱的接口返回数据
    private BaseDataModel<NewsAdModel> model;
    private ImageView redPoint;// 未读邮件的红点
    private SharedPreferences share;
    private DataReceiver dataReceiver;

    private MyApplication application = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19)
        {
            useTransparentbar = true;
        }
        setContentView(R.layout.ui_main_list_news_layout);
        setTitle("新闻", false);
        Constant.isAppStart = true;// 程序启动
        context = this;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        application = (MyApplication) getApplicationContext();

        share = StaticMethod.getSharedPreferences(this);

        mIconModels.clear();

        init();
        if(useTransparentbar){
        	  getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
          	tintManager = new SystemBarTintManager(this);
          	tintManager.setStatusBarTintEnabled(true);
        }else{
        	 RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) bg.getLayoutParams();
             linearParams.height = getResources().getDimensionPixelSize(R.dimen.mainpage_statusbar_l);
             bg.setLayoutParams(linearParams);

             RelativeLayout.LayoutParams linearParams2 = (RelativeLayout.LayoutParams) main_title.getLayoutParams();
             linearParams2.height = getResources().getDimensionPixelSize(R.dimen.mainpage_statusbar_l);
             main_title.setLayoutParams(linearParams2);
        }
       
    }

    /**
     * 初始化view
     */
    @SuppressLint("WrongViewCast")
    private void initView() {
        mainPullRefreshListview
                .setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        if (SystemUtil.checkNetworkConnectionState(MainNewsListAcitvity.this)) {
                            loadData();
                        }
                    }
                });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int id, long position) {
                if (id - 1 >= 0) {

                    LinkUtil.linkClick(MainNewsListAcitvity.this,
                            mNewsModelArrayList.get(
                                    (int) (id - 1)));
                    // 广告点击统计
                    StatisticsUtils
                            .getInstance()
                            .adStatis(
                                    mNewsModelArrayList.get(
                                            (int) (id - 1)).getId(),
                                    mNewsModelArrayList.get(
                                            (int) (id - 1)).getPos(), "1",
                                    MainNewsListAcitvity.this);
                }
            }
        });


        bg=findViewById(R.id.bg);
        View adHeadView = LayoutInflater.from(this).inflate(
                R.layout.main_new_header, null);
        // 轮播广告
        viewGroup = (DragableViewGroup) adHeadView
                .findViewById(R.id.main_page_group);
        location = (GroupLocation) adHeadView
                .findViewById(R.id.main_page_location);
        progressBar = (ProgressBar) adHeadView
                .findViewById(R.id.main_page_progress_bar);
        layout_group = (RelativeLayout) adHeadView
                .findViewById(R.id.layout_group);
        layout_group.getLayoutParams().height = DataTools
                .getScreenHeight(context) * 405 / 1280;

        main_title = (RelativeLayout) findViewById(R.id.main_title);
        zt_layout = (LinearLayout) adHeadView.findViewById(R.id.zt_layout);
        layout_first = (LinearLayout) adHeadView.findViewById(R.id.layout_first);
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

        more_layout = (LinearLayout) adHeadView.findViewById(R.id.more_layout);
        more_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainNewsListAcitvity.this,
                        NewsTabActivity.class);
                startActivity(intent);
            }
        });

        paoma_layout = (LinearLayout) adHeadView
                .findViewById(R.id.paoma_layout);
        papma_textview = (PaomaTextView) adHeadView
                .findViewById(R.id.papma_textview);

        text_first = (TextView) adHeadView.findViewById(R.id.text_first);
        img_first1 = (ImageView) adHeadView.findViewById(R.id.img_first1);
        img_first2 = (ImageView) adHeadView.findViewById(R.id.img_first2);
        img_first3 = (ImageView) adHeadView.findViewById(R.id.img_first3);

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


        Log.i("MainPage 更多,moreBtnSrc=", String.valueOf(moreBtnSrc));
        if (!TextUtils.isEmpty(moreBtnSrc))
        {
            MyApplication.getApp().displayImage(context, icon_img8, moreBtnSrc, R.drawable.icon_all);
        }

        int iconWidth = (int) (DataTools.getScreenWidth(this) * 0.147f);

        icon_img1.getLayoutParams().height = iconWidth;
        icon_img1.getLayoutParams().width = iconWidth;
        icon_img2.getLayoutParams().height = iconWidth;
        icon_img2.getLayoutParams().width = iconWidth;
        icon_img3.getLayoutParams().height = iconWidth;
        icon_img3.getLayoutParams().width = iconWidth;
        icon_img4.getLayoutParams().height = iconWidth;
        icon_img4.getLayoutParams().width = iconWidth;
        icon_img5.getLayoutParams().height = iconWidth;
        icon_img5.getLayoutParams().width = iconWidth;
        icon_img6.getLayoutParams().height = iconWidth;
        icon_img6.getLayoutParams().width = iconWidth;
        icon_img7.getLayoutParams().height = iconWidth;
        icon_img7.getLayoutParams().width = iconWidth;
        icon_img8.getLayoutParams().height = iconWidth;
        icon_img8.getLayoutParams().width = iconWidth;

        icon_img8.setOnClickListener(this);
        icon_title8.setOnClickListener(this);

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

        mListView
                .setOnScrollListener(new AbsListView.OnScrollListener()
                {
                    @Override
                    public void onScrollStateChanged(
                            AbsListView view, int scrollState)
                    {
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onScroll(AbsListView view,
                                         int firstVisibleItem,
                                         int visibleItemCount,
                                         int totalItemCount)
                    {
                        // 滑动到广告所在位置时更改状态栏及actionbar的颜色、透明度
                        float firstTop = 0, firstHeight = 0;
                        View fir = mListView.getChildAt(0);
                        if (fir == null)
                            return;
                        String tag = null;
                        try
                        {
                            tag = (String) fir.getTag();
                        } catch (Exception e)
                        {
                            return;// 当发生异常时，函数直接退出即可
                        }
                        if (fir instanceof ViewGroup
                                && !TextUtils.isEmpty(tag)
                                && tag.equals("header"))
                        {
                            ViewGroup c = (ViewGroup) fir;
                            if (c != null)
                            {
                                firstTop = c.getTop();
                                View ad = c.getChildAt(0);
                                if (ad != null)
                                    firstHeight = ad.getHeight();
                            }
                            float movDis = Math.abs(firstTop);
                            if (firstHeight != 0)
                            {
                                if (firstHeight >= movDis)
                                {
                                    float per = (float) movDis
                                            / (float) firstHeight;
                                    if (tintManager != null)
                                    {
                                        tintManager
                                                .setStatusBarTintColor(getResources()
                                                        .getColor(R.color.actionbar_bg));
                                        tintManager
                                                .setStatusBarAlpha(0.95f * per);
                                    }
                                    bg.setAlpha(0.95f * per);
                                }
                                else
                                {
                                    bg.setAlpha(0.95f);
                                }
                            }
                        }
                        else
                        {
                            return;// 当前首位置的view为非广告页的view，直接退出即可
                        }
                    }
                });
    }

    /**
     * 删除频道
     *
     * @param channelIdString
     */
    public static void deleteNewsTitle(String channelIdString, Context context) {
        DatabaseHelper databaseHelper = new DatabaseHelper(
                context);
        SQLiteDatabase sql = databaseHelper.getWritableDatabase();
        sql.execSQL("DELETE FROM news_title_sztv"
                + " WHERE channel_id=?",
                new Object[]{channelIdString});
        if (sql.isOpen()) {
            sql.close();
        }
    }

    /**
     * 获取新闻列表--执行异步请求
     */
    private void getNewsList() {
        if (AsyncTaskUtil.isAsyncTaskFinished(mGetNewsListTask)) {
            mGetNewsListTask = new GetNewsListTask();
            mGetNewsListTask
                    .execute(new Integer[][]{});
        }
    }

    private boolean parseNewsData(String response, int pageNum) {
        arraylist = new ArrayList<ImageView>();
        try {
            JSONObject jsonObject = new JSONObject(response.replace("\"dataList\":[]", "\"dataList\":{}"));
            mErrorCode = jsonObject.getInt("errorCode");
            if (mErrorCode == 0) {
                mNewsModelArrayList.clear();
                if (jsonObject.has("data")) {
                    jsonObject = jsonObject.getJSONObject("data");
                    if (jsonObject.has("dataList")) {
                        jsonObject = jsonObject.getJSONObject("dataList");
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
                                newsModel.setShare_title(object.getString("share_title"));
                                JSONArray imgs = object.getJSONArray("img");
                                if(imgs != null && imgs.length()>0){
                                    newsModel.setImg("" + imgs.get(0));
                                }

                                newsModel.setLink(object.getString("link"));
                                newsModel.setJumptype(object.getString("jumptype"));
                                JSONObject dataJo = object.getJSONObject("link_data");
                                MainNewsModel.Data data = Objects.requireNonNull(newsModel).new Data();
                                data.setModule(dataJo.getString("module"));
                                data.setAction(dataJo.getString("action"));
                                data.setWeburl(dataJo.getString("weburl"));

                                JSONObject paramJo = dataJo.getJSONObject("parma");
                                if (paramJo.has("id"))
                                    data.setId(paramJo.getString("id"));
                                if (paramJo.has("programScheduleId"))
                                    data.setProgramScheduleId(paramJo.getString("programScheduleId"));
                                if (paramJo.has("title"))
                                    data.setTitle(paramJo.getString("title"));
                                if (paramJo.has("share_title"))
                                    data.setShare_title(paramJo.getString("share_title"));
                                if (paramJo.has("sharelink"))
                                    data.setShare_link(paramJo.getString("sharelink"));
                                if (paramJo.has("link"))
                                    data.setLink(paramJo.getString("link"));
                                if (paramJo.has("share_des"))
                                    data.setShare_des(paramJo.getString("share_des"));

                                newsModel.setLink_data(data);
                                ImageView imageView = addImageView(newsModel.getImg());
                                imageView.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        LinkUtil.linkClick(MainNewsListAcitvity.this, newsModel);
                                        // 广告点击统计
                                        StatisticsUtils
                                                .getInstance()
                                                .adStatis(
                                                        newsModel.getId(),
                                                        newsModel.getPos(), "1",
                                                        MainNewsListAcitvity.this);
                                    }
                                });
                                arraylist.add(imageView);
                            }
                            // 设置ViewGroup和GroupLocation
                            viewGroup.setLocation(location);
                            if (!Constant.networkConnection) {
                                progressBar.setVisibility(View.GONE);
                            }
                            viewGroup.removeAllViews();
                            location.removeAllViews();
                            for (int k = 0; k < arraylist.size(); k++) {

                                viewGroup.addView(arraylist.get(k));
                            }
                            // 设置group的初始显示状态
                            location.init(arraylist.size(),
                                    R.drawable.main_point_on, R.drawable.main_point);
                            // 启用循环模式
                            viewGroup.setCycleDrage(true);
                            // 设置ViewGroup的可见性
                            viewGroup.setVisibility(View.VISIBLE);
                            location.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);// 将进度条消除并显示第一个图片
                            viewGroup.postInvalidate();
                            startAutoPlay();
                            layout_group.setVisibility(View.VISIBLE);
                        } else {
                            layout_group.setVisibility(View.GONE);
                        }

                        if (jsonObject.has("pos2")) {
                            JSONArray list = jsonObject.getJSONArray("pos2");
                            mPaomaArrayList = new ArrayList<MainNewsModel>();
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject object = (JSONObject) list.opt(i);
                                final MainNewsModel newsModel = new MainNewsModel();
                                newsModel.setId(object.getString("id"));
                                newsModel.setMid(object.getString("mid"));
                                newsModel.setPos(object.getString("pos"));
                                newsModel.setTitle(object.getString("title"));
                                newsModel.setFtitle(object.getString("ftitle"));
                                newsModel.setShare_title(object.getString("share_title"));
                                JSONArray imgs = object.getJSONArray("img");
                                if(imgs != null && imgs.length()>0){
                                    newsModel.setImg("" + imgs.get(0));
                                }
                                newsModel.setLink(object.getString("link"));
                                newsModel.setJumptype(object.getString("jumptype"));

                                JSONObject dataJo = object.getJSONObject("link_data");
                                MainNewsModel.Data data = Objects.requireNonNull(newsModel).new Data();
                                data.setModule(dataJo.getString("module"));
                                data.setAction(dataJo.getString("action"));
                                data.setWeburl(dataJo.getString("weburl"));

                                JSONObject paramJo = dataJo.getJSONObject("parma");
                                if (paramJo.has("id"))
                                    data.setId(paramJo.getString("id"));
                                if (paramJo.has("programScheduleId"))
                                    data.setProgramScheduleId(paramJo.getString("programScheduleId"));
                                if (paramJo.has("title"))
                                    data.setTitle(paramJo.getString("title"));
                                if (paramJo.has("share_title"))
                                    data.setShare_title(paramJo.getString("share_title"));
                                if (paramJo.has("sharelink"))
                                    data.setShare_link(paramJo.getString("sharelink"));
                                if (paramJo.has("link"))
                                    data.setLink(paramJo.getString("link"));

                                newsModel.setLink_data(data);
                                mPaomaArrayList.add(newsModel);

                            }

                            if (mPaomaArrayList.size() == 1) {
                                papma_textview
                                        .setText(new StringBuilder().append(
                                                mPaomaArrayList.get(0).getTitle())
                                                .toString());
                            } else if (mPaomaArrayList.size() > 1) {
                                papma_textview
                                        .setText(new StringBuilder().append(
                                                mPaomaArrayList.get(0).getTitle())
                                                .toString());
                                if (timer != null) {
                                    timer.cancel();
                                }
                                timer = new Timer(true);
                                task = new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (sCount == 1000) {
                                            sCount = 0;
                                        }
                                        sCount++;
                                        mHandler.sendEmptyMessage(0);
                                    }
                                };
                                timer.schedule(task, guangBodelayTime * 1000,
                                        guangBodelayTime * 1000);
                            }
                            papma_textview.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mPaomaArrayList != null && mPaomaArrayList.size() > 0) {
                                        int p = sCount % mPaomaArrayList.size();
                                        LinkUtil.linkClick(MainNewsListAcitvity.this,
                                                mPaomaArrayList.get(p));
                                        // 广告点击统计
                                        StatisticsUtils
                                                .getInstance()
                                                .adStatis(
                                                        mPaomaArrayList.get(p).getId(),
                                                        mPaomaArrayList.get(p).getPos(), "1",
                                                        MainNewsListAcitvity.this);
                                    }
                                }
                            });
                            paoma_layout.setVisibility(View.VISIBLE);
                            divider_paoma.setVisibility(View.VISIBLE);
                            view_paoma.setVisibility(View.VISIBLE);
                            view_paoma2.setVisibility(View.VISIBLE);
                        } else {
                            paoma_layout.setVisibility(View.GONE);
                            divider_paoma.setVisibility(View.GONE);
                            view_paoma.setVisibility(View.GONE);
                            view_paoma2.setVisibility(View.GONE);
                        }

                        if (jsonObject.has("pos3")) {
                            JSONArray list = jsonObject.getJSONArray("pos3");
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject object = (JSONObject) list.opt(i);
                                final MainNewsModel newsModel = new MainNewsModel();
                                newsModel.setId(object.getString("id"));
                                newsModel.setMid(object.getString("mid"));
                                newsModel.setPos(object.getString("pos"));
                                newsModel.setTitle(object.getString("title"));
                                newsModel.setFtitle(object.getString("ftitle"));
                                newsModel.setShare_title(object.getString("share_title"));
                                JSONArray imgs = object.getJSONArray("img");
                                if(imgs != null && imgs.length() > 0){
                                    newsModel.setImg("" + imgs.get(0));
                                }
                                newsModel.setLink(object.getString("link"));
                                newsModel.setJumptype(object.getString("jumptype"));

                                JSONObject dataJo = object.getJSONObject("link_data");
                                MainNewsModel.Data data = Objects.requireNonNull(newsModel).new Data();
                                data.setModule(dataJo.getString("module"));
                                data.setAction(dataJo.getString("action"));
                                data.setWeburl(dataJo.getString("weburl"));

                                JSONObject paramJo = dataJo.getJSONObject("parma");
                                if (paramJo.has("id"))
                                    data.setId(paramJo.getString("id"));
                                if (paramJo.has("programScheduleId"))
                                    data.setProgramScheduleId(paramJo.getString("programScheduleId"));
                                if (paramJo.has("title"))
                                    data.setTitle(paramJo.getString("title"));
                                if (paramJo.has("share_title"))
                                    data.setShare_title(paramJo.getString("share_title"));
                                if (paramJo.has("sharelink"))
                                    data.setShare_link(paramJo.getString("sharelink"));
                                if (paramJo.has("link"))
                                    data.setLink(paramJo.getString("link"));

                                newsModel.setLink_data(data);

                                recommend_img1.getLayoutParams().height = (DataTools
                                        .getScreenWidth(context) - DataTools.dip2px(
                                        context, 30)) * 100 / 2 / 145;
                                recommend_img2.getLayoutParams().height = (DataTools
                                        .getScreenWidth(context) - DataTools.dip2px(
                                        context, 30)) * 100 / 2 / 145;

                                if (i == 0) {
                                    recommend_title1.setText(newsModel.getTitle());
                                    MyApplication.getApp().displayImage(
                                            context, recommend_img1,
                                            newsModel.getImg(),
                                            R.drawable.main_default3);

                                    recommend_layout1
                                            .setOnClickListener(new OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    LinkUtil.linkClick(
                                                            MainNewsListAcitvity.this,
                                                            newsModel);
                                                }
                                            });
                                }

                                if (i == 1) {
                                    recommend_title2.setText(newsModel.getTitle());
                                    MyApplication.getApp().displayImage(
                                            context, recommend_img2,
                                            newsModel.getImg(),
                                            R.drawable.main_default3);
                                    recommend_layout2
                                            .setOnClickListener(new OnClickListener() {

                                                @Override
                                                public void onClick(View v) {

                                                    LinkUtil.linkClick(
                                                            MainNewsListAcitvity.this,
                                                            newsModel);

                                                    // 广告点击统计
                                                    StatisticsUtils
                                                            .getInstance()
                                                            .adStatis(
                                                                    newsModel.getId(),
                                                                    newsModel.getPos(),
                                                                    "1",
                                                                    MainNewsListAcitvity.this);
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


                        if (jsonObject.has("pos4")) {
                            JSONArray list = jsonObject.getJSONArray("pos4");
                            if (list.length() > 0) {
                                JSONObject object = (JSONObject) list.opt(0);
                                final MainNewsModel newsModel = new MainNewsModel();
                                newsModel.setId(object.getString("id"));
                                newsModel.setMid(object.getString("mid"));
                                newsModel.setPos(object.getString("pos"));
                                newsModel.setTitle(object.getString("title"));
                                newsModel.setFtitle(object.getString("ftitle"));
                                newsModel.setShare_title(object.getString("share_title"));
                                JSONArray imgs = object.getJSONArray("img");
                                if(imgs != null && imgs.length() > 0){
                                    newsModel.setImg("" + imgs.get(0));
                                }
                                newsModel.setLink(object.getString("link"));
                                newsModel.setJumptype(object.getString("jumptype"));

                                JSONObject dataJo = object.getJSONObject("link_data");
                                MainNewsModel.Data data = Objects.requireNonNull(newsModel).new Data();
                                data.setModule(dataJo.getString("module"));
                                data.setAction(dataJo.getString("action"));
                                data.setWeburl(dataJo.getString("weburl"));

                                JSONObject paramJo = dataJo.getJSONObject("parma");
                                if (paramJo.has("id"))
                                    data.setId(paramJo.getString("id"));
                                if (paramJo.has("programScheduleId"))
                                    data.setProgramScheduleId(paramJo.getString("programScheduleId"));
                                if (paramJo.has("title"))
                                    data.setTitle(paramJo.getString("title"));
                                if (paramJo.has("share_title"))
                                    data.setShare_title(paramJo.getString("share_title"));
                                if (paramJo.has("sharelink"))
                                    data.setShare_link(paramJo.getString("sharelink"));
                                if (paramJo.has("link"))
                                    data.setLink(paramJo.getString("link"));

                                newsModel.setLink_data(data);


                                BitmapFactory.decodeResource(
                                        context.getResources(),
                                        R.drawable.main_default4);
                                zt_title.setText(newsModel.getTitle());
                                zt_img.getLayoutParams().height = (DataTools
                                        .getScreenWidth(context) - DataTools.dip2px(
                                        context, 20)) * 100 / 300;
                                MyApplication.getApp().displayImage(context, zt_img,
                                        newsModel.getImg(), R.drawable.main_default4);
                                zt_img.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LinkUtil.linkClick(MainNewsListAcitvity.this,
                                                newsModel);
                                        StatisticsUtils
                                                .getInstance()
                                                .adStatis(
                                                        newsModel.getId(),
                                                        newsModel.getPos(),
                                                        "1",
                                                        MainNewsListAcitvity.this);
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
                        if (jsonObject.has("pos5")) {
                            more_layout.setVisibility(View.VISIBLE);
                            JSONArray list = jsonObject.getJSONArray("pos5");
                            if (list.length() > 0) {
                                JSONObject object = (JSONObject) list.opt(0);
                                final MainNewsModel newsModel = new MainNewsModel();
                                newsModel.setId(object.getString("id"));
                                newsModel.setMid(object.getString("mid"));
                                newsModel.setPos(object.getString("pos"));
                                newsModel.setTitle(object.getString("title"));
                                newsModel.setFtitle(object.getString("ftitle"));
                                newsModel.setShare_title(object.getString("share_title"));
                                JSONArray imgs = object.getJSONArray("img");
                                newsModel.setLink(object.getString("link"));
                                newsModel.setJumptype(object.getString("jumptype"));

                                JSONObject dataJo = object.getJSONObject("link_data");
                                MainNewsModel.Data data = Objects.requireNonNull(newsModel).new Data();
                                data.setModule(dataJo.getString("module"));
                                data.setAction(dataJo.getString("action"));
                                data.setWeburl(dataJo.getString("weburl"));

                                JSONObject paramJo = dataJo.getJSONObject("parma");
                                if (paramJo.has("id"))
                                    data.setId(paramJo.getString("id"));
                                if (paramJo.has("programScheduleId"))
                                    data.setProgramScheduleId(paramJo.getString("programScheduleId"));
                                if (paramJo.has("title"))
                                    data.setTitle(paramJo.getString("title"));
                                if (paramJo.has("share_title"))
                                    data.setShare_title(paramJo.getString("share_title"));
                                if (paramJo.has("sharelink"))
                                    data.setShare_link(paramJo.getString("sharelink"));
                                if (paramJo.has("link"))
                                    data.setLink(paramJo.getString("link"));

                                newsModel.setLink_data(data);


                                BitmapFactory.decodeResource(
                                        context.getResources(),
                                        R.drawable.main_default5);

                                img_first1.getLayoutParams().height = (DataTools
                                        .getScreenWidth(context) - DataTools.dip2px(
                                        context, 40)) * 75 / 3 / 90;
                                img_first2.getLayoutParams().height = (DataTools
                                        .getScreenWidth(context) - DataTools.dip2px(
                                        context, 40)) * 75 / 3 / 90;
                                img_first3.getLayoutParams().height = (DataTools
                                        .getScreenWidth(context) - DataTools.dip2px(
                                        context, 40)) * 75 / 3 / 90;
                                text_first.setText(newsModel.getTitle());
                                if (imgs != null && imgs.length() > 0) {
                                    MyApplication.getApp().displayImage(context,
                                            img_first1, imgs.getString(0),
                                            R.drawable.main_default5);
                                }
                                if (imgs != null && imgs.length() > 1) {
                                    MyApplication.getApp().displayImage(context,
                                            img_first2, imgs.getString(1),
                                            R.drawable.main_default5);
                                }
                                if (imgs != null && imgs.length() > 2) {
                                    MyApplication.getApp().displayImage(context,
                                            img_first3, imgs.getString(2),
                                            R.drawable.main_default5);
                                }
                                layout_first
                                        .setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                LinkUtil.linkClick(
                                                        MainNewsListAcitvity.this,
                                                        newsModel);

                                                // 广告点击统计
                                                StatisticsUtils
                                                        .getInstance()
                                                        .adStatis(
                                                                newsModel.getId(),
                                                                newsModel.getPos(),
                                                                "1",
                                                                MainNewsListAcitvity.this);
                                            }
                                        });
                            }
                            layout_first.setVisibility(View.VISIBLE);
                            view_zx.setVisibility(View.VISIBLE);
                        } else {
                            layout_first.setVisibility(View.GONE);
                            view_zx.setVisibility(View.GONE);
                        }
                        if (jsonObject.has("pos6")) {

                            if (mListView != null
                                    && mListView.getFooterViewsCount() == 1) {
                                mListView.removeFooterView(footerView);
                            }
                            mListView.addFooterView(footerView);

                            JSONArray list = jsonObject.getJSONArray("pos6");
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject object = (JSONObject) list.opt(i);
                                final MainNewsModel newsModel = new MainNewsModel();
                                newsModel.setId(object.getString("id"));
                                newsModel.setMid(object.getString("mid"));
                                newsModel.setPos(object.getString("pos"));
                                newsModel.setTitle(object.getString("title"));
                                newsModel.setFtitle(object.getString("ftitle"));
                                newsModel.setShare_title(object.getString("share_title"));
                                JSONArray imgs = object.getJSONArray("img");
                                if(imgs != null && imgs.length()>0){
                                    newsModel.setImg("" + imgs.get(0));
                                }
                                newsModel.setLink(object.getString("link"));
                                newsModel.setJumptype(object.getString("jumptype"));

                                JSONObject dataJo = object.getJSONObject("link_data");
                                MainNewsModel.Data data = Objects.requireNonNull(newsModel).new Data();
                                data.setModule(dataJo.getString("module"));
                                data.setAction(dataJo.getString("action"));
                                data.setWeburl(dataJo.getString("weburl"));

                                JSONObject paramJo = dataJo.getJSONObject("parma");
                                if (paramJo.has("id"))
                                    data.setId(paramJo.getString("id"));
                                if (paramJo.has("programScheduleId"))
                                    data.setProgramScheduleId(paramJo.getString("programScheduleId"));
                                if (paramJo.has("title"))
                                    data.setTitle(paramJo.getString("title"));
                                if (paramJo.has("share_title"))
                                    data.setShare_title(paramJo.getString("share_title"));
                                if (paramJo.has("sharelink"))
                                    data.setShare_link(paramJo.getString("sharelink"));
                                if (paramJo.has("link"))
                                    data.setLink(paramJo.getString("link"));

                                newsModel.setLink_data(data);
                                mNewsModelArrayList.add(newsModel);
                            }
                            mNewsAdapter.notifyDataSetChanged();
                            more_layout.setVisibility(View.VISIBLE);

                        } else {
                            if (mListView.getFooterViewsCount() == 1) {
                                mListView.removeFooterView(footerView);
                            }
                        }
                        mPageNum++;
                    }
                }
                findViewById(R.id.empty_layout).setVisibility(View.GONE);
                findViewById(R.id.img_nonetwork).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 添加view
     */
    private ImageView addImageView(String url) {
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(R.drawable.main_group_default);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // 请求图片
        ImageLoader imageLoader = new ImageLoader(this);
        imageView.setTag(url);

        imageLoader.displayImageWithName(url, imageView, "mainpage_");
        return imageView;
    }

    Handler post_handler = new Handler();

    // 自动放图片的线程
    public void startAutoPlay() {
        if (!isStart) {
            isStart = true;
            new Timer().scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // post一个任务，切换到下一张图片
                    post_handler.post(new Runnable() {
                        @Override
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
            }, huanDengdelayTime * 1000, huanDengdelayTime * 1000);
        }
    }

    /**
     * 增加一条频道信息
     *
     * @param channelIdString
     */
    public static void insertNewsTitle(String responseString, String channelIdString,
                                       int sortNum, Context context) {
        DatabaseHelper databaseHelper = new DatabaseHelper(
                context);
        SQLiteDatabase sql = databaseHelper.getWritableDatabase();
        sql.execSQL("INSERT INTO news_title_sztv"
                + "(channel_id,news_title,sort,special,offline)"
                + " VALUES(?,?,?,0,0)",
                new Object[]{channelIdString, responseString, sortNum});
        if (sql.isOpen()) {
            sql.close();
        }
    }

    /**
     * 判断该新闻是否已读过
     */
    public static boolean isReaded(String newsIdString, Context context) {
        boolean isReaded = false;
        DatabaseHelper databaseHelper = new DatabaseHelper(
                context);
        SQLiteDatabase sql = databaseHelper.getReadableDatabase();
        Cursor cursor = sql.rawQuery(
                "SELECT * FROM IS_READED_NEWS WHERE newsID = ?",
                new String[]{String.valueOf(newsIdString)});
        if (cursor.getCount() > 0) {
            isReaded = true;
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        if (sql.isOpen()) {
            sql.close();
        }
        return isReaded;
    }

    /**
     * 加载新闻数据
     */
    private void loadData() {
        // 如果新闻广告已在执行异步任务并且不需要显示加载对话框，则取消异步任务后重新请求刷新
        if (AsyncTaskUtil.isAsyncTaskRunning(mGetNewsListTask)
                && mNeedDialog == false) {
            mGetNewsListTask.cancel(true);
        }
        SystemUtil.checkNetworkConnectionState(this);
        mPageNum = 1;
        more_layout.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        mNewsModelArrayList.clear();
        mNewsAdapter.notifyDataSetChanged();
        getNewsList();
    }

    /**
     * 初始化数据
     */
    private void init() {
        mNewsModelArrayList = new ArrayList<MainNewsModel>();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mainPullRefreshListview = (PullToRefreshListView) findViewById(
                R.id.news_list_news_list);
        // 实例化下拉刷新
        mListView = mainPullRefreshListview.getRefreshableView();
        // 初始化view
        initView();
        // 添加分割线
        mListView.setDivider(getResources().getDrawable(R.drawable.line));
        // adapter的绑定
        mNewsAdapter = new MainNewsAdapter(this, mNewsModelArrayList);
        mListView.setAdapter(mNewsAdapter);
        footerView = LayoutInflater.from(this)
                .inflate(R.layout.main_news_footer, null);
        footerView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MainNewsListAcitvity.this,
                        NewsTabActivity.class);
                intent.putExtra("select", 0);
                startActivity(intent);
            }
        });


        redPoint = (ImageView) findViewById(R.id.red_point);// 未读邮件的红点

        userCenter = (CircularImage) findViewById(R.id.main_personal_btn);
        userCenter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Constant.userId == 0) {
                    Intent intent = new Intent(MainNewsListAcitvity.this,
                            LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainNewsListAcitvity.this,
                            PersonalMainActivity.class);
                    startActivity(intent);
                    // 页面统计
                    StatisticsUtils.getInstance().mainPageStatis("19");
                }
            }
        });

        if (SystemUtil.checkNetworkConnectionState(this)) {
            // 加载新闻数据
            loadData();
        } else {
            findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.img_nonetwork).setVisibility(View.VISIBLE);
        }

        // 判断是否升级
        int logCount = share.getInt(LOGIN_COUNT, 0);
        String versionCode = share.getString(APP_VERSION, "0");
        if (!versionCode.equals(getResources().getString(R.string.app_version))) {
            SharedPreferences.Editor editor = share.edit();
            if (versionCode.compareTo(VERSION_MD5) < 0) {
                Constant.password = MD5HashUtil.hashCode(Constant.password);
                editor.putString("password", Constant.password);
            }
            editor.putString(APP_VERSION, Constant.appVersion);
            logCount += 1;
            editor.putInt(LOGIN_COUNT, logCount);
            editor.commit();
            startActivity(new Intent(this, SettingHelpActivity.class));
        }

        update();

    }

    private void getUserInfo() {
        BaseTask task = new BaseTask(MainNewsListAcitvity.this) {

            @Override
            public String getData() throws Exception {
                mUserInfo = RestService.getUserInfo();
                return null;
            }

            @Override
            public void onStateError(String resString) {
            }
        };
        task.execute(new Runnable() {

            @Override
            public void run() {
                if (null != mUserInfo
                        && mUserInfo.getErrorCode().equals("0")
                        && TextUtils.isEmpty(mUserInfo.getErrorMessage())
                        && null != mUserInfo.getData()) {
                    Constant.userInfo = mUserInfo.getData();
                }
            }
        }, new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void setViewData() {
        BitmapFactory.decodeResource(
                context.getResources(),
                R.drawable.traffic_list_headicon_user);
        MyApplication.getApp().displayImage(context,
                userCenter, mUserInfo.getData().getAvatar(),
                R.drawable.traffic_list_headicon_user);
    }

    private void update() {
        int update_level = -1;
        String json = DownRestService.getIntroText(this);

        try {
            MainConfigModel configModel = JSONUtils.fromJson(
                    json,
                    new TypeToken<MainConfigModel>() {

                    });

            if (configModel.getDataList().getNeed_update().equals("1")) {
                downUrl = configModel.getDataList().getVersion()
                        .getAndr_url();

                String intro = configModel.getDataList().getVersion()
                        .getDescription();
                int platform = Integer.parseInt(configModel.getDataList()
                        .getVersion().getPlatform());

                if (platform == 0 || platform == 1) {

                    String temp_update_level = configModel.getDataList()
                            .getVersion().getForced_update();
                    if (!TextUtils.isEmpty(temp_update_level))
                        update_level = Integer.valueOf(temp_update_level);

                    UpdateTipsDialog dialog = new UpdateTipsDialog(this,
                            intro, update_level);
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
        if (dataReceiver != null) {
            unregisterReceiver(dataReceiver);
        }

        if (timer != null) {
            timer.cancel();
            sCount = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (timer != null) {
            timer.cancel();
        }
        if (timer != null && mPaomaArrayList != null
                && mPaomaArrayList.size() > 1) {
            timer = new Timer(true);
            task = new TimerTask() {
                @Override
                public void run() {
                    if (sCount == 1000) {
                        sCount = 0;
                    }
                    sCount++;
                    mHandler.sendEmptyMessage(0);
                }
            };
            timer.schedule(task, guangBodelayTime * 1000, guangBodelayTime * 1000);
        }
        StatService.onResume(this);
        // 接收广播注册
        dataReceiver = new DataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("UPDOWNLBROADCAST");
        registerReceiver(dataReceiver, filter);

        Constant.activityList.add(this);

        // 查看邮箱接口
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
        for (int i = 0; mIconModels != null && i < mIconModels.size() && i < 7; i++) {
            icon_titles.get(i).setText(mIconModels.get(i).getName());
            // 加载icon图标
            MyApplication.getApp().displayImage(context,
                    icon_imgs.get(i),
                    mIconModels.get(i).getAndor_ico(),
                    R.drawable.main_default6);
            final int p = i;
            icon_imgs.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(mIconModels.get(p).getOpentype())) {
                        Intent intent = new Intent();
                        intent.putExtra("weblink", mIconModels.get(p).getOpenlink());
                        intent.setClass(MainNewsListAcitvity.this,
                                WebComActivity.class);
                        startActivity(intent);
                    } else {
                        LinkUtil.iconClick(MainNewsListAcitvity.this,
                                mIconModels.get(p));
                    }
                }
            });
            icon_titles.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(mIconModels.get(p).getOpentype())) {
                        Intent intent = new Intent();
                        intent.putExtra("weblink", mIconModels.get(p).getOpenlink());
                        intent.setClass(MainNewsListAcitvity.this,
                                WebComActivity.class);
                        startActivity(intent);
                    } else {
                        LinkUtil.iconClick(MainNewsListAcitvity.this,
                                mIconModels.get(p));
                    }
                }
            });
        }

        if (SystemUtil.checkNetworkConnectionState(this)) {
            // 加载新闻数据
            loadData();
        }

    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {// 频道刷新
            if (AsyncTaskUtil.isAsyncTaskFinished(mGetNewsListTask)) {
                mGetNewsListTask = new GetNewsListTask();
                mGetNewsListTask
                        .execute(new Integer[][]{});
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_img8:
            case R.id.icon_title8:
                Intent intent = new Intent(this, ChannelActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    private static Boolean isExit = false;

    public int getScrollY() {
        int i = 0;
        if (mListView != null) {
            View c = mListView.getChildAt(0);
            if (c != null) {
                int firstVisiblePosition = mListView.getFirstVisiblePosition();
                int top = c.getTop();
                i = -top + firstVisiblePosition * c.getHeight();
            }
        }
        return i;
    }

    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000L);
        } else {
            exitApp();
        }
    }

    private void exitApp() {
        PreferenceUtil.putBoolean(context, "sztv", "taxi", false);
        PreferenceUtil.putBoolean(context, "sztv",
                "shenghuojiaofei", false);
        PreferenceUtil.putBoolean(context, "sztv",
                "busticket", false);
        PreferenceUtil.putBoolean(context, "sztv",
                "bus", false);

        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        SQLiteDatabase sql = databaseHelper.getWritableDatabase();
        sql.execSQL("DELETE FROM news_title_sztv WHERE offline=0");
        sql.execSQL("DELETE FROM ECLECTRICITY_NEWS_LIST");
        if (sql.isOpen()) {
            sql.close();
        }
        FileUtil.initImageCache(context);
        Constant.isAppStart = false;// 程序退出
        Constant.killApp();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == MSG_SHOW_MAIL) {
                try {
                    JSONObject jsonObj = new JSONObject(backNewsEmail);
                    if ("0".equals(jsonObj.getString("errorCode"))) {
                        int noReadEmail = jsonObj.getJSONObject("list2")
                                .getInt("noreadCount");
                        if (noReadEmail > 0) {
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
            } else

            {
                // 绑定跑马灯的数据
                if (mPaomaArrayList != null && mPaomaArrayList.size() > 1) {
                    int size = mPaomaArrayList.size();
                    papma_textview
                            .setText(new StringBuilder().append(
                                    mPaomaArrayList.get(sCount % size).getTitle().trim())
                                    .toString());
                }

            }
        }
    };

    // 实现用户邮箱功能
    private void getEmail(final int userId) {
        new Thread() {
            public void run() {
                backNewsEmail = HttpRequest.getInstance().getEmail(userId);
                Log.d("backNewsEmail", "backNewsEmail:" + backNewsEmail);
                if (!backNewsEmail.equals("")) {
                    mHandler.sendEmptyMessage(MSG_SHOW_MAIL);
                }
            }
        }.start();
    }

    private void showNotification(int count) {
        Intent toMailActivity = new Intent(context,
                PersonInfoEmailActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                toMailActivity, 0);
        Notification notification = new Notification();// 新建一个通知
        notification.icon = R.drawable.icon_small;
        notification.tickerText = "您有" + count + "条未读私信";
        notification.setLatestEventInfo(context, "爱青岛", "您有" + count
                + "条未读私信", pendingIntent);
        notificationManager.notify(NOTI_ID_MAIL, notification);
    }

    class GetNewsListTask extends AsyncTask<Integer[], Integer, String> {

        private Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("onPreExecute", "新闻广告执行异步任务");
            if (mNeedDialog) {
                dialog = ProgressDialog.show(MainNewsListAcitvity.this, "", "正在加载，请稍候...");
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(Integer[]... params) {
            Log.d("doInBackground", "获取新闻广告数据");
            String urlStr = mGetNewsListUrlString;
            String responseString = "";
            if (mIconModels==null || mIconModels.size() == 0 || ChannelActivity.iconRefresh) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("uid", new StringBuilder().append(Constant.userId).toString());
                map.put("deviceid", Constant.deviceId);
                map.put("platform", "1");
                if (Constant.userId != 0) {
                    map.put("sign", MD5HashUtil.sign(new StringBuilder().append(
                            Constant.userId).toString()));
                } else {
                    map.put("sign", MD5HashUtil.sign(Constant.deviceId));
                }

                try {
                    responseString = HttpClientUtil
                            .executeGet(mGetIconUrlString, map);
                    LogUtill.i("main GetNewsListTask icon res=" + Constant.userId + "+" + Constant.deviceId + "+" + responseString);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                parseIcon(responseString);
            }

            try {

                responseString = HttpClientUtil.executeGet(urlStr, null);
                LogUtill.i("main GetNewsListTask news res="+responseString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("doInBackground", "获取新闻广告数据完成");
            return responseString;
        }

        /**
         * 解析icon数据
         *
         * @param response
         */
        private void parseIcon(String response) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                mErrorCode = jsonObject.getInt("errorCode");
                if (mErrorCode == 0) {
                    jsonObject = jsonObject.getJSONObject("data").getJSONObject("dataList");
                    if (jsonObject.has("com_app")) {
                        JSONArray ja = jsonObject.getJSONArray("com_app");
                        mIconModels.clear();
                        for (int i = 0; i < ja.length(); i++) {
                            IconModel model = new IconModel();
                            JSONObject jo = (JSONObject) ja.getJSONObject(i);
                            model.setId(jo.getString("id"));
                            model.setName(jo.getString("name"));
                            model.setAndor_ico(jo.getString("andor_ico"));
                            model.setOpentype(jo.getString("opentype"));
                            model.setOpenlink(jo.getString("openlink"));
                            mIconModels.add(model);
                        }
                    }
                    for (int i = 0; i < 5; i++) {
                        IconModel model = new IconModel();
                        mIconModels.add(model);
                    }
                    if (jsonObject.has("other_app")) {
                        JSONArray ja = jsonObject.getJSONArray("other_app");
                        for (int i = 0; i < ja.length(); i++) {
                            IconModel model = new IconModel();
                            JSONObject jo = (JSONObject) ja.getJSONObject(i);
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
            Log.d("onPostExecute", "进入刷新广告");
            if (!isCancelled()) {
                if (mNeedDialog) {
                    if (dialog.isShowing()) {
                        mNeedDialog = false;
                        dialog.dismiss();
                    }
                }
                mainPullRefreshListview.onRefreshComplete();
                Constant.NetworkFeedback feedback = Constant.NetworkFeedback.SUCCESS;
                BitmapFactory.decodeResource(
                        context.getResources(),
                        R.drawable.main_default6);
                for (int i = 0; i < mIconModels.size() && i < 7; i++) {
                    icon_titles.get(i).setText(mIconModels.get(i).getName());

                    // 加载icon图标
                    MyApplication.getApp().displayImage(context,
                            icon_imgs.get(i),
                            mIconModels.get(i).getAndor_ico(),
                            R.drawable.main_default6);
                    final int p = i;
                    icon_imgs.get(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if ("1".equals(mIconModels.get(p).getOpentype())) {
                                Intent intent = new Intent();
                                intent.putExtra("weblink", mIconModels.get(p).getOpenlink());
                                intent.setClass(MainNewsListAcitvity.this,
                                        WebComActivity.class);
                                startActivity(intent);
                            } else {
                                LinkUtil.iconClick(MainNewsListAcitvity.this,
                                        mIconModels.get(p));
                            }
                        }
                    });
                    icon_titles.get(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if ("1".equals(mIconModels.get(p).getOpentype())) {
                                Intent intent = new Intent();
                                intent.putExtra("weblink", mIconModels.get(p).getOpenlink());
                                intent.setClass(MainNewsListAcitvity.this,
                                        WebComActivity.class);
                                startActivity(intent);
                            } else {
                                LinkUtil.iconClick(MainNewsListAcitvity.this,
                                        mIconModels.get(p));

                            }
                        }
                    });
                }
                if (mIconModels.size()>0){
                    icon_layout.setVisibility(View.VISIBLE);
                    icon_layout2.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(result)) {
                    Constant.NetworkFeedback backCode = Constant.NetworkFeedback.NETWORK_FAILED;
                    StaticMethod.showToastShort(MainNewsListAcitvity.this,
                            backCode.getValue());
                } else {
                    boolean hasData = parseNewsData(result, mPageNum);
                    if (mErrorCode != 0) {
                        feedback = Constant.NetworkFeedback.DATA_ERROR;
                    } else if (mNewsModelArrayList.size() == 0) {
                        feedback = Constant.NetworkFeedback.NO_DATA;
                    } else if (!hasData) {
                        feedback = Constant.NetworkFeedback.NO_MORE_DATA;
                    }
                }
            }
            mNewsAdapter.notifyDataSetChanged();
            Log.d("onPostExecute", "广告刷新成功");
        }

    }

    private class DataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("onReceive", "onReceive");

            if (intent.getAction().equals("UPDOWNLBROADCAST")) {
                if (intent.getStringExtra("STUS").equals("更新")) {
                    UpdateManager updateManager = new UpdateManager(MainNewsListAcitvity.this,
                            "", downUrl);
                    updateManager.showDownloadDialog();
                }
            }

        }
    }

    SystemBarTintManager tintManager;
    boolean useTransparentbar=false;

}
