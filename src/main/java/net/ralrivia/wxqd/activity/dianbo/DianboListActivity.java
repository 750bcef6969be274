/*
 * Shows a paged, pull-to-refresh list of on-demand channels fetched as JSON from the server. Setup
 * inflates a footer, binds the adapter to one shared list, wires the refresh and scroll listeners
 * and starts the first GetSubjectListTask. Each task fetches the page held in mPageNum on a
 * background thread. parseSubjectData then fills the shared list, clearing it on page 1, and
 * onPostExecute turns the outcome into a feedback code that decides whether the footer stays. Both
 * listeners start a new task only when AsyncTaskUtil reports the previous one finished, so
 * mPageNum never changes during a fetch.
 */
package net.ralrivia.wxqd.activity.dianbo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.dianbo.adapter.DianboAdapter;
import net.ralrivia.wxqd.activity.dianbo.model.DianboModel;
import net.ralrivia.wxqd.activity.news.NewsSearchActivity;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshBaseView;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class DianboListActivity extends BaseActivity implements View.OnClickListener{
	private final String TAG="DianboListActivity";
	private PullToRefreshListView mSubjectPullToRefreshListView;
	private ListView mListView;
	private ArrayList<DianboModel> mSubjectModelArrayList;
	private DianboAdapter mSubjectAdapter;
	/**
	 * Sent as the page query parameter; a value of 1 makes parseSubjectData replace the list
	 * instead of appending to it.
	 */
	private int mPageNum=1;//当前页
	/**
	 * Expected page size; a page or list length that is a multiple of this is taken as a sign that
	 * another page may exist.
	 */
	private final int mNumPerPage=10;//每页请求数
	//请求专题列表的url
	private final String mGetSubjectListUrlString=Constant.IP+"serviceapi/program/dibblingChannel";
	private GetSubjectListTask mGetSubjectListTask;
	/**
	 * True only until the first task finishes, so only the initial load shows the blocking
	 * progress dialog.
	 */
	private boolean mNeedDialog=true;
	/**
	 * Set by parseSubjectData from the response; it keeps the previous response's value if parsing
	 * fails before errorCode is read.
	 */
	private int mErrorCode;
	/**
	 * Set by onScroll whenever the last row, footer included, is on screen; it gates loading the
	 * next page.
	 */
	private boolean isRefreshFoot;
	private View mFootView;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.dianbo_list_activity);
		// Inflated before findView, which attaches it as the list footer; it is removed at end of
		// data and re-added on refresh.
		mFootView= LayoutInflater. from(this).inflate(R.layout.news_comment_more_layout, null);
		findView();
		initView();
		setIsNeedNotNetPic(true);
		setRightBtnBackground(R.drawable.news_searchbg);
		setRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(DianboListActivity.this, NewsSearchActivity.class);
				i.putExtra("isFromDianbo", true);
				startActivity(i);
			}
		});
		setRightVisible();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("点播首页");
		StatService.onPageStart(this, "点播首页");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("点播首页");
		StatService.onPageEnd(this, "点播首页");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	/**
	 * 获取界面元素
	 */
	private void findView()
	{
		setTitle("点播");
		mSubjectPullToRefreshListView=(PullToRefreshListView)findViewById(R.id.news_more_list);
		mListView=mSubjectPullToRefreshListView.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.drawable.line));
		// Added before setAdapter, since older ListView versions need footers in place before an
		// adapter is set.
		mListView.addFooterView(mFootView);
		mSubjectModelArrayList=new ArrayList<DianboModel>();
		// The adapter holds the same list instance that parseSubjectData mutates, so
		// notifyDataSetChanged is enough to redraw it.
		mSubjectAdapter=new DianboAdapter(this, mSubjectModelArrayList);
		mListView.setAdapter(mSubjectAdapter);
	}

	/**
	 * 初始化
	 */
	private void initView()
	{
		
		mSubjectPullToRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
			public void onRefresh() {
				// Ignored while a fetch is running; otherwise restart at page 1 and restore any
				// footer removed by an earlier end-of-data result.
				if (AsyncTaskUtil.isAsyncTaskFinished(mGetSubjectListTask)) {
					mPageNum=1;
					if (mListView.getFooterViewsCount()==0) {
						mListView.addFooterView(mFootView);
					}
					mGetSubjectListTask=new GetSubjectListTask();
					mGetSubjectListTask.execute(new Integer[][]{});
				}	
			}

		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page when touch scrolling ends at the bottom with no task
				// running, the footer present and a non-zero multiple of 10 rows. For example, 20
				// rows request page 3, while 17 rows request nothing because the last page was
				// short.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL&&isRefreshFoot&&AsyncTaskUtil.isAsyncTaskFinished(mGetSubjectListTask)&&
						mSubjectModelArrayList.size()%mNumPerPage==0&&mSubjectModelArrayList.size()!=0&&mListView.getFooterViewsCount()!=0){
					mPageNum++;
					mGetSubjectListTask=new GetSubjectListTask();
					mGetSubjectListTask.execute(new Integer[][]{});
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}

			}

		});
		mGetSubjectListTask=new GetSubjectListTask();
		mGetSubjectListTask.execute(new Integer[][]{});
		
		
	}
	class GetSubjectListTask extends AsyncTask<Integer[], Integer, String>{
		private Dialog dialog;
		protected void onPreExecute() {
			super.onPreExecute();
			if (mNeedDialog) {
				dialog=ProgressDialog.show(DianboListActivity.this, "", "正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}	
		}

		/**
		 * The URL uses mPageNum as it is when the task runs; an IOException leaves the empty
		 * string, which onPostExecute reports as a network failure.
		 */
		protected String doInBackground(Integer[]... params) {
			String s="";
			try {
				s = HttpClientUtil.executeGet(mGetSubjectListUrlString + "?page=" + mPageNum, null);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.i(TAG, mGetSubjectListUrlString+s);
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mNeedDialog) {
				mNeedDialog=false;
				dialog.dismiss();
			}
			
			// Stops the pull header animation whatever the outcome.
			mSubjectPullToRefreshListView.onRefreshComplete();
			// Checks run in order: empty body, server error code, empty list, no next page. For
			// example, a page 1 with 4 items gives errorCode 0 and size 4 but no next page, so the
			// result is NO_MORE_DATA.
			Constant.NetworkFeedback backCode=Constant.NetworkFeedback.SUCCESS;
			if ("".equals(result)) {
				backCode=Constant.NetworkFeedback.NETWORK_FAILED;
			}else{
				boolean ishasNextPage=parseSubjectData(result);
				if (mErrorCode!=0) {
					backCode=Constant.NetworkFeedback.DATA_ERROR;
				}else if (mSubjectModelArrayList.size()==0) {
					backCode=Constant.NetworkFeedback.NO_DATA;
				}else if (!ishasNextPage) {
					backCode=Constant.NetworkFeedback.NO_MORE_DATA;
				}
			}
			switch (backCode) {
			case SUCCESS:

				break;
			case NO_MORE_DATA:
				// The last page was reached, so the footer goes away without a message.
				mListView.removeFooterView(mFootView);
				break;
			default:
				// NETWORK_FAILED, DATA_ERROR and NO_DATA also drop the footer and show the code's
				// message; a pull to refresh brings the footer back.
				mListView.removeFooterView(mFootView);
				StaticMethod.showToastShort(DianboListActivity.this, backCode.getValue());
				break;
			}
			mSubjectAdapter.notifyDataSetChanged();
		}

	}
	private boolean parseSubjectData(String response)
	{
		// Clearing after the fetch rather than before it keeps the old rows visible while a
		// refresh loads.
		if (mPageNum==1) {
			mSubjectModelArrayList.clear();
		}
		try {
			JSONObject jsonObject=new JSONObject(response);
			mErrorCode=jsonObject.getInt("errorCode");
			if (mErrorCode==0) {
				JSONArray list=jsonObject.getJSONArray("data");
				if (list.length()==0) {
					return false;
				}
				int len=list.length();
				for (int i = 0; i < len; i++) {
					JSONObject object=(JSONObject)list.opt(i);
					DianboModel subjectModel = new DianboModel();
					subjectModel.setId(object.getString("id"));
					subjectModel.setTitle(object.getString("title"));
					subjectModel.setPid(object.getString("pid"));
					String urlString = object.getString("ico");
					// Relative icon paths get Constant.IP in front; absolute http or https URLs
					// are kept as they are.
					if (urlString != null && !urlString.startsWith("http://") && !urlString.startsWith("https://")) {
						urlString = Constant.IP + urlString;
					}
					subjectModel.setIco(urlString);
					JSONArray z_cate = object.getJSONArray("z_cate");
					ArrayList<DianboModel.Cate> cate_list = new ArrayList<DianboModel.Cate>();
					for (int j = 0; j < z_cate.length(); j++) {
						JSONObject zobj = z_cate.getJSONObject(j);
						// Cate is an inner class of DianboModel, so each one is created through
						// the model it belongs to.
						DianboModel.Cate cate = subjectModel.new Cate();
						cate.setId(zobj.getString("id"));
						cate.setPid(zobj.getString("pid"));
						cate.setTitle(zobj.getString("title"));
						cate.setThird_id(zobj.getString("third_id"));
						cate_list.add(cate);
					}
					subjectModel.setZ_cate(cate_list);
					mSubjectModelArrayList.add(subjectModel);
				}
				// Exactly 10 items returns true and 7 returns false. When the true last page holds
				// exactly 10, one more request follows and returns an empty list, which ends
				// paging.
				if (list.length()%mNumPerPage==0) {//下一页有数据
					return true;
				}
			}
			
		} catch (Exception e) {
			// Rows added before a malformed entry stay in the list, and the method falls through
			// to return false.
			e.printStackTrace();
		}
		
		return false;
	}

	public void onClick(View v) {
		v.getId();
	}

}
