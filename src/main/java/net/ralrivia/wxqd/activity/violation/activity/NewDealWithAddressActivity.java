/*
 * Shows a paged list of handling locations, fetched from RestService with the current coordinates
 * and a handling ID from DriverdefaultCache. Each LoadBindData task reads pageIndex and pageSize,
 * fetches one page off the main thread, and maps the results into string maps that the adapter
 * shows. A pull-to-refresh resets to page 1, which replaces the list. Coming to rest at the bottom
 * requests the next page while rows remain on the server. Tapping a row opens
 * TrafficViolationsMapActivity with the location's name, coordinates and address.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.subway.util.AbstractActivity;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshBaseView;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;
import net.ralrivia.wxqd.activity.violation.adapter.NewAllShowDataAdapter;
import net.ralrivia.wxqd.activity.violation.cache.DriverdefaultCache;
import net.ralrivia.wxqd.activity.violation.entity.DriverNeccessaryDetails;
import net.ralrivia.wxqd.activity.violation.entity.DriverNeccessaryDetailsList;
import net.ralrivia.wxqd.activity.violation.entity.DriverNecessaryParams;
import net.ralrivia.wxqd.activity.violation.util.RestService;

/**
 * 
 * 处理地点列表页面，分页加载，点击条目进入地图
 *
 */
public class NewDealWithAddressActivity extends AbstractActivity implements View.OnClickListener {

