/*
 * Loads a bus line's stop list for the requested direction and then for the opposite one, and
 * shows each as an embedded activity page in a ViewPager. onCreate and the refresh button start
 * showDetailTask, which chains showAnotherDetailTask only when the first result is SUCCESS. The
 * second task always ends in iniVariable, which builds the pages from totalModel1 and totalModel2.
 * parseLineDetail shares errorCode and errorMessage with the tasks through fields. The
 * LocalActivityManager is driven by the host's lifecycle callbacks so the embedded pages follow
 * it.
 */
package net.ralrivia.wxqd.activity.bus;

import android.app.Dialog;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.adapter.MyViewPagerAdapter;
import net.ralrivia.wxqd.activity.bus.model.BusLineDetailModel;
import net.ralrivia.wxqd.activity.bus.model.BusLineModel;
import net.ralrivia.wxqd.activity.bus.model.BusLineTotalModel;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.mainPage.TipActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusLineDetailNewActivity extends BaseActivity {

    /**
     * Page views in display order, rebuilt from scratch by each iniVariable call.
     */
    ArrayList<View> mViews;
    ViewPager pager;
    /**
     * Written by parseLineDetail on the background thread and read by the tasks afterwards;
     * errorMessage is only set when the server code is not "0".
     */
    private String errorMessage;
    private String errorCode;
    /**
     * Shared by both tasks: each one's onPreExecute replaces it and its onPostExecute dismisses
     * it.
     */
    private Dialog dialog;
    private BusLineModel busLineModel;
    MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Base endpoint; the tasks append the Guid and Direct query parameters.
     */
    private final String BusLineDetailURL = Constant.IP + "serviceapi/bus/getBusLineDetail";
    /**
     * Stop name passed in by the caller; parseLineDetail records the index of the matching stop,
     * and it is forwarded to each page.
     */
    String cLName;
    /**
     * Hosts the two page activities; the second constructor argument (true) selects single mode.
     */
    LocalActivityManager manager = null;
    /**
     * totalModel1 holds the requested direction and totalModel2 the opposite one, each replaced
     * only when its request returns a body.
     */
    BusLineTotalModel totalModel1;
    BusLineTotalModel totalModel2;
    List<BusLineDetailModel> detailModels;
    /**
     * 无数据
     **/
    public final static int NO_DATA = 3;
    /**
     * 网络失败
     **/
    public final static int NETWORK_FAILED = 1;
    /**
     * 接口返回错误
     **/
    public final static int DATA_ERROR = 2;
    public final static int SUCCESS = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitSecondLayout(R.layout.new_bus_detail_layout);

        setRightBtnBackground(R.drawable.titlebar_refresh);
        setTitle("线路详情");
        // Refresh reruns the full two-request chain, so iniVariable rebuilds both pages.
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailTask task = new showDetailTask();
                task.execute(null, null, null);
            }
        });
        isFirstIn();
        // Must be present: both tasks dereference busLineModel when building the URL.
        busLineModel = (BusLineModel) getIntent().getSerializableExtra("BusLineModel");
        cLName = getIntent().getStringExtra("cLName");

        pager = (ViewPager) findViewById(R.id.pager);
        manager = new LocalActivityManager(BusLineDetailNewActivity.this, true);
        // Passes the saved state so the manager can restore its embedded activities.
        manager.dispatchCreate(savedInstanceState);
        myViewPagerAdapter = new MyViewPagerAdapter();
        showDetailTask detailTask = new showDetailTask();
        detailTask.execute(null, null, null);
    }

    // The embedded pages follow the host's resume, pause and destroy.
    @Override
    protected void onResume() {
        super.onResume();
        manager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        manager.dispatchPause(isFinishing());
    }

    @Override
    protected void onDestroy() {
        // Embedded pages are destroyed before the host's own teardown runs.
        manager.dispatchDestroy(isFinishing());
        super.onDestroy();
    }

    /**
     * Starts the page activity under the given id in the manager and returns its window's decor
     * view, which becomes a ViewPager page.
     */
    private View getView(String id, Intent intent) {
        Window window = manager.startActivity(id, intent);
        return window.getDecorView();
    }

    private void isFirstIn() {

        // The default of true means the tip is shown whenever the "needBusLineTip" preference has
        // not been stored.
        if (StaticMethod.getBoolean(BusLineDetailNewActivity.this, "needBusLineTip", true)) {
            Intent intent = new Intent(BusLineDetailNewActivity.this, TipActivity.class);
            intent.putExtra("type", 11);
            startActivity(intent);
        }
    }

    class showDetailTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // ProgressDialog.show already displays the dialog; making it non-cancelable keeps the
            // user waiting until onPostExecute dismisses it.
            dialog = ProgressDialog.show(BusLineDetailNewActivity.this, "", "正在加载，请稍候...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {

            Integer result = SUCCESS;
            // Example: Guid "abc" and Direct "0" give BusLineDetailURL + "?Guid=abc&Direct=0".
            String searchURL = new StringBuilder(BusLineDetailURL).append("?Guid=").append(busLineModel.getGuid()).append("&Direct").append("=").append(busLineModel.getDirect()).toString();
            String response = null;
            try {
                LogUtill.i("showDetailTask searchURL:" + searchURL);
                response = HttpClientUtil.executeGet(searchURL, null);
                LogUtill.i("showDetailTask response:" + response);

            } catch (IOException e) {
                e.printStackTrace();
            }
            // The response is null after an IOException, and empty for an empty body; both count
            // as a network failure.
            if (TextUtils.isEmpty(response)) {
                result = NETWORK_FAILED;
            } else {
                totalModel1 = parseLineDetail(response);
                // The errorCode check runs second, so DATA_ERROR overrides NO_DATA when both
                // apply.
                if (totalModel1 != null && totalModel1.getStandInfo().size() == 0) {
                    result = NO_DATA;
                }
                if (!"0".equals(errorCode)) {
                    result = DATA_ERROR;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // Only SUCCESS moves on to the opposite direction; the other outcomes just show a
            // toast, so any pages from an earlier load stay on screen.
            switch (result) {
                case SUCCESS:
                    showAnotherDetailTask anotherDetailTask = new showAnotherDetailTask();
                    anotherDetailTask.execute(null, null, null);
                    break;

                case NETWORK_FAILED:
                    StaticMethod.showToastShort(BusLineDetailNewActivity.this, "网络连接异常");
                    break;
                case DATA_ERROR:
                    LogUtill.e("showDetailTask response:" + 1111);
                    StaticMethod.showToastShort(BusLineDetailNewActivity.this, errorMessage);
                    break;
                case NO_DATA:
                    StaticMethod.showToastShort(BusLineDetailNewActivity.this, "总站暂未发车");
                    break;
            }
        }
    }

    // ----------------------------------------------------查看线路详情-----------------------------------------------------------
    class showAnotherDetailTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(BusLineDetailNewActivity.this, "", "正在加载，请稍候...");
            dialog.setCancelable(false);

            dialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer result = SUCCESS;
            // 查询相反方向的线路
            int Direct = busLineModel.getDirect().equals("0") ? 1 : 0;
            String searchURL = new StringBuilder(BusLineDetailURL).append("?Guid=").append(busLineModel.getGuid()).append("&Direct").append("=").append(Direct).toString();
            String response = null;
            try {
                LogUtill.i("showDetailTask searchURL:" + searchURL);
                response = HttpClientUtil.executeGet(searchURL, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(response)) {
                result = NETWORK_FAILED;
            } else {
                totalModel2 = parseLineDetail(response);
                if (totalModel2 != null && totalModel2.getStandInfo().size() == 0) {
                    result = NO_DATA;
                }
                if (!"0".equals(errorCode)) {
                    result = DATA_ERROR;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            dialog.dismiss();

            // There is no SUCCESS case here; failures only show a toast.
            switch (result) {
                case NETWORK_FAILED:
                    StaticMethod.showToastShort(BusLineDetailNewActivity.this, "网络连接异常");
                    break;
                case DATA_ERROR:
                    StaticMethod.showToastShort(BusLineDetailNewActivity.this, errorMessage);
                    break;
                case NO_DATA:
                    StaticMethod.showToastShort(BusLineDetailNewActivity.this, "总站暂未发车");
                    break;
            }

            // Runs whatever the result, so the requested direction still gets a page even if this
            // request fails.
            iniVariable();
        }
    }

    /**
     * Returns a filled model only when errorCode is 0 and every stop parses. A non-zero code, or
     * any JSONException, yields null.
     */
    private BusLineTotalModel parseLineDetail(String response) {
        BusLineTotalModel totalModel = null;
        try {
            JSONObject json = new JSONObject(response);
            // Stored as a string so the tasks can compare it with "0"; if the key is missing or
            // not an int, getInt throws and errorCode keeps its previous value.
            errorCode = json.getInt("errorCode") + "";
            if ("0".equals(errorCode)) {
                List<BusLineDetailModel> detailModels = new ArrayList<BusLineDetailModel>();
                JSONObject data = json.getJSONObject("data");

                totalModel = new BusLineTotalModel();
                // The header fields use opt*, which give "" or 0 when missing, while the stop
                // fields below use get*, which throw and abort the whole parse.
                totalModel.setLDirection(data.optString("LDirection"));
                totalModel.setLFStdFTime(data.optString("LFStdFTime"));
                totalModel.setLFStdETime(data.optString("LFStdETime"));
                totalModel.setLName(data.optString("LName"));
                totalModel.setDirect(data.optInt("Direct"));
                totalModel.setLGUID(data.optString("LGUID"));

                JSONArray JSONStandInfo = data.getJSONArray("StandInfo");
                detailModels.clear();
                for (int j = 0; j < JSONStandInfo.length(); j++) {
                    JSONObject StanInfoObject = (JSONObject) JSONStandInfo.opt(j);
                    BusLineDetailModel detailModel = new BusLineDetailModel();

                    detailModel.setSGuid(StanInfoObject.getString("SGuid"));
                    detailModel.setSName(StanInfoObject.getString("SName"));
                    // P becomes the index of the stop whose name equals cLName; with duplicate
                    // names the last match wins. For stops A, B, A and cLName A, P is 2.
                    if (cLName != null) {
                        if (cLName.equals(detailModel.getSName())) {
                            totalModel.setP(j);
                        }
                    }
                    detailModel.setBusLineId(StanInfoObject.getInt("busLineId"));
                    detailModel.setBusOnewayId(StanInfoObject.getInt("busOnewayId"));
                    detailModel.setBusStopNumber(StanInfoObject.getInt("busStopNumber"));
                    detailModels.add(detailModel);
                }
                totalModel.setStandInfo(detailModels);
            } else {
                // Shown by the DATA_ERROR toast in either task.
                errorMessage = json.getString("errorMsg");

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return totalModel;
    }

    private void iniVariable() {
        // Index of the requested direction's page, which the pager selects when both pages exist.
        int curPage = 0;
        // A refresh starts the pages again under the same ids; the manager would hand back the
        // old pages for intents of the same component, so those are destroyed first.
        manager.removeAllActivities();
        mViews = new ArrayList<View>();
        if (totalModel1 != null) {

            Intent one = new Intent(this, BusDetailImActivity.class);
            one.putExtra("busModel", totalModel1);
            one.putExtra("cLName", cLName);
            // Direction 0 is inserted at the front. Example: totalModel1 has Direct 1, so it is
            // appended and curPage becomes 1; totalModel2 has Direct 0, so it is inserted at index
            // 0, giving [View2, View1] with item 1 selected.
            if (totalModel1.getDirect() == 0) {
                mViews.add(0, getView("View1", one));
            } else {
                curPage = 1;
                mViews.add(getView("View1", one));
            }
        }
        if (totalModel2 != null) {
            Intent two = new Intent(this, BusDetailImActivity.class);
            two.putExtra("busModel", totalModel2);
            two.putExtra("cLName", cLName);
            if (totalModel2.getDirect() == 0) {
                mViews.add(0, getView("View2", two));
            } else {
                mViews.add(getView("View2", two));
            }

        }

        myViewPagerAdapter.setViews(mViews);

        pager.setAdapter(myViewPagerAdapter);

        // With a single page, curPage is not applied and the pager stays on index 0.
        if (mViews.size() == 2) {
            pager.setCurrentItem(curPage);
        }
    }

}
