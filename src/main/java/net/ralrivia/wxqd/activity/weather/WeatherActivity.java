/*
 * Shows weather for the located city followed by the user's added cities, one ViewPager page per
 * city. Without a network it only reveals main_layout. Otherwise it collects extra city ids,
 * either from the server through GetCityTask when logged in or from the "weather_city" preference.
 * It then runs GetWeatherTask, whose doSucess calls buildViewPager to create each page and its
 * indicator dot. Page changes call setBackground, which updates the title, the dots and the
 * background colour. A RESULT_OK from the settings screen repeats the whole load and jumps to the
 * last page.
 */
package net.ralrivia.wxqd.activity.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MapActivity;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.mainPage.TipActivity;
import net.ralrivia.wxqd.activity.util.DensityUtil;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.SharedprefUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.weather.http.RestService;
import net.ralrivia.wxqd.activity.weather.model.CityBigDataModel;
import net.ralrivia.wxqd.activity.weather.model.WeatherModel;
import net.ralrivia.wxqd.activity.weather.view.TrendView;
import net.ralrivia.wxqd.activity.weather.view.WeatherHeaderLayout;

public class WeatherActivity extends MapActivity {

    /**
     * Tick labels under the AQI scale; the last one is replaced by "500+" when the AQI is above
     * 500.
     */
    private static final String[] INDEX = { "0", "100", "200", "300", "400", "500" };
    /**
     * BG_COLOR[i] colours every weather code listed in BG_STATUE[i]. Both arrays have seven
     * entries and must stay aligned by index; for example, code 7 sits in row 1, so it gets
     * weather_bg_rain.
     */
    private static final int[] BG_COLOR = { R.color.weather_bg_fog, R.color.weather_bg_rain, R.color.weather_bg_sand, R.color.weather_bg_shade,
	    R.color.weather_bg_snow, R.color.weather_bg_sun, R.color.weather_bg_unknow };
    // 1晴,4阵雨,5雷阵雨,6雷阵雨伴有冰雹,7小雨,8中雨,9大雨,10暴雨,11大暴雨,12特大暴雨,2阴,3多云,13大雪,14暴雪,15阵雪,16雨夹雪,17雪,18雾,19冻雨,20沙尘暴,21雾霾,99雨
    private static final int[][] BG_STATUE = { { 21 }, { 4, 5, 6, 7, 8, 9, 10, 11, 12 }, { 18, 19, 20 }, { 2, 3 }, { 13, 14, 15, 16, 17 },
	    { 1 }, { 999 } };

