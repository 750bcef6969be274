/*
 * Shows a row of news channel tabs over a ViewPager, with one pull-to-refresh list page per
 * channel, filled from a paged server feed and a local SQLite cache. Channels come from a channel
 * cache, or from a JSON string in shared preferences when the "isLifeCircle" extra is set.
 * Selecting a tab, by tapping it or by swiping the pager (which clicks the matching button), moves
 * the cursor, records showPosition and posts LOAD_PROGRESS. The handler for that message points
 * the shared list fields at the selected page and reloads its channel. Loading replays cached
 * responses when online, or else runs GetNewsListTask, whose result parseNewsData turns into the
 * single shared mNewsModelArrayList and which is then cached. Scrolling to the end fetches the
 * next page while the server reports more.
 */
package net.ralrivia.wxqd.activity.news;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.pridavik.gamecenter.utils.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.YouZhanWebActivity;
import net.ralrivia.wxqd.activity.news.adapter.MainAdapter;
import net.ralrivia.wxqd.activity.news.adapter.NewsAdapter;
import net.ralrivia.wxqd.activity.news.model.ChannelImpl;
import net.ralrivia.wxqd.activity.news.model.ImageNewsListItemModel;
import net.ralrivia.wxqd.activity.news.model.NewsAdModel;
import net.ralrivia.wxqd.activity.news.model.NewsAdModelResult;
import net.ralrivia.wxqd.activity.news.model.NewsModel;
import net.ralrivia.wxqd.activity.news.model.SubjectModel;
import net.ralrivia.wxqd.activity.news.video.VideoNewsDetailsActivity;
import net.ralrivia.wxqd.activity.news.video.VideoNewsModel;
import net.ralrivia.wxqd.activity.subway.util.JSONUtils;
import net.ralrivia.wxqd.activity.subway.vote.ToupiaoActivity;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.SharedprefUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshBaseView;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mListView, mNewsPullToRefreshListView and mNewsAdapter always refer to the page that is
 * currently shown, and they are reassigned on each tab change, so every method that uses them acts
 * on that page only.
 */
public class NewNewsListAcitvity extends BaseActivity {

    /**
     * Items of the current channel only. This one list backs the adapter of whichever page is
     * showing. It is cleared when a channel loads and whenever a page-1 response is parsed.
     */
    private ArrayList<NewsModel> mNewsModelArrayList;
    /**
     * Header ad taken from the saved banner JSON while page 1 is parsed. The item-click handler
     * reads it when a header is present and position 0 is tapped.
     */
    NewsAdModel adModel;

    private PullToRefreshListView mNewsPullToRefreshListView;
    private NewsAdapter mNewsAdapter;
    /**
     * Channel in use, set by loadData. It is appended to both request URLs, used as the
     * shared-preferences key for banners and as the channel_id filter in the cache table.
     */
    private String mChannelIdString;
    private String urlStr;
    private GetNewsListTask mGetNewsListTask;
    private DatabaseHelper mDatabaseHelper;
    /**
     * Left pixel position of the last checked tab button. The next cursor animation starts from
     * here.
     */
    int mCurrentCheckedRadioLeft;
    private RelativeLayout mChannelLayout;
    /**
     * errorCode of the last parsed response, or -1 when its JSON could not be parsed.
     * onPostExecute reads it to choose the feedback shown.
     */
    private int mErrorCode;
    /**
     * "Load more" footer. While it is attached and isend is 0, reaching the list bottom starts the
     * next page fetch.
     */
    private View mFootView;
    private LayoutInflater mInflater;
    private ListView mListView;

    private final int MAIN_PAGE_TYPE_NEWS = 1;
    private final int MAIN_PAGE_TYPE_PROGRAM = 5;
    private final int MAIN_PAGE_TYPE_AD = 99;
    private final int MAIN_PAGE_TYPE_SUBJECT = 4;
    private final int MAIN_PAGE_TYPE_IMAGE = 3;
    private final int MAIN_PAGE_TYPE_VIDEO = 2;
    private final int MAIN_PAGE_TYPE_YOUZAN = 6;

    private SyncHorizontalScrollView mhsv;
    private RelativeLayout rl_scroll;
    private RadioGroup tab_content;
    private ImageView cursorImage;
    /**
     * Width of one tab and of the cursor image: a sixth of the screen width, so six tabs fit
     * across.
     */
    private int cursorWidth;
    private ViewPager vPager;
    private MainAdapter mainAdapter;
    /**
     * One inflated page per channel, in the same index order as chanleList and rb_pages.
     */
    private List<View> listViews = new ArrayList<View>();

    private List<ChannelImpl> chanleList = new ArrayList<ChannelImpl>();


    private ImageView main_iv_left;
    private ImageView main_iv_right;


    /**
     * Tab buttons whose view id equals their index, so a checked id can be used directly as a page
     * and channel index.
     */
    private List<RadioButton> rb_pages;
    /**
     * Next page to request. It is reset to 1 by loadData and refreshList and advanced by each
     * parse that yields items, so after page 1 is parsed it is 2.
     */
    private int mPageNum = 1;
    /**
     * The request URL is completed in doInBackground with the channel id, an optional living flag
     * and the page number.
     */
    private final String mGetNewsListUrlString = Constant.IP + "serviceapi/news/mixeds2?channelid=";
    /**
     * Whether the next task shows a blocking progress dialog. getNewsList sets it true only on an
     * online cache miss, and onPostExecute clears it once the dialog is dismissed.
     */
    private boolean mNeedDialog = true;

    private final int START_NEWSCONTENT = 0;
    /**
     * Index of the selected tab, -1 until a tab is checked through the listener. The LOAD_PROGRESS
     * handler uses it to pick the page and channel.
     */
    private int showPosition = -1;
    /**
     * Server end flag from the last parsed page: -1 unknown (set by refreshList), 0 more pages, 1
     * last page. Only 0 lets scrolling fetch more.
     */
    private int isend = -1;

