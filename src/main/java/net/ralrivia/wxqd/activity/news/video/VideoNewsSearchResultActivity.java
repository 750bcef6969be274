/*
 * Shows the video news found for a search key passed in the launching intent, with a bar of
 * channel buttons that filters the results. onCreate builds an empty list and adapter, then
 * GetSearchResultTask fetches the search JSON in the background behind a modal progress dialog.
 * Back on the UI thread, parseResponse fills the per-channel result lists and counts. Only after
 * that does addChannels build the buttons, because each button label reads its count from
 * mNumPerChannel. Clicking a button refills the list shared with the adapter with that channel's
 * results, and tapping a row opens the detail activity for that model.
 */
package net.ralrivia.wxqd.activity.news.video;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.Constant.NetworkFeedback;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频新闻检索结果展示，可按频道筛选
 */
public class VideoNewsSearchResultActivity extends BaseActivity implements OnItemClickListener {

    private final static String TAG = "VideoNewsSearchResultActivity";

    private LinearLayout channelLayout;// 频道按钮栏

    private ListView mList;

    private VideoNewsAdapter mAdapter;

    /**
     * This is the list the adapter displays. It is always refilled in place (clear, then addAll),
     * so the adapter keeps the same reference.
     */
    private ArrayList<VideoNewsModel> mVideoNewsModelArrayList;
    /**
     * Holds every channel button added, so that a click can reset all of them to the unselected
     * look.
     */
    private final ArrayList<Button> mChannelList = new ArrayList<Button>();

    /**
     * Groups results by channelId from the response. Key 0 holds every result in response order.
     */
    private HashMap<Integer, ArrayList<VideoNewsModel>> mModelByChannel;

    /**
     * Counts results per channelId for the button labels. Key 0 is set to the total number of
     * entries in the response.
     */
    private HashMap<Integer, Integer> mNumPerChannel;

    private ProgressDialog mProgress;
    /**
     * Holds the errorMessage from the last parsed response; it is shown as a toast when the result
     * is DATA_ERROR.
     */
    private String mErrorMessage;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitSecondLayout(R.layout.video_news_search_result_activity);

