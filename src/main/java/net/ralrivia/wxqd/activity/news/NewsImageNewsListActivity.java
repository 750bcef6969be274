/*
 * Loads a paged list of image news over HTTP into a pull-to-refresh list and adds a page each time
 * the user scrolls to the bottom. refreshListView resets to page 1 and starts
 * GetImageNewsListTask. That task fetches page mPageNum in the background. parseImageNewsData then
 * fills the shared item list, records errorCode and isend, and moves mPageNum forward.
 * onPostExecute turns the result into a feedback code and shows a toast unless the load succeeded.
 * The footer view doubles as the "more pages" flag: it is removed on the last page or on any
 * failure, and refreshListView adds it back.
 */
package net.ralrivia.wxqd.activity.news;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.mainPage.HttpRequest;
import net.ralrivia.wxqd.activity.news.adapter.ImageNewsAdapter;
import net.ralrivia.wxqd.activity.news.model.ImageNewsListItemModel;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshBaseView;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsImageNewsListActivity extends BaseActivity {

    /**
     * parseImageNewsData sets this, and onPostExecute reads it right afterwards. If the JSON fails
     * before the key is read, the value from the previous response stays.
     */
    private int errorCode;

	private List<ImageNewsListItemModel> mImageNewsListItemModelList;

	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private ImageNewsAdapter mImageNewsAdapter;
	/**
	 * This is the next page to request, starting at 1. parseImageNewsData increments it after
	 * every parsed response, including error codes and JSON failures. An empty list is the one
	 * case where it does not increment.
	 */
	private int mPageNum = 1;
	/**
	 * This stays true only until the first task finishes, so only the first load shows a progress
	 * dialog. A refresh does not set it back.
	 */
	private boolean mNeedDialog = true;
	private GetImageNewsListTask mImageNewsListTask;

    private View mFootView;
    /**
     * The value is -1 after a reset, 0 while the server reports more pages, and 1 on the last
     * page. Scroll paging runs only when it is 0, so paging cannot start until the first page has
     * answered.
     */
    private int isend = -1;

	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.news_image_news_list_activity);
        mFootView = LayoutInflater.from(this).inflate(R.layout.news_comment_more_layout, null);
		findView();
		setIsNeedNotNetPic(true);
		refreshListView();
	};

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("图片新闻页");
		StatService.onPageStart(NewsImageNewsListActivity.this, "图片新闻页");
		MobclickAgent.onResume(this);
		StatService.onResume(NewsImageNewsListActivity.this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("图片新闻页");
		StatService.onPageEnd(NewsImageNewsListActivity.this, "图片新闻页");
		MobclickAgent.onPause(this);
		StatService.onPause(NewsImageNewsListActivity.this);
	}

	private void findView() {
        setTitle("图片新闻");
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.news_image_news_list_view);
		mListView = mPullToRefreshListView.getRefreshableView();
        mListView.addFooterView(mFootView);
        mListView.setDivider(null);
        mImageNewsListItemModelList = new ArrayList<ImageNewsListItemModel>();
        mImageNewsAdapter = new ImageNewsAdapter(this, mImageNewsListItemModelList);
        mListView.setAdapter(mImageNewsAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: with firstVisibleItem 5, visibleItemCount 3 and totalItemCount 8,
                // lastItem is 8 and equals the total, so the bottom row is on screen.
                int lastItem = firstVisibleItem + visibleItemCount;
                // The footer-count check stops paging once the footer is removed. The
                // finished-task check keeps a second load from starting while one is still
                // running.
                if (lastItem == totalItemCount && isend == 0 && mFootView != null && mListView.getFooterViewsCount() != 0 && AsyncTaskUtil.isAsyncTaskFinished(mImageNewsListTask)) {

                    mImageNewsListTask = new GetImageNewsListTask();
                    mImageNewsListTask.execute(new Integer[][] {});
                }
            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {

			@Override
			public void onRefresh() {
                refreshListView();
            }
        });
    }
	
	private boolean parseImageNewsData(String responseString, int pageNum) {
		// Page 1 clears the list, so a refresh replaces the content instead of adding to it.
		if (pageNum == 1) {
			mImageNewsListItemModelList.clear();
		}
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			errorCode = jsonObject.getInt("errorCode");
			if (errorCode == 0) {
                JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                isend = dataJsonObject.getInt("isend");
                JSONArray list = dataJsonObject.getJSONArray("list");
                // This returns before mPageNum is incremented. onPostExecute reports the false
                // result as NO_MORE_DATA when earlier items exist, and as NO_DATA when the list is
                // empty.
                if (list.length() == 0) {
                    return false;
                }
				JSONObject object = null;
				ImageNewsListItemModel imageNewsListItemModel = null;
				for (int i = 0; i < list.length(); i++) {
					object = (JSONObject) list.opt(i);
					imageNewsListItemModel = new ImageNewsListItemModel();
					imageNewsListItemModel.setNewsIdString(object.getString("imagenews_id"));
					imageNewsListItemModel.setNewsTitleString(object.getString("title"));
                    imageNewsListItemModel.setLink(object.getString("link"));
					String imgString = object.getString("imgurl");
					if (!imgString.equals("")) {
						imageNewsListItemModel.setImageSrcString(imgString);
					} else {
						imageNewsListItemModel.setImageSrcString("");
					}
					imageNewsListItemModel.setType(0);

					mImageNewsListItemModelList.add(imageNewsListItemModel);
				}
                // Removing the footer here makes the footer-count check in onScroll block any
                // further page requests.
                if (isend == 1) {
                    mListView.removeFooterView(mFootView);
                }
				mImageNewsAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This line is outside the errorCode check and the catch, so the page advances even when
		// the server reports an error.
		mPageNum++;
		return true;
	}

	class GetImageNewsListTask extends AsyncTask<Integer[], Integer, String> {
		Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mNeedDialog) {
				dialog = ProgressDialog.show(NewsImageNewsListActivity.this,
						"", "正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(Integer[]... params) {
			// mPageNum is read on the background thread when the request starts.
			String responseString = HttpRequest.getInstance()
                    .getImageNewsList(mPageNum + "");
			LogUtill.i("GetImageNewsListTask responseString:" + responseString);
			return responseString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mNeedDialog) {
				mNeedDialog = false;
				dialog.dismiss();
			}
			mPullToRefreshListView.onRefreshComplete();
			Constant.NetworkFeedback backCode = Constant.NetworkFeedback.SUCCESS;
			boolean hasData = true;
			// An empty result counts as a network failure, and parsing is skipped.
			if ("".equals(result)) {
				backCode = Constant.NetworkFeedback.NETWORK_FAILED;
			} else {
				// The checks run in order: a nonzero errorCode wins, then an empty list, then no
				// new rows. Example: page 3 returns an empty list with errorCode 0 while 20 items
				// are shown, so hasData is false and the code is NO_MORE_DATA.
				hasData = parseImageNewsData(result, mPageNum);
                if (errorCode != 0) {
					backCode = Constant.NetworkFeedback.DATA_ERROR;
				} else if (mImageNewsListItemModelList.size() == 0) {
					backCode = Constant.NetworkFeedback.NO_DATA;
				} else if (!hasData) {
					backCode = Constant.NetworkFeedback.NO_MORE_DATA;
				}
			}
			switch (backCode) {
			case SUCCESS:
				break;
			default:
                // Any outcome other than success removes the footer, which stops scroll paging
                // until a refresh adds it back.
                mListView.removeFooterView(mFootView);
                StaticMethod.showToastShort(NewsImageNewsListActivity.this,
						backCode.getValue());
				break;
			}
		}
	}

	private void refreshListView() {
        // The footer may have been removed by the last page or by a failure, and it is needed
        // again so paging can resume.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(mFootView);
        }
        isend = -1;
        mPageNum = 1;
        // A cancelled AsyncTask does not run onPostExecute, so a response still in flight cannot
        // add a stale page to the list after the reset.
        if (mImageNewsListTask != null) {
            mImageNewsListTask.cancel(false);
        }
		mImageNewsListTask = new GetImageNewsListTask();
		mImageNewsListTask.execute(new Integer[][] {});
	}
}