    /**
     * Set from the "isLifeCircle" extra. It selects the channel source and title, adds living=1 to
     * list requests, and is passed on to the search and detail screens.
     */
    private boolean isLifeCircle = false;


    /**
     * Runs after a tab change. It moves the shared list fields to the page at showPosition,
     * rebuilds its adapter over the shared item list, and reloads that channel.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case LOAD_PROGRESS:
                    // The previous page's list drops the adapter before the fields are repointed,
                    // so it no longer renders the shared item list that is about to be cleared and
                    // refilled.
                    mListView.setAdapter(null);
                    mNewsPullToRefreshListView = (PullToRefreshListView) listViews.get(showPosition)
                            .findViewById(R.id.news_list_news_list);
                    mListView = mNewsPullToRefreshListView.getRefreshableView();
                    mListView.setDivider(getResources().getDrawable(
                            R.drawable.line));
                    mNewsAdapter = new NewsAdapter(NewNewsListAcitvity.this, mNewsModelArrayList);
                    // A revisited page keeps its footer, so it is added only when the list has
                    // none.
                    if (mListView.getFooterViewsCount() == 0) {
                        mListView.addFooterView(mFootView);
                    }
                    mListView.setAdapter(mNewsAdapter);

                    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                        @Override
                        public void onScrollStateChanged(AbsListView view,
                                                         int scrollState) {

                        }

                        @Override
                        public void onScroll(AbsListView view,
                                             int firstVisibleItem, int visibleItemCount,
                                             int totalItemCount) {
                            // lastItem == totalItemCount means the last row, usually the footer,
                            // is visible. For example, first visible 8 plus 4 visible equals a
                            // total of 12. A fetch also needs isend 0, the footer still attached
                            // and no task running.
                            int lastItem = firstVisibleItem + visibleItemCount;
                            if (lastItem == totalItemCount && isend == 0 && mFootView != null
                                    && mListView.getFooterViewsCount() != 0
                                    && AsyncTaskUtil
                                    .isAsyncTaskFinished(mGetNewsListTask)) {
                                mGetNewsListTask = new GetNewsListTask();
                                mGetNewsListTask.execute();
                                LogUtill.i("ListView onScroll handler");
                            }
                        }
                    });
                    // loadData runs before initView, so the click and refresh listeners attach to
                    // the list that was just rebound.
                    loadData(chanleList.get(showPosition).getChannelId());
                    initView();


                    break;

                default:
                    break;
            }
            super.handleMessage(msg);

        }
    };

    /**
     * The Constant LOAD_PROGRESS.
     */
    public static final int LOAD_PROGRESS = 0;

    /**
     * Fetches one list page for mChannelIdString and mPageNum, both read when doInBackground runs,
     * together with the channel's banner JSON. The params are not read.
     */
    class GetNewsListTask extends AsyncTask<Integer[], Integer, String> {
        private Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog exists only when mNeedDialog was true at start, and onPostExecute
            // dismisses it under the same flag.
            if (mNeedDialog) {
                dialog = ProgressDialog.show(NewNewsListAcitvity.this, "",
                        "正在加载，请稍候...");
                dialog.setCancelable(false);
                dialog.show();
            }


        }

