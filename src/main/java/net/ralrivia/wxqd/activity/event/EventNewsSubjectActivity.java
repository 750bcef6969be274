/*
 * Shows a paged list of event subjects fetched as JSON and lets the user open each one. onCreate
 * inflates a footer, findView binds an adapter to the shared list, and initView installs listeners
 * and starts the first GetSubjectListTask. Each task fetches page mPageNum in the background, and
 * parseSubjectData fills the list and sets mErrorCode and isend. onPostExecute then reports the
 * outcome and refreshes the adapter. Pull-to-refresh restarts from page 1, and scrolling to the
 * bottom requests the next page while isend is 0. Both paths start a task only after AsyncTaskUtil
 * reports the previous one finished.
 */
package net.ralrivia.wxqd.activity.event;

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

/**
 * 活动——专题列表
 */
public class EventNewsSubjectActivity extends BaseActivity implements View.OnClickListener
{
	private ListView mListView;
	private SubjectAdapter mSubjectAdapter;
	private ArrayList<SubjectModel> mSubjectModelArrayList;
	private View mFootView;
	private PullToRefreshListView mSubjectPullToRefreshListView;
	private GetSubjectListTask mGetSubjectListTask;
	// 当前页数
	private int mPageNum = 1;
	/**
	 * Page size assumed by the load-more check: a list whose length is a nonzero multiple of 10
	 * may have more pages.
	 */
	private final int mNumPerPage = 10;
	/**
	 * The page number is appended at request time, e.g. page 3 requests subjects?page=3.
	 */
	private final String mGetSubjectListUrlString = Constant.IP
			+ "serviceapi/event/subjects?" + "page=";
	/**
	 * Set by parseSubjectData; keeps its previous value if parsing throws before errorCode is
	 * read.
	 */
	private int mErrorCode;
	/**
	 * True until the first response arrives, so only the first load shows the blocking progress
	 * dialog.
	 */
	private boolean mNeedDialog = true;

