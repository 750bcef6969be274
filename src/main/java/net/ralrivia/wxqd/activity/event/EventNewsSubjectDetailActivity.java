/*
 * Shows one news subject: it reads the SubjectModel passed in the launching Intent, fetches that
 * subject's link on a background task and parses the JSON reply into one flat list of group header
 * rows and news rows. mNewsModelArrayList is the same list object that SubjectNewsAdapter was
 * built with, so parsing appends to it in place and the adapter is then told to refresh. Tapping a
 * news row opens either NewNewsContentActivity or YouZhanWebActivity, and the list is refreshed
 * again on return so changes such as the read flag show. While the fetch runs a non-cancelable
 * progress dialog blocks the screen, and onDestroy cancels the task and dismisses that dialog.
 */
package net.ralrivia.wxqd.activity.event;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.YouZhanWebActivity;
import net.ralrivia.wxqd.activity.news.NewNewsContentActivity;
import net.ralrivia.wxqd.activity.news.adapter.SubjectNewsAdapter;
import net.ralrivia.wxqd.activity.news.model.NewsModel;
import net.ralrivia.wxqd.activity.news.model.SubjectModel;
import net.ralrivia.wxqd.activity.news.service.NewsRestService;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;
import net.ralrivia.wxqd.activity.util.ImageLoader;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻专题
 */

