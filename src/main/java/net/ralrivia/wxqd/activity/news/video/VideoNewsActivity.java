/*
 * Shows video news split into channels, one ViewPager page and one tab per channel, with a banner
 * header and a paged list on each page. GetChannelListTask fetches the channel list, and its
 * handler turns that list into tabs and pages, then binds page 0 through initView. Selecting a
 * page rebinds the shared "current page" fields (mListView, mVideoNewsList, the model list, the
 * adapter and the banner widgets) to that page and reloads it from page 1. GetVideoNewsListTask
 * fetches one page for mChannelId and mPageNum, and parseVideoNewsData fills the shared list.
 * Scrolling to the end requests the next page until the server reports isend 1.
 */
package net.ralrivia.wxqd.activity.news.video;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.sdk.BCyberPlayerFactory;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.mainPage.HttpRequest;
import net.ralrivia.wxqd.activity.news.adapter.MainAdapter;
import net.ralrivia.wxqd.activity.news.service.NewsRestService;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.BaiduVideoUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.Constant.NetworkFeedback;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.PlayVideoUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.ThreadPoolUtil;
import net.ralrivia.wxqd.activity.util.widget.GroupLocation;
import net.ralrivia.wxqd.activity.util.widget.SlowGallery;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshBaseView.OnRefreshListener;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频新闻主页面
 */
public class VideoNewsActivity extends BaseActivity implements OnItemClickListener, OnRefreshListener {

    /**
     * 栏目标题字体大小
     */
    public static final float CHANNEL_TEXT_SIZE = 16;

    private static final int RECOMMEND_NUM = 5;

    /**
     * 每页显示的条数
     */
    private static final int RECORDS_PER_PAGE = 20;

    /**
     * parseVideoNewsData compares the response's errorCode against this value; an errorCode other
     * than 0 yields DATA_ERROR.
     */
    private static final int RETURN_TOTAL_COUNT = 0;

    /**
     * GetChannelListTask成功返回
     */
    private static final int MSG_GET_CHANNEL_LIST_SUCC = 1;

    /**
     * GetChannelListTask失败返回
     */
    private static final int MSG_GET_CHANNEL_LIST_FAILED = 2;

    /**
     * The raw channel-list JSON is stored under this key in mShare, and only when its errorCode is
     * "0".
     */
    public static final String VIDEO_NEWS_CHANNEL_LIST = "video_channel_list";
    private SharedPreferences mShare;

    /**
     * 频道列表（文本）
     */
    private final ArrayList<RelativeLayout> mChannelList = new ArrayList<RelativeLayout>();

    /**
     * 频道ID
     */
    private int mChannelId = 1;
    /**
     * Kept index-aligned with mChannelList and listViews: entry i is the channel id behind tab i
     * and page i, and pageChange turns a page position into mChannelId through it.
     */
    private ArrayList<Integer> mChannelIds;

    /**
     * 页码
     */
    private int mPageNum = 1;

    /**
     * 影视资讯列表
     */
    private PullToRefreshListView mVideoNewsList;
    /**
     * Always the ListView of the currently selected page; it is reassigned on every page
     * selection, so header, footer and adapter calls act only on that page.
     */
    private ListView mListView;
    /**
     * Recreated for each selected page in initVideoNewsList and held by the adapter;
     * parseVideoNewsData clears it for page 1 and appends to it for later pages.
     */
    private ArrayList<VideoNewsModel> mVideoNewsModelArrayList;

    /**
     * 列表适配器
     */
    private VideoNewsAdapter mVideoNewsListAdapter;

    /**
     * 返回的错误信息
     */
    private String mErrorMessage = "";

    /**
     * 获取影视资讯列表线程
     */
    private GetVideoNewsListTask mGetVideoNewsListTask;

    /**
     * 加载影视资讯列表时的进度框
     */
    private ProgressDialog mDialog;

    /**
     * 是否更新频道，默认为true
     */
    private boolean mIsSwitchChannel = true;

    /**
     * 向下滚动加载数据标签
     */
    private boolean mIsLoadingMore = false;

    /**
     * 轮换图片
     */
    private RelativeLayout mRecLayout;
    /**
     * These banner widgets belong to the current page's header and are rebound by addHeader
     * whenever a page is initialised.
     */
    private SlowGallery mRecGroup;
    private GroupLocation mRecLocation;
    private TextView mRecTitle;

    /**
     * 存放新闻标题链接以及链接地址的数组
     */
    private ArrayList<String> recTitleList;
    /**
     * Number of banner entries in the last page-1 response; it also sets how many dots the
     * location indicator shows.
     */
    private int recLen;
    /**
     * Each banner view carries its VideoNewsModel as its tag, which the banner click handler reads
     * back by gallery index.
     */
    private ArrayList<ImageView> imgs;