	private Context context;
	private PullToRefreshListView motVehPullToRefreshListView;
	private ListView mListView;
	NewAllShowDataAdapter adapter;
	private List<Map<String, String>> listitem;
	// 内容数据加载
	LoadBindData loadBindData;
	// 当前数据总条数
	private int totalPageSize = 0;
	// 分页参数
	private int pageIndex = 1;
	// 分页参数
	private int pageSize = 20;
	private MyApplication appliction = null;
	// 脚部刷新
	private boolean isRefreshFoot;
	private View mFootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_deal_with_address);
		context = this;
		appliction = (MyApplication) getApplication();
		findView();
		initView();
		loadBindData();
	}
	
	private void initView() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // The size check keeps clicks on rows past the data, such as the footer, from indexing
            // the list.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listitem!=null&&position < listitem.size()&&listitem.get(position)!=null) {
					if (listitem.get(position).get("TYPE").equals("1")) {
						Intent intent=new Intent(context,TrafficViolationsMapActivity.class);
			        	intent.putExtra("NAME",listitem.get(position).get("NAME")+"");
			        	intent.putExtra("lat",listitem.get(position).get("Lat")+"");
			        	intent.putExtra("lng",listitem.get(position).get("Lng")+"");
						intent.putExtra("Address",listitem.get(position).get("Address")+"");
			        	context.startActivity(intent);
					}
				}
            }
        });
		
		 motVehPullToRefreshListView
					.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
						@Override
						public void onRefresh() {
							// A pull-to-refresh restarts from page 1 only when the last load has
							// finished.
							if (AsyncTaskUtil
									.isAsyncTaskFinished(loadBindData)) {
								pageIndex = 1;
								loadBindData();
							} else {
								// While a load is still running, only the footer is removed here;
								// that task's onPostExecute ends the refresh animation.
								mListView.removeFooterView(mFootView);
							}
						}
					});
		 
		 mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

				// Fires when a scroll ends in idle or fling at the bottom with no load running.
				// With page 2, size 20 and total 45, 40 < 45 loads page 3; with a total of 40 the
				// footer is removed instead.
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// 上拉刷新footer
					if (scrollState != SCROLL_STATE_TOUCH_SCROLL
							&& isRefreshFoot && AsyncTaskUtil.isAsyncTaskFinished(loadBindData)) {

						if (pageIndex * pageSize < totalPageSize) {
							pageIndex = pageIndex + 1;
							adapter.notifyDataSetChanged();
							loadBindData();
						} else {
							mListView.removeFooterView(mFootView);
						}
					}
				}

				// isRefreshFoot is true only when the last adapter row, including the footer, is
				// on screen.
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					if (firstVisibleItem + visibleItemCount == totalItemCount) {
						isRefreshFoot = true;
					} else {
						isRefreshFoot = false;
					}
				}
			});
	}

	private void findView() {
		// The footer is added before setAdapter is called, and only if the list has no footer yet.
		mFootView = LayoutInflater.from(this).inflate(R.layout.news_comment_more_layout, null);
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		motVehPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.deal_address_listview);
		mListView = motVehPullToRefreshListView.getRefreshableView();
		mListView
				.setDivider(getResources().getDrawable(R.drawable.line));
		
		listitem = new ArrayList<Map<String, String>>();

		adapter = new NewAllShowDataAdapter(context, listitem);
		if (mListView.getFooterViewsCount() == 0) {
			mListView.addFooterView(mFootView);

			mFootView.setClickable(false);
		}
		mListView.setAdapter(adapter);
	}

	private void loadBindData() {
		// A new task is created for each load because an AsyncTask instance can run only once.
		loadBindData = new LoadBindData();
		loadBindData.execute(new String[0]);
	}

	/** 数据加载类 **/
	public class LoadBindData extends AsyncTask<String, String, String> {

		/**
		 * data is written in doInBackground and read in onPostExecute; it stays null when the
		 * request returns nothing.
		 */
		DriverNeccessaryDetailsList data = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * The pageIndex and pageSize fields are read when the task runs, so callers change
		 * pageIndex before calling loadBindData.
		 */
		@Override
		protected String doInBackground(String... params) {
			data = RestService
					.getDriverInfoContant(contentParamsPost(pageIndex, pageSize));

			return null;
		}

		/**
		 * On failure the page number is stepped back so the next bottom scroll retries the same
		 * page, and the footer is removed and hidden. A successful response with an empty page
		 * changes nothing but totalPageSize.
		 */
		@Override
		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);
			motVehPullToRefreshListView.onRefreshComplete();
			int tmpSize = listitem.size();

			if (data != null) {
				totalPageSize = data.getNum();

				List<DriverNeccessaryDetails> lists = data.getDetail();
				if (null != lists && lists.size() > 0) {
					bindData(lists);
				}
			} else {
				if (pageIndex > 1) {
					pageIndex = pageIndex - 1;
				}
				mListView.removeFooterView(mFootView);
				Toast.makeText(context, "请求数据失败，请下拉刷新数据!!!", Toast.LENGTH_LONG).show();
				mFootView.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}

	/**
	 * 数据绑定
	 * **/
	private void bindData(List<DriverNeccessaryDetails> lists) {
		// Page 1 clears the list, so a refresh replaces rows instead of appending them. A distance
		// is cut to its first four characters ("1.23456" becomes "1.23"), and a blank distance
		// becomes "0".
		String text = "0";
		if (pageIndex == 1) {
			listitem.clear();
		}

		for (int i = 0; i < lists.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			String temp = lists.get(i).getDistance();
			if (!AppUtils.isBlank(temp)) {
				if (temp.length() > 4) {
					text = temp.substring(0, 4);
				} else {
					text = temp;
				}
			} else {
				text = "0";
			}
			map.put("NAME", lists.get(i).getName() + "");
			map.put("Address", lists.get(i).getAddress() + "");
			map.put("JULI", text);
			
			map.put("Lat", lists.get(i).getLat());
			map.put("Lng", lists.get(i).getLng());
			// TYPE "1" is the only value the click handler opens a map for.
			map.put("TYPE", "1");
			listitem.add(map);

		}

	}
	
	/**
	 * The caller passes the page number first and the page size second, and they reach the
	 * DriverNecessaryParams constructor in that order after the fixed 1, the coordinates and the
	 * handling ID. The ID defaults to "4" unless the cache reports entries; a non-numeric cached
	 * ID makes Integer.valueOf throw NumberFormatException.
	 */
	private DriverNecessaryParams contentParamsPost(int pageSize,
			int pageIndex) {
		String stLat = Constant.lat + "";
		String stLng = Constant.lng + "";
		DriverdefaultCache mDriverDefaultCache=new DriverdefaultCache(context);
		String chuliID = "4";
		if (mDriverDefaultCache.isCache() > 0) {
			chuliID = mDriverDefaultCache.getChuliID(); 
		}
		
		DriverNecessaryParams params = new DriverNecessaryParams(
				1,stLat,stLng, Integer.valueOf(chuliID), pageSize, pageIndex);

		return params;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// 友盟统计
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		// 友盟统计
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
