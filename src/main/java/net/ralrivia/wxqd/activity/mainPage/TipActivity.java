/*
 * Shows a single guide image chosen by the integer "type" extra of its Intent. It records in
 * shared preferences that this guide was shown by writing false under a key that belongs to that
 * type, and it closes when the image is tapped. Screen visits are reported to MobclickAgent from
 * onResume and onPause.
 */
package net.ralrivia.wxqd.activity.mainPage;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.util.StaticMethod;

public class TipActivity extends Activity {
	/** 驾车设置指引 */
	public static final int ROAD_SETTING_TIP = 1;
	/** 驾车添加点指引 */
	public static final int ROAD_ADD_POINT_TIP = 2;
	/** 驾车添加路径指引 */
	public static final int ROAD_ADD_LINE_TIP = 3;
	/**内容界面 弹框*/
	public static final int NEWS_CONTENT_TIP = 4;
	/**个人中心账单界面弹框    */
	public static final int PERSONAL_MYBILL_TIP = 5;
	/**个人中心交易界面弹框    */
	public static final int PERSONAL_PAY_TIP = 6;
	/**个人中心收藏界面弹框    */
	public static final int PERSONAL_COLLECTION_TIP = 7;
	/**天气界面弹框    */
	public static final int WEATHER_MAIN_TIP = 8;
	/**
	 * Value 9 selects the weather detail image and sets needWeatherDetailTip to false.
	 */
	public static final int WEATHER_DETAIL_TIP = 9;
	/**公交 指引 */
	public static final int BUS_TIP = 10;
	/**公交路线 指引*/
	public static final int BUS_LINE_TIP = 11;
	/**主界面更多指引*/
	public static final int MAIN_MORE_TIP = 12;
	/**视频指引*/
    public static final int VIDEO_TIP = 13;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tip_activity);
		// A missing extra yields 0, which matches no case, so no guide image is set and no flag is
		// written.
		int type = this.getIntent().getIntExtra("type", 0);
		SharedPreferences userInfo = StaticMethod.getSharedPreferences(this);
		SharedPreferences.Editor editor = userInfo.edit();
		ImageView roadSettingTip = ((ImageView) this.findViewById(R.id.tip_image));
		// Each case does the same two things: it sets the ImageView background and puts false
		// under its own preference key. Types 5 and 6 use keys spelled needNPersonalBillTip and
		// needNPersonalPAYTip.
		switch (type) {
		case ROAD_SETTING_TIP:
			roadSettingTip.setBackgroundResource(R.drawable.road_setting_tip);
			editor.putBoolean("needRoadSettingTip", false);
			break;
		case ROAD_ADD_POINT_TIP:
			roadSettingTip.setBackgroundResource(R.drawable.road_add_point_tip);
			editor.putBoolean("needRoadAddPointTip", false);
			break;
		case ROAD_ADD_LINE_TIP:
			roadSettingTip.setBackgroundResource(R.drawable.road_add_line_tip);
			editor.putBoolean("needRoadAddLineTip", false);
			break;
		case NEWS_CONTENT_TIP:
			roadSettingTip.setBackgroundResource(R.drawable.news_content_tip);;
			editor.putBoolean("needNewsContentTip", false);
			break;
		case PERSONAL_MYBILL_TIP:
			roadSettingTip.setBackgroundResource(R.drawable.personal_bill_empty_guide);;
			editor.putBoolean("needNPersonalBillTip", false);
			break;
		case PERSONAL_PAY_TIP:
			roadSettingTip.setBackgroundResource(R.drawable.personal_pay_empty_guide);;
			editor.putBoolean("needNPersonalPAYTip", false);
			break;	
		case PERSONAL_COLLECTION_TIP:
			roadSettingTip.setBackgroundResource(R.drawable.personal_collection_empty_guide);;
			editor.putBoolean("needPersonalCollectionTip", false);
			break;	
		case WEATHER_MAIN_TIP:
			roadSettingTip.setBackgroundResource(R.drawable.weather_main_tip);
			editor.putBoolean("needWeatherMainTip", false);
			break;
		case WEATHER_DETAIL_TIP:
			roadSettingTip.setBackgroundResource(R.drawable.weather_detail_tip);
			editor.putBoolean("needWeatherDetailTip", false);
			break;
		case BUS_TIP:
		roadSettingTip.setBackgroundResource(R.drawable.bus_store_discr);
		  editor.putBoolean("needBusTip", false);
			
		break;
		case BUS_LINE_TIP:
			roadSettingTip.setBackgroundResource(R.drawable.busline_tip);
			editor.putBoolean("needBusLineTip", false);
			
				break;
		case MAIN_MORE_TIP:
			roadSettingTip.setBackgroundResource(R.drawable.tip_mainpage_more);;
			editor.putBoolean("needMainMoreTip", false);
			break;	
		case VIDEO_TIP:
			roadSettingTip.setBackgroundResource(R.drawable.tip_video);;
			editor.putBoolean("needVideoTip", false);
			break;
		}
		// commit writes the staged change synchronously, and still runs when no case matched and
		// nothing was staged.
		editor.commit();
		// The whole guide image acts as the close button.
		roadSettingTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TipActivity.this.finish();
			}
		});
	}
	@Override
	protected void onResume() {
		// Paired with MobclickAgent.onPause in onPause. Here the report runs before
		// super.onResume, while onPause reports after super.onPause.
		MobclickAgent.onResume(this);
		super.onResume();
		
		
	}

	

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	
}
