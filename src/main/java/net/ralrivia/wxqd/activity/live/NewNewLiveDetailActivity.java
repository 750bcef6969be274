/*
 * Shows the program schedule of one live channel in a list and keeps it in step with playback
 * state. onCreate builds the list adapter from the launching Intent's extras. It then starts a
 * task that fetches the channel detail through LiveRestService, refills the adapter's program
 * list, and scrolls so the current program is in view. A broadcast receiver listens for play-state
 * changes and tells the adapter to switch mode and redraw. getOldLiveurl fetches a play address
 * for a time range and hands it to PlayVideoUtil.
 */
package net.ralrivia.wxqd.activity.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.baidu.cyberplayer.sdk.BCyberPlayerFactory;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.PlayVideoUtil;

import org.json.JSONObject;

public class NewNewLiveDetailActivity extends Activity {

    public static final int SET_IMAGE_BACKGROUND = 1;
    public static final int PLAY_AUDIO = 2;
    public static final int PLAY_AUDIO_TIMEOUT = 3;
    public static final int TYPE_CHANNEL = 0;
    public static final int TYPE_FOCUS = 1;
    private LiveDetailAdapter mAdapter;
    private LiveChannelModel mChannelModel;
    private ListView mChanelListView;
    private BaseDataModel<LiveDetailModel> mBaseDataModel;
    private ArrayList<LiveDetailModel.Programs> mProgramsList;
    private String mPlayUrl;
    /**
     * Index of the current program in mProgramsList, or -1 while none has been found; written by
     * the detail fetch and read by scrollMyListViewToBottom.
     */
    private int listposition = -1;
    private String nodeid = "0";
    private MyBroadcastReciver mMyBroadcastReciver;
    private IntentFilter intentFilter;
    public static String nowtime;
    private boolean isStartPlaying = false;
    private String type;
    private String dtime;
    private String btime;
    private String btime2;
    private String etime;
    private String response2;
    private String gamename;
    private int notificationId;
    private static String activitycount;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BCyberPlayerFactory.init(this);
        setContentView(R.layout.layout_1);
        // findView must run before initView, which sets the adapter on the list view it looks up;
        // the fetch comes last because its result fills the adapter's list.
        findView();
        initView();
        getLiveDetailTask();

