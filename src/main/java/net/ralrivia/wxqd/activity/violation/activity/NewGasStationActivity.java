/*
 * Shows a paged list of nearby gas stations fetched from RestService using the coordinates in
 * Constant, and opens a detail or map screen from it. onCreate wires the views, then loadBindData
 * starts an AsyncBindData task. Its background step fetches page pageIndex, and its post step
 * trims a marker row, stores the server total and appends rows through bindData. A pull resets to
 * page 1 and scrolling to the bottom advances pageIndex; both wait until the previous task has
 * finished. mNeedDialog, read when a task starts, decides whether that task shows a blocking
 * progress dialog.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshBaseView;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;
import net.ralrivia.wxqd.activity.violation.adapter.NewGasStationAdpter;
import net.ralrivia.wxqd.activity.violation.entity.SearchGASByDistanceAccept;
import net.ralrivia.wxqd.activity.violation.entity.SearchGASByDistanceParams;
import net.ralrivia.wxqd.activity.violation.entity.SearchGasStationDetail;
import net.ralrivia.wxqd.activity.violation.util.RestService;

/**
 * 加油站列表
 */

public class NewGasStationActivity extends BaseActivity {

	/**
	 * Most recent load task; the refresh and scroll handlers check it with AsyncTaskUtil, so a new
	 * request starts only after this one has finished.
	 */
	private AsyncBindData bindData;

	private Context context;
	/**
	 * Footer row inflated once in findView and added only when the list has no footer yet; the
	 * scroll and failure paths remove it, and nothing here adds it back.
	 */
	private View mFootView;
	private NewGasStationAdpter adapter;
	/**
	 * Backing rows for the adapter, each a string map built in bindData; the same list object goes
	 * to the adapter and to the map screen, so it is cleared and appended in place, never
	 * replaced.
	 */
	private List<Map<String, String>> listitem;
	private ListView mListView;
	private PullToRefreshListView motVehPullToRefreshListView;
	/**
	 * Set by onScroll when the last row (footer included) is on screen; onScrollStateChanged reads
	 * it to decide whether to fetch the next page.
	 */
	private boolean isRefreshFoot;
	/**标识是否显示加载对话框*/
    private boolean mNeedDialog=true;
	
	
	/**总条数**/
	private int totalPageSize = 0;	
	/**页码**/
	private int pageIndex = 1;
	/**每页条数**/
	private int pageSize = 20;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setInitSecondLayout(R.layout.gas_stations);
		setTitle("加油站");
		setRightBtn("地图");
		