public class EventNewsSubjectDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 新闻列表
     */
    private ListView mSubjectListView;
    /**
     * Header image; shows the response's image on success, otherwise the subject's own image.
     */
    private ImageView mSubjectImageView;
    private TextView mSbujectName;

    /**
     * adapter
     */
    private SubjectNewsAdapter mNewsAdapter;
    /**
     * Loads images into the header view from a URL.
     */
    private ImageLoader mImageLoader;
    /**
     * array of newsModel
     */
    private ArrayList<NewsModel> mNewsModelArrayList;

    /**
     * Kept so onDestroy can cancel it and close its dialog.
     */
    private GetNewsListTask mGetNewsListTask;

    /**
     * 协议状态值
     */
    private int mErrorCode;

    // 新闻请求的地址
    private String mGetNewsListUrlString = null;

    /**
     * Header image URL read from the response's data.imgurl; shown and set as the view tag only
     * when the load succeeds.
     */
    private String mUrlString = "";

    /**
     * Image URL taken from the passed SubjectModel; the header falls back to it when loading or
     * parsing does not succeed.
     */
    private String mImage;

    private String intro="";

    private SubjectModel subjectModel = null;
    /**
     * 打开新闻内容页
     */
    private final int START_NEWSCONTENT = 0;

    /**
     * findView must run before initView, because initView starts the task, and the task's
     * onPostExecute uses the list, the adapter and the image loader that findView creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitSecondLayout(R.layout.news_subject_detail);
        findView();
        initView();
        setIsNeedNotNetPic(true);
    }

    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        // Page and session tracking for the two analytics libraries; onPause ends the same page
        // name so each start is paired.
        MobclickAgent.onPageStart("活动详情");
        StatService.onPageStart(this, "活动详情"); // 百度统计
        MobclickAgent.onResume(this);
        StatService.onResume(this); // 百度统计
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("活动详情");
        StatService.onPageEnd(this, "活动详情"); // 百度统计
        MobclickAgent.onPause(this);
        StatService.onPause(this); // 百度统计
    }

    @Override
    protected void onDestroy() {
        // cancel(true) can interrupt the request thread, and onPostExecute does not run after a
        // cancel, so the dialog has to be dismissed here or it would outlive the activity window.
        if (mGetNewsListTask != null) {
            mGetNewsListTask.cancel(true);
            if (mGetNewsListTask.dialog != null && mGetNewsListTask.dialog.isShowing()) {
                mGetNewsListTask.dialog.dismiss();
            }
        }
        super.onDestroy();
    }

    /**
     * The adapter is bound to this exact list instance, so later additions to mNewsModelArrayList
     * appear after notifyDataSetChanged without setting a new adapter.
     */
    private void findView() {
        mSbujectName = (TextView) findViewById(R.id.news_subject_detail_title_layout_text);
        mSubjectImageView = (ImageView) findViewById(R.id.news_subject_detail_title_layout_image);
        mSubjectListView = (ListView) findViewById(R.id.news_subject_detail_list);
        mNewsModelArrayList = new ArrayList<NewsModel>();
        mNewsAdapter = new SubjectNewsAdapter(this, mNewsModelArrayList);
        mImageLoader = new ImageLoader(this);
        mSubjectListView.setAdapter(mNewsAdapter);
    }

    /**
     * The launching Intent must carry a SubjectModel under the key "SubjectModel"; without it the
     * getLink call fails before the task starts.
     */
    private void initView() {
        subjectModel = (SubjectModel) getIntent().getSerializableExtra("SubjectModel");
        mGetNewsListUrlString =subjectModel.getLink();
        mImage=subjectModel.getImgSrcString();
        mSubjectListView.setOnItemClickListener(this);
        mGetNewsListTask = new GetNewsListTask();
        mGetNewsListTask.execute();
    }
    /**
     * Returns true only when errorCode is 0 and data.list holds at least one group with no parse
     * error. Expected shape: data has imgurl, intro, title and list, where each group has name and
     * its own list of entries with news_id, title, digest, link, sharelink and imgurl. Rows are
     * appended, not replaced. Example: groups of 3 and 2 entries give 7 rows, with headers at
     * positions 0 and 4.
     */
    private boolean parseNewsData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Stored before any other check because onPostExecute reads mErrorCode to tell a
            // server error apart from an empty result.
            mErrorCode = jsonObject.getInt("errorCode");
            if (mErrorCode == 0) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                mUrlString = dataObject.getString("imgurl");
                intro=dataObject.getString("intro");
                String subjectTitleString=dataObject.getString("title");
                // Safe to touch views here because the only caller is onPostExecute, which runs on
                // the UI thread.
                mSbujectName.setText(subjectTitleString);
                mImageLoader.displayImage(mUrlString, mSubjectImageView);
                JSONArray modellist = dataObject.getJSONArray("list");
                // Title and header image are already set when an empty list makes this return
                // false.
                if (modellist.length() == 0) {
                    return false;
                }
                int len = modellist.length();
                for (int i = 0; i < len; i++) {
                    JSONObject typeobject = (JSONObject) modellist.opt(i);
                    NewsModel typenewsModel = new NewsModel();
                    typenewsModel.setTitle(typeobject.getString("name"));
                    // Type 0 marks a group header; onItemClick has no case for 0, so tapping a
                    // header does nothing.
                    typenewsModel.setType(0);
                    mNewsModelArrayList.add(typenewsModel);
                    JSONArray list = typeobject.getJSONArray("list");
                    int n = list.length();
                    for (int j = 0; j < n; j++) {

                        JSONObject newsobject = (JSONObject) list.opt(j);
                        NewsModel newsModel = new NewsModel();
                        // Links that start with this fixed host prefix get type 5 and open in
                        // YouZhanWebActivity; all others get type 1 and open in
                        // NewNewsContentActivity.
                        if(newsobject.getString("link").startsWith("https://h5.koudaitong.com")){
                            newsModel.setType(5);
                        }else {
                            newsModel.setType(1);
                        }
                        // getString throws on a missing key, so every entry needs all six keys; a
                        // missing one ends the parse with the rows added so far left in the list.
                        newsModel.setNewsId(newsobject.getString("news_id"));
                        newsModel.setTitle(newsobject.getString("title"));
                        newsModel.setDigest(newsobject .getString("digest"));
                        newsModel.setLink(newsobject.getString("link"));
                        newsModel.setSharelink(newsobject.getString("sharelink"));
                        String imageString = newsobject.getString("imgurl");
                        if (!imageString.equals("")) {
                            newsModel.setImgurl(imageString);
                        } else {
                            newsModel.setImgurl("");
                        }
                        mNewsModelArrayList.add(newsModel);
                    }
                }
            } else {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    @Override
    public void onClick(View v) {
        // No view ids are handled, so clicks routed here have no effect.
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.news_subject_detail_list:
                // The position indexes the backing list directly, which matches the adapter
                // because both share the same list.
                NewsModel newsModel = mNewsModelArrayList.get(position);
                switch (newsModel.getType()) {
                    case 1:
                        // The read flag is set only for type 1 rows; the adapter sees the change
                        // when onActivityResult refreshes it.
                        newsModel.setReaded(true);
                        // 新闻点击行为统计
                        NewsRestService.clickStat("1", "1", newsModel.getNewsId());
                        // 打开详情
                        Intent intent = new Intent(EventNewsSubjectDetailActivity.this, NewNewsContentActivity.class);
                        intent.putExtra("linkUrl", newsModel.getLink());
                        intent.putExtra("contentType", 1);
                        intent.putExtra("newsTitle", newsModel.getTitle());
                        intent.putExtra("newsId", newsModel.getNewsId());
                        intent.putExtra("imageSrc", newsModel.getImgurl());
                        intent.putExtra("sharelink", newsModel.getSharelink());
                        startActivityForResult(intent, START_NEWSCONTENT);
                        break;
                    // Type 5 rows send the same click statistic but pass only the link and do not
                    // set the read flag.
                    case 5:
                        // 新闻点击行为统计
                        NewsRestService.clickStat("1", "1", newsModel.getNewsId());
                        // 打开详情
                        Intent yzintent = new Intent(EventNewsSubjectDetailActivity.this, YouZhanWebActivity.class);
                        yzintent.putExtra("url", newsModel.getLink());
                        startActivityForResult(yzintent, START_NEWSCONTENT);
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs after either detail screen returns, whatever the result, so that rows marked as read
     * are drawn again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mNewsAdapter.notifyDataSetChanged();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取新闻列表的类
     *
     */
    class GetNewsListTask extends AsyncTask<Integer[], Integer, String> {
        /**
         * Read by onDestroy so the dialog can be closed if the activity goes away mid-load.
         */
        private Dialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
                // Not cancelable, so the user waits until onPostExecute dismisses it.
                dialog = ProgressDialog.show(EventNewsSubjectDetailActivity.this, "", "正在加载，请稍候...");
                dialog.setCancelable(false);
                dialog.show();
        }

        @Override
        protected String doInBackground(Integer[]... params) {
            // 具体的请求地址
            String urlStr = mGetNewsListUrlString;
            // An empty string here is read by onPostExecute as a network failure.
            String response = HttpConnUtil.getHttpContent(urlStr);
            LogUtill.i("GetNewsListTask urlStr:" + urlStr);
            LogUtill.i("GetNewsListTask response:" + response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed first so the dialog closes whatever outcome follows.
            dialog.dismiss();
            // hasData starts true so the network-failure path never reports NO_MORE_DATA.
            boolean hasData = true;
            Constant.NetworkFeedback backCode = Constant.NetworkFeedback.SUCCESS;
            // Outcomes are checked in order: empty body, then non-zero errorCode, then no rows,
            // then a false parse result with rows present. Example: errorCode 0 and an entry
            // missing its link after 3 rows were added gives size 3 and hasData false, so
            // NO_MORE_DATA. If the body is not JSON, mErrorCode keeps its earlier value, which is
            // 0 on the first load.
            if ("".equals(result)) {
                backCode = Constant.NetworkFeedback.NETWORK_FAILED;
            } else {
                hasData = parseNewsData(result);
                if (mErrorCode != 0) {
                    backCode = Constant.NetworkFeedback.DATA_ERROR;
                } else {
                    if (mNewsModelArrayList.size() == 0) {
                        backCode = Constant.NetworkFeedback.NO_DATA;
                    } else {
                        if (!hasData)
                            backCode = Constant.NetworkFeedback.NO_MORE_DATA;
                    }
                }
            }
            // On success the header shows the response's image; on any other outcome it shows the
            // subject's image and a short toast with the outcome's text.
            switch (backCode) {
                case SUCCESS:
                    mSubjectImageView.setTag(mUrlString);
                    mImageLoader.displayImage(mUrlString, mSubjectImageView);
                    break;
                default:
                    mImageLoader.displayImage(mImage, mSubjectImageView);
                    StaticMethod.showToastShort(EventNewsSubjectDetailActivity.this, backCode.getValue());
                    break;
            }
            // Refreshed in every outcome, since rows may have been appended even when parsing
            // returned false.
            mNewsAdapter.notifyDataSetChanged();
        }
    }
}
