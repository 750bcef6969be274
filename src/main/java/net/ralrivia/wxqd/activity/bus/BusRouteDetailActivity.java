/*
 * Shows a transit route's steps as a vertical list of inflated rows. The first row gets a start
 * icon, the last an end icon, and middle rows an icon chosen by keywords in the step text;
 * backgrounds alternate. handleIntent must run before initView because the rows read the route
 * model and the target place. Tapping a step that contains a "乘坐…路经过" phrase opens BusActivity for
 * the extracted line name. The title button opens an SMS composer prefilled with the route
 * summary.
 */
package net.ralrivia.wxqd.activity.bus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.model.BusRouteDetailModel;
import net.ralrivia.wxqd.activity.common.BaseActivity;

public class BusRouteDetailActivity extends BaseActivity {

    private LinearLayout mBodyLayout;
    private BusRouteDetailModel mRouteModel;
    private String startPlace, targetPlace;
    /**
     * Intent extra keys; callers put the BusRouteDetailModel under BUNDLE_KEY and the two place
     * names under the other keys.
     */
    public static final String BUNDLE_KEY = "BusRouteDetailActivity.key";
    public static final String BUDLE_START = "BusRouteDetailActivity.BUNDLE_START";
    public static final String BUNDLE_TAGET = "BusRouteDetailActivity.BUNDLE_TAGET";

    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = this;

        setInitSecondLayout(R.layout.activity_bus_route_detail);

        setTitle("线路");
        setRightBtn("短信");
        setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri smsUri = Uri.parse("smsto:");
                Intent it = new Intent(Intent.ACTION_VIEW, smsUri);
                // The message text comes from setupSmsBody, so startPlace, targetPlace and the
                // route detail must already be loaded.
                it.putExtra("sms_body", setupSmsBody());
                it.setType("vnd.android-dir/mms-sms");
                startActivity(it);
            }
        });
        // Order matters: initView reads mRouteModel and targetPlace, which handleIntent fills.
        handleIntent();
        findView();
        initView();
    }

    @Override
    protected void onResume() {
        // Both analytics agents start page tracking and resume here; onPause ends them in the same
        // pairs.
        MobclickAgent.onPageStart("公交线路");
        StatService.onPageStart(this, "公交线路");
        MobclickAgent.onResume(this); // 统计时长
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("公交线路");
        StatService.onPageEnd(this, "公交线路");
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    private void handleIntent() {
        Intent it = getIntent();
        mRouteModel = (BusRouteDetailModel) it.getSerializableExtra(BUNDLE_KEY);
        targetPlace = it.getStringExtra(BUNDLE_TAGET);
        startPlace = it.getStringExtra(BUDLE_START);
    }

    private void findView() {

        mBodyLayout = (LinearLayout) findViewById(R.id.body_layout);
    }

    private void initView() {

        // One row per step; each step element is cast to String.
        for (int i = 0; i < mRouteModel.getSteps().size(); i++) {

            LinearLayout mLayout = (LinearLayout) LayoutInflater.from(BusRouteDetailActivity.this)
                    .inflate(R.layout.bus_route_detail_layout, null);

            ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The index stored as the tag lets the shared click handler find this row's step.
            mLayout.setTag(i);

            // 获取图标
            ImageView route_topline = (ImageView) mLayout.findViewById(R.id.bus_route_topline);
            ImageView route_bottomline = (ImageView) mLayout.findViewById(R.id.bus_route_bottomline);
            ImageView route_line = (ImageView) mLayout.findViewById(R.id.bus_route_line);
            ImageView route_middle = (ImageView) mLayout.findViewById(R.id.bus_routel_middle);

            // 获取内容
            TextView route_text = (TextView) mLayout.findViewById(R.id.bus_route_detail_text);

            String text = (String) mRouteModel.getSteps().get(i);

            // 初始化
            if (i == 0) {
                route_bottomline.setVisibility(View.VISIBLE);
                route_middle.setImageResource(R.drawable.icon_from);
            } else if (i == mRouteModel.getSteps().size() - 1) {
                route_topline.setVisibility(View.VISIBLE);
                route_middle.setImageResource(R.drawable.icon_to);

                // 线路，交通信息
                text = text.replace("客户端", targetPlace);

            } else {
                route_line.setVisibility(View.VISIBLE);
                // The keyword checks run in order, so a step containing both "步行" and "乘坐…路经过"
                // gets the walk icon.
                if (text.contains("步行")) {
                    route_middle.setImageResource(R.drawable.icon_walk_pressed);
                } else if (text.contains("乘坐") && text.contains("路经过")) {
                    route_middle.setImageResource(R.drawable.icon_bus_pressed);
                } else if (text.contains("轨道交通")) {
                    route_middle.setImageResource(R.drawable.icon_subway_pressed);
                } else {
                    route_middle.setImageResource(R.drawable.icon_bus_defalut);
                }
            }

            // Even indexes get the white background, so rows alternate starting with white.
            if (i % 2 == 0) {
                mLayout.setBackgroundResource(R.drawable.bus_route_layout_white_bg);
            } else {
                mLayout.setBackgroundResource(R.drawable.bus_route_layout_bg);
            }

            // 赋值内容
            route_text.setText(text);

            mLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    int tag = (Integer) v.getTag();
                    // Example: "乘坐12路经过3站" splits on "乘坐" into ["", "12路经过3站"], then on "路经过" into
                    // "12". Text without "乘坐" gives one element, so busNo stays null and nothing
                    // opens.
                    String str[] = ((String) mRouteModel.getSteps().get(tag)).split("乘坐");
                    String busNo = null;
                    if (str.length > 1) {
                        String str1[] = str[1].split("路经过");
                        if (str1.length > 0) {
                            busNo = str1[0];
                        }
                    }

                    if (!TextUtils.isEmpty(busNo)) {
                        Intent intent = new Intent();
                        intent.putExtra("TAG", "线路");
                        intent.putExtra("LineName", busNo);
                        intent.setClass(BusRouteDetailActivity.this, BusActivity.class);
                        startActivity(intent);
                    }

                }

            });
            mBodyLayout.addView(mLayout, mLayoutParams);
        }
    }

    /**
     * Builds "from start to target" plus the route detail and a fixed source line; null place
     * names are appended as "null".
     */
    private String setupSmsBody() {

        StringBuilder sb = new StringBuilder();
        sb.append("从").append(startPlace).append("到").append(targetPlace).append("可以这么去：");

        sb.append(mRouteModel.getDetail()).append("信息来自：爱青岛客户端（免费下载） http://app.example");

        return sb.toString();
    }
}