		// The map screen receives the current rows as a parcelable list under POINT_LIST, so it
		// sees only the pages loaded so far.
		this.setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewGasStationActivity.this,
						SiteMap.class);
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("POINT_LIST",
						(ArrayList) listitem);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		findView();

		initView();
		
		loadBindData();
	}

	private void findView() {
		mFootView = LayoutInflater.from(this).inflate(
				R.layout.news_comment_more_layout, null);
		
		motVehPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_gas);
		mListView=motVehPullToRefreshListView.getRefreshableView();
		
		listitem=new ArrayList<Map<String,String>>(); 
		adapter=new NewGasStationAdpter(context, listitem);

		if (mListView.getFooterViewsCount()==0) {
			mListView.addFooterView(mFootView);
		}

		mListView.setAdapter(adapter);
	}

	private void initView() {
		
		this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Only rows tagged TYPE 1 open the detail screen, and bindData gives every fetched
				// row that tag; the size check ignores clicks on the footer, whose position lies
				// past the data.
				if (listitem != null && position < listitem.size() && listitem.get(position) != null
						&& listitem.get(position).get("TYPE").equals("1")) {

					Intent intent = new Intent(NewGasStationActivity.this,
							GasStationDetailInfoActivity.class);
					intent.putExtra("gasStationName",
							listitem.get(position).get("gasStationName"));
					intent.putExtra("gasStationAddress",
							listitem.get(position).get("gasStationAddress"));
					intent.putExtra("gasStationDistance",
							listitem.get(position).get("gasStationDistance"));
					intent.putExtra("gastypepic",
							listitem.get(position).get("gastypepic"));
					intent.putExtra("lat",
							listitem.get(position).get("lat"));
					intent.putExtra("lng",
							listitem.get(position).get("lng"));
					intent.putExtra("gas93",
							listitem.get(position).get("gas93"));
					intent.putExtra("gas97",
							listitem.get(position).get("gas97"));
					intent.putExtra("gas90",
							listitem.get(position).get("gas90"));
					intent.putExtra("gas95",
							listitem.get(position).get("gas95"));
					intent.putExtra("gas92",
							listitem.get(position).get("gas92"));
					intent.putExtra("gas0",
							listitem.get(position).get("gas0"));
					intent.putExtra("did",
							listitem.get(position).get("did"));
					startActivity(intent);
				}

			}
		});

		RelativeLayout btn = (RelativeLayout) findViewById(R.id.gas_btn);

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GasStationAddActivity.class);
				context.startActivity(intent);
			}
		});
		  // Set a listener to be invoked when the list should be refreshed.
        motVehPullToRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
		public void onRefresh() {
					// A pull during a running load is ignored; otherwise loading restarts at page
					// 1 with the dialog, and bindData later clears the old rows because pageIndex
					// is 1.
					if (AsyncTaskUtil.isAsyncTaskFinished(bindData)) {
						 pageIndex = 1;
						 mNeedDialog=true;
						 bindData=new AsyncBindData();
						 bindData.execute();
					}
					
            }
        });

        
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				// Fetches the next page when the user is no longer dragging (idle or fling) with
				// the last row visible. With pageSize 20 and a total of 45, pages 2 and 3 load
				// because 20 and 40 are below 45; then 60 is not, and loading stops.
				if (scrollState != SCROLL_STATE_TOUCH_SCROLL && isRefreshFoot) {
                    if(pageIndex*pageSize<totalPageSize && AsyncTaskUtil.isAsyncTaskFinished(bindData)){
                    	mNeedDialog=false;
						pageIndex++;						
						loadBindData();
                    }
				} else {
					// Any other case, including an ordinary drag, drops the footer from the list.
					mListView
					.removeFooterView(mFootView);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// True only when the last visible position reaches the item count, which includes
				// the footer.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
				
			}
		});
	}
	
	/**
	 * 加载数据
	 */
	private void loadBindData(){
		bindData = new AsyncBindData();
		bindData.execute();
	}
	
    /**
     * 接口所需参数
     */
    private SearchGASByDistanceParams paramsPost(int pageNum,int pageSize) {
		
		String  lat=Constant.lat+"";
		String  lng = Constant.lng+"";
		
		// The coordinates come from the static Constant.lat and Constant.lng turned into strings;
		// the pageSize argument, not the field, sets the page length.
		SearchGASByDistanceParams param = new SearchGASByDistanceParams("1",lat,lng,20,pageNum,pageSize);
		
		return param;
	}
    
	/**
	 * 绑定数据
	 * @param lists
	 */
	private void bindData(List<SearchGasStationDetail> lists) {
		
		// Page 1 replaces the rows and later pages append, so a refresh does not mix with earlier
		// data. Each map copies the station fields, and oliMoney holds the same value as gas92.
		if(pageIndex==1){
			listitem.clear();
		}			

		for (SearchGasStationDetail bean : lists) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("gasStationName", bean.getName());
			map.put("gasStationAddress", bean.getAddress());
			map.put("oliMoney", bean.getGas92());
			map.put("gastypepic", bean.getType());
			map.put("gasStationDistance", bean.getDistance());
			map.put("lat", bean.getLat());
			map.put("lng", bean.getLng());
			map.put("gas92", bean.getGas92());
			map.put("gas93", bean.getGas93());
			map.put("gas95", bean.getGas95());
			map.put("gas97", bean.getGas97());
			map.put("gas90", bean.getGas90());
			map.put("gas0", bean.getGas0());
			map.put("did", bean.getDid());
			map.put("TYPE", "1");
			listitem.add(map);
		}
	}
	
	public class AsyncBindData extends
			AsyncTask<String, String, String> {
		/**
		 * Written in doInBackground and read in onPostExecute; stays null when the request returns
		 * nothing.
		 */
		SearchGASByDistanceAccept lists = null;
		private Dialog dialog;

		@Override
		protected void onPreExecute() {
			// The choice of dialog is made when the task starts, so onPostExecute checks whether
			// this task has a dialog before dismissing.
			if (mNeedDialog) {
				dialog = ProgressDialog.show(context, "", "正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}
			
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... arg0) {

			// Runs off the UI thread and reads pageIndex at that moment, so callers must update
			// pageIndex before starting the task.
			lists = RestService.getSearchGASByDistanceInfo(paramsPost(pageIndex,pageSize));

			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			// Only a task that opened a dialog dismisses it, and it also clears mNeedDialog, so
			// later loads run without one until a pull sets it again.
			if (dialog != null) {
				mNeedDialog=false;
				dialog.dismiss();
			}
			motVehPullToRefreshListView.onRefreshComplete();
			int count = listitem.size();
			if (count == 0) {
				

			} 
			else {
				count = count - 1;
				// Drops the last row when its name matches one of the marker texts, or when the
				// row two above it is named 按钮; with five rows, count is 4 and index 2 is checked.
				if (((String) listitem.get(count).get("gasStationName"))
						.equals("更多") || ((String) listitem.get(count).get("gasStationName"))
						.equals("以上就是所有数据")
						||((String) listitem.get(count).get("gasStationName"))
						.equals("正在加载……")
						|| ((String) listitem.get(count)
								.get("gasStationName")).equals("以上就是所有数据")
						||(count >= 2 && ((String) listitem.get(count - 2).get("gasStationName"))
					.equals("按钮"))) {
					listitem.remove(count);
					adapter.notifyDataSetChanged();

				}

			}
			if(lists!=null){
				// The server's total drives the paging test in onScrollStateChanged; an empty
				// detail list keeps the current rows.
				totalPageSize=lists.getGasstation().getNum();
				List<SearchGasStationDetail> list=lists.getGasstation().getDetail();
				if(list!=null&&list.size()>0){
					bindData(list);
				}
			}else{
				// When there is no response, the footer is removed and hidden and a toast asks the
				// user to pull to refresh.
				mListView
				.removeFooterView(mFootView);
				Toast.makeText(context, "暂无数据，请下拉刷新或确认您的网络链接!!!",
						Toast.LENGTH_LONG).show();
				mFootView.setVisibility(View.GONE);
			}
			
			
			
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

		
	}
	
	   //友盟统计
	    @Override
		protected void onResume() {
			// Reports the screen to Umeng analytics on resume and on pause.
			MobclickAgent.onResume(this);
			super.onResume();
		}
	    

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this); 
			
		}
}
