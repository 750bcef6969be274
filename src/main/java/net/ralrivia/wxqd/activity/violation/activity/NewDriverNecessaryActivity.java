/*
 * Builds a tabbed screen whose tab titles come from a local cache or a REST call, with one
 * ViewPager page per title: either a paged, pull-to-refresh list of nearby places or a WebView
 * showing an ad URL. The title task builds the radio buttons, pages and per-tab state in maps
 * keyed by tab index, then selects tab 0. Selecting a tab, by tapping or by swiping the pager,
 * moves the cursor and starts that tab's one-shot loader the first time its aid is not yet in
 * PageTagCache. Later list pages load when the footer scrolls into view.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.news.SyncHorizontalScrollView;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.widget.MyWebViewClient;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshBaseView;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;
import net.ralrivia.wxqd.activity.news.adapter.MainAdapter;
import net.ralrivia.wxqd.activity.violation.adapter.NewAllShowDataAdapter;
import net.ralrivia.wxqd.activity.violation.cache.DriverdefaultCache;
import net.ralrivia.wxqd.activity.violation.cache.PageTagCache;
import net.ralrivia.wxqd.activity.violation.entity.DriverNeccessaryDetails;
import net.ralrivia.wxqd.activity.violation.entity.DriverNeccessaryDetailsList;
import net.ralrivia.wxqd.activity.violation.entity.DriverNecessaryParams;
import net.ralrivia.wxqd.activity.violation.entity.DriverNecessaryTitle;
import net.ralrivia.wxqd.activity.violation.util.RestService;

/**
 * Tab index is the shared key: radio button id, child position in tab_content, pager page and the
 * key of every map below all equal the title's position in titles.
 */
public class NewDriverNecessaryActivity extends BaseActivity {
	private ImageView cursorImage;
	private ImageView main_iv_left;
	private ImageView main_iv_right;
	/**
	 * A quarter of the screen width, used for both the cursor and each tab button, so four tabs
	 * fill the screen.
	 */
	private int cursorWidth;
	private int mCurrentCheckedRadioLeft;// 当前单选按钮左坐标
	private ViewPager vPager;
	private Context context;
	private RelativeLayout rl_scroll;
	private LayoutInflater mInflater;
	private SyncHorizontalScrollView mhsv;
	private RelativeLayout myallpage;
	private List<RadioButton> rb_pages = new ArrayList<RadioButton>();
	private RadioGroup tab_content;
	private List<View> listViews = new ArrayList<View>();
	/**
	 * Replaced wholesale by AsyncLoadTitleData on its background thread, then read on the UI
	 * thread after onPostExecute.
	 */
	List<DriverNecessaryTitle> titles = new ArrayList<DriverNecessaryTitle>();
	/**
	 * Sent as the second argument of contentParamsPost and multiplied by the current page in
	 * bindData.
	 */
	private int pageSize = 20;
	/**
	 * Index of the content tab the list listeners and bindData act on; tab switches update it only
	 * for content tabs.
	 */
	int tempId = 0;
	PageTagCache cache = null;
	private String URL = null;
	private Map<Integer, List<Map<String, String>>> mapOfList = new HashMap<Integer, List<Map<String, String>>>();

	private Map<Integer, NewAllShowDataAdapter> mapAdapter = new HashMap<Integer, NewAllShowDataAdapter>();

	private Map<Integer, PullToRefreshListView> mapPR = new HashMap<Integer, PullToRefreshListView>();

	private Map<Integer, ListView> mapListView = new HashMap<Integer, ListView>();

	private Map<Integer, LoadBindData> mapLBD = new HashMap<Integer, LoadBindData>();
	private Map<Integer, View> mapFootView = new HashMap<Integer, View>();
	/**
	 * Next page number to request per content tab; starts at 1, reset to 1 by pull-to-refresh,
	 * incremented after each bind.
	 */
	private Map<Integer, Integer> mappage = new HashMap<Integer, Integer>();
	/**
	 * Total item count the server reported for each content tab, stored on every successful load.
	 */
	private Map<Integer, Integer> maptotal = new HashMap<Integer, Integer>();