    private ArrayList<View> mViewLists;
    private BaseDataModel<ArrayList<WeatherModel>> mBaseDataModel;
    private ArrayList<WeatherModel> mWeatherModels;
    private ViewPager mViewPager;
    private MyPagerAdapter mPagerAdapter;
    private Context mContext;
    private TextView mTitleText;
    private RelativeLayout mWeatherLayout;
    private LinearLayout mTopLayout;
    private List<ImageView> mPointImage;
    /**
     * Set by a RESULT_OK from settings; buildViewPager reads it to select the last page and then
     * clears it.
     */
    private boolean isLast;
    /**
     * The selected page index, reapplied by setBackground when settings returns without RESULT_OK.
     */
    private int mIndex;
    private BaseDataModel<ArrayList<CityBigDataModel>> mCityBigDataModel;
    /**
     * On the logged-in path this is built as ",id1,id2", with each id preceded by a comma, so it
     * can be appended directly after the located city id.
     */
    private String addCityIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.weather);
	// The offline branch initialises none of the fields below; mContext and the views stay null.
	if (!isNetworkAvailable()) {
	    findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
	    setNetWork();
	} else {
	    findViewById(R.id.main_layout).setVisibility(View.GONE);
	    mContext = this;
	    // The "needWeatherMainTip" flag defaults to true and nothing here clears it, so the tip
	    // opens on each create while the flag stays true.
	    if (StaticMethod.getBoolean(this, "needWeatherMainTip", true)) {
		Intent intent = new Intent(WeatherActivity.this, TipActivity.class);
		intent.putExtra("type", 8);
		startActivity(intent);
	    }
	    mViewPager = (ViewPager) findViewById(R.id.weather_pager_layout);
	    mWeatherLayout = (RelativeLayout) findViewById(R.id.weather_layout);
	    mTitleText = (TextView) findViewById(R.id.weather_titler);
	    mTopLayout = (LinearLayout) findViewById(R.id.weather_top_point_layout);
	    findViewById(R.id.weather_back).setOnClickListener(
		    new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    WeatherActivity.this.finish();
			}
		    });
	    findViewById(R.id.weather_addcity).setOnClickListener(
		    new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    Intent intent = new Intent(mContext, WeatherSettingsActivity.class);
			    // Passes whatever model the last fetch produced; it is still null if no weather
			    // fetch has completed yet.
			    intent.putExtra("WeatherSettingsActivity.BUNDLE_KEY", mBaseDataModel);
			    startActivityForResult(intent, 0);
			}
		    });

	    if (checkLogin()) {
		getUserAddCities();
	    } else {
		addCityIds = "";
		addCityIds = SharedprefUtil.get(mContext, "weather_city", "");
		startTask();
	    }
	}
    }

    private void getUserAddCities() {
	// Reset before GetCityTask appends to it, so a repeated refresh does not pile up ids from an
	// earlier run.
	addCityIds = "";

	mCityBigDataModel = null;
	GetCityTask task = new GetCityTask(this);
	task.execute();
    }

    private void startTask() {
	GetWeatherTask task = new GetWeatherTask(this);
	task.execute();
    }

    /**
     * Serves the views already built in mViewLists. destroyItem checks the position because
     * buildViewPager may have cleared the list while the pager still holds old pages.
     */
    class MyPagerAdapter extends PagerAdapter {

	@Override
	public int getCount() {
	    return mViewLists.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
	    return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	    if (position < mViewLists.size()) {
		container.removeView(mViewLists.get(position));
	    }
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	    container.addView(mViewLists.get(position));

	    return mViewLists.get(position);
	}

    }

    class GetWeatherTask extends BaseTask {

	public GetWeatherTask(Context context) {
	    super("获取天气中，请稍后...", context);
	}

	@Override
	public String getData() throws Exception {
	    // The literal is the fallback id used when no "location_city" value is stored.
	    String cityString = SharedprefUtil.get(mContext, "location_city", "101190401");
	    String cityIdString;
	    // the located city always comes first in the id list
	    if (TextUtils.isEmpty(addCityIds)) {
		cityIdString = cityString;
	    } else {
		// With located id A: ",B,A" contains A, so the result is "A,B"; ",B" lacks A, so the
		// result is "A,B"; a stored list that already begins with A is used unchanged.
		if (addCityIds.startsWith(cityString)) {
		    cityIdString = addCityIds;
		} else {
		    if (addCityIds.contains(cityString)) {
			cityIdString = cityString + addCityIds.replace("," + cityString, "");
		    } else {
			cityIdString = cityString + addCityIds;
		    }
		}
	    }
	    // The result travels through the mBaseDataModel field, which doSucess reads; the return
	    // value here is always null.
	    mBaseDataModel = RestService.getWeatherData(cityIdString);
	    return null;
	}

	@Override
	public void onStateError(String resString) {
	}

	@Override
	public void doSucess() {
	    // A null model shows nothing. A non-"0" error code gives a generic toast. Code "0" with a
	    // non-empty message shows that message, and only an empty message with non-null data
	    // builds pages.
	    if (mBaseDataModel != null) {
		if (mBaseDataModel.getErrorCode().equals("0")) {
		    if (TextUtils.isEmpty(mBaseDataModel.getErrorMessage())) {
			mWeatherModels = mBaseDataModel.getData();
			if (mWeatherModels != null) {
			    buildViewPager();
			} else {
			    DialogHelper.showToast(mContext, "暂无数据，请退出后重试");
			}
		    } else {
			DialogHelper.showToast(mContext, mBaseDataModel.getErrorMessage());
		    }
		} else {
		    DialogHelper.showToast(mContext, "服务器异常请稍后重试");
		}
	    }
	}

	@Override
	public void doFail() {

	}
    }

    private LinearLayout layout = null;

    private void buildViewPager() {
	// Later builds clear the list and notify the old adapter before new pages are added, so the
	// pager drops its stale pages.
	if (mViewLists == null) {
	    mViewLists = new ArrayList<View>();
	} else {
	    mViewLists.clear();
	    mPagerAdapter.notifyDataSetChanged();
	}
	// The dots and the top layout are rebuilt as well, so their count matches the new page count.
	mPointImage = new ArrayList<ImageView>();
	mTopLayout.removeAllViews();
	for (WeatherModel weatherModel : mBaseDataModel.getData()) {
	    View view = LayoutInflater.from(this).inflate(R.layout.weather_page_layout, null);
	    TrendView chatLineView = (TrendView) view.findViewById(R.id.chatline_view);
	    chatLineView.setTreadData(weatherModel.getFuture());
	    // get(0) requires at least one forecast entry; that entry supplies today's state and its
	    // low and high temperatures.
	    WeatherModel.FutureWeatherData futureWeatherData = weatherModel.getFuture().get(0);
	    WeatherHeaderLayout headerRelativeLayout = (WeatherHeaderLayout) view.findViewById(R.id.weather_header_layout);
	    headerRelativeLayout.setTopText(weatherModel.getNow().getTemperature());
	    headerRelativeLayout.setTopStatueText(futureWeatherData.getWeatherstate());
	    headerRelativeLayout.setUpdateText("更新于   " + weatherModel.getNow().getLast_update());
	    headerRelativeLayout.setLowDegreeText(futureWeatherData.getLow());
	    headerRelativeLayout.setHighDegreeText(futureWeatherData.getHigh());
	    headerRelativeLayout.setWeekDayText(weatherModel.getNow().getDay());
	    headerRelativeLayout.setStatueImage(weatherModel.getNow().getCode());
	    headerRelativeLayout.setRainText(weatherModel.getNow().getHumidity());
	    headerRelativeLayout.setWindText(weatherModel.getNow().getWind());
		
	    TextView txtDegree = (TextView) view.findViewById(R.id.weather_pollute_degree);
	    TextView txtLevel = (TextView) view.findViewById(R.id.weather_pollute_level);
	    TextView txtPM25 = (TextView) view.findViewById(R.id.weather_pm2_5);
	    TextView txtPM10 = (TextView) view.findViewById(R.id.weather_pm10);

	    TextView txtNo2 = (TextView) view.findViewById(R.id.weather_no2);
	    TextView txtSo2 = (TextView) view.findViewById(R.id.weather_so2);

	    TextView txtCo = (TextView) view.findViewById(R.id.weather_co2_5);
	    TextView txtO3 = (TextView) view.findViewById(R.id.weather_o3);

	    TextView weather_tip = (TextView) view.findViewById(R.id.weather_tip);

	    // m stays 0 when the AQI is missing or not numeric. The catch below then leaves the air
	    // texts unset and puts the arrow at the left edge.
	    int m = 0;
	    try {
		m = Integer.parseInt(weatherModel.getAir().getAqi());
		          String s; //轻度污染  中度 重度 
			      // The label thresholds (300/200/150/100/50) differ from the colour thresholds
			      // (400/300/200/100). For example, AQI 160 gets the "中度污染" label but the same
			      // colour as AQI 120.
			      if(m>300){  	
			    	  s="严重污染";	      
	      	          }else if(m>200){     
				      s="重度污染" ;  
	      	          }else if(m>150){
	      	            s="中度污染" ;   
	      	          }else if(m>100){
			          s="轻度污染" ;  
	      	          }else if(m>50){	     
				      s="良" ;  
	      	          }else{	 	 
				      s="优" ;
	      	          }
		int color;
		if (m > 400) {
		    color = -65536;// 红色
		} else if (m > 300) {
		    color = -882645;// 橙色
		} else if (m > 200) {
		    color = -398779;// 黄色
		} else if (m > 100) {
		    color = -6827990;// 黄绿色
		} else {
		    color = -12666835;// 绿色
		}

		txtDegree.setText(weatherModel.getAir().getAqi());
		txtDegree.setTextColor(color);
		txtLevel.setText(s);
		txtLevel.setTextColor(color);

		txtPM25.setText(weatherModel.getAir().getPm25());
		txtPM10.setText(weatherModel.getAir().getPm10());

		txtNo2.setText(weatherModel.getAir().getNo2());
		txtSo2.setText(weatherModel.getAir().getSo2());

		txtCo.setText(weatherModel.getAir().getCo());
		txtO3.setText(weatherModel.getAir().getO3());

		weather_tip.setText(weatherModel.getAir().getSuggestion());
	    } catch (Exception e) {

	    }

	    
	    LinearLayout img_back = (LinearLayout) view.findViewById(R.id.weather_index_image);
	    layout = (LinearLayout) view.findViewById(R.id.weather_index_number);
	    // The bar width is the screen width minus 50dp, and each label column is a fifth of that
	    // minus 5dp. For example, a 1080-pixel screen with dip2px giving 150 and 15 yields 930 and
	    // 171.
	    int datawidth = getResources().getDisplayMetrics().widthPixels
		    - DensityUtil.dip2px(mContext, 50);
	    int layout_width = datawidth / 5 - DensityUtil.dip2px(mContext, 5);
	    LinearLayout.LayoutParams layoutParams_hd = new LinearLayout.LayoutParams(layout_width, LinearLayout.LayoutParams.WRAP_CONTENT);
	    for (int i = 0; i < INDEX.length; i++) {
		TextView tx = new TextView(mContext);
		tx.setTextColor(mContext.getResources().getColor(R.color.white));
		if (i == INDEX.length - 1 && m > 500) {
		    tx.setText("500+");
		} else {
		    tx.setText(INDEX[i]);
		}

		layout.addView(tx, layoutParams_hd);
	    }

	    ImageView img = new ImageView(mContext);
	    img.setImageResource(R.drawable.index_arrow);
	    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    if (m > 500) {
		img.setPadding(datawidth, 0, 0, 0);
	    } else {
		// The arrow's left padding is proportional to the AQI: with a datawidth of 930 and m of
		// 250, it is 465, the midpoint. Any AQI above 500 pins it at the full width.
		img.setPadding((int) ((double) datawidth / (double) 500 * m), 0, 0, 0);
	    }
	    img_back.addView(img, layoutParams);

	    // Called once per page, so the title and colour are reset to the first city while the
	    // pages are built.
	    setBackground(0);
	    mViewLists.add(view);
	    // A fresh adapter and listener are set on every pass, so after the loop the pager holds
	    // the adapter created for the complete list.
	    mPagerAdapter = new MyPagerAdapter();
	    mViewPager.setAdapter(mPagerAdapter);
	    mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int flag) {
		    // Recorded so that a non-OK return from settings can restore this page's background.
		    mIndex = flag;
		    setBackground(flag);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	    });
	    // One indicator dot per page, added in the unselected state; the selected dot is chosen
	    // after the loop.
	    ImageView imageView = new ImageView(this);
	    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    layoutParams2.gravity = Gravity.CENTER;
	    layoutParams2.setMargins(15, 0, 15, 0);
	    imageView.setBackgroundResource(R.drawable.weather_point2);
	    mTopLayout.addView(imageView, layoutParams2);
	    mPointImage.add(imageView);
	}
	// After settings returned RESULT_OK, the newest (last) city is shown; otherwise the first dot
	// is highlighted.
	if (isLast && !mPointImage.isEmpty()) {
	    mPointImage.get(mPointImage.size() - 1).setBackgroundResource(R.drawable.weather_point1);
	    mViewPager.setCurrentItem(mPointImage.size() - 1);
	    isLast = false;
	} else if (!mPointImage.isEmpty()) {
	    // Skipped when the data list is empty, because no dots were added.
	    mPointImage.get(0).setBackgroundResource(R.drawable.weather_point1);
	}
    }

    private void setBackground(int index) {
	// Out-of-range indices are ignored. Otherwise the title and dots follow the page, and the
	// first matching BG_STATUE row picks the colour unless the "isPicBG" preference is true.
	if (mWeatherModels != null && mWeatherModels.size() > index) {
	    mTitleText.setText(mWeatherModels.get(index).getNow().getCityname());

	    for (int i = 0; i < mPointImage.size(); i++) {
		if (i == index) {
		    mPointImage.get(i).setBackgroundResource(R.drawable.weather_point1);
		} else {
		    mPointImage.get(i).setBackgroundResource(R.drawable.weather_point2);
		}
	    }
	    for (int i = 0; i < BG_STATUE.length; i++) {
		for (int j = 0; j < BG_STATUE[i].length; j++) {
		    // Matches the code string against the number written as text, so "21" hits row 0; the
		    // method returns at the first match.
		    if (mWeatherModels.get(index).getNow().getCode().equals(BG_STATUE[i][j] + "")) {
			if (!SharedprefUtil.getBoolean(mContext, "isPicBG", false)) {
			    mWeatherLayout.setBackgroundColor(mContext.getResources().getColor(BG_COLOR[i]));
			}
			return;
		    }
		}
	    }
	    // Reached only for codes listed in no row; every case just breaks, so the background stays
	    // as it was. parseInt throws if the code is not numeric.
	    switch (Integer.parseInt(mWeatherModels.get(index).getNow().getCode())) {
	    case 2:// 阴

		break;
	    case 3:// 多云

		break;
	    case 1:// 晴

		break;
	    case 4:// 阵雨
	    case 5:// 雷阵雨
	    case 6:// 雷阵雨伴有冰雹
	    case 7:// 小雨
	    case 8:// 中雨
	    case 9:// 大雨
	    case 10:// 暴雨
	    case 11:// 大暴雨
	    case 12:// 特大暴雨
		break;
	    case 13:// 大雪
	    case 14:// 暴雪
	    case 15:// 阵雪
	    case 16:// 雨夹雪
	    case 17:// 雪
		break;
	    case 18:// 雾
	    case 19:// 冻雨
	    case 20:// 沙尘暴
		break;

	    case 99:// 雨

		break;

	    default:
		break;
	    }
	}
    }

    @Override
    protected void receiveLoction(BDLocation location) {
    }

    @Override
    protected void onMoveFinish() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Branches on the result code only; any request code reaches the same handling.
	switch (resultCode) {

	case Activity.RESULT_OK:
	    // Repeats the load path from onCreate; isLast makes the rebuilt pager open on the last
	    // page.
	    isLast = true;
	    if (checkLogin()) {
		getUserAddCities();
	    } else {
		addCityIds = "";
		addCityIds = SharedprefUtil.get(mContext, "weather_city", "");
		startTask();
	    }
	    break;

	default:
	    // Any non-OK result leaves the data as it was and only reapplies the current page's title,
	    // dots and colour.
	    setBackground(mIndex);
	    break;
	}
	super.onActivityResult(requestCode, resultCode, data);
    }

    private class GetCityTask extends BaseTask {

	public GetCityTask(Context context) {
	    super(context);
	}

	@Override
	public String getData() throws Exception {
	    mCityBigDataModel = RestService.getCities();
	    return null;
	}

	@Override
	public void onStateError(String resString) {

	}

	@Override
	public void doSucess() {
	    // Each city adds ",id" to addCityIds. startTask runs even when nothing came back, so
	    // weather still loads for the located city alone.
	    if (mCityBigDataModel != null && mCityBigDataModel.getData() != null && mCityBigDataModel.getData().size() > 0) {
		for (CityBigDataModel model : mCityBigDataModel.getData()) {
		    addCityIds += "," + model.getCityIdString();
		}
	    }
	    startTask();
	}

	@Override
	public void doFail() {

	}

    }
}
