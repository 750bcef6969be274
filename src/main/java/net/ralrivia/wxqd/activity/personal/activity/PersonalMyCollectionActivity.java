/*
 * Shows the user's collected news and images in a two-group expandable list, with three counters
 * above it. onCreate may show a one-time tip, builds the group headings, clears two local tables,
 * starts the download and then builds the adapter. On success, the first runnable fills mChild
 * under each heading, sets the counters, refreshes the adapter and calls updateSQLite.
 * updateSQLite writes each news item, with its fetched page, from its own thread, and each image
 * item as JSON, into the local tables. The database handle sql is shared: it is opened in
 * prepareData, reopened by updateSQLite if closed, and closed by the failure runnable and by
 * finish.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.mainPage.TipActivity;
import net.ralrivia.wxqd.activity.news.BaseTask;
import net.ralrivia.wxqd.activity.news.model.ImageNewsListItemModel;
import net.ralrivia.wxqd.activity.personal.adapter.PersonalStoreExpandableListAdapter;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.personal.model.CollectedNewsModel;
import net.ralrivia.wxqd.activity.personal.model.NewCollectedNewsModel;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;

/**
 * @Description: 我的资料-我的收藏
 */
public class PersonalMyCollectionActivity extends BaseActivity {

    private PersonalStoreExpandableListAdapter mExpandable;
    private ExpandableListView mList;
    private List<String> mHead;
    /**
     * Keyed by the heading strings in mHead; the adapter reads both, so every key must match a
     * heading exactly.
     */
    private Map<String, List<CollectedNewsModel>> mChild;

    private TextView mTvCollectedNewsNumber;
    private TextView mTvCollectedVideosNumber;
    private TextView mTvCollectedImagesNumber;

    private CollectedNewsTask mCollectedNewsTask;

    private List<CollectedNewsModel> commonCollectedNewsList;
    private List<CollectedNewsModel> commonCollectedImageList;

    ArrayList<CollectedNewsModel> mCollected;

    /**
     * Filled by CollectedNewsTask.getData and read by the success runnable, which is how the
     * response reaches the UI.
     */
    private BaseDataModel<NewCollectedNewsModel> mCollectedNews;