    /**
     * 搜索
     */
    private PopupWindow mPopSearch;
    private EditText searchEdit;
    /**
     * A single footer instance inflated once; refreshList attaches it when the current list has
     * none, and it is removed once isend becomes 1. Scroll paging only triggers while it is
     * attached.
     */
    private View mFootView;

    /**
     * Holds one inflated page per channel, filled in parseChannelList; MainAdapter wraps this same
     * list, so notifyDataSetChanged exposes the new pages.
     */
    private List<View> listViews = new ArrayList<View>();
    private ViewPager vPager;
    private MainAdapter mainAdapter;

    /**
     * Pixel width of the display; each channel tab is a third of it, for example 360 px on a 1080
     * px screen.
     */
    private int screenwidth;

    /**
     * -1 means not yet known after a reset, 0 means the server reports more pages, and 1 means the
     * last page has arrived. Only 0 allows scroll paging, and 1 removes the footer.
     */
    private int isend = -1; //判断是否加载完毕

    /**
     * The screen width is captured here and read later, when channel tabs are built after the
     * channel list arrives. The player factory is initialised before any banner playback can
     * start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitLayout(R.layout.video_news_activity);
        showPopWindow();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenwidth = metric.widthPixels;
        BCyberPlayerFactory.init(this);
        init();
        // 需要页面设置获取无图模式，不需要时直接设置false
        setIsNeedNotNetPic(true);
    }

    /**
     * The page start and resume are recorded on both analytics agents before super runs; onPause
     * ends them in the mirrored order.
     */
    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("新闻"); //统计页面
        StatService.onPageStart(this, "新闻"); //统计页面
        MobclickAgent.onResume(this);
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("新闻"); //统计页面
        StatService.onPageEnd(this, "新闻"); //统计页面
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    /**
     * mChannelIds must exist before the channel request starts, because the handler appends to it.
     * Pages and tabs appear only after that asynchronous request returns.
     */
    private void init() {
        mFootView = LayoutInflater.from(this).inflate(R.layout.news_comment_more_layout, null); // 底部载入更多
        mShare = StaticMethod.getSharedPreferences(this);
        mChannelIds = new ArrayList<Integer>();
        findViews();
        initTopbar();
        initChannelList();
    }

