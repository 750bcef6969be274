/*
 * Shows a live program's name and time above a paged list of its comments, and lets a signed-in
 * user post a comment or reply to one. A background task fetches each page when the list's "more"
 * footer scrolls into view. The task's callbacks append the page to a shared linked list that the
 * adapter displays. A page whose isend flag is 1 removes the footer, which ends paging. When the
 * reply screen returns RESULT_OK, paging state is reset and the list reloads from page 1.
 */
package net.ralrivia.wxqd.activity.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.live.LiveRestService;
import net.ralrivia.wxqd.activity.news.adapter.CommentSectionAdapter;
import net.ralrivia.wxqd.activity.news.model.NewsCommentModel;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.StaticMethod;

/**
 * pageNumber, isLoading and mNewsCommentModel are paging state shared by the scroll listener,
 * CommentListTask and reloadCommentList.
 */
public class LiveCommentActivity extends BaseActivity {
	private final String TAG = "LiveCommentActivity";
	private CommentSectionAdapter mCommentSectionAdapter;
	private LinkedList<NewsCommentModel.NewsCommentList.CommentFirstItem> mCommentList;
	private ListView mPulltoListView;
    private View mFootView;
	private NewsCommentModel mNewsCommentModel;
	private String PAGE_URL = Constant.IP + "comment/userview/2-";
	private Context mContext;
	private final String TYPE_NEWS = "1";
	private final String TYPE_PROGRAM = "2";
	private TextView proName;
	private TextView proTime;
	private String programId;
	private String programName;
	private String programTime;
	private String mFloor;
	private ImageView mSafaView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setInitSecondLayout(R.layout.live_comment);
		findView();
		initView();
        mCommentList = new LinkedList<NewsCommentModel.NewsCommentList.CommentFirstItem>();
        // The adapter gets the handler, so a reply tap on a row comes back as message 0 with the
        // floor in its bundle.
        mCommentSectionAdapter = new CommentSectionAdapter(mContext, mCommentList, handler);
		mPulltoListView.setAdapter(mCommentSectionAdapter);
        mPulltoListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 10 comments plus the footer, firstVisibleItem 5 and
                // visibleItemCount 6 give lastItem 11, which equals totalItemCount 11, so the next
                // page is requested.
                int lastItem = firstVisibleItem + visibleItemCount;
                // Load the next page once the footer is reached
                if (lastItem == totalItemCount) {
                    // No load is started explicitly, so the first fetch also happens here.
                    // isLoading stops repeated onScroll calls from starting overlapping tasks, and
                    // a footer count of 0 means the last page has arrived.
                    if (!isLoading && mFootView != null && mPulltoListView.getFooterViewsCount() != 0) {
                        initCommentList();
                        Log.e("initCommentList", "initCommentList");
                    }
                }
            }
        });
		mPulltoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	@Override
	protected void onResume() {
		// Umeng analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void findView() {
		proName = (TextView) findViewById(R.id.live_comment_name);
		proTime = (TextView) findViewById(R.id.live_comment_time);
		mPulltoListView = (ListView) findViewById(R.id.news_comment_headlistvieww);
        // The footer row is the load trigger: the scroll listener and doSucess both check whether
        // it is present.
        mFootView = LayoutInflater.from(this).inflate(R.layout.news_comment_more_layout, null);
        mPulltoListView.setDivider(getResources().getDrawable(R.drawable.line));
        mPulltoListView.addFooterView(mFootView);
		mSafaView = (ImageView) findViewById(R.id.news_comment_safa);
	}

	private void reloadCommentList() {
		// Resetting pageNumber and nulling the model makes getData fetch page 1 again, even after
		// an earlier page reported isend.
		pageNumber = 0;
		mCommentList.clear();
		mNewsCommentModel = null;
        // Removing before adding keeps a single footer whether or not the last page had already
        // removed it.
        mPulltoListView.removeFooterView(mFootView);
        mPulltoListView.addFooterView(mFootView);
        // A fresh adapter over the same cleared list is attached, then the first page is requested
        // directly without waiting for a scroll.
        mCommentSectionAdapter = new CommentSectionAdapter(mContext, mCommentList, handler);
		mPulltoListView.setAdapter(mCommentSectionAdapter);
		initCommentList();
	}

	private void initView() {
		Intent it = getIntent();
		// Requires the launching intent to carry extras; programId is sent with each page request
		// and passed on to the reply screen.
		programId = it.getExtras().getString("programId");
		programName = it.getExtras().getString("programName");
		programTime = it.getExtras().getString("programTime");

		setTitle(R.string.live_comment);
		proName.setText(programName);
		proTime.setText(programTime);
		setRightBtn("回复");
		setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		        // A userId of 0 is treated as not signed in: a toast and the login screen replace
		        // the reply screen.
		        if (Constant.userId == 0) {
		        	StaticMethod.showToast(LiveCommentActivity.this, "登录后才可以发表评论");
		            startActivity(new Intent(LiveCommentActivity.this, LoginActivity.class));
		        } else {
		            Intent it = new Intent(LiveCommentActivity.this, LiveReplyActivity.class);
		            it.putExtra("programId", programId);
		            it.putExtra("programName", programName);
		            it.putExtra("programTime", programTime);
		            // The toolbar reply sends commentType "1" with no floor, while a row reply
		            // sends "2" with the floor.
		            it.putExtra("commentType", TYPE_NEWS);
		            // Request code 1 is shared with row replies; onActivityResult does not check
		            // it.
		            startActivityForResult(it, 1);
		        }
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The keyboard is hidden for every result, including cancelled ones.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(proName.getWindowToken(), 0);
		if (resultCode == RESULT_OK) {
			reloadCommentList();
			// Passes RESULT_OK on to this activity's own caller.
			setResult(RESULT_OK);
		}
	}

	// ==========================================加载评论列表信息=============================================
	private int pageNumber = 0;
	private boolean isLoading = false;
	// 根据id获取评论列表
	private void initCommentList() {
		// Set before the task starts and cleared in each of doSucess, doFail and onStateError, so
		// scroll loading can resume afterwards.
		isLoading = true;
		CommentListTask mCommentListTask = new CommentListTask(this);
		mCommentListTask.execute();
	}

	/**
	 * getData stores the fetched page in mNewsCommentModel, which doSucess then reads to extend
	 * mCommentList.
	 */
	class CommentListTask extends BaseTask {
		public CommentListTask(Context context) {
			super(context);
		}

		@Override
		public String getData() throws Exception {
			// Paging stops once a loaded page reports isend == 1; the empty string return then
			// leaves the model unchanged, and doSucess adds nothing once the footer is removed.
			if (mNewsCommentModel == null || mNewsCommentModel.getData().getIsend() != 1) {
				// The pre-increment makes the first request page 1 and each later one the next
				// page, 10 comments each; pageNumber advances even if the request yields nothing.
				mNewsCommentModel = LiveRestService.getLiveCommentList(programId, "2", ++pageNumber, "10");
				return null;
			}
			return "";
		}

		@Override
		public void onStateError(String resString) {
			isLoading = false;
		}

		@Override
		public void doSucess() {
			isLoading = false;
			// A missing model, data or list ends this pass with mSafaView hidden and a toast,
			// without touching the footer.
			if (mNewsCommentModel == null || mNewsCommentModel.getData() == null || mNewsCommentModel.getData().getList() == null) {
				mSafaView.setVisibility(View.GONE);
				DialogHelper.showToast(LiveCommentActivity.this, "数据加载完成");
				return;
			}
			// the last page is already shown (its footer is gone): nothing to add again
			if (mPulltoListView.getFooterViewsCount() == 0) {
				return;
			}
			mCommentList.addAll(mNewsCommentModel.getData().getList());
		    mCommentSectionAdapter.notifyDataSetChanged();
            // Removing the footer stops further scroll-triggered loads and makes the footer check
            // above skip any repeated success.
            if (mNewsCommentModel.getData().getIsend() == 1) {
                if (mFootView != null) {
                    mPulltoListView.removeFooterView(mFootView);
                }
            }
		    // mSafaView is visible only when no comment has been loaded at all.
		    if (mCommentList.size() == 0) {
		    	mSafaView.setVisibility(View.VISIBLE);
		    } else {
		    	mSafaView.setVisibility(View.GONE);
		    }
		}

		@Override
		public void doFail() {
			isLoading = false;
			DialogHelper.showToast(LiveCommentActivity.this, "加载错误,请重试...");
		}
	}

	// ==================================回复点击事件===================================
	private boolean isEditTextShow = false;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
		    case 0:
			    Bundle bundle = msg.getData();
			    // The floor from the bundle is kept in mFloor and sent to the reply screen.
			    mFloor = bundle.getString("NewsCommentActivity_BUNDLE_KEY");
                if (Constant.userId == 0) {
                	StaticMethod.showToast(LiveCommentActivity.this, "登录后才可以发表评论");
                    startActivity(new Intent(LiveCommentActivity.this, LoginActivity.class));
                } else {
                    Intent it = new Intent(LiveCommentActivity.this, LiveReplyActivity.class);
                    it.putExtra("programId", programId);
                    it.putExtra("programName", programName);
                    it.putExtra("programTime", programTime);
                    it.putExtra("floor", mFloor);
                    it.putExtra("commentType", TYPE_PROGRAM);
                    startActivityForResult(it, 1);
                }
                break;
			}
		}
	};

	private final int START_LIVEREPLY = 0x01;

}