        init();
    }

    @Override
    protected void onResume() {
        this.mAdapter.notifyDataSetChanged();
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化
     */
    private void init() {
        findViews();
        initTopbar();
        initResult();
    }

    /**
     * 查找布局控件
     */
    private void findViews() {
        this.channelLayout = (LinearLayout) findViewById(R.id.video_news_search_result_channel);
        // With each button at weight 1, a weight sum of 4 makes every button a quarter of the bar
        // wide while there are four or fewer. addChannelButton raises the sum when more buttons
        // are added.
        this.channelLayout.setWeightSum(4);
    }

    /**
     * 初始化顶部控件
     */
    private void initTopbar() {
        setTitle("搜索结果");
    }

    /**
     * 搜索数据结果
     */
    private void initResult() {

        this.mNumPerChannel = new HashMap<Integer, Integer>();
        this.mModelByChannel = new HashMap<Integer, ArrayList<VideoNewsModel>>();
        this.mVideoNewsModelArrayList = new ArrayList<VideoNewsModel>();
        this.mAdapter = new VideoNewsAdapter(this, this.mVideoNewsModelArrayList);
        this.mList = (ListView) this.findViewById(R.id.video_news_search_result_list);
        this.mList.setAdapter(this.mAdapter);
        this.mList.setOnItemClickListener(this);

        // The search key comes from the intent extra "key" and reaches the task as params[0].
        String key = getIntent().getStringExtra("key");

        new GetSearchResultTask().execute(key);
    }

    /**
     * 解析服务端返回的数据，添加到本地数组中
     */
    public NetworkFeedback parseResponse(final String response) {
        // Starts as SUCCESS and changes only in the branches below. A JSONException is logged and
        // leaves the result as it stood when the exception was thrown.
        NetworkFeedback result = NetworkFeedback.SUCCESS;
        JSONArray list = null;

        // Cleared first, so a failed or error response leaves the list empty.
        this.mVideoNewsModelArrayList.clear();

        // An empty response string is treated as a failed request.
        if (response.equals("")) {
            result = NetworkFeedback.NETWORK_FAILED;
        } else {
            try {
                final JSONObject json = new JSONObject(response);
                final int errorCode = json.getInt("errorCode");
                this.mErrorMessage = json.getString("errorMessage");
                if (errorCode == 0) {
                    list = json.getJSONArray("list");
                }

                if (errorCode != 0) {
                    result = NetworkFeedback.DATA_ERROR;

                    Log.w(TAG, this.mErrorMessage);
                } else {
                    if (list.length() == 0) {
                        result = NetworkFeedback.NO_DATA;
                    } else {
                        // 按频道筛选
                        this.mModelByChannel.clear();

                        final ArrayList<VideoNewsModel> arrayListAll = new ArrayList<VideoNewsModel>();
                        // Channel 0 is the "all" group. The same list object is filled inside the
                        // loop below, so the map entry sees every addition.
                        this.mModelByChannel.put(0, arrayListAll);

                        final int len = list.length();
                        for (int i = 0; i < len; i++) {
                            final JSONObject object = (JSONObject) list.opt(i);
                            final VideoNewsModel videoNewsModel = new VideoNewsModel();
                            videoNewsModel.setId(object.getString("newsId"));
                            videoNewsModel.setTitle(object.getString("title"));
                            videoNewsModel.setContent(object.getString("summary"));
                            videoNewsModel.setDuration(object.getString("modifiedDate"));

                            final String image = object.getString("src");
                            videoNewsModel.setImgSrc(image);

                            // Per-channel counts: the first entry of a channel sets its count to
                            // 1, and each later entry adds 1. For example, channelIds 3, 5, 3 give
                            // {3=2, 5=1}.
                            final Integer channelId = object.getInt("channelId");
                            if (!this.mNumPerChannel.containsKey(channelId)) {
                                this.mNumPerChannel.put(channelId, 1);
                            } else {
                                Integer num = this.mNumPerChannel.get(channelId);
                                num = ++num;
                                this.mNumPerChannel.put(channelId, num);
                            }

                            // Each model goes into its own channel's list and also into the all
                            // list, so channel 0 ends up holding every entry.
                            if (this.mModelByChannel.containsKey(channelId)) {
                                final ArrayList<VideoNewsModel> arrayList = this.mModelByChannel.get(channelId);
                                arrayList.add(videoNewsModel);
                            } else {
                                final ArrayList<VideoNewsModel> arrayList = new ArrayList<VideoNewsModel>();
                                arrayList.add(videoNewsModel);
                                this.mModelByChannel.put(channelId, arrayList);
                            }

                            // 添加到第一个频道列表：全部频道的结果
                            arrayListAll.add(videoNewsModel);
                        }

                        if (arrayListAll.size() == 0) {
                            result = NetworkFeedback.NO_DATA;
                        }

                        // The total for the all button is the raw entry count, which is 3 in the
                        // example above.
                        this.mNumPerChannel.put(0, len);
                        this.mVideoNewsModelArrayList.addAll(arrayListAll);

                        this.mAdapter.notifyDataSetChanged();
                    }
                }
            } catch (final JSONException e) {
                Log.w(TAG, "parsing reponse to JSONObject error");
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 加载频道菜单
     */
    public void addChannels() {
        // The channel definitions are stored as a JSON string in shared preferences under
        // video_channel_list; an empty string is returned if the key is absent.
        final SharedPreferences share = StaticMethod.getSharedPreferences(this);
        final String channelList = share.getString("video_channel_list", "");

        parseChannelList(channelList);
    }

    /**
     * 分析频道JSON字符串
     */
    private void parseChannelList(final String channelList) {
        try {
            // The all button (channel 0) is added before parsing and starts selected, so it
            // appears even if the stored JSON fails to parse.
            addChannelButton(0, "全部", true);

            final JSONObject json = new JSONObject(channelList);
            // Expects an object whose "data" array holds objects with channel_id and channel_name.
            // Buttons are added in array order.
            final JSONArray listArray = (JSONArray) json.get("data");
            final int len = listArray.length();
            for (int i = 0; i < len; i++) {
                final JSONObject channelObj = listArray.getJSONObject(i);
                final int channelId = channelObj.getInt("channel_id");
                final String title = channelObj.getString("channel_name");

                addChannelButton(channelId, title, false);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 在频道部分添加按钮
     */
    private void addChannelButton(final Integer channelId, final String title, final boolean isFocused) {
        // 频道项目
        final Button channelButton = new Button(this);

        // 默认颜色及条目在频道中的背景
        final int textColor = getResources().getColor(R.color.blue);

        // A width of zero plus a weight of 1 splits the bar's width equally among the buttons.
        final LayoutParams layoutParams = new LayoutParams(0,// width
                LayoutParams.WRAP_CONTENT,// height
                1// weight
        );
        channelButton.setLayoutParams(layoutParams);
        channelButton.setGravity(Gravity.CENTER);

        if (isFocused) {
            channelButton.setBackgroundResource(R.drawable.news_channel_on);
            channelButton.setTextColor(Color.WHITE);
        } else {
            channelButton.setBackgroundResource(R.drawable.news_channel_off);
            channelButton.setTextColor(textColor);
        }

        // The label combines the title and the count; for example, a channel with 2 results reads
        // "title(2)". A channel missing from the results shows (0).
        Integer num = 0;
        if (this.mNumPerChannel.containsKey(channelId)) {
            num = this.mNumPerChannel.get(channelId);
        }
        channelButton.setText(title + "(" + num.toString() + ")");
        channelButton.setTextSize(16);

        channelButton.setOnClickListener(new OnClickListener() {

            public void onClick(final View v) {
                // Each click empties the shared list, resets every button to the unselected look,
                // and then marks only the clicked button as selected.
                VideoNewsSearchResultActivity.this.mVideoNewsModelArrayList.clear();

                final int len = VideoNewsSearchResultActivity.this.mChannelList.size();
                for (int i = 0; i < len; i++) {
                    VideoNewsSearchResultActivity.this.mChannelList.get(i).setBackgroundResource(
                            R.drawable.news_channel_off);
                    VideoNewsSearchResultActivity.this.mChannelList.get(i).setTextColor(textColor);
                }

                channelButton.setTextColor(Color.WHITE);
                channelButton.setBackgroundResource(R.drawable.news_channel_on);

                // Only channels present in the counts have a list in mModelByChannel. Any other
                // channel leaves the displayed list empty.
                if (!VideoNewsSearchResultActivity.this.mNumPerChannel.isEmpty()) {
                    if (VideoNewsSearchResultActivity.this.mNumPerChannel.containsKey(channelId)) {
                        VideoNewsSearchResultActivity.this.mVideoNewsModelArrayList.addAll(VideoNewsSearchResultActivity.this.mModelByChannel
                                .get(channelId));
                    }
                }

                VideoNewsSearchResultActivity.this.mAdapter.notifyDataSetChanged();
            }

        });

        VideoNewsSearchResultActivity.this.channelLayout.addView(channelButton);
        this.mChannelList.add(channelButton);
        // The weight sum grows past four with the button count; for example, six buttons give a
        // sum of 6, so each button is one sixth wide.
        this.channelLayout.setWeightSum(Math.max(4, this.mChannelList.size()));
    }

    /**
     * 跳转至详情
     */
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The position indexes the currently filtered list, which is the same list the adapter
        // shows.
        final VideoNewsModel model = this.mVideoNewsModelArrayList.get(position);

        final Intent intent = new Intent(this, VideoNewsDetailsActivity.class);
        intent.putExtra("model", model);
        startActivity(intent);
    }

    /**
     * 获取检索数据
     */
    class GetSearchResultTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            VideoNewsSearchResultActivity.this.mProgress = new ProgressDialog(VideoNewsSearchResultActivity.this);
            VideoNewsSearchResultActivity.this.mProgress.setMessage("正在搜索");
            // The dialog is not cancelable, so it stays on screen until onPostExecute dismisses
            // it.
            VideoNewsSearchResultActivity.this.mProgress.setCancelable(false);
            VideoNewsSearchResultActivity.this.mProgress.show();
        }

        @Override
        protected String doInBackground(final String... params) {
            // The key is URL-encoded with the single-argument URLEncoder.encode, which turns
            // spaces into '+'. The following replace therefore only changes spaces in the rest of
            // the URL.
            String url = Constant.URL + "?method=GetVedionewsByTitle&title=" + URLEncoder.encode(params[0])
                    + "&appVersion=" + Constant.appVersion;
            url = url.replace(" ", "%20");
            Log.i(TAG, "URL: " + url);
            final String response = HttpConnUtil.getHttpContent(url);
            Log.i(TAG, "Response: " + response);
            return response;
        }

        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);
            VideoNewsSearchResultActivity.this.mProgress.dismiss();

            NetworkFeedback result = NetworkFeedback.SUCCESS;

            // Parsing runs on the UI thread because it changes the list the adapter reads.
            result = VideoNewsSearchResultActivity.this.parseResponse(response);

            Integer all = 0;
            if (VideoNewsSearchResultActivity.this.mNumPerChannel.containsKey(0)) {
                all = VideoNewsSearchResultActivity.this.mNumPerChannel.get(0);
            }

            // The buttons are built only after parsing, so their labels carry the counts just
            // computed.
            VideoNewsSearchResultActivity.this.addChannels();

            // NETWORK_FAILED and NO_DATA show the enum's own text, DATA_ERROR shows the server's
            // message, and SUCCESS shows nothing.
            switch (result) {
                case NETWORK_FAILED:
                case NO_DATA:
                    StaticMethod.showToast(VideoNewsSearchResultActivity.this, result.getValue());

                    break;
                case DATA_ERROR:
                    StaticMethod.showToast(VideoNewsSearchResultActivity.this, VideoNewsSearchResultActivity.this.mErrorMessage);
                    break;
                default:
                    break;
            }
        }

    }

}
