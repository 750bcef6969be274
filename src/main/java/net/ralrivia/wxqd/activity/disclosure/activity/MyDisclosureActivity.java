/*
 * Shows the disclosures of Constant.userId as a paged, pull-to-refresh list and opens a detail
 * screen for a tapped entry. getMyDisclosureTask advances mPageNum and starts a CommetTask; for
 * page 1 it first empties the shared list and shows a loading message. The task fetches its
 * captured page in getData, then doSucess appends the rows to list, sets mHasMore from getIsend
 * and ends the refresh animation. Pulling down resets mPageNum to 0 so the next load is page 1
 * again, and settling the scroll at the bottom loads the next page while mHasMore holds.
 */
package net.ralrivia.wxqd.activity.disclosure.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.io.Serializable;
import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.disclosure.activity.adapter.DiscloseMydiscloseAdapter;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.disclosure.http.RestService;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureModel;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureModels;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshBaseView;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

public class MyDisclosureActivity extends BaseActivity {

	private PullToRefreshListView listview_pullrefresh;
	private ListView listview;
	private DiscloseMydiscloseAdapter adapter;
	private ArrayList<DisclosureModel> list;
	private DisclosureModels mlist;
	
	/**
	 * Last page requested; 0 means none yet, so the next getMyDisclosureTask call asks for page 1
	 * and clears the list first.
	 */
	private int mPageNum = 0;
	/**
	 * True while the last row is on screen, kept up to date by onScroll and read when scrolling
	 * stops.
	 */
	private boolean isRefreshFoot;
	/**
	 * Starts true so the first scroll to the bottom can load page 2; it becomes false once a
	 * response reports getIsend other than 0.
	 */
	private boolean mHasMore = true;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		this.findbyview();
		setTransparentTitleBar();
		// First load: mPageNum goes from 0 to 1, so the list is cleared and the loading message is
		// shown.
		getMyDisclosureTask();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
	}

	public void findbyview() {
		setInitLayout(R.layout.disclose_mydisclose);

		setTitle("我的报料");
		this.listview_pullrefresh = (PullToRefreshListView) this
				.findViewById(R.id.mydisclose_list);
		this.listview_pullrefresh.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting before the call makes getMyDisclosureTask increment to 1, which takes
				// its clear-and-reload branch.
				mPageNum = 0;
				getMyDisclosureTask();
				listview.setSelection(0);
			}
		});
		this.listview = this.listview_pullrefresh.getRefreshableView();
		list = new ArrayList<DisclosureModel>();
		adapter = new DiscloseMydiscloseAdapter(this, list);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The detail screen reads the entry under this key; the cast throws if the model
				// is not Serializable.
				intent.putExtra(
						"DisclosureMydiscloseDetailActivity.BUNDLE_DISCLOSURE_MODEL",
						(Serializable) list.get(position));
				intent.setClass(MyDisclosureActivity.this,
						DisclosureMydiscloseDetailActivity.class);
				MyDisclosureActivity.this.startActivity(intent);
			}
		});
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.e("MyDisclosureActivity->onScrollStateChanged",
						"scrollState:" + String.valueOf(SCROLL_STATE_TOUCH_SCROLL)
								+ "," + isRefreshFoot);
				// The next page is requested once scrolling settles (state is IDLE) while the
				// last row is visible and the last response reported more pages.
				if (scrollState == SCROLL_STATE_IDLE
						&& isRefreshFoot && mHasMore) {
					Log.e("MyDisclosureActivity->onScrollStateChanged", "size:"
							+ list.size() + "PAGESIZE:"
							+ String.valueOf(15));
					getMyDisclosureTask();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible 10, 6 visible, total 16 gives 16 == 16, so the bottom is
				// reached.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
			}
		});
		setIsNeedNotNetPic(true);
	}

	private void getMyDisclosureTask() {
		// Without a network nothing runs and mPageNum is not advanced, so the same page is
		// requested next time.
		if (this.isNetworkAvailable()) {
			mPageNum++;
			CommetTask task;
			// A fresh load empties the list and tells the adapter at once, so the ListView never
			// shows stale rows while page 1 loads.
			if (mPageNum == 1) {
				if (list == null)
					list = new ArrayList<DisclosureModel>();
				list.clear();
				adapter.notifyDataSetChanged();
				task = new CommetTask(mContext, "数据加载中，请稍后。");
			} else {
				task = new CommetTask(mContext);
			}
			task.execute();
		}

	}

	private class CommetTask extends BaseTask {
		/**
		 * Captured when the task is built, so a later change to mPageNum, such as a refresh, does
		 * not change which page this task asks for.
		 */
		private final int pageNum = mPageNum;
		private DisclosureModels mlist;

		public CommetTask(Context context) {
			super(context);
		}

		public CommetTask(Context context, String msg) {
			super(msg, context);
		}

		@Override
		public String getData() throws Exception {
			// The result is written to this task's own mlist, and doSucess reads it afterwards;
			// the request uses the page number captured when the task was created.
			mlist = RestService.getMyDiclosure(Constant.userId + "", pageNum);
			// Null means the response carried a list; otherwise the returned text is the error
			// message handed to onStateError.
			if (mlist != null&&mlist.getData().getList()!= null) {
				return null;
			}
			return "请求服务器失败，请稍后重试";
		}

		@Override
		public void onStateError(String resString) {
			DialogHelper.showToast(mContext, resString);
		}

		@Override
		public void doSucess() {
			// An empty page leaves list, mHasMore and the adapter's more flag unchanged, but the
			// refresh is still ended.
			if (mlist != null&& mlist.getData().getList().size() > 0) {
				list.addAll(mlist.getData().getList());
				// getIsend 0 means more pages exist; the adapter's more flag follows the same
				// test.
				mHasMore = mlist.getData().getIsend() == 0;
				if(mlist.getData().getIsend() == 0){
					 adapter.setIsNeedMore(true);
				}else{
					adapter.setIsNeedMore(false);
				}
			}
			listview_pullrefresh.onRefreshComplete();
			adapter.notifyDataSetChanged();
		}

		@Override
		public void doFail() {
			// Ends the refresh animation so the list can be pulled again after a failed request.
			listview_pullrefresh.onRefreshComplete();
		}
	}

	/**
	 * 重新计算ListView的高度。
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				// Passing 0 for both specs means UNSPECIFIED, so each row reports its natural
				// height.
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Example: 3 rows of 100px and a 2px divider give 300 + 2 * 2 = 304, then 309 after
			// the 5px extra; with no rows the divider term is -2, giving 3.
			params.height = totalHeight + listView.getDividerHeight()
					* (listAdapter.getCount() - 1);
			params.height=params.height + 5;
			listView.setLayoutParams(params);
		}
	}
	@Override
	protected void onResume() {
		// Page start and resume are reported to both analytics services before super, matched by
		// the end and pause calls in onPause.
		MobclickAgent.onPageStart("我的报料");
		StatService.onPageStart(this, "我的报料");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("我的报料");
		StatService.onPageEnd(this, "我的报料"); 
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		super.onPause();
	}
}