        intentFilter = new IntentFilter();
        intentFilter.addAction("cn.abel.action.broadcast");
        mMyBroadcastReciver = new MyBroadcastReciver();
        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver outlives the activity. Only senders holding the app's own signature permission
        // reach it.
        registerReceiver(mMyBroadcastReciver, intentFilter, "net.ralrivia.wxqd.activity.permission.PLAY_STATE", null);
    }


    private void initView() {
        nodeid = getIntent().getStringExtra("nodeid");
        mChannelModel = (LiveChannelModel) getIntent().getSerializableExtra("LiveDetailActivity.BUNDLE_KEY");
        type = getIntent().getStringExtra("LiveDetailActivity.BUNDLE_TYPE_KEY");
        btime = getIntent().getStringExtra("btime");
        dtime = getIntent().getStringExtra("btime");
        activitycount = getIntent().getStringExtra("activitycount");
        // The fetch later clears and refills this list in place rather than assigning a new one.
        mProgramsList = new ArrayList<>();
        mProgramsList.clear();
        mAdapter = new LiveDetailAdapter(mProgramsList, mChannelModel, dtime, this, nodeid, new Runnable() {
            @Override
            public void run() {
            }
        });

        mAdapter.setType(type);
        mAdapter.setActivitycount(activitycount);
        mChanelListView.setAdapter(mAdapter);
    }


    private void findView() {
        mChanelListView = (ListView) findViewById(R.id.live_detail_list);
    }


    /**
     * Fetches the detail for the channel id, the my-channel id and btime; getData stores the
     * response in mBaseDataModel and returns null, and doSucess reads that field afterwards.
     */
    private void getLiveDetailTask() {
        BaseTask task = new BaseTask("频道详情获取中...", this) {

            @Override
            public void onStateError(String resString) {
            }

            @Override
            public String getData() throws Exception {
                mBaseDataModel = LiveRestService.getLiveDetailnew(mChannelModel.getChannelId(),mChannelModel.getMyChannelid(),btime,"");
                // The value is passed through String.valueOf so a missing "btime" extra logs as "null".
                Log.d("参数",String.valueOf(btime));
                return null;
            }

            @Override
            public void doSucess() {
                if (mBaseDataModel != null) {
                    // Only an error code equal to the string "0" counts as success; any other code
                    // shows the server's message as a toast, and a null model does nothing at all.
                    if (mBaseDataModel.getErrorCode().equals("0")) {
                        if (mBaseDataModel.getData() != null) {
                            mPlayUrl = mBaseDataModel.getData().getPlayurl();
                            mProgramsList.clear();
                            mProgramsList.addAll(mBaseDataModel.getData().getPrograms());
                            mAdapter.setPlayUrl(mPlayUrl);
                            mAdapter.notifyDataSetChanged();
                            // The loop does not stop at the first match, so if several programs
                            // have iscur "1" the last one wins: matches at 2 and 7 leave
                            // listposition 7. With no match it keeps its earlier value.
                            for (int i = 0; i < mProgramsList.size(); i++) {
                                if (mProgramsList.get(i).getIscur().equals("1")) {
                                    listposition = i;
                                }
                            }
                            scrollMyListViewToBottom();
                        }
                    } else {
                        DialogHelper.showToast(mContext, mBaseDataModel.getErrorMsg());
                    }
                }
            }

            @Override
            public void doFail() {

            }
        };
        task.execute();
    }

    /**
     * Fetches a play address for the channel using dtime, btime2 and etime, then plays it with
     * gamename and nodeid through PlayVideoUtil.
     */
    private void getOldLiveurl() {
        BaseTask task2 = new BaseTask("播放地址获取中...", this) {

            @Override
            public void onStateError(String resString) {
            }

            @Override
            public String getData() throws Exception {
                response2 = LiveRestService.getOldLiveurl(mChannelModel.getChannelId(), mChannelModel.getMyChannelid(),
                        dtime, btime2, etime);
                Log.d("返回值：", response2);
                return null;
            }

            @Override
            public void doSucess() {
                if (response2 != null) {
                    try {
                        JSONObject result2 = new JSONObject(response2);
                        int errorcode = result2.getInt("errorCode");
                        String errorMsg = result2.getString("errorMsg");
                        if (errorcode == 0) {
                            // The "data" member is read as a string and parsed again as its own
                            // JSON object; if it or "playurl" is missing, the JSONException lands
                            // in the empty catch and nothing plays.
                            String lineStr = result2.getString("data");
                            JSONObject data = new JSONObject(lineStr);
                            String playurl = data.getString("playurl");
                            if (playurl != null) {
                                PlayVideoUtil.getInstance(mContext)
                                        .play(true, playurl, gamename, nodeid);
                            }
                        }
                    } catch (Exception e) {
                    }
                }

            }

            @Override
            public void doFail() {
            }
        };
        task2.execute();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mMyBroadcastReciver);
        super.onDestroy();
    }

    /**
     * Posting to the list view runs the selection on a later pass of the UI message queue, after
     * this call returns. The current program ends up as the fifth visible row: listposition 10
     * selects row 6, while 1 to 4 or -1 select the top. A listposition of 0 matches no branch and
     * leaves the list where it is.
     */
    private void scrollMyListViewToBottom() {
        mChanelListView.post(new Runnable() {
            @Override
            public void run() {
                if (listposition != -1) {
                    if (listposition > 0 && listposition <= 4) {
                        mChanelListView.setSelection(0);
                    }

                    if (listposition > 4) {
                        mChanelListView.setSelection(
                                listposition - 4
                        );
                    }
                } else {
                    mChanelListView.setSelection(0);
                }

            }
        });
    }

    /**
     * 接收播放状态广播，刷新节目列表
     */
    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // When "isplay" is "yes", the adapter gets the "count" extra as its now-time and
            // switches with setapter2, but only if count is present; "no" switches back with
            // setapter and needs no count.
            if (intent.getAction().equals("cn.abel.action.broadcast")) {
                String author = intent.getStringExtra("isplay");
                String count = intent.getStringExtra("count");
                // A missing "isplay" extra leaves author null and matches neither state.
                if ("yes".equals(author)) {
                    isStartPlaying = true;
                    if (count != null) {
                        mAdapter.setNowtime(count);
                        mAdapter.setapter2();
                        mAdapter.notifyDataSetChanged();
                    }
                } else if ("no".equals(author)) {
                    isStartPlaying = false;
                    mAdapter.setapter();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }


    }
}
