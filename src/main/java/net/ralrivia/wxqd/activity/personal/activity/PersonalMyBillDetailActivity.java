/*
 * Shows the user's monthly statements, one month at a time, as a ring chart above a list. onCreate
 * finds the views and then starts a single load through RestService.getStatement. When the load
 * succeeds, the month at mPostion (0 at first) is drawn, and maxPostion is set to the number of
 * months. The two arrow buttons move mPostion through the same list and redraw the title, chart
 * and adapter the same way. Until data arrives, maxPostion stays 0, so both buttons only show a
 * toast.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.personal.adapter.PersonalBillDetailAdapter;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.personal.model.PersonalOrderStatementModel;
import net.ralrivia.wxqd.activity.personal.wiget.HeaderListView;
import net.ralrivia.wxqd.activity.personal.wiget.RoundDistributionView;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;

/**
 * @Description: 我的资料-对账单-对账单详细
 */
public class PersonalMyBillDetailActivity extends BaseActivity {

    /**
     * Holds the activity so the click listeners and the task callbacks can build adapters without
     * naming the outer class.
     */
    private Context mContext = null;
    private PersonalBillDetailAdapter mBillAdapter;
    private HeaderListView mBillListView;
    private PersonalOrderStatementModel mOrderModel;
    private RoundDistributionView mRoundDistributionView;
    private TextView mDateTitle;
    // 标识应该显示的月份
    private int mPostion;
    // 总共有几个月的消费记录
    private int maxPostion;
    /**
     * Whole statement response, kept for paging: each list entry is one month, and mPostion
     * indexes into it.
     */
    private BaseDataModel<ArrayList<PersonalOrderStatementModel>> mBaseModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        setInitLayout(R.layout.personal_mybill_detail);
        setTitle("对账单");
        findView();

        // Runs after findView, because the success callback writes into the views that findView
        // looks up.
        getRecordTask();

    }

    private void findView() {
        ImageView preDate = (ImageView) findViewById(R.id.personal_pre);
        ImageView nextDate = (ImageView) findViewById(R.id.personal_next);
        mDateTitle = (TextView) findViewById(R.id.personal_detail_title);

        mBillListView = (HeaderListView) findViewById(R.id.mybill_detail_list);

        // The header carries the ring chart; it is disabled, unfocusable and unclickable so taps
        // on it do not act like a list row.
        View header = LayoutInflater.from(this).inflate(R.layout.personal_mybill_detail_header, null);
        header.setEnabled(false);
        header.setFocusable(false);
        header.setClickable(false);
        if (mBillListView.getListView().getHeaderViewsCount() != 0) {
            mBillListView.getListView().removeViewAt(0);
        }

        mRoundDistributionView = (RoundDistributionView) header.findViewById(R.id.mybill_detail_roundview);

        mBillListView.addHeaderView(header);

        // 更早的消费记录
        preDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves toward higher indexes while another entry exists. With 3 months
                // (maxPostion 3), mPostion can step 0→1→2; at 2 the test 2 < 2 fails and the toast
                // appears.
                if (mPostion < maxPostion - 1 && maxPostion != 0) {

                    mPostion++;

                    mOrderModel = mBaseModel.getData().get(mPostion);
                    mRoundDistributionView.setData(mOrderModel);
                    mDateTitle.setText(mOrderModel.getMonth());

                    mBillAdapter = new PersonalBillDetailAdapter(mContext, mOrderModel);
                    mBillListView.setAdapter(mBillAdapter);

                } else {
                    AppUtils.showShortToast(PersonalMyBillDetailActivity.this, "没有更早的充值记录哦！");
                }
            }
        });

        // 更晚的消费记录
        nextDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves back toward index 0; at 0 it stops with a toast, and before loading both
                // tests fail.
                if (mPostion > 0 && maxPostion != 0) {
                    mPostion--;

                    mOrderModel = mBaseModel.getData().get(mPostion);
                    mRoundDistributionView.setData(mOrderModel);
                    mDateTitle.setText(mOrderModel.getMonth());

                    mBillAdapter = new PersonalBillDetailAdapter(mContext, mOrderModel);
                    mBillListView.setAdapter(mBillAdapter);

                } else {
                    AppUtils.showShortToast(PersonalMyBillDetailActivity.this, "没有更多充值记录了哦！");
                }
            }
        });

        // No data has loaded yet, so this adapter is built with a null model; the success callback
        // replaces it.
        mBillAdapter = new PersonalBillDetailAdapter(this, mOrderModel);
        mBillListView.setAdapter(mBillAdapter);
    }

    @Override
    protected void onResume() {
        // Umeng and Baidu page tracking are opened here and closed in onPause under the same page
        // name, so the two calls must stay paired.
        MobclickAgent.onPageStart("个人中心-对账单");
        StatService.onPageStart(this, "个人中心-对账单");
        MobclickAgent.onResume(this);
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人中心-对账单");
        StatService.onPageEnd(this, "个人中心-对账单");
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    /**
     * @Description: 获取对账单信息
     */
    private void getRecordTask() {

        // getData puts the response in mBaseModel and returns null, so results reach doSucess
        // through the field. onStateError and doFail are empty, so a failed load leaves the page
        // blank.
        BaseTask task = new BaseTask("获取对账单信息，请稍后...", this) {

            @Override
            public void onStateError(String resString) {

            }

            @Override
            public String getData() throws Exception {

                mBaseModel = RestService.getStatement();

                return null;
            }

            @Override
            public void doSucess() {
                // A null or empty list leaves maxPostion at 0, which keeps the arrows disabled.
                if (mBaseModel != null && mBaseModel.getData() != null && !mBaseModel.getData().isEmpty()) {
                    mOrderModel = mBaseModel.getData().get(mPostion);

                    // Set only here, which is what first lets the arrow buttons page.
                    maxPostion = mBaseModel.getData().size();

                    mRoundDistributionView.setData(mOrderModel);
                    mDateTitle.setText(mOrderModel.getMonth());

                    mBillAdapter = new PersonalBillDetailAdapter(mContext, mOrderModel);
                    mBillListView.setAdapter(mBillAdapter);
                }
            }

            @Override
            public void doFail() {

            }
        };
        task.execute();
    }
}