	// 列表底部的“加载更多”视图
	private View mFootView;

	/**
	 * Index of the ad tab that LoadBindDataUrl and initWebView act on.
	 */
	private int webId = 0;
	private Map<Integer, String> mapUrl = new HashMap<Integer, String>();

	private Map<Integer, LoadBindDataUrl> mapWEBData = new HashMap<Integer, LoadBindDataUrl>();
	/**
	 * The title aid of each ad tab, sent as the id of the ad request.
	 */
	private Map<Integer, String> mapWebID = new HashMap<Integer, String>();

	private Map<Integer, WebView> mapWebview = new HashMap<Integer, WebView>();

	private Map<Integer, ProgressBar> mapWebviewProressBar = new HashMap<Integer, ProgressBar>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.new_driver_necessary_main);
		context = this;
		cache = new PageTagCache(context);
		mFootView = LayoutInflater.from(this).inflate(
				R.layout.news_comment_more_layout, null);
		initView();
		initTitleData();
		setListener();

	}

	/*
	 * 返回时，同步一下上一次该tab所处的位置
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Runs only once all buttons exist; removing and re-adding the last button relies on
		// button ids equalling child positions, so the checked id still finds its button by index
		// afterwards.
		if (titles.size() > 0 && rb_pages.size() == titles.size()) {
			int checkId = tab_content.getCheckedRadioButtonId();
			tab_content.removeView(rb_pages.get(titles.size() - 1));
			tab_content.addView(rb_pages.get(titles.size() - 1));
			if (tab_content != null
					&& tab_content.getChildAt(checkId) != null) {
				((RadioButton) tab_content.getChildAt(checkId)).setChecked(true);
			}
		}
		MobclickAgent.onResume(this);
	}

	private void initView() {
		mInflater = LayoutInflater.from(this);
		myallpage = (RelativeLayout) findViewById(R.id.myallpage);
		// 先计算所有内容屏幕的大小，作为和游标计算基准
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		cursorWidth = dm.widthPixels / 4;// 计算游标宽度
		// 查找布局控件
		mhsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
		rl_scroll = (RelativeLayout) findViewById(R.id.rl_scroll);
		tab_content = (RadioGroup) findViewById(R.id.tab_content);
		main_iv_left = (ImageView) findViewById(R.id.main_iv_left);
		main_iv_right = (ImageView) findViewById(R.id.main_iv_right);
		cursorImage = (ImageView) findViewById(R.id.cursor);
		vPager = (ViewPager) findViewById(R.id.vPager);
		// 设置滑动游标宽度
		ViewGroup.LayoutParams cursor_Params = cursorImage.getLayoutParams();
		cursor_Params.width = cursorWidth;// 游标宽度
		cursorImage.setLayoutParams(cursor_Params);
		mhsv.setSomeParam(rl_scroll, main_iv_left, main_iv_right, this);
		setTitle("司机秘书"); // 设置标题
		setIsNeedNotNetPic(true);
	}

	/*
	 * 加载title数据
	 */
	private void initTitleData() {
		AsyncLoadTitleData data = new AsyncLoadTitleData();
		data.execute();
	}

	/*
	 * 初始化tab数据
	 */
	private void initTabValue() {
		tab_content.removeAllViews();
		for (int i = 0; i < listViews.size(); i++) {
			rb_pages.get(i).setText(titles.get(i).getName());
			tab_content.addView(rb_pages.get(i));// 向RadioGroup中添加RadioButton数据
		}
		// The click fires the checked-change listener with id 0, which skips loading for tab 0;
		// the explicit execute below does that load instead.
		rb_pages.get(0).performClick();// 选中第一个tab
		vPager.setCurrentItem(0);
		// 将第一个页面的数据显示出来
		if (mapLBD.get(tempId) != null) {
			mapLBD.get(tempId).execute();
			initView01();
		}
	}

	/*
	 * 加载内容页面数据
	 */
	private void loadTitleData() {
		// If tab records remain from an earlier visit they are cleared; otherwise tab 0's aid is
		// recorded so selecting it later does not load it a second time.
		if (cache.isCache() > 0) {
			cache.delContonData();
		} else {
			cache.insertData(titles.get(tempId).getAid());
		}
		// 遍历list初始化数据
		for (int i = 0; i < titles.size(); i++) {
			// 连接布局将其赋值给RadioButton
			RadioButton radioButton = (RadioButton) mInflater.inflate(
					R.layout.violation_homepage_tabgroup_item, null);
			// The id equals the index so onCheckedChanged can use checkedId both as a child
			// position and as a titles index.
			radioButton.setId(i);
			// 设置RadioButton中显示的字体
			radioButton.setText(titles.get(i).getName());
			// 设置RadioButton布局样式
			radioButton.setLayoutParams(new ViewGroup.LayoutParams(cursorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// 将RadioButton添加到列表中
			rb_pages.add(radioButton);
			// 将视图view添加到ArrayList数组中
			View view = null;
			if (titles.get(i).getIsad().equals("0")) {// 内容
				view = LayoutInflater.from(context).inflate(
						R.layout.violation_rl_scroll, null);

				// A new content tab starts on page 1 with an unknown total.
				mappage.put(i, 1);
				maptotal.put(i, 0);

				PullToRefreshListView motVehPullToRefreshListView = (PullToRefreshListView) view
						.findViewById(R.id.driver_list_content_list);
				mapPR.put(i, motVehPullToRefreshListView);
				ListView mListView = mapPR.get(i).getRefreshableView();
				// Each content list gets its own footer view instance.
				View footView = LayoutInflater.from(context).inflate(
						R.layout.news_comment_more_layout, null);
				mapFootView.put(i, footView);
				mListView.addFooterView(footView);
				mapListView.put(i, mListView);

				mapListView.get(i).setDivider(
						getResources().getDrawable(R.drawable.line));

				List<Map<String, String>> listitem = new ArrayList<Map<String, String>>();
				mapOfList.put(i, listitem);
				NewAllShowDataAdapter adapter = new NewAllShowDataAdapter(
						context, mapOfList.get(i));
				mapAdapter.put(i, adapter);
				mapListView.get(i).setAdapter(mapAdapter.get(i));

				LoadBindData loadBindData = new LoadBindData(i);
				mapLBD.put(i, loadBindData);

			} else if (titles.get(i).getIsad().equals("1")) {// 广告
				view = LayoutInflater.from(context).inflate(
						R.layout.dri_nec_adv_pager, null);

				WebView mWebView = (WebView) view
						.findViewById(R.id.show_adc_webview);
				mapWebview.put(i, mWebView);
				ProgressBar mProgressBar = (ProgressBar) view
						.findViewById(R.id.adc_content_progressBar);
				mapWebviewProressBar.put(i, mProgressBar);

				// Created now but executed only on the first selection of this tab, because an
				// AsyncTask runs once.
				LoadBindDataUrl loadUrl = new LoadBindDataUrl();
				mapWEBData.put(i, loadUrl);
				mapWebID.put(i, titles.get(i).getAid());
			}
			listViews.add(view);
		}
		MainAdapter mainAdapter = new MainAdapter(listViews);
		vPager.setAdapter(mainAdapter);
		initTabValue();
	}

	private void initWebView(String url) {
		// Always acts on webId, so it targets whichever ad tab was selected most recently.
		mapWebview.get(webId).setVisibility(View.VISIBLE);
		mapWebviewProressBar.get(webId).setVisibility(View.GONE);
		mapWebview.get(webId).getSettings().setJavaScriptEnabled(true);
		mapWebview.get(webId).loadUrl(url);
		mapWebview.get(webId)
				.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mapWebview.get(webId).setWebViewClient(new MyWebViewClient(this, null,
				null));
		mapWebview.get(webId).setWebChromeClient(new WebChromeClient() {
			/**
			 * 显示网页的当前加载进度 newProgress (0 to 100)
			 * 
			 */
			public void onProgressChanged(WebView view, int newProgress) {
				// Activity progress runs from 0 to 10000, so WebView's 0–100 is scaled by 100; 100
				// percent becomes 10000.
				setProgress(newProgress * 100);
			}
		});
	}

	private void setListener() {
		tab_content.setOnCheckedChangeListener(tab_onCheckedChangeListener);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	// 为当前内容页面的列表设置监听
	private void initView01() {

		// Attached only to the tab in tempId when it is first loaded; the callbacks read tempId
		// when they fire rather than when they are attached.
		mapListView.get(tempId).setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Equal to totalItemCount when the last row, the footer, is on screen; a footer
				// removed after the final page stops this trigger.
				int lastItem = firstVisibleItem + visibleItemCount;
				if ((lastItem == totalItemCount)
						&& mFootView != null
						&& mapListView.get(tempId).getFooterViewsCount() != 0
						&& AsyncTaskUtil.isAsyncTaskFinished(mapLBD
								.get(tempId)) && isNetworkAvailable()) {
					// An AsyncTask can execute only once, so each further page needs a fresh
					// LoadBindData replacing the finished one.
					mapLBD.remove(tempId);

					LoadBindData loadBindData = new LoadBindData(tempId);
					mapLBD.put(tempId, loadBindData);

					mapLBD.get(tempId).execute();
					Log.e("initCommentList", "initCommentList");
				}
			}
		});

		mapListView.get(tempId).setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Positions past the end of the data, such as the footer row, are ignored;
						// every row bindData adds has TYPE "1".
						if (position < mapOfList.get(tempId).size()
								&& mapOfList.get(tempId).get(position).get("TYPE")
								.equals("1")) {
							Intent intent = new Intent(context,
									TrafficViolationsMapActivity.class);
							intent.putExtra("NAME",
									new StringBuilder(String.valueOf(mapOfList
											.get(tempId).get(position)
											.get("NAME"))).toString());
							intent.putExtra("lat",
									new StringBuilder(String.valueOf(mapOfList
											.get(tempId).get(position)
											.get("Lat"))).toString());
							intent.putExtra("lng",
									new StringBuilder(String.valueOf(mapOfList
											.get(tempId).get(position)
											.get("Lng"))).toString());
							intent.putExtra("Address",
									new StringBuilder(String.valueOf(mapOfList
											.get(tempId).get(position)
											.get("Address"))).toString());
							context.startActivity(intent);
						}
					}
				});
		mapPR.get(tempId).setOnRefreshListener(
				new PullToRefreshBaseView.OnRefreshListener() {
					@Override
					public void onRefresh() {// 下拉
						if (AsyncTaskUtil.isAsyncTaskFinished(mapLBD
								.get(tempId))) {
							// Going back to page 1 makes bindData clear the tab's list before
							// adding the fresh results.
							mappage.put(tempId, 1);

							mapLBD.remove(tempId);

							LoadBindData loadBindData = new LoadBindData(tempId);
							mapLBD.put(tempId, loadBindData);

							mapLBD.get(tempId).execute();
						}
					}
				});
	}

	/**
	 * Converts each result into a row map for the adapter of the tab in tempId and advances that
	 * tab's page counter. Page 1 replaces the list, later pages append to it.
	 */
	private void bindData(List<DriverNeccessaryDetails> lists) {
		if (mappage.get(tempId) == 1) {
			mapOfList.get(tempId).clear();
		}
		for (int i = 0; i < lists.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			String temp = lists.get(i).getDistance();
			String juliStr = "";
			// Distance is cut to four characters, for example "12.3456" becomes "12.3"; a blank
			// distance shows "0".
			if (!AppUtils.isBlank(temp)) {
				if (temp.length() > 4) {
					juliStr = temp.substring(0, 4);
				} else {
					juliStr = temp;
				}
			} else {
				juliStr = "0";
			}
			map.put("NAME", new StringBuilder(String
					.valueOf(lists.get(i).getName())).toString());
			map.put("Address", new StringBuilder(String.valueOf(lists.get(i)
					.getAddress())).toString());
			map.put("JULI", juliStr);
			map.put("Lat", lists.get(i).getLat());
			map.put("Lng", lists.get(i).getLng());
			map.put("TYPE", "1");
			mapOfList.get(tempId).add(map);
		}
		mapOfList.put(tempId, mapOfList.get(tempId));

		int currentPage = mappage.get(tempId).intValue();

		if (pageSize * currentPage >= maptotal.get(tempId)) {
			if (mappage.get(tempId).intValue() != maptotal.get(tempId)) {
			}
		}

		// After binding page 1 the next request asks for page 2; this runs even when lists is
		// empty.
		mappage.put(tempId, mappage.get(tempId) + 1);
	}

	/*
	 * AsyncTask 异步加载数据 title
	 */
	private class AsyncLoadTitleData extends AsyncTask<Object, Void, Void> {
		/**
		 * Modal progress dialog kept for the whole lookup so nothing can be tapped before the tabs
		 * exist.
		 */
		private Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(context, "", "正在加载，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Object... params) {
			DriverdefaultCache cache = new DriverdefaultCache(context);
			// The cached titles win when any are stored; otherwise the REST result is stored only
			// if non-empty, so a failed request is retried on the next visit.
			if (cache.isCache() > 0) {
				titles = cache.queryAll();
			} else {
				titles = RestService.getDriverDefaultTitles4get();
				if (titles.size() > 0) {
					cache.insterSkin(titles);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (titles.size() > 0) {
				// Four or fewer tabs fit the screen at cursorWidth each, so the right scroll hint
				// is hidden.
				if (titles.size() <= 4) {
					main_iv_right.setVisibility(View.GONE);
				}
				mhsv.setSomeParam(rl_scroll, main_iv_left, main_iv_right,
						NewDriverNecessaryActivity.this);
				loadTitleData();
			} else {
				Toast.makeText(context, "请求数据失败!!!", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Loads one page of the list for the tab index fixed at construction, so a result arriving
	 * after the user changed tabs still lands in its own tab's maps.
	 */
	public class LoadBindData extends AsyncTask<String, String, String> {
		DriverNeccessaryDetailsList data = null;
		private int postion = 0;

		public LoadBindData(int postion) {
			this.postion = postion;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Page number, tab id and aid all come from the index this task was built with.
			data = RestService.getDriverInfoContant(contentParamsPost(
					mappage.get(postion), pageSize,
					titles.get(postion).getAid()));
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Ends any pull-to-refresh spinner whether or not the request succeeded.
			mapPR.get(postion).onRefreshComplete();

			if (data != null && data.getDetail() != null) {
				maptotal.put(postion, data.getNum());
				// When the reported total equals the rows already shown, for example 45 of 45, the
				// footer goes and the method returns before binding or notifying the adapter.
				if (data.getNum() == mapOfList.get(postion).size()) {
					mapListView.get(postion).removeFooterView(mapFootView.get(postion));
					return;
				}
				// A footer that an earlier failed load removed comes back, so later pages load again.
				if (mapListView.get(postion).getFooterViewsCount() == 0) {
					mapListView.get(postion).addFooterView(mapFootView.get(postion));
				}
				// bindData works on the tab in tempId, so it points at this task's tab for the call.
				int shownId = tempId;
				tempId = postion;
				bindData(data.getDetail());
				tempId = shownId;
			} else {
				// A failed or empty response removes the footer, so no further pages are requested
				// for this tab until a load succeeds.
				mapListView.get(postion).removeFooterView(mapFootView.get(postion));
			}
			mapAdapter.get(postion).notifyDataSetChanged();

		}
	}

	/**
	 * Fetches the URL for the ad tab in webId and shows it in that tab's WebView once it returns.
	 */
	public class LoadBindDataUrl extends AsyncTask<String, String, String> {
		private Dialog dialog;
		private DriverNeccessaryDetailsList data = null;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(context, "", "正在加载，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// The first argument is the literal 10 rather than a tab page counter; the id is the
			// selected ad tab's aid.
			data = RestService.getDriverInfoContant(contentParamsPost(10,
					pageSize, mapWebID.get(webId)));
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (data != null) {
				initWebView(data.getUrl());
			} else {
				Toast.makeText(context, "请求数据失败!", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Builds the request from the current location in Constant and the tab aid; Integer.valueOf
	 * throws NumberFormatException if the aid is not numeric text.
	 */
	private DriverNecessaryParams contentParamsPost(int pageSize,
			int pageIndex, String id) {

		// Concatenating with an empty string turns the stored coordinates into text.
		String lat = Constant.lat + "";
		String lng = Constant.lng + "";

		DriverNecessaryParams params = new DriverNecessaryParams(1, lat, lng,
				Integer.valueOf(id), pageSize, pageIndex);
		return params;
	}

	private RadioGroup.OnCheckedChangeListener tab_onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any exception while switching tabs is printed and the switch is dropped instead of
			// closing the screen.
			try {
				if (tab_content != null && tab_content.getChildCount() > 0
						&& tab_content.getChildAt(checkedId) != null) {
					// Slides the cursor from the previous button's left edge to the new one's in
					// 100 ms; fill-after keeps it at the new place.
					TranslateAnimation animation = new TranslateAnimation(
							mCurrentCheckedRadioLeft,
							((RadioButton) tab_content.getChildAt(checkedId))
									.getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);
					// 执行位移动画
					cursorImage.startAnimation(animation);
					vPager.setCurrentItem(checkedId); // ViewPager 跟随一起 切换
					// 记录当前 下标的距最左侧的 距离
					mCurrentCheckedRadioLeft = ((RadioButton) tab_content
							.getChildAt(checkedId)).getLeft();
					// From the third tab onward, the strip scrolls so the selected tab sits where
					// tab 2 would be. Tabs 0 and 1 pass a negative offset, which scrolls to the
					// start. With fewer than three tabs the strip does not scroll.
					if (tab_content.getChildCount() > 2)
					mhsv.smoothScrollTo(
							(checkedId > 1 ? ((RadioButton) tab_content
									.getChildAt(checkedId)).getLeft() : 0)
									- ((RadioButton) tab_content.getChildAt(2))
											.getLeft(), 0);

					if (titles.get(checkedId).getIsad().equals("0")) {
						tempId = checkedId;

						// Tab 0 is loaded by initTabValue, so only other content tabs load here,
						// and only on their first selection since each loader runs once.
						if (tempId != 0) {
							int isCache = cache.querID(titles.get(tempId)
									.getAid());
							if (isCache <= 0) {
								cache.insertData(titles.get(tempId).getAid());
								mapLBD.get(tempId).execute();
								// 初始化
								initView01();
							}
						}
					} else if (titles.get(checkedId).getIsad().equals("1")) {
						webId = checkedId;
						// As with list tabs, an ad page is fetched only if its aid has not been
						// recorded in the cache yet.
						if (cache.querID(mapWebID.get(webId)) <= 0) {
							cache.insertData(mapWebID.get(webId));
							mapWEBData.get(webId).execute();
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Swiping clicks the matching button, whose listener sets the pager to the page it is
		 * already on, so the two do not loop.
		 */
		public void onPageSelected(int position) {// 手势动
			// 当前页发生改变 --> RadioButton 切换
			if (rb_pages != null && rb_pages.size() > position) {
				rb_pages.get(position).performClick();
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/*
	 * 从该页面离开时，结束时间统计
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the onResume call so analytics can time the visit.
		MobclickAgent.onPause(this);
	}

}
