/*
 * Shows a paged news list for one channel given by the launching intent, mixing news rows, ad rows
 * placed at positions the server sends, and a trailing "more" row. On start it parses cached
 * responses from SQLite: rows with offline=0 when connected, rows with offline=1 when not. It
 * fetches from the server only when connected and nothing is cached. Each fetch runs in
 * GetNewsListTask, whose response parseNewsData turns into the shared mNewsModelArrayList that
 * backs the adapter. mPageNum and mIsLoading are shared across these paths: a non-empty page
 * advances the page number, pull-to-refresh resets it to 1, and tapping the more row requests the
 * next page.
 */
package net.ralrivia.wxqd.activity.news;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.news.adapter.NewsAdapter;
import net.ralrivia.wxqd.activity.news.model.NewsModel;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshBaseView;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsMoreNewsListActivity extends BaseActivity implements
		View.OnClickListener {
	private final String TAG = "NewsMoreChannelActivity";
	/********************************/
	/* 变量 */
	/********************************/
	private String mChannelIdString;
	
	private String mChannelNameString;

	private int mPageNum = 1;

	private final int mNumPerPage = 20;

	private final int mAdNum = 50;

	/**
	 * Built once with a fixed page size of 20 and an ad count of 50. It ends with "channelId=", so
	 * GetNewsListTask appends the channel id, order type and current page.
	 */
	private final String mGetNewsListUrlString = new StringBuilder(
			Constant.URL).append("?method=GetNewsListByChannelId")
			.append("&appVersion=").append(Constant.appVersion)
			.append("&numPerPage=").append(mNumPerPage).append("&adNum=")
			.append(mAdNum).append("&channelId=").toString();

	/**
	 * Set by parseNewsData from the response's errorCode, or to -1 when the JSON cannot be parsed.
	 * onPostExecute reads it right after parsing.
	 */
	private int mErrorCode;

	/**
	 * True only until the first fetch completes or a cache hit is found, so the blocking progress
	 * dialog appears at most for the first load.
	 */
	private boolean mNeedDialog = true;

	/**
	 * Set in onPreExecute and cleared in onPostExecute. The more-row click and refreshList check
	 * it so only one fetch runs at a time.
	 */
	private boolean mIsLoading = false;
	
	/* 新闻列表类型 */
	private final int NEWS_TYPE_NEWS = 1;
	/**
	 * Ad rows. The click handler's default case ignores them, and they are left out of the list
	 * passed to NewsContentActivity.
	 */
	private final int NEWS_TYPE_AD = 2;
	private final int NEWS_TYPE_MORE = 3;

	/* 新闻内容返回code */
	private final int START_NEWSCONTENT = 0;

	/********************************/
	/* 上下文 */
	/*********************************/
	private ArrayList<NewsModel> mNewsModelArrayList;

	private DatabaseHelper mDatabaseHelper;// 数据库

	private NewsAdapter mNewsAdapter;

	private ListView mListView;

	private PullToRefreshListView mNewsPullToRefreshListView;

	// -------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// findView must run first, because initView and getNewsList use the list, adapter and
		// database helper it creates. initView reads mChannelIdString before getNewsList queries
		// with it.
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.news_more);
		findView();
		initView();
		getNewsList();
		setIsNeedNotNetPic(true);
	}

	@Override
	protected void onResume() {
		// Page tracking and session tracking are reported to both analytics SDKs under the same
		// page name. onPause ends both.
		MobclickAgent.onPageStart("新闻更多");
		StatService.onPageStart(this, "新闻更多");
		/** 友盟日志 */
		MobclickAgent.onResume(this);
		/** 百度移动统计 */
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("新闻更多");
		StatService.onPageEnd(this, "新闻更多");
		/** 友盟日志 */
		MobclickAgent.onPause(this);
		/** 百度移动统计 */
		StatService.onPause(this);
	}

	/**
	 * 找到控件
	 */
	private void findView() {
		mNewsPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.news_more_list);
		mListView = mNewsPullToRefreshListView.getRefreshableView();

		mNewsModelArrayList = new ArrayList<NewsModel>();
		mDatabaseHelper = new DatabaseHelper(NewsMoreNewsListActivity.this);
		mNewsAdapter = new NewsAdapter(NewsMoreNewsListActivity.this,
				mNewsModelArrayList);
		mListView.setAdapter(mNewsAdapter);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		Intent intent = getIntent();
		mChannelIdString = intent.getStringExtra("channelId");
		mChannelNameString = intent.getStringExtra("title");
		setTitle(mChannelNameString);

		// The int parameter named id is the row index used to look up the model. The long named
		// position is unused.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int id, long position) {
				int newsType;
				final NewsModel model = mNewsModelArrayList.get(id);
				newsType = model.getType();
				switch (newsType) {
				case NEWS_TYPE_NEWS:
					model.setReaded(true);//设置已读
					// Only news-type rows are copied, so the detail screen receives a list without
					// ads or the more row.
					ArrayList<NewsModel> newsModelArrayList = new ArrayList<NewsModel>();
					for (NewsModel newsModel : mNewsModelArrayList) {
						if (newsModel.getType() == NEWS_TYPE_NEWS) {
							newsModelArrayList.add(newsModel);
						}
					}
					Intent intent = new Intent(NewsMoreNewsListActivity.this,
							NewsContentActivity.class);
					intent.putExtra("newsId", model.getNewsId());
					intent.putExtra("newsTitle", model.getTitle());
					intent.putExtra("channelName", mChannelNameString);
					intent.putExtra("NewsModelArrayList", newsModelArrayList);
					startActivityForResult(intent, START_NEWSCONTENT);
					break;

				case NEWS_TYPE_MORE:
					if (mIsLoading) {
						break;
					}
					//更新ui
					model.setDigest("正在加载……");
					mNewsAdapter.notifyDataSetChanged();
					//请求网络 获取新闻列表
					new GetNewsListTask().execute(new Integer[][] {});
					break;

				default:
					break;
				}
			}
		});
		// Pull-to-refresh gets a listener only if the device is online when the activity starts.
		if (HttpConnUtil.checkNetworkConnectionState(this)) {
			mNewsPullToRefreshListView
			.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					refreshList();
				}
			});
		}
	}

	/**
	 * 获取新闻列表：有网络时优先读取缓存，无缓存则请求网络；无网络时读取离线数据
	 */
	private void getNewsList() {
		SQLiteDatabase sql = mDatabaseHelper.getReadableDatabase();
		Cursor cursor;
		if (HttpConnUtil.checkNetworkConnectionState(this)) {
			cursor = sql
					.rawQuery(
							"SELECT news_title FROM news_title_sztv WHERE channel_id=?"
									+ " AND sort="
									+ Constant.NEWS_LIST_SORT_ORDER
									+ " AND special=0" + " AND offline=0",
							new String[] { mChannelIdString });
			// Cached content suppresses the dialog and is parsed with the current page number.
			// After a non-empty first row, mPageNum is 2, so the next more-row tap asks the server
			// for page 2.
			if (cursor.getCount() != 0) {
				mNeedDialog = false;
				Log.i(TAG, "cursor.getCount()===" + cursor.getCount());
				while (cursor.moveToNext()) {
					parseNewsData(cursor.getString(0), mPageNum);
				}
				mNewsAdapter.notifyDataSetChanged();
			} else {
				new GetNewsListTask().execute(new Integer[][] {});
			}
		} else {
			// Offline rows are shown when there is no connection, and no fetch is started. With no
			// matching rows, the list stays empty.
			cursor = sql
					.rawQuery(
							"SELECT news_title FROM news_title_sztv WHERE channel_id=?"
									+ " AND sort="
									+ Constant.NEWS_LIST_SORT_ORDER
									+ " AND special=0" + " AND offline=1",
							new String[] { mChannelIdString });
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					parseNewsData(cursor.getString(0), mPageNum);
					mNewsAdapter.notifyDataSetChanged();
				}
			}
		}
		if (cursor.isClosed() == false) {
			cursor.close();
		}
		if (sql.isOpen()) {
			sql.close();
		}
	}

	/**
	 * 解析出新闻列表的数据
	 * 
	 * @param resultString
	 * @param pageNum
	 * @return true:表示情况正常，可以继续请求下拉更多的数据，false：表示数据加载完毕，没有更多数据
	 */
	private boolean parseNewsData(String resultString, int pageNum) {
		// Page 1 replaces the whole list. For later pages only a trailing more row is dropped, so
		// new items are appended after the existing ones.
		if (pageNum == 1) {
			mNewsModelArrayList.clear();
		} else {
			int position = mNewsModelArrayList.size();
			if (position != 0
					&& mNewsModelArrayList.get(position - 1).getType() == NEWS_TYPE_MORE) {
				mNewsModelArrayList.remove(position - 1);
			}
		}
		try {
			JSONObject jsonObject = new JSONObject(resultString);
			mErrorCode = jsonObject.getInt("errorCode");
			if (mErrorCode == 0) {
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				// Returns false only when errorCode is 0 and the news list is empty. A JSON error
				// still falls through to return true, and callers detect it through mErrorCode.
				if (jsonArray.length() == 0) {
					return false;// 无更多数据，但是不需要额外的操作了
				}
				// The page number only advances when a page actually had items, so an empty page
				// leaves the next request on the same page.
				mPageNum++;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = (JSONObject) jsonArray.opt(i);
					NewsModel newsModel = new NewsModel();
					String newsIdString = object.getString("newsId");
					String newsTitleString = object.getString("title");
					newsModel.setNewsId(newsIdString);
					newsModel.setTitle(newsTitleString);
					newsModel.setDigest(object.getString("content"));
					newsModel.setDate(object.getString("date"));
					newsModel.setVideourl(object.getString("videoAndriodURL"));
					String imageString = object.getString("image");
					// org.json returns the text "null" for a JSON null. A real value is itself a
					// JSON string that is parsed again to read its src field.
					if (!imageString.equals("null")) {
						JSONObject imageObject = new JSONObject(imageString);
						String urlString = imageObject.getString("src");
						newsModel.setImgurl(urlString);
					} else {
						newsModel.setImgurl("");
					}
					newsModel.setReaded(NewNewsListAcitvity.isReaded(newsIdString,
							this));
					newsModel.setType(NEWS_TYPE_NEWS);
					mNewsModelArrayList.add(newsModel);
				}
				JSONArray jsonArray_ad = jsonObject.getJSONArray("list2");
				for (int i = 0; i < jsonArray_ad.length(); i++) {
					JSONObject object = (JSONObject) jsonArray_ad.opt(i);
					NewsModel newsModel = new NewsModel();
					newsModel.setNewsId(object.getString("adId"));
					newsModel.setTitle("");
					newsModel.setDigest("");
					newsModel.setDate("");
					newsModel.setVideourl("");
					newsModel.setImgurl(object.getString("src"));// 广告图片url
					newsModel.setReaded(false);
					newsModel.setType(NEWS_TYPE_AD);
					// pos is 1-based against the list built so far. Example: with 20 items, pos 3
					// inserts at index 2. pos 50 is clamped to 21 and so appended at index 20.
					int pos = Integer.parseInt(object.getString("pos"));
					if (pos > mNewsModelArrayList.size()) {
						pos = mNewsModelArrayList.size() + 1;
					}
					mNewsModelArrayList.add(pos - 1, newsModel);
				}
				// 增加上下拉更多
				int jsonArrayLengthInt = jsonArray.length();
				// The more row is added only when a page looks full: exactly 22 news items on page
				// 1, or exactly 20 on later pages. Any other count ends paging.
				if ((pageNum == 1 && jsonArrayLengthInt == 22)
						|| (pageNum != 1 && jsonArrayLengthInt == 20)) {
					addMoreItem();
				}
			}
		} catch (JSONException e) {
			mErrorCode = -1;
			e.printStackTrace();
		}
		return true;// 表示情况正常，可以继续请求下拉更多的数据
	}

	/**
	 * 增加更多按钮
	 */
	private void addMoreItem() {
		NewsModel newsModel = new NewsModel();
		newsModel.setNewsId("");
		newsModel.setTitle("");
		newsModel.setDigest("更多");
		newsModel.setDate("");
		newsModel.setVideourl("");
		newsModel.setImgurl("");
		newsModel.setReaded(false);
		newsModel.setType(NEWS_TYPE_MORE);
		mNewsModelArrayList.add(newsModel);
	}

	/**
	 * The Integer[] parameters are never read. The request page comes from mPageNum at the moment
	 * doInBackground runs.
	 */
	class GetNewsListTask extends AsyncTask<Integer[], Integer, String> {
		private Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mIsLoading = true;
			if (mNeedDialog) {
				dialog = ProgressDialog.show(NewsMoreNewsListActivity.this, "",
						"正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}
			
		}

		@Override
		protected String doInBackground(Integer[]... params) {
			String urlString = new StringBuilder(mGetNewsListUrlString)
					.append(mChannelIdString).append("&orderType=")
					.append(Constant.NEWS_LIST_SORT_ORDER)
					.append("&requiredPage=").append(mPageNum).toString();
			Log.i(TAG, urlString);
			String resultString = HttpConnUtil.getHttpContent(urlString);
			Log.i(TAG, resultString);
			return resultString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mIsLoading = false;
			// The same flag that decided whether onPreExecute created the dialog decides whether
			// it is dismissed here. It is then cleared, so later fetches run without a dialog.
			if (mNeedDialog) {
				mNeedDialog = false;
				dialog.dismiss();
			}
			// Called on every completion so a pull-to-refresh gesture stops its indicator even
			// when the fetch was started by the more row.
			mNewsPullToRefreshListView.onRefreshComplete();
			Constant.NetworkFeedback backCode = Constant.NetworkFeedback.SUCCESS;
			boolean needMoreData = false;//是否需要继续更新,默认为不需要，因为如果能拿到数据且有更多数据，这个初值会被更正为true，流程见注释[1]
			
			// 1.无数据
			if ("".equals(result)) {
				backCode = Constant.NetworkFeedback.NETWORK_FAILED;
			} else {
				 needMoreData = parseNewsData(result, mPageNum);// 注释[1],needMoreData含义是：情况正常且还有更多数据
				//1.1errorCode错误
				if (mErrorCode != 0) {
					backCode = Constant.NetworkFeedback.DATA_ERROR;
				}else if (mNewsModelArrayList.size() == 0) {
					backCode = Constant.NetworkFeedback.NO_DATA;
				} else if (!needMoreData) {//不需要再更新，没有更多数据
					backCode = Constant.NetworkFeedback.NO_MORE_DATA;
				}
			}
			switch (backCode) {
			case SUCCESS:
				// Only a fully successful response is handed on, together with the channel id and
				// sort order. These are the same keys getNewsList uses when it queries cached
				// rows.
				NewNewsListAcitvity.insertNewsTitle(result, mChannelIdString,
						Constant.NEWS_LIST_SORT_ORDER, NewsMoreNewsListActivity.this);
				break;
			default:
				// Every non-success case shows the feedback text of its NetworkFeedback value as a
				// short toast.
				StaticMethod.showToastShort(NewsMoreNewsListActivity.this, backCode.getValue());
				break;
			}
			mNewsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 刷新列表，用户显式刷新时调用
	 */
	private void refreshList() {
		// A refresh during a running fetch only stops the refresh indicator, so two tasks never
		// run together.
		if (mIsLoading) {
			mNewsPullToRefreshListView.onRefreshComplete();
			return;
		}
		// Removes this channel's cached titles. Resetting to page 1 makes the next parse clear the
		// list instead of appending to it.
		NewNewsListAcitvity.deleteNewsTitle(mChannelIdString, this);
		mPageNum = 1;
		new GetNewsListTask().execute(new Integer[][] {});
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Redraws the list after the detail screen returns, so rows marked read when they were
		// tapped show as read.
		mNewsAdapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}
}