	/**
	 * Set by onScroll when the last row is visible and more pages exist; read when scrolling
	 * stops.
	 */
	private boolean isRefreshFoot;
	/**
	 * -1 before a response or after a refresh, then the server's isend value: load-more runs only
	 * while it is 0, and 1 removes the footer.
	 */
	private int isend = -1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.news_more);
		mFootView = LayoutInflater.from(this).inflate(
				R.layout.news_comment_more_layout, null);
		findView();
		initView();
		setIsNeedNotNetPic(true);
	}

	@Override
	protected void onResume()
	{
		// Page start and resume go to both analytics libraries under the same page name that
		// onPause ends.
		MobclickAgent.onPageStart("活动首页");
		StatService.onPageStart(this, "活动首页");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("活动首页");
		StatService.onPageEnd(this, "活动首页");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	private void findView()
	{
		setTitle("活动");
		mSubjectPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.news_more_list);
		mListView = mSubjectPullToRefreshListView.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.drawable.line));
		mListView.addFooterView(mFootView);
		mSubjectModelArrayList = new ArrayList<SubjectModel>();
		// The adapter holds the same list instance that parseSubjectData mutates, so
		// notifyDataSetChanged is enough to show new items.
		mSubjectAdapter = new SubjectAdapter(EventNewsSubjectActivity.this,
				mSubjectModelArrayList);
		mListView.setAdapter(mSubjectAdapter);
	}

	private void initView()
	{
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// Positions at or past the list size belong to the footer and are ignored.
				if (position >= mSubjectModelArrayList.size())
				{
					return;
				}
				SubjectModel subjectModel = mSubjectModelArrayList.get(position);
				// Type 0 opens the detail screen with the model, type 2 opens its link in the web
				// activity; other types do nothing.
				switch (subjectModel.getType())
				{
				case 0:
					NewsRestService.clickStat("1", "4", subjectModel.getSubjectIdString());
					Intent intent = new Intent(EventNewsSubjectActivity.this,
							EventNewsSubjectDetailActivity.class);
					intent.putExtra("SubjectModel", subjectModel);
					startActivity(intent);
					break;
				case 2:
					NewsRestService.clickStat("1", "4", subjectModel.getSubjectIdString());
					Intent yzintent = new Intent(EventNewsSubjectActivity.this,
							YouZhanWebActivity.class);
					yzintent.putExtra("url", subjectModel.getLink());
					startActivity(yzintent);
					break;
				default:
					break;
				}
			}
		});
		mSubjectPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener()
				{
					@Override
					public void onRefresh()
					{
						// A refresh is dropped while a load is running, so it never overlaps a
						// task still using mPageNum.
						if (AsyncTaskUtil
								.isAsyncTaskFinished(mGetSubjectListTask))
						{
							// The footer may have been removed on the last page; it comes back
							// because paging restarts at page 1.
							if (mListView.getFooterViewsCount() == 0)
							{
								mListView.addFooterView(mFootView);
							}
							isend = -1;
							mPageNum = 1;
							mGetSubjectListTask = new GetSubjectListTask();
							mGetSubjectListTask.execute();
						}
					}
				});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Loading is considered when scrolling goes idle or flings, not while the finger
				// drags.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
				{
					if (isRefreshFoot)
					{
						// 每页更新10条数据
						if ((mSubjectModelArrayList.size() % mNumPerPage == 0)
								&& (mSubjectModelArrayList.size() != 0))
						{
							// Example: 20 loaded items with the footer present request page 3,
							// while 15 items mean the last page was short and nothing is
							// requested.
							if (mListView.getFooterViewsCount() != 0
									&& AsyncTaskUtil.isAsyncTaskFinished(mGetSubjectListTask))
							{
								mPageNum++;
								mGetSubjectListTask = new GetSubjectListTask();
								mGetSubjectListTask.execute();
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
				// The last row, footer included, must be visible and the server must have reported
				// more pages.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& isend == 0)
				{
					isRefreshFoot = true;
				}
				else
				{
					isRefreshFoot = false;
				}
			}
		});
		// The first page loads as soon as the listeners are set.
		mGetSubjectListTask = new GetSubjectListTask();
		mGetSubjectListTask.execute();
	}

	class GetSubjectListTask extends AsyncTask<Integer[], Integer, String>
	{
		private Dialog dialog;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// 仅首次加载时显示进度框
			if (mNeedDialog)
			{
				dialog = ProgressDialog.show(EventNewsSubjectActivity.this, "",
						"正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		/**
		 * mPageNum is read on the background thread; the listeners leave it alone while a task
		 * runs because they check isAsyncTaskFinished first.
		 */
		@Override
		protected String doInBackground(Integer[]... params)
		{
			String response = HttpConnUtil
					.getHttpContent(mGetSubjectListUrlString
							+ mPageNum);

			LogUtill.i("getSubject url:" + mGetSubjectListUrlString + mPageNum);
			LogUtill.i("getSubject response:" + response);
			return response;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// dialog exists only if mNeedDialog was true in onPreExecute, so the same flag guards
			// the dismiss.
			if (mNeedDialog)
			{
				mNeedDialog = false;
				dialog.dismiss();
			}
			mSubjectPullToRefreshListView.onRefreshComplete();

			Constant.NetworkFeedback backCode = Constant.NetworkFeedback.SUCCESS;
			// An empty string means the request failed; otherwise a nonzero errorCode or a
			// still-empty list after parsing becomes the reported outcome.
			if ("".equals(result))
			{
				backCode = Constant.NetworkFeedback.NETWORK_FAILED;
			}
			else
			{
				parseSubjectData(result);
				if (mErrorCode != 0)
				{
					backCode = Constant.NetworkFeedback.DATA_ERROR;
				}
				else if (mSubjectModelArrayList.size() == 0)
				{
					backCode = Constant.NetworkFeedback.NO_DATA;
				}
			}
			// Every outcome but SUCCESS shows a short toast with the enum's message.
			switch (backCode)
			{
			case SUCCESS:
				break;
			default:
				StaticMethod.showToastShort(EventNewsSubjectActivity.this,
						backCode.getValue());
				break;
			}

			// With isend 1 the footer goes away, which also stops load-more because the footer
			// count check then fails.
			if (isend == 1)
			{
				mListView.removeFooterView(mFootView);
			}
			mSubjectAdapter.notifyDataSetChanged();
		}
	}

	private boolean parseSubjectData(String response)
	{
		boolean z = false;
		try
		{
			// Page 1 replaces the list, so a refresh drops old items before adding new ones; later
			// pages append.
			if (mPageNum == 1)
			{
				mSubjectModelArrayList.clear();
			}
			JSONObject jsonObject = new JSONObject(response);
			mErrorCode = jsonObject.getInt("errorCode");
			if (mErrorCode == 0)
			{
				JSONObject dataJsonObject = jsonObject.getJSONObject("data");
				// A missing isend or list key throws, leaving isend unchanged and the list
				// possibly cleared.
				isend = dataJsonObject.getInt("isend");
				JSONArray list = dataJsonObject.getJSONArray("list");
				if (list.length() != 0)
				{
					int len = list.length();
					for (int i = 0; i < len; i++)
					{
						JSONObject object = (JSONObject) list.opt(i);
						SubjectModel subjectModel = new SubjectModel();
						subjectModel.setSubjectIdString(object
								.getString("subject_id"));
						subjectModel.setTitleString(object.getString("title"));
						subjectModel.setLink(object.getString("link"));
						String imageString = object.getString("imgurl");
						// An empty imgurl leaves the model's image source unset.
						if (!imageString.equals(""))
						{
							subjectModel.setImgSrcString(imageString);
						}
						
						// Links with this fixed host prefix become type 2, which the click handler
						// opens in the web activity; all others are type 0.
						if(object.getString("link").startsWith("https://h5.koudaitong.com")){
							subjectModel.setType(2);
						}else{
							subjectModel.setType(0);
						}
						
						mSubjectModelArrayList.add(subjectModel);
					}
					// The result is true only for a nonempty page whose length is a multiple of
					// 10.
					if ((list.length() % mNumPerPage) == 0)
					{
						z = true;
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return z;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		}
	}
	
}
