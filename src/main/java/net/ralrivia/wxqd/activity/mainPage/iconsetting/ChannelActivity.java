/*
 * Shows the user's icons in a draggable grid backed by the shared static list
 * MainNewsNewListAcitvity.mIconModels. On resume, if that list is null or empty or iconRefresh is
 * set, it downloads the layout and rebuilds the list as the "com_app" icons, then five blank
 * placeholders, then the "other_app" icons, and redraws the grid. Tapping an icon opens it through
 * LinkUtil, except while dragging or on a placeholder. On back, if the grid reports a change, the
 * ids of the first seven icons are sent to the server. A screen-off broadcast interrupts a drag in
 * progress.
 */
package net.ralrivia.wxqd.activity.mainPage.iconsetting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.mainPage.TipActivity;
import net.ralrivia.wxqd.activity.mainPage.newmain.MainNewsNewListAcitvity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.Constant.NetworkFeedback;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    /**
     * 用户栏目对应的适配器，可以拖动
     */
    DragAdapter userAdapter;

    private DragGrid userGridView;

    private ScrollView scrollview;

    /**
     * 用户栏目列表
     */
    ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();

    /**
     * 是否在移动
     */
    boolean isMove = false;

    /**
     * Static, so another screen can set it to force a reload on the next onResume; parseIcon
     * clears it only after a successful parse.
     */
    public static boolean iconRefresh = false;

    private final String mGetIconUrlString = Constant.URLTEST
            + "systemapi_v38/ucmodule/getmymodule";// 获取我的图标

    private final String mSaveIconUrlString = Constant.URLTEST
            + "systemapi_v38/ucmodule/savemodule";// 保存图标到服务器

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitSecondLayout(R.layout.subscribe_activity);
        setTitle("全部分类");
        // initView must run before initData, because initData sets the adapter on the grid that
        // initView looks up.
        initView();
        initData();
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Registered here and unregistered in onDestroy; the receiver acts only on screen off, so
        // close-system-dialogs broadcasts are received but ignored.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mBatInfoReceiver, intentFilter);

        isFirstIn();
    }

    /**
     * 传递值判定是否是第一次使用
     */
    private void isFirstIn() {
        // The flag defaults to true, so the tip activity (type 12) opens unless something has
        // stored false; nothing here clears it.
        boolean isFirst = StaticMethod.getBoolean(this, "needMainMoreTip", true);
        if (isFirst) {
            Intent intent = new Intent(this, TipActivity.class);
            intent.putExtra("type", 12);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData has already given the adapter this list object, and parseIcon clears and
        // refills that same list before onPostExecute calls notifyDataSetChanged.
        if (MainNewsNewListAcitvity.mIconModels == null || MainNewsNewListAcitvity.mIconModels.size() == 0 || iconRefresh) {
            GetNewsListTask mGetNewsListTask = new GetNewsListTask();
            mGetNewsListTask.execute(new Integer[][]{});
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        userChannelList = ((ArrayList<ChannelItem>) ChannelManage.getUserChannel());
        userAdapter = new DragAdapter(this, MainNewsNewListAcitvity.mIconModels);
        userGridView.setAdapter(userAdapter);
        userGridView.setOnItemClickListener(this);
    }

    /**
     * 初始化
     */
    private void initView() {
        userGridView = (DragGrid) findViewById(R.id.userGridView);
        LinearLayout main_layout = (LinearLayout) findViewById(R.id.subscribe_main_layout);
        TextView more_text = (TextView) findViewById(R.id.more_text);
        View view = LayoutInflater.from(this).inflate(R.layout.ui_main_icon_item, null);
        main_layout.addView(view);
        // Sets the icon height to one eighth of the screen width and measures the item
        // unconstrained (0, 0); the text margin below is two item heights plus 22dp. For example,
        // an item measured at 90 px gives 180 px plus 22dp in pixels from DataTools.dip2px.
        view.findViewById(R.id.imageView_ItemImage).getLayoutParams().height = DataTools.getScreenWidth(this) / 8;
        view.measure(0, 0);
        //自定义分割线高度为22dp
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) more_text.getLayoutParams();
        rlp.topMargin = view.getMeasuredHeight() * 2 + DataTools.dip2px(this, 22);
        // The inflated item is only used for measuring, so it is removed again.
        main_layout.removeView(view);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        userGridView.scrollview = scrollview;
    }

    /**
     * 点击栏目条目之后触发时间，位置7到11的空位不响应
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 如果点击的时候，之后可拖动的GridView不是拖动状态则可以
        if (!isMove) {
            // Positions 7 to 11 are the five blank models parseIcon inserts after seven com_app
            // icons; 0 to 6 are the user's icons and 12 onward are other_app icons.
            if (position > 6 && position < 12) {

            } else {
                LinkUtil.iconClick(this, MainNewsNewListAcitvity.mIconModels
                        .get(position));
            }
        }
    }

    private void saveChannel() {
    }

    /**
     * 退出时触发事件
     */
    @Override
    public void onBackPressed() {
        saveChannel();
        // isChange is kept by DragGrid; result code 1 tells the caller the order changed. The save
        // task is started without waiting, so the activity finishes while the request is still
        // running.
        if (userGridView.isChange) {
            setResult(1);
            SaveIconTask mGetNewsListTask = new SaveIconTask();
            mGetNewsListTask.execute(new Integer[][]{});
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The receiver is assigned in its field initializer, so it is non-null here.
        if (mBatInfoReceiver != null) {
            unregisterReceiver(mBatInfoReceiver);
        }
        super.onDestroy();
    }

    /**
     * Loads the icon layout behind a non-cancelable loading dialog; execute is called with no
     * parameters, which doInBackground does not read.
     */
    class GetNewsListTask extends AsyncTask<Integer[], Integer, String> {
        private boolean mNeedDialog = true;
        private Dialog dialog;
        private int mErrorCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mNeedDialog) {
                dialog = ProgressDialog.show(ChannelActivity.this, "", "正在加载，请稍候...");
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(Integer[]... params) {
            String responseString = "";
            HashMap<String, String> map = new HashMap<String, String>();
            // The request sends uid, deviceid and platform "1", and the sign covers the user id
            // when logged in (non-zero) or the device id otherwise.
            map.put("uid", Constant.userId + "");
            map.put("deviceid", Constant.deviceId);
            map.put("platform", "1");
            if (Constant.userId != 0) {
                map.put("sign", MD5HashUtil.sign(Constant.userId + ""));
            } else {
                map.put("sign", MD5HashUtil.sign(Constant.deviceId));
            }
            try {
                // An IOException leaves the response empty, which onPostExecute reports as
                // NETWORK_FAILED.
                responseString = HttpClientUtil.executeGet(mGetIconUrlString,
                        map);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }

        /**
         * Returns true only when errorCode is 0 and every entry parses; mErrorCode keeps whatever
         * value was last read.
         */
        private boolean parseIcon(String response) {
            boolean result = false;
            try {
                JSONObject obj = new JSONObject(response);
                mErrorCode = obj.getInt("errorCode");
                if (mErrorCode == 0) {
                    obj = obj.getJSONObject("data").getJSONObject("dataList");
                    if (obj.has("com_app")) {
                        JSONArray ja = obj.getJSONArray("com_app");
                        // The shared list is cleared only when com_app is present.
                        MainNewsNewListAcitvity.mIconModels.clear();
                        for (int i = 0; i < ja.length(); i++) {
                            IconModel mIconModel = new IconModel();
                            JSONObject jo = ja.getJSONObject(i);
                            mIconModel.setId(jo.getString("id"));
                            mIconModel.setName(jo.getString("name"));
                            mIconModel.setAndor_ico(jo.getString("andor_ico"));
                            mIconModel.setOpentype(jo.getString("opentype"));
                            mIconModel.setOpenlink(jo.getString("openlink"));
                            MainNewsNewListAcitvity.mIconModels.add(mIconModel);
                        }
                    }
                    // These five blank models take positions 7 to 11 after seven com_app icons;
                    // onItemClick skips them and SaveIconTask sends only positions 0 to 6.
                    for (int i = 0; i < 5; i++) {
                        IconModel mNewsModel = new IconModel();
                        MainNewsNewListAcitvity.mIconModels.add(mNewsModel);

                    }
                    if (obj.has("other_app")) {
                        JSONArray ja = obj.getJSONArray("other_app");
                        for (int i = 0; i < ja.length(); i++) {
                            IconModel mIconModel = new IconModel();
                            JSONObject jo = ja.getJSONObject(i);
                            mIconModel.setId(jo.getString("id"));
                            mIconModel.setName(jo.getString("name"));
                            mIconModel.setAndor_ico(jo.getString("andor_ico"));
                            mIconModel.setOpentype(jo.getString("opentype"));
                            mIconModel.setOpenlink(jo.getString("openlink"));
                            MainNewsNewListAcitvity.mIconModels.add(mIconModel);

                        }
                    }
                    iconRefresh = false;
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // For example, errorCode 3 gives DATA_ERROR; errorCode 0 with a later parse failure
            // gives NO_MORE_DATA if the list is non-empty and NO_DATA if it is empty.
            if (!isCancelled()) {
                if (mNeedDialog) {
                    if (dialog.isShowing()) {
                        mNeedDialog = false;
                        dialog.dismiss();
                    }
                }
                NetworkFeedback mNetworkFeedback = null;
                if (TextUtils.isEmpty(result)) {
                    mNetworkFeedback = NetworkFeedback.NETWORK_FAILED;
                } else {
                    boolean hasData = parseIcon(result);
                    if (mErrorCode != 0) {
                        mNetworkFeedback = NetworkFeedback.DATA_ERROR;
                    } else {
                        if (MainNewsNewListAcitvity.mIconModels.size() == 0) {
                            mNetworkFeedback = NetworkFeedback.NO_DATA;
                        } else {
                            if (!hasData) {
                                mNetworkFeedback = NetworkFeedback.NO_MORE_DATA;
                            } else {
                                mNetworkFeedback = NetworkFeedback.SUCCESS;
                            }
                        }
                    }
                }
            }
            // The grid is refreshed even when the task was cancelled.
            userAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ids of the first seven icons, rebuilt on each save.
     */
    String ico_data = "";

    class SaveIconTask extends AsyncTask<Integer[], Integer, String> {
        /**
         * With mNeedDialog false the save runs without a dialog, and onPostExecute does not read
         * the response.
         */
        private boolean mNeedDialog = false;
        private Dialog dialog;
        private int mErrorCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mNeedDialog) {
                dialog = ProgressDialog.show(ChannelActivity.this, "", "正在加载，请稍候...");
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(Integer[]... params) {
            String responseString = "";
            // Rebuilt from scratch on each run; ids 11 to 17 give "11,12,13,14,15,16,17" with no
            // trailing comma. The list must hold at least seven models.
            ico_data = "";
            for (int i = 0; i < 7; i++) {
                ico_data += MainNewsNewListAcitvity.mIconModels.get(i).getId();
                if (i != 6) {
                    ico_data += ",";
                }
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("uid", Constant.userId + "");
            map.put("deviceid", Constant.deviceId);
            map.put("ico_data", ico_data);
            if (Constant.userId != 0) {
                map.put("sign", MD5HashUtil.sign(Constant.userId + ""));
            } else {
                map.put("sign", MD5HashUtil.sign(Constant.deviceId));
            }
            try {
                responseString = HttpClientUtil.executeGet(mSaveIconUrlString,
                        map);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (isCancelled()) {
                return;
            }
            if (mNeedDialog) {
                if (dialog.isShowing()) {
                    mNeedDialog = false;
                    dialog.dismiss();
                }
            }
        }
    }

    BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Stops the drag so that no drag stays active while the screen is off.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (userGridView != null) {
                    userGridView.interruptDrag();
                }
            }
        }
    };
}
