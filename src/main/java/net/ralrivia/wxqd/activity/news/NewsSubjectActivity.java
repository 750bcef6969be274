/*
 * Shows a paged, pull-to-refresh list of subjects fetched as JSON from the server, and opens a
 * tapped subject either in a detail screen or in a web screen, depending on its link. onCreate
 * builds the list with a footer view and starts the first GetSubjectListTask. Pull-to-refresh
 * resets to page 1, and scrolling to the bottom advances mPageNum; both start a new task only when
 * AsyncTaskUtil reports the previous one finished. Each task fetches the URL for the current
 * mPageNum in the background. On the UI thread, parseSubjectData then fills the shared
 * mSubjectModelArrayList and sets mErrorCode and isend, and the adapter is notified.
 */
package net.ralrivia.wxqd.activity.news;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.YouZhanWebActivity;
import net.ralrivia.wxqd.activity.news.adapter.SubjectAdapter;
import net.ralrivia.wxqd.activity.news.model.SubjectModel;
import net.ralrivia.wxqd.activity.news.service.NewsRestService;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshBaseView;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsSubjectActivity extends BaseActivity implements View.OnClickListener{
	private PullToRefreshListView mSubjectPullToRefreshListView;	
	private ListView mListView;
	
	private GetSubjectListTask mGetSubjectListTask;	// 获取专题的任务类
	private ArrayList<SubjectModel> mSubjectModelArrayList;//专题列表对象
	/**
	 * Read by doInBackground to build the URL and by parseSubjectData to decide whether to clear
	 * the list, so it is only changed when no task is running.
	 */
	private int mPageNum = 1;//加载更多的页码 
	private SubjectAdapter mSubjectAdapter;//专题适配器
	private int mErrorCode;	//保存全局获取网络数据后errorCode字段
	/**
	 * parseSubjectData treats a returned list whose length is a multiple of this as a full page.
	 */
	private final int mNumPerPage = 10;//一页的数据量
	private final String mGetSubjectListUrlString = Constant.IP + "serviceapi/news/subjects?"
					+ "page=";//获取专题列表的url
	/**
	 * Cleared by the first onPostExecute, so only the first load shows the blocking progress
	 * dialog.
	 */
	private boolean mNeedDialog = true;//true 显示弹框
	/**
	 * Stays -1 until a response is parsed and is reset to -1 on refresh; onScroll arms loading
	 * only when it is 0, and onPostExecute removes the footer when it is 1.
	 */
	private int isend = -1;	//是否是最后一页数据  0=不是  1=是
	/**
	 * Written by onScroll and read by onScrollStateChanged.
	 */
	private boolean isRefreshFoot;	//是否刷新底部
	private View mFootView;
	/**
	 * 页面创建时调用
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.news_more);
		// Inflated before findView, which adds it as the list footer; the same view is re-added
		// after a refresh.
		mFootView = (View) LayoutInflater.from(this).inflate(R.layout.news_comment_more_layout, null);
		findView();
		initView();
		setIsNeedNotNetPic(true);
	}
	protected void onResume() {  
	    MobclickAgent.onPageStart("专题新闻页");  
	    StatService.onPageStart(this, "专题新闻页");//百度统计   
	    MobclickAgent.onResume(this);  
	    StatService.onResume(this);//百度统计
	    super.onResume(); 
	}  
	protected void onPause() {  
	    super.onPause();
	    MobclickAgent.onPageEnd("专题新闻页");  
	    StatService.onPageEnd(this, "专题新闻页");//百度统计
	    MobclickAgent.onPause(this);  
	    StatService.onPause(this);//百度统计
	}  
	/**
	 * 根据id获取控件
	 */
	private void findView(){
		setTitle("专题");
		mSubjectPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.news_more_list);			
		mListView = mSubjectPullToRefreshListView.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.drawable.line));
		// 加载底部加载更多
		mListView.addFooterView(mFootView);
		
		// The adapter holds this same list instance, so parseSubjectData can mutate it and
		// notifyDataSetChanged is enough.
		mSubjectModelArrayList = new ArrayList<SubjectModel>();
		mSubjectAdapter = new SubjectAdapter(this, mSubjectModelArrayList);
		mListView.setAdapter(mSubjectAdapter);
	}
	/**
	 * 初始化页面
	 */
	private void initView(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			/**
			 * 点击某一专题时判断其类型，类型0跳转专题详情页，类型2打开网页
			 * @param parent
			 * @param view
			 * @param position
			 * @param id
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or beyond the size belong to the footer; with 10 subjects, position
				// 10 is the footer.
				if (position >= mSubjectModelArrayList.size()) {
					return;
				}
				SubjectModel subjectModel = mSubjectModelArrayList.get(position);				
				// The type comes from parseSubjectData's link prefix check; any type other than 0
				// or 2 does nothing.
				switch(subjectModel.getType())//点击某一个专题事件类型
				{
					case 0:
					NewsRestService.clickStat("1","4",subjectModel.getSubjectIdString());
						Intent intent= new Intent(NewsSubjectActivity.this,NewsSubjectDetailActivity.class);
						intent.putExtra("SubjectModel", subjectModel);
						NewsSubjectActivity.this.startActivity(intent);
					break;
					case 2:
						NewsRestService.clickStat("1","4",subjectModel.getSubjectIdString());
						Intent yzintent = new Intent(NewsSubjectActivity.this, YouZhanWebActivity.class);
						yzintent.putExtra("url", subjectModel.getLink());
						NewsSubjectActivity.this.startActivity(yzintent);
						break;
					default:break;	
				}								
			}			
		});
		// 执行下拉刷新的回调接口
		mSubjectPullToRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener(){			
			/**
			 * 在当前任务结束的前提下执行，必要时重新加上底部视图，并从第一页重新加载
			 */
			@Override
			public void onRefresh() {
				// A pull during a running load is ignored, so mPageNum is never reset mid-fetch.
				if(AsyncTaskUtil.isAsyncTaskFinished(mGetSubjectListTask)){
					// The footer may have been removed when the last page arrived.
					if(mListView.getFooterViewsCount() == 0){
						mListView.addFooterView(mFootView);
					}
					isend = -1;
					mPageNum = 1;
					mGetSubjectListTask = new GetSubjectListTask();
					mGetSubjectListTask.execute();
				}
			}			
		});
		
		// 滑动到底部执行的事件
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			/**
			 * 滚动状态改变时调用
			 */
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Acts when scrolling settles or flings, not while the finger is still dragging.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					//滚动到底部且还有更多数据时加载下一页
					if (isRefreshFoot && AsyncTaskUtil.isAsyncTaskFinished(mGetSubjectListTask) && (mSubjectModelArrayList.size() % 10 == 0) && mSubjectModelArrayList.size() != 0 && mListView.getFooterViewsCount() != 0) {
						mPageNum++;
						mGetSubjectListTask = new GetSubjectListTask();
						mGetSubjectListTask.execute();
					}
						
				}
			}
				/**
				 * 滚动事件时调用
				 */
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					//滚动到最底部且不是最后一页时
					if (firstVisibleItem == totalItemCount - visibleItemCount && isend == 0) {
						isRefreshFoot = true;
					} else {
						isRefreshFoot = false;
					}
					
				}
		});
		// 得到专题的默认列表
		mGetSubjectListTask = new GetSubjectListTask();
		mGetSubjectListTask.execute();
	}
	/**
	 * 获取专题列表的任务类，task的回调方法从后台任务的开始到最后完成都有调用
	 *
	 */
	class GetSubjectListTask extends AsyncTask<Integer[],Integer,String>{
		/**
		 * 对话框
		 */
		private Dialog dialog;
		/**
		 * 在执行实际的后台操作前，被UI thread调用。对于一些操作需要在UI界面执行，可以在此方法中完成
		 */
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The dialog field is only set here, and onPostExecute dismisses it under the same
			// flag.
			if (mNeedDialog) {
				dialog = ProgressDialog.show(NewsSubjectActivity.this, "", // 对话框
						"正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}
		}
		/**
		 * 后台耗时操作，请求当前页的专题列表
		 * 后台线程执行完成后的消息由doInBackground的返回值决定
		 */
		@Override
		protected String doInBackground(Integer[]... params){
			// Reads mPageNum on the background thread; the callers leave it unchanged until this
			// task finishes.
			String response = HttpConnUtil.getHttpContent(mGetSubjectListUrlString + mPageNum);
			LogUtill.i("getSubject url:" + mGetSubjectListUrlString + mPageNum);
			LogUtill.i("getSubject response:" + response);
			return response;
		}
		/**
		 * 在doInBackground完成后，UI线程会调用此方法
		 */
		@Override
		protected void onPostExecute(String result){
			// 调用 父类callback
			super.onPostExecute(result);
			if (mNeedDialog) {
				mNeedDialog = false;
				dialog.dismiss();
			}
			mSubjectPullToRefreshListView.onRefreshComplete();
			Constant.NetworkFeedback backCode = Constant.NetworkFeedback.SUCCESS;		
			// HttpConnUtil's result is compared with the empty string, which is treated as a
			// connection failure.
			if ("".equals(result)) {	// 网络连接异常
				backCode = Constant.NetworkFeedback.NETWORK_FAILED;
			} else {
				boolean hasData = parseSubjectData(result);
				if (mErrorCode != 0) {
					backCode = Constant.NetworkFeedback.DATA_ERROR;
				} else { 
					// An empty list reports NO_DATA first. NO_MORE_DATA only applies past page 1:
					// for example, page 3 returning 4 items still appends them and also shows the
					// toast.
					if (mSubjectModelArrayList.size() == 0) {
						backCode = Constant.NetworkFeedback.NO_DATA;
					} else if (!hasData && !(mPageNum == 1)) {
						backCode = Constant.NetworkFeedback.NO_MORE_DATA;
					}
				}
			}
			switch (backCode) {
			case SUCCESS:
				break;
			default:
				StaticMethod.showToastShort(NewsSubjectActivity.this, backCode.getValue());
				break;
			}
			// Without the footer, onScrollStateChanged stops loading pages until a refresh adds it
			// back.
			if (isend == 1) {
				mListView.removeFooterView(mFootView);
			}
			mSubjectAdapter.notifyDataSetChanged();
		}
		
	}
	/**
	 * 将请求到的数据结果转换为内存数据
	 * @param jsonString
	 * @return 本次返回的数据是否为整页（可能还有更多数据）
	 */
	private boolean parseSubjectData(String jsonString) {
		boolean isHasData = false;
		try {
			// The list is cleared before parsing, so a failed page-1 response leaves the list
			// empty.
			if (mPageNum == 1) {	//在加载第一页时将原来界面上的专题数组清空
				mSubjectModelArrayList.clear();
			}
			JSONObject jsonObject = new JSONObject(jsonString);
			mErrorCode = jsonObject.getInt("errorCode");
			if (mErrorCode == 0) {
				JSONObject dataJsonObject = jsonObject.getJSONObject("data");
				isend = dataJsonObject.getInt("isend");
				JSONArray list = dataJsonObject.getJSONArray("list");

				if (list.length() != 0) {	//如果请求的list数据不为空
					for (int i = 0, len = list.length(); i < len; i++) {
						JSONObject object = (JSONObject) list.opt(i);
						SubjectModel subjectModel = new SubjectModel();
						subjectModel.setSubjectIdString(object.getString("subject_id"));
						subjectModel.setTitleString(object.getString("title"));
						subjectModel.setLink(object.getString("link"));
						String imageString = object.getString("imgurl");
						// An empty image URL leaves the model's image unset.
						if (!imageString.equals("")) {
							subjectModel.setImgSrcString(imageString);
						}
						// Links with this prefix open in YouZhanWebActivity (type 2); all others
						// open the detail screen (type 0).
						if(object.getString("link").startsWith("https://h5.koudaitong.com")) {
							subjectModel.setType(2);
						}else {
							subjectModel.setType(0);
						}
						mSubjectModelArrayList.add(subjectModel);
					}
					// For example, 10 items gives true, while 7 items gives false; an empty list
					// never reaches this check and returns false.
					if (list.length() % mNumPerPage == 0) {
						 isHasData = true;
					} else {
						isHasData = false;
					}
				}
			}
		} catch (JSONException e) {
			// Parse errors are only printed; subjects added before the error stay in the list, and
			// false is returned.
			e.printStackTrace();
		}
		return isHasData;
	}
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
}
