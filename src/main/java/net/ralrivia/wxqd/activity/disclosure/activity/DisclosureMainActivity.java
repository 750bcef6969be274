/*
 * Shows disclosure items as a channel-tabbed, paged list and offers entry points to upload new
 * ones. On create it fetches the channel types in the background; on success it builds one tab
 * button and one pager page per channel. Checking a tab moves a cursor and the pager, then posts a
 * delayed message. The handler binds the selected page's pull-to-refresh list to a new adapter
 * over the one shared item list and requests page one for that channel. GetDisclosureListTask
 * appends each fetched page to that list, reading and advancing mPageNum and mChannelId. Scrolling
 * to the end fetches the next page while the server reports more, and pulling down restarts at
 * page one.
 */
package net.ralrivia.wxqd.activity.disclosure.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.disclosure.activity.adapter.DisclosureMainAdapter;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.disclosure.http.RestService;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureModel;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureModels;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureTypeModel;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureTypeModelResult;
import net.ralrivia.wxqd.activity.news.SyncHorizontalScrollView;
import net.ralrivia.wxqd.activity.news.adapter.MainAdapter;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshBaseView;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

public class DisclosureMainActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;

    private PullToRefreshListView lv_main;
    private ListView mListView;

    private ArrayList<DisclosureModel> mDisclosureModelList;
    private DisclosureMainAdapter mAdapter;
    private DisclosureModels mDisclosureModels;
    private ImageView tv_godisclosure;

    private LayoutInflater mInflater;
    private View mFootView;

    /**
     * Number of the last requested page: callers reset it to 0, and getDisclosureList increments
     * it before each request, so the first request asks for page 1.
     */
    private int mPageNum;
    /**
     * Channel id sent with each list request; loadData sets it whenever a tab is loaded.
     */
    private String mChannelId;

    /**
     * 列表加载标志
     */
    public static final int LOAD_PROGRESS = 0;
    public static final int LOAD_TOP = 1;

    private List<DisclosureTypeModel> channelList = new ArrayList<DisclosureTypeModel>();
    private ViewPager vPager;
    /**
     * Index of the last checked tab, -1 until the first check; the handler uses it to pick both
     * the pager page and the channel to load.
     */
    private int showPosition = -1;
    /**
     * One inflated page per channel, in channel order, so a tab's id, its page index and its
     * channel index are all the same number.
     */
    private List<View> listViews = new ArrayList<View>();
    private RadioGroup tab_content;
    private ImageView cursorImage;
    /**
     * A quarter of the screen width, given to the cursor and to every tab button, so four tabs
     * span the screen.
     */
    private int cursorWidth;
    /**
     * Left x of the currently checked tab; the next cursor animation starts from here.
     */
    private int mCurrentCheckedRadioLeft;
    private MainAdapter mainAdapter;
    private SyncHorizontalScrollView mhsv;
    private RelativeLayout rl_scroll;
    private ImageView main_iv_left, main_iv_right;
    private List<RadioButton> rb_pages;
    private RelativeLayout mChannelLayout;

    /**
     * Rebuilt on every showPop call; the dismiss calls in onClick rely on it, and they are only
     * reached from buttons inside that popup.
     */
    private PopupWindow mShowDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Views, the inflater and rb_pages must be set up before the channel task succeeds,
        // because its success path builds the tabs and pages from them.
        initConponent();
        getDisclosureTypeList();

    }

    private void initConponent() {
        initBody();
    }

    private void initBody() {
        setInitLayout(R.layout.disclosure_main);
        setTitle("报料");
        setRightBtnBackground(R.drawable.disclosure_mysel);

        //设置我的报料按钮
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(DisclosureMainActivity.this, MyDisclosureActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
                    RestService.statisticsBtn(2);
                }
            }
        });
        // 添加到全局Activity列表
        Constant.activityList01.add(this);

        tv_godisclosure = (ImageView) findViewById(R.id.disclosure_tv_godisclosure);
        // ImageView's int alpha runs from 0 to 255, so 200 leaves the button about 78% opaque.
        tv_godisclosure.setAlpha(200);
        // Holds the layout's own list only until initView and the handler replace it with the list
        // inside the selected pager page; loadData and the task callbacks act on whichever list is
        // current.
        lv_main = (PullToRefreshListView) findViewById(R.id.disclosure_lv_main);

        mInflater = LayoutInflater.from(mContext);
        // A single load-more footer shared by every page's list; it is hidden once the server
        // reports the last page.
        mFootView = mInflater.inflate(R.layout.news_comment_more_layout, null);
        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1080-pixel-wide screen gives 270-pixel tabs and cursor.
        cursorWidth = dm.widthPixels / 4;
        mhsv = (SyncHorizontalScrollView) findViewById(R.id.disclosure_mhsv);
        rl_scroll = (RelativeLayout) findViewById(R.id.disclosure_rl_scroll);
        tab_content = (RadioGroup) findViewById(R.id.disclosure_tab_content);
        cursorImage = (ImageView) findViewById(R.id.disclosure_cursor);
        main_iv_left = (ImageView) findViewById(R.id.disclosure_main_iv_left);
        main_iv_right = (ImageView) findViewById(R.id.disclosure_main_iv_right);
        vPager = (ViewPager) findViewById(R.id.disclosure_vPager);
        mChannelLayout = (RelativeLayout) findViewById(R.id.disclosure_list_channel);


        ViewGroup.LayoutParams cursor_Params = cursorImage.getLayoutParams();
        cursor_Params.width = cursorWidth;// 初始化滑动下标的宽
        cursorImage.setLayoutParams(cursor_Params);

        rb_pages = new ArrayList<RadioButton>();
        mhsv.setSomeParam(rl_scroll, main_iv_left, main_iv_right, this);

        mDisclosureModelList = new ArrayList<DisclosureModel>();

        tv_godisclosure.setOnClickListener(this);
    }

    /**
     * 按频道加载列表
     */
    private void loadData(String channelId) {
        // A request still running for the previous channel is cancelled. A new one starts only
        // when AsyncTaskUtil reports the stored task finished.
        if (AsyncTaskUtil.isAsyncTaskRunning(getDisclosureListTask))
            getDisclosureListTask.cancel(true);
        mChannelId = channelId;
        lv_main.setVisibility(View.VISIBLE);
        lv_main.onRefreshComplete();

        // Clearing and notifying here removes the previous channel's rows at once, before the new
        // channel's data arrives.
        mDisclosureModelList.clear();
        mAdapter.notifyDataSetChanged();// 刷新切换频道时原频道显示的数据
        if (AsyncTaskUtil.isAsyncTaskFinished(getDisclosureListTask)) {
            getDisclosureListTask = new GetDisclosureListTask(this);
            // Reset to 0 so getDisclosureList raises it to 1, clears the list and fetches the
            // first page.
            mPageNum = 0;
            getDisclosureList();// 获取报料列表
        }
    }

    /**
     * 获取报料
     */
    GetDisclosureListTask getDisclosureListTask = null;

    /**
     * Runs whatever task is stored in getDisclosureListTask. Every caller stores a fresh one
     * first, because an AsyncTask can be executed only once. Without a network connection nothing
     * happens, and the page number is not advanced.
     */
    private void getDisclosureList() {
        if (isNetworkAvailable()) {
            mPageNum++;
            if (mPageNum == 1) {
                if (mDisclosureModelList == null)
                    mDisclosureModelList = new ArrayList<DisclosureModel>();
                mDisclosureModelList.clear();
                mAdapter.notifyDataSetChanged();
            }
            getDisclosureListTask.execute();
        }
    }

    /**
     * 获取报料的异步任务
     */
    private class GetDisclosureListTask extends BaseTask {
        public GetDisclosureListTask(Context context) {
            super(context);
        }

        public GetDisclosureListTask(Context context, String message) {
            super(message, context);
        }

        @Override
        public String getData() throws Exception {
            // The response is kept in mDisclosureModels, which the scroll listener later reads for
            // its isend flag. An error message is returned if the response, its data or its list
            // is missing, otherwise null.
            mDisclosureModels = RestService.getMainDislosureList(
                    mPageNum, mChannelId);
            if (mDisclosureModels == null || mDisclosureModels.getData() == null || mDisclosureModels.getData().getList() == null)
                return "请求服务器失败，请稍后重试";
            return null;
        }

        @Override
        public void onStateError(String resString) {
            DialogHelper.showToast(mContext, resString);
        }

        @Override
        public void doSucess() {
            // New items are appended to the shared list, so page 2 follows page 1 in the same
            // adapter. An isend value of 1 marks the last page and hides the footer.
            if (mDisclosureModels != null) {
                if (mDisclosureModels.getData().getList().size() > 0)
                    mDisclosureModelList.addAll(mDisclosureModels.getData().getList());
                if (mDisclosureModels.getData().getIsend() == 1) // 已加载完毕，隐藏底部
                    mFootView.setVisibility(View.GONE);

            }
            lv_main.onRefreshComplete();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void doFail() {
            // On failure the footer is taken off the current list, and the refresh indicator is
            // stopped.
            mListView.removeFooterView(mFootView);
            lv_main.onRefreshComplete();
        }
    }

    /**
     * Builds the tabs, then one pager page per channel, and binds the first page's list. Clicking
     * the first tab then starts the first load through the tab listener. With no channels, nothing
     * past the tab bar is set up.
     */
    private void initView() {
        initTabContentView();
        int n = channelList.size();

        if (n > 0) {
            for (int i = 0; i < n; i++) {
                View view = mInflater.inflate(R.layout.rl_scroll, null);
                listViews.add(view);
            }
            mainAdapter = new MainAdapter(listViews);
            vPager.setAdapter(mainAdapter);
            vPager.setCurrentItem(0);

            lv_main = (PullToRefreshListView) listViews.get(0).findViewById(R.id.news_list_news_list);
            mListView = lv_main.getRefreshableView();
            mListView.setDivider(null);

            mAdapter = new DisclosureMainAdapter(this, mDisclosureModelList);

            mListView.setAdapter(mAdapter);
            mListView.setSelector(new ColorDrawable(0));

            tab_content.setOnCheckedChangeListener(tab_onCheckedChangeListener);
            vPager.setOnPageChangeListener(new MyOnPageChangeListener());

            // Checking the radio button with id 0 fires tab_onCheckedChangeListener, which
            // schedules the load of channel 0.
            rb_pages.get(0).performClick();
        }
    }

    /**
     * 频道导航条
     */
    private void initTabContentView() {
        int n = channelList.size();
        for (int i = 0; i < n; i++) {
            RadioButton radioButton = (RadioButton) mInflater.inflate(
                    R.layout.homepage_tabgroup_item, null);
            // Each button's id is its index, so checkedId in the tab listener doubles as the
            // child, page and channel index.
            radioButton.setId(i);
            radioButton.setText(channelList.get(i).getName());
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(cursorWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            rb_pages.add(radioButton);
        }
        tab_content.removeAllViews();
        for (int i = 0; i < n; i++) {
            tab_content.addView(rb_pages.get(i));
        }

        mChannelLayout.setVisibility(View.VISIBLE);
        mhsv.showAndHideArrow();
    }


    /**
     * 让ViewPager跟随频道导航条的点击动作而变化
     */
    private RadioGroup.OnCheckedChangeListener tab_onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            try {
                // getChildAt returns null for an id outside the current children, so such checks
                // are ignored.
                if (tab_content != null && tab_content.getChildCount() > 0 && tab_content.getChildAt(checkedId) != null) {
                    // The cursor slides from the old tab's left edge to the new one in 100 ms.
                    // fillAfter keeps it at the end position, since the view itself never moves.
                    TranslateAnimation animation = new TranslateAnimation(
                            mCurrentCheckedRadioLeft, tab_content.getChildAt(
                            checkedId).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    cursorImage.startAnimation(animation);
                    // 频道加载
                    vPager.setCurrentItem(checkedId);
                    mCurrentCheckedRadioLeft = tab_content.getChildAt(
                            checkedId).getLeft();
                    // With more than three tabs and 270-pixel tabs, checking tab 5 scrolls to 1350
                    // − 540 = 810, placing the checked tab where the third tab would sit. Tabs 0
                    // and 1 give a negative target, 0 − 540.
                    if (tab_content.getChildCount() > 3) {
                        mhsv.smoothScrollTo((checkedId > 1 ? tab_content
                                .getChildAt(checkedId).getLeft() : 0)
                                - tab_content.getChildAt(2).getLeft(), 0);
                    } else {
                        // With three tabs or fewer, tabs 0 and 1 scroll to 0. A later tab scrolls
                        // to its own left edge.
                        mhsv.smoothScrollTo(checkedId > 1 ? tab_content
                                .getChildAt(checkedId).getLeft() : 0, 0);
                    }
                    showPosition = checkedId;
                    Message msg = new Message();
                    msg.what = LOAD_PROGRESS;
                    // The list binding and loading for the checked tab happen in the handler, 360
                    // ms after this point.
                    handler.sendMessageDelayed(msg, 360);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Points lv_main and mListView at the list inside the selected page and attaches a new adapter
     * over the same shared list. It then re-attaches the listeners and loads the channel held in
     * showPosition.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_PROGRESS:
                    lv_main = (PullToRefreshListView) listViews.get(showPosition)
                            .findViewById(R.id.news_list_news_list);
                    mListView = lv_main.getRefreshableView();
                    mListView.setDivider(null);

                    mAdapter = new DisclosureMainAdapter(DisclosureMainActivity.this, mDisclosureModelList);
                    mListView.setAdapter(mAdapter);
                    // Each page's list gets the shared footer on its first visit only; later
                    // visits find it already attached and just show it again.
                    if (mListView.getFooterViewsCount() == 0)
                        mListView.addFooterView(mFootView);
                    mFootView.setVisibility(View.VISIBLE);
                    mListView.setSelector(new ColorDrawable(0));


                    // Listeners are set on the list that is current now, so every page's list
                    // receives them when its tab is first shown.
                    setListener();
                    loadData(channelList.get(showPosition).getId());
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 上传报料入口及选择框的点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.disclosure_tv_godisclosure:
                showPop();
                break;
            case R.id.dis_select_image: // 上传图片
                // The popup is dismissed before the network check, so it closes whether or not the
                // upload screen opens.
                mShowDialog.dismiss();
                if (isNetworkAvailable()) {
                    Intent intent = new Intent(DisclosureMainActivity.this, UploadDisclosureActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
                    RestService.statisticsBtn(2);
                } else {
                    DialogHelper.showToast(mContext, "网络正常才能发送报料哦！");
                }
                break;
            case R.id.dis_select_video: // 上传视频
                mShowDialog.dismiss();
                if (isNetworkAvailable()) {
                    Intent intent2 = new Intent(DisclosureMainActivity.this, UploadVedioDisclosureActivity.class);
                    startActivity(intent2);
                    overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
                } else {
                    DialogHelper.showToast(mContext, "网络正常才能发送报料哦！");
                }
                break;
            case R.id.dis_select_delect: // 取消
                mShowDialog.dismiss();
                break;

        }


    }

    /**
     * 设置点击事件
     */
    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions at or past the item count belong to the footer. With 10 items, the
                // footer's position 10 is ignored.
                if (position >= mDisclosureModelList.size())
                    return;
                RestService.statisticsMainList(mDisclosureModelList.get(position).getDisclose_id());
                Intent intent = new Intent(DisclosureMainActivity.this, DisclosureDetailActivity.class);
                intent.putExtra("DisclosureDetailActivity.BUNDLE_DISCLOSURE_MODEL", mDisclosureModelList.get(position).getDisclose_id());
                startActivity(intent);

            }
        });
        // listView滑动监听
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The list is at its end when the first visible index plus the visible count
                // equals the total, which includes the footer. For example, 5 + 6 = 11 with 10
                // items plus the footer.
                int lastItemId = firstVisibleItem + visibleItemCount;
                if (lastItemId == totalItemCount) {
                    // onScroll fires repeatedly. Requiring isend 0 and a finished task means at
                    // most one next-page request runs at a time, and none after the last page.
                    if (mDisclosureModels != null && mDisclosureModels.getData() != null && mDisclosureModels.getData().getIsend() == 0) {
                        if (AsyncTaskUtil.isAsyncTaskFinished(getDisclosureListTask)) {
                            getDisclosureListTask = new GetDisclosureListTask(DisclosureMainActivity.this);
                            getDisclosureList();
                        }
                    }
                }
            }

        });

        // ptrListView刷新监听
        lv_main.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AsyncTaskUtil.isAsyncTaskFinished(getDisclosureListTask)) {
                    // Resetting to 0 makes getDisclosureList clear the list and fetch page 1;
                    // setSelection(0) then jumps to the top.
                    mPageNum = 0;
                    getDisclosureListTask = new GetDisclosureListTask(DisclosureMainActivity.this);
                    getDisclosureList();
                    mListView.setSelection(0);

                }
            }
        });

    }

    /**
     * 获取频道列表(异步任务)
     */
    private class GetDisclosureChannelListTask extends BaseTask {
        public GetDisclosureChannelListTask(Context context) {
            super(context);
        }

        public GetDisclosureChannelListTask(Context context, String message) {
            super(message, context);
        }

        @Override
        public String getData() throws Exception {
            // Channels are added only when the error code is 0. With a non-null result carrying
            // another code, nothing is added and null is still returned, so initView runs with no
            // channels and builds no pages.
            DisclosureTypeModelResult disclosureTypeModelResult = RestService.getDisclosureTypeList();
            if (disclosureTypeModelResult != null && disclosureTypeModelResult.getErrorCode() == 0) {
                channelList.addAll(disclosureTypeModelResult.getData());
            }

            if (disclosureTypeModelResult == null || channelList == null)
                return "请求服务器失败，请稍后重试";
            return null;
        }

        @Override
        public void onStateError(String resString) {
            DialogHelper.showToast(mContext, resString);
        }

        @Override
        public void doSucess() {
            // Builds the tab bar and pages from the fetched channels.
            initView();
        }

        @Override
        public void doFail() {

        }

    }

    /**
     * 获取频道列表
     */
    private void getDisclosureTypeList() {
        // Without a network connection the channel list is never requested, so no tabs or pages
        // are built.
        if (isNetworkAvailable()) {
            if (channelList == null) {
                channelList = new ArrayList<DisclosureTypeModel>();
            }
            // Cleared before the fetch so a repeated call does not duplicate the appended
            // channels.
            channelList.clear();
            GetDisclosureChannelListTask task = new GetDisclosureChannelListTask(mContext, "数据加载中，请稍后。");
            task.execute();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 当前视图进入提醒
     */
    @Override
    protected void onResume() {
        // Page-start and resume calls go to both analytics services here, paired with the page-end
        // and pause calls in onPause.
        Log.e("DisclosureMainActivity", "DisclosureMainActivity->onResume()");
        MobclickAgent.onPageStart("报料首页"); //统计页面
        StatService.onPageStart(this, "报料首页");
        MobclickAgent.onResume(this);       //统计时长
        StatService.onResume(this);
        super.onResume();

    }

    /**
     * 当前视图离开提醒
     */
    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("报料首页");
        StatService.onPageEnd(this, "报料首页");
        MobclickAgent.onPause(this);
        StatService.onPause(this);
        super.onPause();
    }

    public class MyOnPageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {

            // A swipe to another page clicks the matching tab, which runs the same load path as a
            // tap. The size check skips indexes with no tab.
            if (rb_pages != null && rb_pages.size() > arg0) {
                rb_pages.get(arg0).performClick();
            }
        }

    }

    /**
     * 展现上传报料类型选择框 --图片，视频...
     */
    private void showPop() {
        // Builds a new full-screen, focusable popup on each call. Tapping its background dismisses
        // it, and its buttons are routed to this activity's onClick.
        View view = LayoutInflater.from(this).inflate(R.layout.disclosure_select_upload_pop, null);
        mShowDialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 点击外面可以关闭
        mShowDialog.setOutsideTouchable(true);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mShowDialog.dismiss();
            }
        });
        view.findViewById(R.id.dis_select_image).setOnClickListener(this); //上传图片按钮
        view.findViewById(R.id.dis_select_video).setOnClickListener(this); // 上传视频按钮
        view.findViewById(R.id.dis_select_delect).setOnClickListener(this);  // 取消
        view.findViewById(R.id.dis_image_text).setOnClickListener(this);
        view.findViewById(R.id.dis_video_text).setOnClickListener(this);
        mShowDialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

}