    // 收藏数再数据库中的所有存储容器
    private DatabaseHelper mDatabaseHelper;
    private SQLiteDatabase sql;
    private LinearLayout mFavEmpty;
    private LinearLayout personal_count_bar;
    private Context mContext;
    /**
     * The adapter gets this handler at construction; message 1 reloads the collection, and any
     * other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getCollectedNewsTask();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitLayout(R.layout.personal_store);
        mContext = this;
        setTitle("我的收藏");

        // Shows the collection tip screen over this page until it has been seen once. Type 7
        // selects that tip.
        if (StaticMethod.getBoolean(this, "needPersonalCollectionTip", true)) {
            Intent intent = new Intent(this, TipActivity.class);
            intent.putExtra("type", 7);// type为个人中心-收藏提示
            startActivity(intent);
        }

        findView();
        prepareData();
        getCollectedNewsTask();
        // initView must assign mExpandable before the success runnable uses it, and it needs the
        // mHead and mChild built by prepareData.
        initView();

    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("个人中心-我的收藏");
        StatService.onPageStart(this, "个人中心-我的收藏");
        MobclickAgent.onResume(this);
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人中心-我的收藏");
        StatService.onPageEnd(this, "个人中心-我的收藏");
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    private void initView() {
        mCollected = new ArrayList<CollectedNewsModel>();
        // Expanding one group collapses every other, so at most one stays open. Returning true
        // consumes the click so the list does not toggle the group a second time.
        mList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Log.e("groupPosition", groupPosition + "");
                if (mList.isGroupExpanded(groupPosition)) {
                    mList.collapseGroup(groupPosition);
                } else {
                    mList.expandGroup(groupPosition);
                    for (int i = 0; i < mHead.size(); i++) {
                        if (i != groupPosition) {
                            mList.collapseGroup(i);
                        }
                    }
                }
                return true;
            }
        });
        mExpandable = new PersonalStoreExpandableListAdapter(mContext, mHead, mChild, mHandler);
        mList.setAdapter(mExpandable);
        mList.setGroupIndicator(null);
        mList.setDividerHeight(0);
        // The news group starts open.
        mList.expandGroup(0);

    }

    private void findView() {
        mList = (ExpandableListView) findViewById(R.id.personal_store_exlist);

        mTvCollectedNewsNumber = (TextView) findViewById(R.id.personal_store_news);
        mTvCollectedVideosNumber = (TextView) findViewById(R.id.personal_store_vedio);
        mTvCollectedImagesNumber = (TextView) findViewById(R.id.personal_store_image);

        mFavEmpty = (LinearLayout) findViewById(R.id.personal_news_fav);
        personal_count_bar = (LinearLayout) findViewById(R.id.personal_count_bar);
        getIntent();
    }

    private void prepareData() {
        mHead = new ArrayList<String>();
        mHead.add("新闻");
        mHead.add("图片");

        // Both tables are emptied each time the page is created, so their rows come only from the
        // server data loaded afterwards.
        mChild = new HashMap<String, List<CollectedNewsModel>>();
        // 创建或是打开收藏数再数据库中的所有存储容器
        mDatabaseHelper = new DatabaseHelper(this);
        sql = mDatabaseHelper.getWritableDatabase();
        sql.execSQL("DELETE FROM news_context_sztv");
        sql.execSQL("DELETE FROM NEWS_STORE");

    }

    private void getCollectedNewsTask() {

        // A new task starts only when AsyncTaskUtil reports the previous one finished, so repeated
        // reload requests do not stack.
        if (AsyncTaskUtil.isAsyncTaskFinished(mCollectedNewsTask)) {
            mCollectedNewsTask = new CollectedNewsTask("正在加载，请稍后...", mContext);
            // The first runnable applies the downloaded data. The second runs when the load fails and
            // closes the database.
            mCollectedNewsTask.execute(new Runnable[]{

                    new Runnable() {

                        @Override
                        public void run() {
                            // The count block must be present for any data to show; without it the
                            // empty layout is shown even if the lists came back.
                            if (mCollectedNews != null && mCollectedNews.getData() != null
                                    && mCollectedNews.getData().getCount() != null) {
                                commonCollectedNewsList = mCollectedNews.getData().getNormal();
                                mChild.put(mHead.get(0), commonCollectedNewsList);

                                commonCollectedImageList = mCollectedNews.getData().getImage();
                                mChild.put(mHead.get(1), commonCollectedImageList);


                                String mNormal = mCollectedNews.getData().getCount().getNormal();
                                String mVideo = mCollectedNews.getData().getCount().getVideo();
                                String mImage = mCollectedNews.getData().getCount().getImage();

                                mTvCollectedNewsNumber.setText(mNormal);
                                mTvCollectedVideosNumber.setText(mVideo);
                                mTvCollectedImagesNumber.setText(mImage);

                                // The adapter is given the refilled map and then told to redraw,
                                // so both groups show the new lists.
                                mExpandable.setData(mChild);

                                mExpandable.notifyDataSetChanged();
                                updateSQLite();

                            } else {
                                mFavEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new Runnable() {

                @Override
                public void run() {
                    // Closed only if still open, since finish may also close it.
                    if (sql.isOpen()) {
                        sql.close();
                    }
                }
            }});
        }
    }

    private void updateSQLite() {
        // Reopens the handle if the failure runnable or finish closed it, then uses one final
        // local copy so the threads capture a fixed database.
        Gson gson = new Gson();
        if (!sql.isOpen()) {
            sql = mDatabaseHelper.getWritableDatabase();
        }
        final SQLiteDatabase db = sql;
        // One thread per news item. For news id 42 it fetches Constant.IP +
        // "news/Clientview/42.html?appVersion=…" and stores the page body with favorite set to 1
        // for the current user.
        for (final CollectedNewsModel model : commonCollectedNewsList) {
            // Each thread holds its own reference so the database stays open until its row is written.
            db.acquireReference();
            new Thread() {
                public void run() {
                    try {
                    String str = "";
                    // With no network the body stays an empty string, so the row is still written,
                    // without page content.
                    if (HttpConnUtil.checkNetworkConnectionState(mContext)) {
                        str = HttpConnUtil.getOfflineData(Constant.IP + "news/Clientview/" + model.getNewsid() + ".html?appVersion=" + Constant.appVersion);
                    }
                    // 使用绑定参数写入，标题与正文中的引号无需转义
                    db.execSQL("INSERT INTO news_context_sztv(news_id,news_title,news_context,favorite,userId) VALUES(?,?,?,1,?)",
                            new Object[]{model.getNewsid(), model.getTitle(), str, Constant.userId});
                    } finally {
                        // Releasing in finally drops this thread's reference even when the fetch
                        // or insert throws, so the database can finish closing.
                        db.releaseReference();
                    }
                }
            }.start();

        }
        // Image items are written synchronously as JSON of an ImageNewsListItemModel, with TYPE 0,
        // keyed by news id.
        for (CollectedNewsModel model : commonCollectedImageList) {
            ImageNewsListItemModel mImageNewsListItemModel = new ImageNewsListItemModel();
            mImageNewsListItemModel.setNewsTitleString(model.getTitle());
            mImageNewsListItemModel.setImageSrcString(model.getImg());
            mImageNewsListItemModel.setNewsIdString(model.getNewsid());
            // A newstype that is not a decimal integer throws NumberFormatException here, which
            // ends the loop.
            mImageNewsListItemModel.setType(Integer.valueOf(model.getNewstype()));
            String jsonString = gson.toJson(mImageNewsListItemModel);
            ContentValues values = new ContentValues();
            values.put("NEWS_ID", mImageNewsListItemModel.getNewsIdString());
            values.put("NEWS_DATA", jsonString);
            values.put("TYPE", 0);
            sql.insert("NEWS_STORE", null, values);
        }
    }

    /**
     * @Description: 获取收藏的新闻
     */
    class CollectedNewsTask extends BaseTask {

        public CollectedNewsTask(String preDialogMessage, Context context) {
            super(preDialogMessage, context);
        }

        public CollectedNewsTask(Context context) {
            super(context);
        }

        @Override
        public String getData() throws Exception {
            // The response goes into mCollectedNews and null is returned, so results travel
            // through the field rather than the return value.
            mCollectedNews = RestService.getCollectedNews();
            return null;
        }

        @Override
        public void onStateError(String resString) {

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 0, 1 and 2 with RESULT_OK start a reload and rebuild the adapter at once
        // from the current mHead and mChild; the reload fills them again when it succeeds.
        if ((requestCode == 0 || requestCode == 1 || requestCode == 2) && resultCode == Activity.RESULT_OK) {
            getCollectedNewsTask();
            mExpandable = new PersonalStoreExpandableListAdapter(mContext, mHead, mChild, mHandler);
            mList.setAdapter(mExpandable);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // Closing here releases the activity's own reference; threads still holding references
        // from updateSQLite keep the database usable until they release theirs.
        if (sql.isOpen()) {
            sql.close();
        }
    }
}