        @Override
        protected String doInBackground(Integer[]... params) {

            // For channel "12" and page 2, the URL is the base URL followed by "12&page=2". In
            // life-circle mode "&living=1" is inserted before the page.
            if (isLifeCircle) {
                urlStr = mGetNewsListUrlString + mChannelIdString + "&living=1" + "&page=" + mPageNum;
            } else {
                urlStr = mGetNewsListUrlString + mChannelIdString + "&page=" + mPageNum;
            }
            LogUtill.i("GetNewsListTask urlStr:" + urlStr);
            String responseString = HttpConnUtil.getHttpContent(urlStr);
            LogUtill.i("GetNewsListTask responseString:" + responseString);

            // The banner is fetched with every page but stored only when non-empty, so a failed
            // fetch keeps the banner saved earlier for this channel.
            String adUrl = Constant.IP + "news/main/newsBannerList?channelId=" + mChannelIdString;
            LogUtill.i("GetNewsListTask adUrl:" + adUrl);
            String adString = HttpConnUtil.getHttpContent(adUrl);
            LogUtill.i("GetNewsListTask adString:" + adString);
            if (!TextUtils.isEmpty(adString)) {
                // Stored under the channel id. parseNewsData reads it back from this key when it
                // builds the page-1 header.
                SharedprefUtil.save(NewNewsListAcitvity.this, mChannelIdString, adString);
            }

            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // loadData cancels a running task on a channel switch. The cancelled result is dropped
            // here so the old channel's items do not land in the new list.
            if (!isCancelled()) {

                // Once the dialog has been dismissed, mNeedDialog stays false, so later pages and
                // scroll fetches load without a dialog.
                if (mNeedDialog && dialog.isShowing()) {
                    mNeedDialog = false;
                    dialog.dismiss();
                }
                // The pull-to-refresh animation stops whatever the outcome.
                mNewsPullToRefreshListView.onRefreshComplete();
                Constant.NetworkFeedback backCode = Constant.NetworkFeedback.SUCCESS;
                boolean hasData = true;
                // An empty response counts as a network failure and is not parsed.
                if ("".equals(result)) {
                    backCode = Constant.NetworkFeedback.NETWORK_FAILED;
                } else {
                    // The checks run in this order: a server or JSON error, then an empty
                    // accumulated list, then a page whose "list" array was empty. parseNewsData
                    // returns false only in that last case, and the footer is then dropped so
                    // scrolling stops.
                    hasData = parseNewsData(result, mPageNum);
                    if (mErrorCode != 0) {
                        backCode = Constant.NetworkFeedback.DATA_ERROR;
                    } else if (mNewsModelArrayList.size() == 0) {
                        backCode = Constant.NetworkFeedback.NO_DATA;
                    } else if (!hasData) {
                        backCode = Constant.NetworkFeedback.NO_MORE_DATA;
                        mListView.removeFooterView(mFootView);
                    }
                }
                // Only a successful response is cached. Every other outcome shows its feedback
                // value as a short toast.
                switch (backCode) {
                    case SUCCESS:
                        // Each successful page becomes a new cache row. getNewsList later replays
                        // all rows for the channel in query order.
                        insertNewsTitle(result, mChannelIdString, Constant.NEWS_LIST_SORT_ORDER,
                                NewNewsListAcitvity.this);
                        break;

                    default:
                        StaticMethod.showToastShort(NewNewsListAcitvity.this, backCode.getValue());
                        break;
                }

                // The footer is also removed when the server marks this page as the last one.
                if (isend == 1) {
                    mListView.removeFooterView(mFootView);
                }
                mNewsAdapter.notifyDataSetChanged();
                // mPageNum is 2 right after page 1 has been parsed, so a fresh first page scrolls
                // back to the top.
                if (mPageNum == 2 && mNewsModelArrayList.size() > 0) {
                    mListView.setSelection(0);
                }
            }
        }
    }


    /**
     * The order matters: the layout, title and search button come first, then the footer, then the
     * channel list. init needs both the footer and the channel list, and setListener runs after
     * init.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setInitLayout(R.layout.ui_list_news_layout);

        // This extra decides the title, the channel source and the request flags for the whole
        // activity.
        isLifeCircle = getIntent().getBooleanExtra("isLifeCircle", false);

        if (isLifeCircle) {
            setTitle("生活圈", false);
        } else {
            setTitle("新闻", false);
        }
        setRightBtnBackground(R.drawable.news_searchbg);
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // In life-circle mode the search screen gets an isFromLiving flag.
                if (isLifeCircle) {
                    Intent intent = new Intent(NewNewsListAcitvity.this, NewsSearchActivity.class);
                    intent.putExtra("isFromLiving", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NewNewsListAcitvity.this, NewsSearchActivity.class);
                    startActivity(intent);
                }

            }
        });
        setRightVisible();
        // Inflated before init, which adds it to the first page's list.
        mFootView = LayoutInflater.from(this).inflate(
                R.layout.news_comment_more_layout, null);
        Constant.activityList01.add(this);

        // Life-circle channels are parsed from shared preferences, and other channels come from
        // the channel cache.
        if (isLifeCircle) {
            chanleList = getLifeChannelList();
        } else {
            chanleList = getChannelList();
        }
        LogUtill.e("chanleList.size:" + chanleList.size());

        // Opens the channel editor with the current channel list, plus the life-circle flag when
        // it is set.
        findViewById(R.id.main_paixun_iv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(NewNewsListAcitvity.this, ChangeChannelActivity.class);
                        intent.putExtra("channels", (Serializable) chanleList);
                        if (isLifeCircle) {
                            intent.putExtra("isLifeCircle", true);
                        }
                        startActivity(intent);

                    }
                }

        );

        // init runs before setListener, so the performClick on the first tab inside init fires no
        // checked-change listener. init therefore loads channel 0 itself.
        init();


        setListener();


        Log.e("Constant", "userId=" + Constant.userId + ",userName=" + Constant.userName + ",deviceId=" + Constant.deviceId
                + ",appVersion=" + Constant.appVersion + ",screenWidth=" + Constant.screenWidth);
    }


    /**
     * Attaches item-click and pull-to-refresh listeners to the current mListView. The
     * LOAD_PROGRESS handler calls it again after each tab switch because each page has its own
     * ListView.
     */
    private void initView() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // When one header exists, position 0 is the ad header. adModel's numeric type
                // string picks the screen to open, and the types handled match those parseNewsData
                // accepts for the header.
                if (mListView.getHeaderViewsCount() == 1 && position == 0) {
                    int type = Integer.parseInt(adModel.getType());
                    LogUtill.i("测试++++++++++++++++++++++++type:" + Integer.parseInt(adModel.getType()));
                    switch (type) {
                        // Type 1 opens the content page with contentType 0 and the ad's link, id,
                        // title and image.
                        case 1:
                            Intent intent = new Intent(NewNewsListAcitvity.this,
                                    NewNewsContentActivity.class);
                            intent.putExtra("linkUrl", adModel.getLink());
                            intent.putExtra("contentType", 0);
                            intent.putExtra("newsId", adModel.getId());
                            intent.putExtra("newsTitle", adModel.getTitle());
                            intent.putExtra("imageSrc", adModel.getImgurl());
                            startActivity(intent);
                            break;
                        // Type 2 opens video details with a model built from the ad. Fields the ad
                        // does not carry are set to empty strings.
                        case 2:
                            Intent videointent = new Intent(NewNewsListAcitvity.this, VideoNewsDetailsActivity.class);
                            VideoNewsModel videoNewsModel = new VideoNewsModel();
                            videoNewsModel.setId(adModel.getId());
                            videoNewsModel.setTitle(adModel.getTitle());
                            videoNewsModel.setContent("");
                            videoNewsModel.setImgSrc(adModel.getImgurl());
                            videoNewsModel.setDuration("");
                            videoNewsModel.setDate("");
                            videoNewsModel.setRecImgSrc("");
                            videoNewsModel.setLink(adModel.getLink());
                            videointent.putExtra("model", videoNewsModel);
                            NewNewsListAcitvity.this.startActivity(videointent);
                            break;
                        // Type 3 opens the image news detail screen with the ad's id, title, image
                        // and link.
                        case 3:
                            Intent imgintent = new Intent(NewNewsListAcitvity.this,
                                    NewsImageNewsDetailActivity.class);
                            ImageNewsListItemModel imageNewsListItemModel = new ImageNewsListItemModel();
                            imageNewsListItemModel.setNewsIdString(adModel.getId());
                            imageNewsListItemModel.setNewsTitleString(adModel.getTitle());
                            imageNewsListItemModel.setImageSrcString(adModel.getImgurl());
                            imageNewsListItemModel.setLink(adModel.getLink());
                            imgintent.putExtra("ImageNewsListItemModel",
                                    imageNewsListItemModel);
                            NewNewsListAcitvity.this.startActivity(imgintent);
                            break;

                        // Type 4 opens the subject detail screen with only the link and title.
                        case 4:
                            Intent subintent = new Intent(NewNewsListAcitvity.this,
                                    NewsSubjectDetailActivity.class);
                            SubjectModel model = new SubjectModel();
                            model.setLink(adModel.getLink());
                            model.setTitleString(adModel.getTitle());
                            subintent.putExtra("SubjectModel", model);
                            NewNewsListAcitvity.this.startActivity(subintent);
                            break;
                        // Type 5 opens the vote screen using the ad id as the vote id.
                        case 5:
                            Intent voteintent = new Intent(NewNewsListAcitvity.this, ToupiaoActivity.class);
                            voteintent.putExtra("voteid", adModel.getId());
                            NewNewsListAcitvity.this.startActivity(voteintent);
                            break;
                        case 99:
                            Intent adintent = new Intent();
                            adintent.setClass(NewNewsListAcitvity.this, NewNewsContentActivity.class);
                            adintent.putExtra("newsTitle",
                                    adModel.getTitle());
                            adintent.putExtra("linkUrl",
                                    adModel.getLink());
                            adintent.putExtra("channelName", "首页推荐");
                            NewNewsListAcitvity.this.startActivity(adintent);
                            break;
                    }
                    // The ad click is reported once after the switch, whichever branch ran.
                    StatisticsUtils.getInstance().adStatis(adModel.getId(), "1", "2", NewNewsListAcitvity.this);
                } else {
                    // The header offset is subtracted to index into mNewsModelArrayList. With a
                    // header and 10 items, position 3 maps to item 2, and the footer at position
                    // 11 maps to 10 and is ignored.
                    int i = position;
                    if (mListView.getHeaderViewsCount() == 1) {
                        i = position - 1;
                    }
                    if (i >= mNewsModelArrayList.size()) {
                        return;
                    }

                    NewsModel newsModel = mNewsModelArrayList.get(i);
                    // Types are those assigned by parseNewsData: 1 for an article, 2 for a banner,
                    // 4 for another typed item, 5 for a shop link and 99 for a banner ad. Type 4
                    // has no branch here.
                    switch (newsModel.getType()) {
                        case 1:
                            ArrayList<NewsModel> newsModelArrayList
                                    = new ArrayList<NewsModel>();
                            for (NewsModel model : mNewsModelArrayList) {
                                if (model.getType() == 1) {
                                    newsModelArrayList.add(model);
                                }
                            }
                            Intent intent = new Intent(NewNewsListAcitvity.this,
                                    NewNewsContentActivity.class);
                            // Articles open with contentType 0 and carry the life-circle flag.
                            intent.putExtra("contentType", 0);
                            intent.putExtra("type", "news");
                            intent.putExtra("linkUrl", newsModel.getLink());
                            intent.putExtra("newsId", newsModel.getNewsId());
                            intent.putExtra("newsTitle", newsModel.getTitle());
                            intent.putExtra("imageSrc", newsModel.getImgurl());
                            intent.putExtra("newsContent", newsModel.getDigest());
                            intent.putExtra("sharelink", newsModel.getSharelink());
                            intent.putExtra("mk", "");
                            intent.putExtra(
                                    "isLifeCircle", isLifeCircle);
                            overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out);
                            // Started with request code 0. onActivityResult then refreshes the
                            // read markers when the user returns.
                            startActivityForResult(intent, 0);

                            break;
                        case 2:
                            Intent adintent = new Intent(NewNewsListAcitvity.this,
                                    NewNewsContentActivity.class);
                            // Type-2 banners open the same content screen with contentType 2.
                            adintent.putExtra("contentType", 2);
                            adintent.putExtra("type", "news");
                            adintent.putExtra("linkUrl", newsModel.getLink());
                            adintent.putExtra("newsId", newsModel.getNewsId());
                            adintent.putExtra("newsTitle", newsModel.getTitle());
                            adintent.putExtra("imageSrc", newsModel.getImgurl());
                            adintent.putExtra("newsContent", newsModel.getDigest());
                            adintent.putExtra("sharelink", newsModel.getSharelink());
                            adintent.putExtra("mk", "");
                            overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out);
                            startActivityForResult(adintent, 0);
                            break;
                        case 5://有赞活动界面
                            Intent youzanit = new Intent(NewNewsListAcitvity.this, YouZhanWebActivity.class);
                            // Shop links open in the web activity with only the link as "url".
                            youzanit.putExtra("url", newsModel.getLink());

                            overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out);
                            startActivityForResult(youzanit, 0);

                            break;

                        case 99:
                            Intent bannerIntent = new Intent(NewNewsListAcitvity.this,
                                    NewNewsContentActivity.class);
                            // Type-99 banner ads use contentType 99.
                            bannerIntent.putExtra("contentType", 99);
                            bannerIntent.putExtra("type", "news");
                            bannerIntent.putExtra("linkUrl", newsModel.getLink());
                            bannerIntent.putExtra("newsId", newsModel.getNewsId());
                            bannerIntent.putExtra("newsTitle", newsModel.getTitle());
                            bannerIntent.putExtra("imageSrc", newsModel.getImgurl());
                            bannerIntent.putExtra("newsContent", newsModel.getDigest());
                            bannerIntent.putExtra("sharelink", newsModel.getSharelink());
                            bannerIntent.putExtra("mk", "");
                            overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out);
                            startActivityForResult(bannerIntent, 0);
                            break;
                    }

                }
            }
        });


        // The refresh listener is attached only if the network is up when initView runs. Otherwise
        // pulling triggers no reload on this page.
        if (HttpConnUtil.checkNetworkConnectionState(this)) {
            mNewsPullToRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshList();
                }
            });
        }
    }

    private void postStatData(String type, String id) {
    }

    /**
     * Refresh list.
     */
    private void refreshList() {
        deleteNewsTitle(mChannelIdString, this);
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(mFootView);
        }
        isend = -1;
        mPageNum = 1;
        if (AsyncTaskUtil.isAsyncTaskFinished(mGetNewsListTask)) {
            mGetNewsListTask = new GetNewsListTask();
            mGetNewsListTask.execute();
        }
    }

    /**
     * Delete news title.
     *
     * @param channelIdString the channel id string
     * @param context         the context
     */
    public static void deleteNewsTitle(String channelIdString, Context context) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase sql = databaseHelper.getWritableDatabase();
        sql.execSQL("DELETE FROM news_title_sztv WHERE channel_id=?",
                new Object[]{channelIdString});
        if (sql.isOpen())
            sql.close();
    }

    /**
     * When online, replays the cached rows with offline=0. The first row is parsed as page 1,
     * which clears the list, and each further row with items advances mPageNum, so three cached
     * pages leave it at 4 and the next scroll requests page 4. With no cached rows, it fetches
     * with a dialog. Offline, it reads offline=1 rows, or else shows the no-network picture.
     */
    private void getNewsList() {
        SQLiteDatabase sql = mDatabaseHelper.getReadableDatabase();
        Cursor cursor;
        if (HttpConnUtil.checkNetworkConnectionState(this)) {
            cursor = sql.rawQuery(
                    "SELECT news_title FROM news_title_sztv WHERE channel_id=? AND sort="
                            + Constant.NEWS_LIST_SORT_ORDER + " AND special=0 AND offline=0",
                    new String[]{String.valueOf(mChannelIdString)});
            Log.e("cursorresult--->", cursor + "");
            if (cursor.getCount() != 0) {
                // With a cache hit, later fetches for this channel show no dialog.
                mNeedDialog = false;
                while (cursor.moveToNext()) {
                    parseNewsData(cursor.getString(0), mPageNum);
                }
                if (isend == 1) {
                    mListView.removeFooterView(mFootView);
                }
                mNewsAdapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                    }
                }, 500);
            } else {
                mNeedDialog = true;
                if (AsyncTaskUtil.isAsyncTaskFinished(mGetNewsListTask)) {
                    mGetNewsListTask = new GetNewsListTask();
                    mGetNewsListTask.execute();
                }
            }
        } else {
            // Offline, the list is emptied first so only cached offline rows appear.
            mNewsModelArrayList.clear();
            mNewsAdapter.notifyDataSetChanged();
            cursor = sql.rawQuery(
                    "SELECT news_title FROM news_title_sztv WHERE channel_id=? AND sort="
                            + Constant.NEWS_LIST_SORT_ORDER + " AND special=0 AND offline=1",
                    new String[]{String.valueOf(mChannelIdString)});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    parseNewsData(cursor.getString(0), mPageNum);
                    if (isend == 1) {
                        mListView.removeFooterView(mFootView);
                    }
                    mNewsAdapter.notifyDataSetChanged();
                }
            } else {
                setIsNeedNotNetPic(true);
            }
        }
        // The cursor and database are closed on every path once the rows have been read.
        if (!cursor.isClosed()) {
            cursor.close();
        }
        if (sql.isOpen()) {
            sql.close();
        }
    }

    /**
     * On page 1 it resets the list and rebuilds the ad header from the saved banner JSON. It then
     * parses the response: errorCode goes to mErrorCode, and on 0 it reads isend, appends list
     * items, puts banners in front and advances mPageNum. It returns false only when the "list"
     * array is empty, and true otherwise, including on errors.
     */
    private boolean parseNewsData(String response, int pageNum) {
        if (pageNum == 1) {
            mNewsModelArrayList.clear();
            adModel = null;
            if (mListView.getHeaderViewsCount() == 1) {
                // A header sits at adapter position 0, and the wrapping adapter returns the header
                // view itself there, which lets it be removed without keeping a reference.
                mListView.removeHeaderView(mListView.getAdapter().getView(0, null, mListView));
            }
            String adString = SharedprefUtil.get(this, mChannelIdString, "");
            if (!TextUtils.isEmpty(adString)) {
                try {
                    NewsAdModelResult resultModel = JSONUtils.fromJson(adString, new TypeToken<NewsAdModelResult>() {
                    });
                    // The saved banner JSON is used only when its errorCode is "0" and its
                    // errorMsg is empty.
                    if (resultModel != null && resultModel.getErrorCode().equals("0") && TextUtils.isEmpty(resultModel.getErrorMsg())) {
                        int size = resultModel.getData().size();
                        // The first banner whose type is one of 1, 2, 3, 4, 5 or 99 becomes the
                        // header. A non-numeric type throws and is caught below, leaving no
                        // header.
                        for (int i = 0; i < size; i++) {
                            NewsAdModel model = resultModel.getData().get(i);
                            int type = Integer.parseInt(model.getType());
                            if (type == 1 || type == 3 || type == 2 || type == 99 || type == 4 || type == 5) {
                                adModel = model;
                                break;
                            }
                        }
                        if (adModel != null) {
                            View adHeadView = LayoutInflater.from(this).inflate(R.layout.news_ad_header, null);
                            ImageView imageView = (ImageView) adHeadView.findViewById(R.id.news_ad_image);
                            TextView text = (TextView) adHeadView.findViewById(R.id.news_ad_title);
                            text.setText(adModel.getTitle());
                            MyApplication.getApp().displayImage(this, imageView, adModel.getImgurl(), R.drawable.vote_default);
                            // A header may have been added since the check above, so it is removed
                            // again to keep at most one.
                            if (mListView.getHeaderViewsCount() == 1) {
                                mListView.removeHeaderView(mListView.getAdapter().getView(0, null, mListView));
                            }
                            mListView.addHeaderView(adHeadView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            mNewsModelArrayList.size();
            JSONObject jsonObject = new JSONObject(response);
            mErrorCode = jsonObject.getInt("errorCode");
            if (mErrorCode == 0) {
                // The expected shape is an object with errorCode, and on success a data object
                // holding isend, a list array and optionally a banner array.
                JSONObject jb = jsonObject.getJSONObject("data");
                isend = jb.getInt("isend");
                JSONArray ja1 = jb.getJSONArray("list");
                // An empty page returns before mPageNum advances. onPostExecute treats this as no
                // more data.
                if (ja1.length() == 0) {
                    return false;
                }
                for (int i1 = 0; i1 < ja1.length(); i1++) {
                    JSONObject jsonObject2 = (JSONObject) ja1.opt(i1);
                    NewsModel newsModel = new NewsModel();
                    // id, title, digest, createtime, link and sharelink are required, and a
                    // missing one throws and ends parsing through the catch below. tag and
                    // tagcolor are optional.
                    String newsIdString = jsonObject2.getString("id");
                    String newsTitleString = jsonObject2.getString("title");
                    newsModel.setNewsId(newsIdString);
                    newsModel.setTitle(newsTitleString);
                    newsModel.setDigest(jsonObject2.getString("digest"));
                    newsModel.setDate(jsonObject2.getString("createtime"));
                    newsModel.setLink(jsonObject2.getString("link"));
                    newsModel.setSharelink(jsonObject2.getString("sharelink"));
                    newsModel.setTag(jsonObject2.optString("tag"));
                    newsModel.setTagcolor(jsonObject2.optString("tagcolor"));
                    String imageString = "";
                    String imageString2 = "";
                    String imageString3 = "";
                    // Up to three image URLs are kept, while imgSize records the full array length
                    // even when it is longer.
                    if (jsonObject2.has("imgurl")) {
                        JSONArray ja = jsonObject2.getJSONArray("imgurl");
                        newsModel.setImgSize(ja.length());
                        if (ja.length() > 0) {
                            imageString = (String) ja.get(0);
                        }
                        if (ja.length() > 1) {
                            imageString2 = (String) ja.get(1);
                        }
                        if (ja.length() > 2) {
                            imageString3 = (String) ja.get(2);
                        }
                    }
                    if (!imageString.equals("")) {
                        // Relative paths are prefixed with the server root, so "upload/a.jpg"
                        // becomes Constant.IP + "upload/a.jpg". Absolute http and https URLs are
                        // kept as they are.
                        if (imageString != null && !imageString.startsWith("http://") && !imageString.startsWith("https://")) {
                            imageString = Constant.IP + imageString;
                        }
                        newsModel.setImgurl(imageString);
                    } else {
                        newsModel.setImgurl("");
                    }
                    if (!imageString2.equals("")) {
                        if (imageString2 != null && !imageString2.startsWith("http://") && !imageString2.startsWith("https://")) {
                            imageString2 = Constant.IP + imageString2;
                        }
                        newsModel.setImgurl2(imageString2);
                    } else {
                        newsModel.setImgurl2("");
                    }
                    if (!imageString3.equals("")) {
                        if (imageString3 != null && !imageString3.startsWith("http://") && !imageString3.startsWith("https://")) {
                            imageString3 = Constant.IP + imageString3;
                        }
                        newsModel.setImgurl3(imageString3);
                    } else {
                        newsModel.setImgurl3("");
                    }
                    // The read marker comes from the local read-news table, with one database
                    // query per item.
                    newsModel.setReaded(isReaded(newsIdString, this));

                    // A type of "1", "2" or "3" maps to 1, and any other non-empty value maps to
                    // 4. An empty type leaves the model's default. Without a type field, a link
                    // with the shop host prefix gives 5 and anything else gives 1.
                    if (jsonObject2.has("type")) {
                        String type = jsonObject2.getString("type");
                        if (type != null && !"".equals(type)) {
                            if (type.equals("1") || type.equals("2") || type.equals("3")) {
                                newsModel.setType(1);
                            } else {
                                newsModel.setType(4);
                            }
                        }
                    } else {
                        if (jsonObject2.getString("link").startsWith("https://h5.koudaitong.com")) {
                            newsModel.setType(5);
                        } else {
                            newsModel.setType(1);
                        }
                    }
                    mNewsModelArrayList.add(newsModel);
                }
                // Banners use their imgurl as it is, with no server prefix, and are never marked
                // read. Type "99" stays 99 and any other present type becomes 2.
                if (jb.has("banner")) {
                    JSONArray ja = jb.getJSONArray("banner");
                    for (int i1 = 0; i1 < ja.length(); i1++) {
                        JSONObject jsonObject2 = (JSONObject) ja.opt(i1);
                        NewsModel newsModel = new NewsModel();
                        String newsIdString = jsonObject2.getString("id");
                        String newsTitleString = jsonObject2.getString("title");
                        newsModel.setNewsId(newsIdString);
                        newsModel.setTitle(newsTitleString);
                        String imageString = jsonObject2.getString("imgurl");
                        if (!imageString.equals("")) {
                            newsModel.setImgurl(imageString);
                        } else {
                            newsModel.setImgurl("");
                        }
                        newsModel.setSharelink(jsonObject2.getString("sharelink"));
                        newsModel.setLink(jsonObject2.getString("link"));
                        newsModel.setReaded(false);
                        if (jsonObject2.has("type")) {
                            String type = jsonObject2.getString("type");

                            if (type != null && !"99".equals(type)) {
                                newsModel.setType(2);
                            } else {
                                newsModel.setType(99);
                            }
                        } else {
                            if (jsonObject2.getString("link").startsWith("https://h5.koudaitong.com")) {
                                newsModel.setType(5);
                            } else {
                                newsModel.setType(1);
                            }
                        }
                        // Before each banner is inserted at the top, a type-2 item already at
                        // index 0 is removed. Banners A(2), B(2) and C(99) therefore end up as C,
                        // B, followed by the list items.
                        if (mNewsModelArrayList != null && mNewsModelArrayList.size() >= 1) {
                            NewsModel model = mNewsModelArrayList.get(0);
                            if (model.getType() == 2) {
                                mNewsModelArrayList.remove(0);
                            }
                        }
                        mNewsModelArrayList.add(0, newsModel);
                    }
                }
                // Advanced only for errorCode 0 with a non-empty list.
                mPageNum++;
            }
        } catch (JSONException e) {
            mErrorCode = -1;
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Insert news title.
     *
     * @param responseString the response string
     * @param channelIdString the channel id string
     * @param sortNum the sort num
     * @param context the context
     */
    public static void insertNewsTitle(String responseString,
                                       String channelIdString, int sortNum, Context context) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase sql = databaseHelper.getWritableDatabase();
        sql.execSQL("INSERT INTO news_title_sztv(channel_id,news_title,sort,special,offline) VALUES(?,?,"
                        + sortNum + ",0,0)",
                new Object[]{channelIdString, responseString});
        if (sql.isOpen())
            sql.close();
    }

    /**
     * Checks if is readed.
     *
     * @param newsIdString the news id string
     * @param context      the context
     * @return true, if is readed
     */
    public static boolean isReaded(String newsIdString, Context context) {
        boolean isReaded = false;
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase sql = databaseHelper.getReadableDatabase();
        Cursor cursor = sql.query("IS_READED_NEWS", null,

                "newsID=?", new String[]{newsIdString}, null, null, null);

        if (cursor.getCount() > 0) {
            isReaded = true;
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        if (sql.isOpen())
            sql.close();
        return isReaded;
    }

    /**
     * Gets the channel list.
     *
     * @return the channel list
     */
    private List<ChannelImpl> getChannelList() {
        ChannelCache cache = new ChannelCache(this);
        List<ChannelImpl> list = new ArrayList<ChannelImpl>();
        if (cache.isCache() == 1) {
            list = cache.queryAll();
        }
        return list;
    }

    /**
     * Parses the saved JSON, whose data array holds channel_name and channel_id. A malformed entry
     * stops parsing, and the channels read before it are kept.
     */
    private List<ChannelImpl> getLifeChannelList() {
        String lifeChannelStr = StaticMethod.getSharedPreferences(this).
                getString("LIFE_CHANNEL_LIST", "");
        List<ChannelImpl> list = new ArrayList<ChannelImpl>();
        if (!TextUtils.isEmpty(lifeChannelStr)) {
            try {
                JSONObject jsonObject = new JSONObject(lifeChannelStr);
                JSONArray listArray = (JSONArray) jsonObject.get("data");
                ChannelImpl impl;
                for (int i = 0; i < listArray.length(); i++) {
                    impl = new ChannelImpl();
                    JSONObject channelObj = listArray.getJSONObject(i);
                    impl.setTitle(channelObj.getString("channel_name"));
                    impl.setChannelId(channelObj.getString("channel_id"));
                    list.add(impl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Load data.
     *
     * @param channelIdString the channel id string
     */
    private void loadData(final String channelIdString) {
        if (AsyncTaskUtil.isAsyncTaskRunning(mGetNewsListTask) && !mNeedDialog) {
            mGetNewsListTask.cancel(true);
        }
        HttpConnUtil.checkNetworkConnectionState(this);
        mChannelIdString = channelIdString;
        mPageNum = 1;
        mNewsPullToRefreshListView.setVisibility(View.VISIBLE);
        mNewsPullToRefreshListView.onRefreshComplete();
        mNewsModelArrayList.clear();
        mNewsAdapter.notifyDataSetChanged();
        getNewsList();
    }

    private void init() {
        // The one item list shared by every page's adapter is created here, before any adapter.
        mNewsModelArrayList = new ArrayList<NewsModel>();
        mDatabaseHelper = new DatabaseHelper(this);
        mInflater = LayoutInflater.from(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For a 1080-pixel-wide screen, each tab and the cursor are 180 pixels wide.
        int disW = (dm.widthPixels) / 6;
        cursorWidth = disW;

        mhsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
        rl_scroll = (RelativeLayout) findViewById(R.id.rl_scroll);

        tab_content = (RadioGroup) findViewById(R.id.tab_content);
        cursorImage = (ImageView) findViewById(R.id.cursor);
        main_iv_left = (ImageView) findViewById(R.id.main_iv_left);
        main_iv_right = (ImageView) findViewById(R.id.main_iv_right);
        vPager = (ViewPager) findViewById(R.id.vPager);

        mChannelLayout = (RelativeLayout) findViewById(R.id.news_list_channel);

        ViewGroup.LayoutParams cursor_Params = cursorImage.getLayoutParams();
        cursor_Params.width = cursorWidth;// 根据ITEM的大小设置
        cursorImage.setLayoutParams(cursor_Params);

        rb_pages = new ArrayList<RadioButton>();
        // The scroll view gets the tab strip and both arrow images so it can show or hide the
        // arrows.
        mhsv.setSomeParam(rl_scroll, main_iv_left, main_iv_right, this);

        // One page view is created per channel, so the pager, tabs and channel list share the same
        // indices.
        for (int i = 0; i < chanleList.size(); i++) {
            View view = mInflater.inflate(R.layout.rl_scroll, null);
            listViews.add(view);
        }

        mainAdapter = new MainAdapter(listViews);
        vPager.setAdapter(mainAdapter);
        vPager.setCurrentItem(0);
        mNewsPullToRefreshListView = (PullToRefreshListView) listViews.get(0)
                .findViewById(R.id.news_list_news_list);
        mListView = mNewsPullToRefreshListView.getRefreshableView();
        mListView.setDivider(getResources().getDrawable(
                R.drawable.line));
        mNewsAdapter = new NewsAdapter(NewNewsListAcitvity.this, mNewsModelArrayList);
        // The footer is added before setAdapter, which older platform versions require for list
        // footers.
        mListView.addFooterView(mFootView);
        mListView.setAdapter(mNewsAdapter);
        // Channel 0 is loaded here directly, because the checked-change listener is not attached
        // yet and the click below posts no LOAD_PROGRESS.
        loadData(chanleList.get(0).getChannelId());
        initView();
        // The buttons are created first and then added to the group. initTabValue relies on
        // rb_pages being full.
        initTabContent();
        initTabValue();
        rb_pages.get(0).performClick();
        // This is the same paging rule as in the LOAD_PROGRESS handler, for the first page's list.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount && isend == 0 && mFootView != null
                        && mListView.getFooterViewsCount() != 0
                        && AsyncTaskUtil
                        .isAsyncTaskFinished(mGetNewsListTask)) {
                    mGetNewsListTask = new GetNewsListTask();
                    mGetNewsListTask.execute();
                    LogUtill.i("ListView onScroll init");
                }

            }
        });


    }

    private void setListener() {
        // The tab listener drives every page switch. The pager listener only clicks the matching
        // tab.
        tab_content.setOnCheckedChangeListener(tab_onCheckedChangeListener);
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }


    /**
     * checkedId equals the button's index because initTabContent sets each id to its index.
     */
    private RadioGroup.OnCheckedChangeListener tab_onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            try {
                // Ids that match no child, such as -1, are skipped.
                if (tab_content != null && tab_content.getChildCount() > 0&&tab_content.getChildAt(checkedId)!=null) {
                    if (!mChannelLayout.isShown()) {
                        mChannelLayout.setVisibility(View.VISIBLE);
                    }
                    // The cursor slides from the previous tab's left edge to the new one over 100
                    // ms and stays there.
                    TranslateAnimation animation = new TranslateAnimation(mCurrentCheckedRadioLeft,
                            ((RadioButton) tab_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    cursorImage.startAnimation(animation);
                    vPager.setCurrentItem(checkedId);
                    mCurrentCheckedRadioLeft = ((RadioButton) tab_content.getChildAt(checkedId)).getLeft();

                    // With more than three tabs, the strip scrolls so the selected tab sits where
                    // the third tab starts. At 180-pixel tabs, tab 5 gives 900 - 360 = 540. For
                    // tabs 0 and 1 the target is negative, which clamps to 0.
                    if (tab_content.getChildCount() > 3) {
                        mhsv.smoothScrollTo((checkedId > 1 ? ((RadioButton) tab_content.getChildAt(
                                checkedId)).getLeft() : 0)
                                - ((RadioButton) tab_content.getChildAt(2)).getLeft(), 0);
                    } else {
                        mhsv.smoothScrollTo(checkedId > 1 ?
                                ((RadioButton) tab_content.getChildAt(checkedId)).getLeft() : 0, 0);
                    }
                    // Set before the message is posted because the handler reads it to choose the
                    // page and channel.
                    showPosition = checkedId;

                    Message msg = new Message();
                    msg.what = LOAD_PROGRESS;
                    // The page rebind and reload run 360 ms after the tab change.
                    handler.sendMessageDelayed(msg, 360);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };


    /**
     * Each button gets id i, the channel title and cursorWidth as its width.
     */
    private void initTabContent() {
        for (int i = 0; i < chanleList.size(); i++) {
            RadioButton radioButton = (RadioButton) mInflater.inflate(
                    R.layout.homepage_tabgroup_item, null);
            radioButton.setId(i);
            radioButton.setText(chanleList.get(i).getTitle());
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(cursorWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT));// 根据实际情况修改宽高
            rb_pages.add(radioButton);

        }
    }

    /**
     * Rebuilds the group from rb_pages, relabelling each button. listViews has one entry per
     * channel, so indices line up.
     */
    private void initTabValue() {
        tab_content.removeAllViews();
        for (int i = 0; i < listViews.size(); i++) {
            rb_pages.get(i).setText(chanleList.get(i).getTitle());
            tab_content.addView(rb_pages.get(i));
        }
    }

    /**
     * The Class MyOnPageChangeListener.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            if (rb_pages != null && rb_pages.size() > position) {
                rb_pages.get(position).performClick();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Ends the page timing and pauses both analytics agents, pairing with the calls in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("新闻首页");
        StatService.onPageEnd(this, "新闻首页");

        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    /**
     * Analytics timing starts before super.onResume.
     */
    @Override
    protected void onResume() {
        // 统计
        MobclickAgent.onPageStart("新闻首页");
        StatService.onPageStart(this, "新闻首页");
        MobclickAgent.onResume(this);
        StatService.onResume(this);

        super.onResume();
        if (chanleList.size() > 0) {

            // This id is -1 when nothing is checked, and the null check below then skips
            // re-checking.
            int checkId = tab_content.getCheckedRadioButtonId();
            // Removes the last tab button and adds it back, then re-checks the previously checked
            // tab so it stays selected.
            tab_content.removeView(rb_pages.get(chanleList.size() - 1));
            tab_content.addView(rb_pages.get(chanleList.size() - 1));

            if (tab_content != null && tab_content.getChildAt(checkId) != null) {
                ((RadioButton) tab_content.getChildAt(checkId)).setChecked(true);
            }
            // Updates the scroll arrows to match the strip's current scroll state.
            mhsv.showAndHideArrow();

        }


    }

    /**
     * After any detail screen returns, the read markers of type-1 items are reloaded from the
     * database and the list is redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        for (int i = 0; i < mNewsModelArrayList.size(); i++) {
            NewsModel newsModel = mNewsModelArrayList.get(i);
            if (newsModel.getType() == 1) {
                mNewsModelArrayList.get(i).setReaded(isReaded(newsModel.getNewsId(), this));
            }

        }

        mNewsAdapter.notifyDataSetChanged();
        super.onActivityResult(requestCode, resultCode, data);

    }


}