    /**
     * The adapter wraps listViews while it is still empty; parseChannelList fills it later and
     * notifies the adapter.
     */
    private void findViews() {
        vPager = (ViewPager) findViewById(R.id.video_news_list_pull_to_refresh);
        mainAdapter = new MainAdapter(listViews);
        vPager.setAdapter(mainAdapter);
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void initTopbar() {
        setTitle("视频新闻");
    }

    /**
     * On each selection, every current-page field is pointed at the chosen page and given a fresh
     * model list and adapter. Items loaded earlier on that page are therefore dropped and reloaded
     * from page 1.
     */
    public class MyOnPageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // 获取ViewPager代表页面的ListView
            mVideoNewsList = (PullToRefreshListView) (listViews.get(position)).findViewById(R.id.news_list_news_list);
            mListView = mVideoNewsList.getRefreshableView();
            // 设置ListView分隔线
            mListView.setDivider(getResources().getDrawable(R.drawable.line));
            // Installs end-of-list paging on the newly selected page's ListView.
            mListView.setOnScrollListener(new OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Bottom reached means the last row is visible, for example firstVisibleItem
                    // 16 plus visibleItemCount 6 equals totalItemCount 22, counting the header and
                    // footer. Paging also requires isend 0 and the footer still attached.
                    if (firstVisibleItem + visibleItemCount == totalItemCount && isend == 0 && mFootView != null
                            && mListView.getFooterViewsCount() != 0) {
                        // 判断异步加载任务是否已经完成
                        if (AsyncTaskUtil.isAsyncTaskFinished(mGetVideoNewsListTask)) {
                            // The page number is raised before the task starts, because
                            // doInBackground builds its URL from mPageNum. Because of the
                            // isAsyncTaskFinished check, repeated bottom callbacks during one load
                            // start no further request.
                            mPageNum++;
                            mIsLoadingMore = true;
                            mGetVideoNewsListTask = new GetVideoNewsListTask();
                            mGetVideoNewsListTask.execute();
                        }
                    }

                }
            });
            //加载当前界面数据
            initVideoNewsList();
            // Must follow initVideoNewsList: addHeader binds mRecLocation and mRecLayout, which
            // pageChange uses, and pageChange also sets the mChannelId that the request reads.
            pageChange(position); // 监听切换界面方法
            // With mIsSwitchChannel true, the task shows a progress dialog and scrolls to the top.
            // refreshList resets paging and cancels any task still loading the previous channel.
            mIsSwitchChannel = true;
            refreshList(); // 刷新数据列表
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 初始化新闻轮播信息列表
     */
    private void initView() {
        // Binds page 0 the same way onPageSelected binds a selected page; the handler calls this
        // once the channel list has at least one entry.
        mVideoNewsList = (PullToRefreshListView) (listViews.get(0)).findViewById(R.id.news_list_news_list);
        mListView = mVideoNewsList.getRefreshableView();
        // 设置ListView分隔线
        mListView.setDivider(getResources().getDrawable(R.drawable.line));
        mListView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount && isend == 0 && mFootView != null
                        && mListView.getFooterViewsCount() != 0) {
                    // 判断异步加载任务是否已经完成
                    if (AsyncTaskUtil.isAsyncTaskFinished(mGetVideoNewsListTask)) {
                        mPageNum++;
                        mIsLoadingMore = true;
                        mGetVideoNewsListTask = new GetVideoNewsListTask();
                        mGetVideoNewsListTask.execute();
                        Log.e("initCommentList", "initCommentList");
                    }
                }

            }
        });

        initVideoNewsList();
        pageChange(0); // 监听切换界面方法
        // Setting page 1 makes parseVideoNewsData clear the list and rebuild the banner.
        mPageNum = 1;
        mIsSwitchChannel = true;
        getVideoNewsList(); // 刷新数据列表

        // 判断设备是否支持网络，支持则设置刷新、上拉翻页监听
        if (HttpConnUtil.checkNetworkConnectionState(this)) {
            // Replaces the listener set by initVideoNewsList with one that calls refreshList,
            // which also re-attaches the footer and resets isend; this happens only if the network
            // is up at this moment.
            mVideoNewsList.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshList();
                }
            });
        }

    }

    /***********************************************
     * 初始化频道列表
     ***********************************************/
    private void initChannelList() {

        // 取频道列表
        getChannelList();
    }

    /**
     * 有网络时向服务器请求频道列表
     */

    private String getChannelList() {
        // Without a connection no request is made, so no tabs or pages are created.
        if (HttpConnUtil.checkNetworkConnectionState(this)) {
            // Makes GetChannelListTask show its blocking progress dialog.
            mNeedDialog = true;
            // 取服务器上频道列表
            GetChannelListTask task = new GetChannelListTask();
            task.execute();
        }

        return null;
    }

    /**
     * Each entry of "data" adds, in order, its id to mChannelIds, a tab and a page, keeping index
     * i aligned across the three lists. If an entry fails to parse, earlier entries stay added and
     * the catch skips notifyDataSetChanged.
     */
    private void parseChannelList(String result) {
        try {
            JSONObject all = new JSONObject(result);
            JSONArray listArray = (JSONArray) (all.get("data"));
            int len = listArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject channelObj = listArray.getJSONObject(i);
                int channelId = channelObj.getInt("channel_id");
                String title = channelObj.getString("channel_name");
                // Only the first channel's tab starts highlighted.
                boolean isFocused = i == 0 ? true : false;
                mChannelIds.add(channelId);
                addChannelButton(title, isFocused, i);
                View itemView = LayoutInflater.from(this).inflate(R.layout.rl_scroll, null);
                listViews.add(itemView);
            }

            // Tells the ViewPager that pages now exist.
            mainAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * index is captured so that a tap on the tab selects its own page, which reaches
     * onPageSelected to load it.
     */
    private void addChannelButton(String title, boolean isFocused, final int index) {
        LinearLayout channelLayout = (LinearLayout) findViewById(R.id.video_news_channel_list);
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.top_cursor_item, null);
        int textColor = getResources().getColor(R.color.cursor);
        // These params are the ones passed to addView, so each row is a third of the screen wide,
        // not the wrap-content size set just below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenwidth / 3,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView channelTitle = (TextView) relativeLayout.findViewById(R.id.top_cursor_item_title);
        ImageView channelCursor = (ImageView) relativeLayout.findViewById(R.id.top_cursor_item_cursor);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        relativeLayout.setGravity(Gravity.CENTER);
        if (isFocused) {
            channelCursor.setVisibility(View.VISIBLE);
            channelTitle.setTextColor(textColor);
            // Makes the first channel's load show the dialog and jump to the top.
            mIsSwitchChannel = true;
        } else {
            channelCursor.setVisibility(View.INVISIBLE);
            channelTitle.setTextColor(getResources().getColor(R.color.live_bottom_gray));
        }
        channelTitle.setText(title);
        channelTitle.setTextSize(16);
        relativeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                vPager.setCurrentItem(index);
            }

        });
        // Tabs are appended in channel order, so mChannelList index i matches page i.
        channelLayout.addView(relativeLayout, params);
        mChannelList.add(relativeLayout);

    }

    //监听点击切换界面
    private void pageChange(int pageId) {
        // mChannelIds.get throws for a position with no channel, so this needs parseChannelList to
        // have run. All tabs are greyed first, then only the selected one is highlighted.
        mChannelId = mChannelIds.get(pageId);
        int len = mChannelList.size();
        for (int i = 0; i < len; i++) {
            mChannelList.get(i).findViewById(R.id.top_cursor_item_cursor).setVisibility(View.INVISIBLE);

            ((TextView) mChannelList.get(i).findViewById(R.id.top_cursor_item_title))
                    .setTextColor(getResources().getColor(R.color.live_bottom_gray));
        }
        mChannelList.get(pageId).findViewById(R.id.top_cursor_item_cursor).setVisibility(View.VISIBLE);
        ((TextView) mChannelList.get(pageId).findViewById(R.id.top_cursor_item_title))
                .setTextColor(getResources().getColor(R.color.cursor));
        //初始化滚动图片
        mRecLocation.showIndex(0);
        // The banner stays hidden until parseVideoNewsData shows it for a page-1 response that has
        // banner entries.
        mRecLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The drawable is set as the stretched background and fills the gallery slot.
     */
    private ImageView addImageView(Drawable image) {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        imageView.setScaleType(ScaleType.FIT_XY);
        imageView.setBackgroundDrawable(image);
        return imageView;
    }

    /**
     * Saves a banner picture into its cache file off the UI thread, then shows it on its view.
     */
    private void downloadBannerImage(final String url, final File file, final ImageView imageView) {
        // Runs on a pool thread. The file is written and then read back, and only the view update
        // is posted to the UI thread; when the read yields null, the placeholder stays.
        ThreadPoolUtil.start(new Runnable() {
            @Override
            public void run() {
                HttpConnUtil.saveFileFromWeb(url, file.getAbsolutePath());
                final Drawable image = HttpConnUtil.readSD(file.getAbsolutePath());
                if (image != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setBackgroundDrawable(image);
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化影视资讯列表<br>
     * 设置监听、适配器
     */
    private void initVideoNewsList() {
        // A new list and a new adapter for every page bind, so the adapter never shows the
        // previous page's items.
        mVideoNewsModelArrayList = new ArrayList<VideoNewsModel>();
        mVideoNewsListAdapter = new VideoNewsAdapter(this, mVideoNewsModelArrayList);
        // Added before setAdapter, because older platform releases reject addHeaderView after an
        // adapter is set.
        addHeader();
        mListView.setAdapter(mVideoNewsListAdapter);
        mListView.setOnItemClickListener(this);
        // Pull-to-refresh calls this activity's onRefresh, which restarts from page 1.
        mVideoNewsList.setOnRefreshListener((OnRefreshListener) this);
    }

    /**
     * 获取影视资讯列表
     * 1、判断网络
     * 2、停止上一次
     * 3、实例化、执行线程
     */
    private void getVideoNewsList() {
        // Any running or pending task is cancelled first; a cancelled AsyncTask gets onCancelled
        // instead of onPostExecute, so its late response never reaches the list.
        if (HttpConnUtil.checkNetworkConnectionState(this)) {
            // 若异步加载任务正在运行或等待，先取消
            if (AsyncTaskUtil.isAsyncTaskRunning(mGetVideoNewsListTask)
                    || AsyncTaskUtil.isAsyncTaskPending(mGetVideoNewsListTask)) {
                // 关闭线程
                mGetVideoNewsListTask.cancel(true);
                mIsLoadingMore = false;
            }
            mGetVideoNewsListTask = new GetVideoNewsListTask();
            mGetVideoNewsListTask.execute();
        }
    }

    /**
     * 解析服务器返回的影视资讯列表
     */
    private NetworkFeedback parseVideoNewsData(String result, int pageNum) {
        // Feedback is chosen in this order: no network gives NETWORK_FAILED, a nonzero errorCode
        // gives DATA_ERROR, and both arrays empty give NO_DATA on page 1 or NO_MORE_DATA later.
        // Otherwise the list is filled. Page 1 clears the list even when the outcome is a failure.
        NetworkFeedback feedback = NetworkFeedback.SUCCESS;
        // 判断当前页码，若为第一页，则清空之前的list
        if (pageNum == 1) {
            mVideoNewsModelArrayList.clear();
        }

        if (!isNetworkAvailable()) {
            feedback = NetworkFeedback.NETWORK_FAILED;
        } else {
            try {
                JSONObject all = new JSONObject(result);

                // Every field is read before errorCode is checked, so a response lacking "data",
                // "isend", "banner" or "list" goes to the catch whatever its errorCode. isend is
                // updated before the check.
                int errorCode = all.getInt("errorCode");
                mErrorMessage = all.getString("errorMsg");
                JSONObject dataJsonObject = all.getJSONObject("data");
                isend = dataJsonObject.getInt("isend");
                JSONArray listRec = dataJsonObject.getJSONArray("banner");
                JSONArray listVideoNews = dataJsonObject.getJSONArray("list");
                if (errorCode != RETURN_TOTAL_COUNT) {
                    feedback = NetworkFeedback.DATA_ERROR;
                } else if (listRec.length() == 0 && listVideoNews.length() == 0) {
                    if (pageNum == 1) {
                        feedback = NetworkFeedback.NO_DATA;
                    } else {
                        feedback = NetworkFeedback.NO_MORE_DATA;
                    }
                } else {
                    // The banner is rebuilt only for the first page; later pages only append list
                    // items.
                    if (mPageNum == 1) {

                        recLen = listRec.length();
                        if (recLen > 0) {
                            recTitleList = new ArrayList<String>();
                            imgs = new ArrayList<ImageView>();
                            for (int i = 0; i < recLen; i++) {
                                ImageView imageView;
                                Drawable b;
                                // Remembers which cache file still has to be downloaded once its
                                // view exists.
                                File missing = null;

                                JSONObject object = (JSONObject) listRec.opt(i);
                                recTitleList.add(object.getString("title"));

                                String s = object.getString("img_url");
                                // An empty image URL shows the placeholder picture.
                                if (s.equals("") || s.equals("")) {
                                    b = getResources().getDrawable(R.drawable.live_pic_video_details);
                                } else {
                                    // The cached file is named after the part of the URL from its
                                    // last slash onward, slash included. For example,
                                    // ".../img/a.jpg" becomes IMAGE_CACHE_DIR + "//a.jpg". A file
                                    // that already exists is reused without downloading again;
                                    // a missing one is fetched off the UI thread, with the
                                    // placeholder shown until it is there.
                                    String fileName = Constant.IMAGE_CACHE_DIR
                                            + "/" + s.substring(s.lastIndexOf("/"));
                                    File file = new File(fileName);
                                    if (file.exists()) {
                                        b = HttpConnUtil.readSD(file.getAbsolutePath());
                                    } else {
                                        b = getResources().getDrawable(R.drawable.live_pic_video_details);
                                        missing = file;
                                    }
                                }
                                // The view is created before the download starts, so the
                                // background thread has a view to update later.
                                imageView = addImageView(b);
                                if (missing != null) {
                                    downloadBannerImage(s, missing, imageView);
                                }
                                VideoNewsModel videoNewsModel = new VideoNewsModel();
                                videoNewsModel.setId(object.getString("videonews_id"));
                                videoNewsModel.setTitle(object.getString("title"));
                                if (object.has("link")) {
                                    videoNewsModel.setLink(object.getString("link"));
                                }
                                videoNewsModel.setPlayUrl(object.getString("play_url_android"));
                                videoNewsModel.setRecImgSrc(object.getString("img_url"));
                                // The tag lets the click handler recover this entry's model from
                                // the view.
                                imageView.setTag(videoNewsModel);
                                imgs.add(imageView);
                            }
                            // Passes imgs and the titles to the gallery and sizes the dot
                            // indicator to recLen.
                            recommendSet(recLen);
                            mRecGroup.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                                    VideoNewsModel videoNewsModel = (VideoNewsModel) imgs.get(index).getTag();
                                    // Without a link, the video plays directly. mShareurl is read
                                    // at click time, so it holds the share_link of the latest list
                                    // item that had one.
                                    if (videoNewsModel.getLink() == null || "".equals(videoNewsModel.getLink())) {
                                        //进播放器
                                        NewsRestService.clickStat("1", "2", videoNewsModel.getId());

                                        BaiduVideoUtil.getInstance(VideoNewsActivity.this).playViedo(videoNewsModel
                                                        .getPlayUrl(), videoNewsModel.getTitle(),
                                                "《" + videoNewsModel.getTitle() + "》 " + mShareurl + " 来自爱青岛" + Constant.IP
                                                + "webapp/share/news/id/012183947.html", "",
                                                mShareurl);
                                    } else {
                                        //进网页
                                        Intent intent = new Intent(VideoNewsActivity.this, VideoNewsDetailsActivity
                                                .class);
                                        intent.putExtra("model", (VideoNewsModel) imgs.get(index).getTag());
                                        startActivity(intent);
                                    }
                                }
                            });
                            // The banner is shown only when the response had at least one banner
                            // entry; otherwise it is removed from the layout.
                            mRecLayout.setVisibility(View.VISIBLE);
                        } else {
                            mRecLayout.setVisibility(View.GONE);
                        }

                    }
                    // Once data has arrived, the load-more state is cleared.
                    if (mIsLoadingMore) {
                        mIsLoadingMore = false;
                    }

                    // List entries are appended, so page 2 items follow page 1 items.
                    int len = listVideoNews.length();
                    for (int i = 0; i < len; i++) {

                        JSONObject object = (JSONObject) listVideoNews.opt(i);

                        VideoNewsModel videoNewsModel = new VideoNewsModel();
                        videoNewsModel.setId(object.getString("videonews_id"));
                        videoNewsModel.setTitle(object.getString("title"));
                        videoNewsModel.setContent(object.getString("digest"));
                        videoNewsModel.setDuration(object.getString("duration"));
                        videoNewsModel.setDate(object.getString("date"));
                        if (object.has("link")) {
                            videoNewsModel.setLink(object.getString("link"));
                        }
                        if (object.has("share_link")) {
                            // Each item that has share_link overwrites the value, so the last one
                            // in the response wins.
                            mShareurl = object.getString("share_link");
                        }
                        videoNewsModel.setPlayUrl(object.getString("play_url_android"));
                        String image = object.getString("imgurl_android");
                        videoNewsModel.setImgSrc(image);
                        mVideoNewsModelArrayList.add(videoNewsModel);
                    }

                    // Covers a page-1 response that has banner entries but no list items: the
                    // banner shows, yet feedback is NO_DATA.
                    int listSize = mVideoNewsModelArrayList.size();
                    if (listSize == 0) {
                        feedback = NetworkFeedback.NO_DATA;
                    }
                }

            } catch (JSONException e) {
                LogUtill.w("parsing reponse to JSONObject error");
                e.printStackTrace();
            }
        }

        return feedback;
    }

    /**
     * Stays empty until a list item supplies a share_link.
     */
    private String mShareurl = "";

    /**
     * Must run after imgs and recTitleList are filled for the same response.
     */
    private void recommendSet(int recLen) {
        mRecGroup.setImages(imgs);
        mRecGroup.setTitleList(recTitleList);
        mRecLocation.init(recLen, R.drawable.location_off, R.drawable.location_on);
    }

    /********************************************************************************************************/
    private void addHeader() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The header is inflated and added only once per ListView. When one already exists, the
        // banner fields are pointed at that ListView's own header.
        int headerViewCount = mListView.getHeaderViewsCount();
        if (headerViewCount == 0) {
            View recView = inflater.inflate(R.layout.video_news_list_item_rec, null);
            mRecLayout = (RelativeLayout) recView.findViewById(R.id.video_news_recommend);
            mRecGroup = (SlowGallery) recView.findViewById(R.id.video_news_recommend_group);
            mRecLocation = (GroupLocation) recView.findViewById(R.id.video_news_recommend_location);
            mRecTitle = (TextView) recView.findViewById(R.id.video_news_recommend_title);

            mListView.addHeaderView(recView);
            // Keeps the header on its ListView, so a later bind of the same page finds it instead
            // of adding a second one.
            mListView.setTag(R.id.video_news_recommend, recView);
        } else {
            mListView.getChildAt(0);
            View recView = (View) mListView.getTag(R.id.video_news_recommend);
            mRecLayout = (RelativeLayout) recView.findViewById(R.id.video_news_recommend);
            mRecGroup = (SlowGallery) recView.findViewById(R.id.video_news_recommend_group);
            mRecLocation = (GroupLocation) recView.findViewById(R.id.video_news_recommend_location);
            mRecTitle = (TextView) recView.findViewById(R.id.video_news_recommend_title);
        }
        // Links the gallery to its dots and title view. The banner stays hidden until data
        // arrives.
        mRecGroup.setLocation(mRecLocation);
        mRecGroup.setTitleView(mRecTitle);

        mRecLayout.setVisibility(View.GONE);
        mListView.setHeaderDividersEnabled(false);
    }

    /********************************************************************************************************/

    /**
     * 搜索列表
     */
    private void showPopWindow() {
        // The popup is focusable and fills the screen; it is built once and reused.
        View popupView = getLayoutInflater().inflate(R.layout.live_search_pop, null);
        mPopSearch = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,
                true);
        Button doSearch = (Button) popupView.findViewById(R.id.live_do_search);
        ImageView clearImage = (ImageView) popupView.findViewById(R.id.live_search_clear);
        RelativeLayout mTransparencyLayout = (RelativeLayout) popupView.findViewById(R.id.live_search_layout2);
        searchEdit = (EditText) popupView.findViewById(R.id.live_search_edit);

        clearImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
        //---------------执行搜索action------------------
        doSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty keyword only shows a toast. In both cases the field is cleared and the
                // popup closes.
                String key = searchEdit.getText().toString().trim();
                if (key.equals("")) {
                    StaticMethod.showToast(VideoNewsActivity.this, "关键字不能为空");
                } else {
                    Intent it = new Intent(VideoNewsActivity.this, VideoNewsSearchResultActivity.class);
                    it.putExtra("key", key);
                    startActivity(it);
                }
                searchEdit.setText("");
                mPopSearch.dismiss();
            }
        });

        //---------------------------------------------
        mTransparencyLayout.getBackground().setAlpha(130);
        mTransparencyLayout.setOnTouchListener(
                new View.OnTouchListener() {
                    // Any touch on the dimmed area dismisses the popup. Returning false lets the
                    // touch continue to other handlers.
                    public boolean onTouch(View v, MotionEvent event) {
                        mPopSearch.dismiss();
                        return false;
                    }
                }
        );
    }

    /***************************************************************
     * 异步加载
     ***************************************************************/

    /**
     * 是否显示加载对话框
     */
    private boolean mNeedDialog = true;

    /**
     * 获取频道列表
     */
    class GetChannelListTask extends AsyncTask<Integer[], Integer, String> {

        /**
         * Created only when mNeedDialog is set; it stays null otherwise.
         */
        private Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 显示进度条
            if (mNeedDialog) {
                // The dialog cannot be cancelled, so the user waits for the channel list.
                dialog = ProgressDialog.show(VideoNewsActivity.this, "", "正在加载，请稍候...");
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(Integer[]... params) {
            // The network call runs on the background thread.
            String responseString = HttpRequest.getInstance().GetVideoNewsChannelList();
            LogUtill.i("GetChannelListTask responseString:" + responseString);
            return responseString;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Once the dialog is dismissed, mNeedDialog is cleared; getChannelList sets it again
            // before each new request.
            if (!isCancelled()) {
                if (mNeedDialog) {
                    if (dialog.isShowing()) {
                        mNeedDialog = false;
                        dialog.dismiss();
                    }
                }
                // The result goes through the handler: a non-empty body is parsed, and an empty
                // one shows a failure toast.
                if (!response.equals("")) {
                    Message msg = new Message();
                    msg.what = MSG_GET_CHANNEL_LIST_SUCC;
                    msg.obj = response;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(MSG_GET_CHANNEL_LIST_FAILED);
                }

            }
        }
    }

    /**
     * 处理频道列表请求结果
     */
    private final Handler handler = new Handler() {
        // Created on the main thread with the activity, so messages are handled there and may
        // touch views. The list is parsed even when errorCode is not "0", but it is cached only on
        // "0".
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_CHANNEL_LIST_SUCC:
                    String backChannelList = (String) msg.obj;
                    try {
                        JSONObject getString = new JSONObject(backChannelList);
                        String errorCode = getString.getString("errorCode");
                        if (errorCode.equals("0")) {
                            SharedPreferences.Editor edit = mShare.edit();
                            edit.putString(VIDEO_NEWS_CHANNEL_LIST, backChannelList);
                            edit.commit();
                        }
                        // 显示频道列表等
                        parseChannelList(backChannelList);
                        // initView runs only when at least one channel exists, because pageChange
                        // reads index 0 of mChannelIds.
                        if (!mChannelIds.isEmpty()) {
                            initView();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    break;

                case MSG_GET_CHANNEL_LIST_FAILED:
                    StaticMethod.showToast(VideoNewsActivity.this, "获取视频新闻频道列表失败");
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 获取影视资讯列表并解析返回的json格式数据
     */
    class GetVideoNewsListTask extends AsyncTask<Context, Integer, String> {

        private String response;

        /**
         * The dialog appears only for a channel switch or a full refresh; paging loads and
         * pull-to-refresh after the first load run without it.
         */
        @Override
        protected void onPreExecute() {
            // 当通过点击频道调用时，加载
            if (mIsSwitchChannel) {
                super.onPreExecute();
                mDialog = new ProgressDialog(VideoNewsActivity.this);
                mDialog.setMessage("正在加载，请稍候...");
                // 设置是否可以按下返回键取消进度条
                mDialog.setCancelable(false);
                mDialog.show();
            }
        }

        @Override
        protected String doInBackground(Context... params) {
            // Built from the fields when the request runs; for example, channel 3 page 2 gives
            // ".../serviceapi/news/videos?channelid=3&page=2".
            String url = Constant.IP + "serviceapi/news/videos?"
                    + "channelid=" + mChannelId
                    + "&page=" + mPageNum;
            LogUtill.i("GetVideoNewsListTask url:" + url);
            response = HttpConnUtil.getHttpContent(url);
            LogUtill.i("GetVideoNewsListTask response:" + response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The dialog and the pull-to-refresh spinner are closed before parsing, whatever the
            // outcome.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mVideoNewsList.onRefreshComplete();

            NetworkFeedback feedback = NetworkFeedback.SUCCESS;
            // Parsed with the same mPageNum the URL used, unless a paging scroll changed it
            // meanwhile.
            feedback = parseVideoNewsData(result, mPageNum);

            switch (feedback) {
                case NETWORK_FAILED:
                case NO_DATA:
                case NO_MORE_DATA:
                    // These cases show the enum's own text; DATA_ERROR shows the server's
                    // errorMsg.
                    StaticMethod.showToastShort(VideoNewsActivity.this, feedback.getValue());
                    break;

                case DATA_ERROR:
                    StaticMethod.showToastShort(VideoNewsActivity.this, mErrorMessage);
                    break;
                default:
                    break;
            }
            // Removing the footer makes the scroll condition false, so no further pages are
            // requested.
            if (isend == 1) {
                mListView.removeFooterView(mFootView);
            }
            mVideoNewsListAdapter.notifyDataSetChanged();

            // Only the first load after a switch jumps to the top. The flag is then cleared so
            // that paging does not jump.
            if (mIsSwitchChannel) {
                mListView.setSelection(0);
                mIsSwitchChannel = false;
            }
        }

    }

    // 监听下拉刷新
    @Override
    public void onRefresh() {
        // 判断设备是否支持网络
        if (HttpConnUtil.checkNetworkConnectionState(this)) {
            // 还原页码
            mPageNum = 1;
            // Unlike refreshList, this neither re-attaches the footer nor resets isend.
            getVideoNewsList();
        }
    }

    /**
     * 点击列表条目
     * 无链接时播放视频，有链接时跳转到详情页
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 获取影视资讯item数据模型
        if (position - 1 >= mVideoNewsModelArrayList.size()) {
            // Position 0 is the header, so item i sits at position i+1. With 20 items, the footer
            // is at position 21, and 21-1 >= 20 returns here.
            return;
        }
        VideoNewsModel videoNewsModel = mVideoNewsModelArrayList.get(position - 1);
        // Without a link the video plays and a click statistic is sent; with a link the model goes
        // to the detail activity.
        if (videoNewsModel.getLink() == null || "".equals(videoNewsModel.getLink())) {
            NewsRestService.clickStat("1", "2", videoNewsModel.getId());
            PlayVideoUtil.getInstance(this).play(false, videoNewsModel.getPlayUrl(),
                    videoNewsModel.getTitle(), "111");

        } else {
            Intent intent = new Intent(VideoNewsActivity.this, VideoNewsDetailsActivity.class);
            intent.putExtra("model", videoNewsModel);
            startActivity(intent);
        }
    }

    //刷新数据
    private void refreshList() {
        // 添加底部加载更多
        if (mListView.getFooterViewsCount() == 0) {
            // Re-attaches the footer if an earlier last page removed it, so paging can work again.
            mListView.addFooterView(mFootView);
        }
        // isend goes back to -1 so paging waits for the server's new value. Unlike
        // getVideoNewsList, this starts the task without checking the network.
        isend = -1;
        mPageNum = 1;
        // 若异步加载任务正在运行或等待，先取消
        if (AsyncTaskUtil.isAsyncTaskRunning(mGetVideoNewsListTask)
                || AsyncTaskUtil.isAsyncTaskPending(mGetVideoNewsListTask)) {
            mGetVideoNewsListTask.cancel(true);
            mIsLoadingMore = false;
        }
        mGetVideoNewsListTask = new GetVideoNewsListTask();
        mGetVideoNewsListTask.execute();
    }
}
