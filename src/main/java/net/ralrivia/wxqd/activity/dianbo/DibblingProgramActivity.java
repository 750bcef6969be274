/*
 * Shows a paged, pull-to-refresh list of on-demand programme entries for one section, and a bottom
 * bar to comment on, share or favourite the item whose id arrives in the launching Intent.
 * onCreate reads the Intent extras, findView binds the views and the adapter, and initView starts
 * the first page load and the comment-count request. GetSubjectListTask downloads a page,
 * parseSubjectData turns it into DibblingProgramModel rows, and the scroll listener fetches the
 * next page when the user reaches the list end. The comment count comes back on a plain thread and
 * is shown through mHandler, which updates the title-bar button on the main thread. Submitting a
 * comment runs SubmitAsyncTask, which refreshes that count on success.
 */
package net.ralrivia.wxqd.activity.dianbo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.dianbo.adapter.DibblingProgramAdapter;
import net.ralrivia.wxqd.activity.dianbo.model.DibblingProgramModel;
import net.ralrivia.wxqd.activity.mainPage.TipActivity;
import net.ralrivia.wxqd.activity.news.adapter.NewsContentAdapter;
import net.ralrivia.wxqd.activity.news.model.NewsModel;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.Constant.NetworkFeedback;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.SystemUtil;
import net.ralrivia.wxqd.activity.util.share.um.UMShareUtil;
import net.ralrivia.wxqd.activity.util.share.um.UMShareUtil.ShareType;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshBaseView;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点播节目列表
 */
public class DibblingProgramActivity extends BaseActivity implements View.OnClickListener{


	private String id;		// 子版块id
	private String pid;		// 父版块id
	private String title;	// 版块title

	/**
	 * Optional external programme id from the Intent; when it is non-empty the share link is built
	 * from it, otherwise the share URL stays empty.
	 */
	private String third_id;

	private final String TAG = "DibblingProgramActivity";
	/**
	 * List endpoint; GetSubjectListTask appends the section id and the 1-based page number as
	 * query parameters.
	 */
	private final String mGetSubjectListUrlString = Constant.IP + "serviceapi/program/dibblingProgram";

	private int mId;
	/**
	 * 1-based page to request next; a pull-to-refresh resets it to 1, and each load-more adds one
	 * before the task runs.
	 */
	private int mPageNum = 1;
	/**
	 * True only until the first list load finishes, so the blocking progress dialog appears for
	 * the initial load and never for later refreshes or pages.
	 */
	private boolean mNeedDialog = true;
	/**
	 * Page size the server is assumed to return; a page whose length is a non-zero multiple of
	 * this means more pages may exist.
	 */
	private final int mNumPerPage = 10;
	/**
	 * errorCode from the last parsed list response; 0 means success, and onPostExecute reads it
	 * right after parseSubjectData.
	 */
	private int mErrorCode;
	private String mPushMessage = "0";
	private String mNewsTitleString;
	private String mImageSrc;
	private String mNewsContext = "";
	private ListView mListView;
	private View mFootView;
	private GetSubjectListTask mGetSubjectListTask;
	/**
	 * Set by onScroll when the last row (the footer included) is visible, and read when scrolling
	 * stops to decide on loading the next page.
	 */
	private boolean isRefreshFoot;
	private PullToRefreshListView mSubjectPullToRefreshListView;
	private NewsContentAdapter mNewsContentAdapter;
	private DibblingProgramAdapter mSubjectAdapter;

	private ArrayList<NewsModel> mNewsModelArrayList;
	private ArrayList<DibblingProgramModel> mSubjectModelArrayList;

	private RelativeLayout mButtomLayout;
	private RelativeLayout mButtomButtonLayout;	//包含收藏评论分享按钮的布局
	private RelativeLayout mButtomSubmitLayout;	//评论内容输入layout
	private ImageView mCommentImageView;		//评论按钮
	private ImageView mFavouriteImageView;		//收藏按钮
	private ImageView mShareImageView;			//分享按钮

	private TextView mSubmitButton;
	private EditText mEditText;
	private DatabaseHelper mDatabaseHelper;
	private SQLiteDatabase mSql;
	private boolean mIsStored;


	private String mUrlString = "";		//内容区域url
	/**
	 * Tracks whether the comment input has focus and the soft keyboard has been requested;
	 * controlEditText flips it, and the back handlers read it.
	 */
	private boolean isEditTextShow = false;

	private String mNewsId;    //新闻编号
	private String SHARE_URL = Constant.IP + "share/news/show/id/";
	public final String GET_NEWS_CONTENT_URL = Constant.IP + "news/Clientview/";    //获取新闻资讯内容
	private final String GET_NEWS_COMMENT_URL = Constant.IP + "serviceapi/program/commentnum?type=2&newsid=";
	private final String SUBMIT_URL = Constant.IP + "serviceapi/program/comment?type=2&newsid=";    //提交评论

	private final int GET_NEWS_COMMENT = 1;
	private final int START_LIVE_COMMENT = 0;

	/**
	 * Raw JSON body of the last comment-count request, written on a worker thread and parsed in
	 * mHandler after the GET_NEWS_COMMENT message arrives.
	 */
	private String mBackCommentNums;

	/**
	 * Runs on the thread that created the activity, so worker threads post here to touch views;
	 * what 2, 3 and 4 only show download toasts.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GET_NEWS_COMMENT:
					// An empty body means the request returned nothing, so the button keeps its
					// current text.
					if (!"".equals(mBackCommentNums)) {
						try {
							JSONObject jsonObj = new JSONObject(mBackCommentNums);
							if (jsonObj.getString("errorCode").equals("0")) {
								jsonObj = jsonObj.getJSONObject("data");
								// A count of "0" shows a plain label; any other value, for example
								// "12", becomes "12评论  " on the right-hand button.
								if (jsonObj.getString("ct").equals("0")) {
									setRightBtn("评   论");
									setRightBtnBackground(R.drawable.commentbg);
								} else {
									setRightBtn(jsonObj.getString("ct") + "评论  ");
									setRightBtnBackground(R.drawable.commentbg);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case START_LIVE_COMMENT:
					break;
				case 2:
					StaticMethod.showToast(DibblingProgramActivity.this, "下载成功");
					break;
				case 3:
					StaticMethod.showToast(DibblingProgramActivity.this, "下载失败");
					break;
				case 4:
					StaticMethod.showToast(DibblingProgramActivity.this, "文件已存在");
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.dibbling_program_activity);
		mFootView = LayoutInflater.from(this).inflate(R.layout.news_comment_more_layout, null);	//加载更多

		//右上角评论
		setRightBtnBackground(R.drawable.commentbg);	// 设置右上角按钮背景
		setRightBtnColor(Color.WHITE);		// 设置右上角按钮字体颜色
		// Opens the comment list for this item with request code 0; onActivityResult reloads the
		// count when that screen returns RESULT_OK.
		setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(DibblingProgramActivity.this, DibblingCommentActivity.class);
				intent.putExtra("newsId", mNewsId);
				intent.putExtra("title", mNewsTitleString);
				intent.putExtra("newsType", 1);
				intent.putExtra("type","2");
				startActivityForResult(intent, 0);
			}
		});

		// 设置返回按钮监听
		setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// While the input is active, the first back tap only drops focus and hides the
				// keyboard, without leaving the screen.
				if (isEditTextShow) {
					controlEditText();
				} else {
					buttonBackEvent();
				}
			}
		});

		Intent intent = getIntent();
		// The same "id" extra also feeds the section id field in findView, so the list query and
		// the comment calls share one id.
		mNewsId = intent.getStringExtra("id");
		pid 	= intent.getStringExtra("pid");
		mNewsTitleString = intent.getStringExtra("title");
		third_id = intent.getStringExtra("third_id");
		LogUtill.i("third_id="+third_id);
		if (intent.hasExtra("imageSrc")) {
			mImageSrc = intent.getStringExtra("imageSrc");
		}
		if (intent.hasExtra("newsContent")) {
			mNewsContext = intent.getStringExtra("newsContent");
		}
		Log.e("pushmessage", mNewsId + "--- newscontent <<");
		// Only a non-null list here triggers the one-time tip screen below; it is otherwise not
		// used in this class.
		mNewsModelArrayList = (ArrayList<NewsModel>) intent.getSerializableExtra("NewsModelArrayList");
		mPushMessage = intent.getStringExtra("push_message");
		mUrlString = intent.getStringExtra("linkUrl");

		if (mNewsModelArrayList != null) {
			// The "needNewsContentTip" preference defaults to true, so the tip shows until
			// something else stores false.
			if (StaticMethod.getBoolean(this, "needNewsContentTip", true)) {
				Intent intentToTip = new Intent(this, TipActivity.class);
				intentToTip.putExtra("type", 4);
				startActivity(intentToTip);
			}
		}

		// Order matters: findView must create the views and adapter before initView attaches
		// listeners and starts loading, and before any task touches them.
		findView();
		initView();
		insertReadedNews();    	//插入数据库
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		// Has an empty body, so resuming only reports to the analytics agent.
		isNewsStored();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void findView() {
		id 	= getIntent().getStringExtra("id");
		title 	= getIntent().getStringExtra("title");
		// Appending "" turns a missing title extra into the text "null" rather than passing null
		// to setTitle.
		setTitle(title+"");

		mSubjectPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.news_more_list);
		mListView = mSubjectPullToRefreshListView.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.drawable.line));
		// The "load more" footer is added before setAdapter; the load task removes it once no
		// further pages exist, and pull-to-refresh adds it back.
		mListView.addFooterView(mFootView);
		mSubjectModelArrayList = new ArrayList<DibblingProgramModel>();
		// The adapter holds the same list instance, so parseSubjectData fills it directly and
		// notifyDataSetChanged makes the rows appear.
		mSubjectAdapter = new DibblingProgramAdapter(this, mSubjectModelArrayList, id, third_id);
		mSubjectAdapter.lanmu = mNewsTitleString;
		mSubjectAdapter.pid = getIntent().getStringExtra("pid");
		mListView.setAdapter(mSubjectAdapter);

		mButtomLayout = (RelativeLayout) findViewById(R.id.news_content_buttom);
		mButtomButtonLayout = (RelativeLayout) findViewById(R.id.news_content_buttom_button_layout);
		mButtomSubmitLayout = (RelativeLayout) findViewById(R.id.news_content_buttom_submit_layout);
		mCommentImageView = (ImageView) findViewById(R.id.news_content_buttom_comment);
		mFavouriteImageView = (ImageView) findViewById(R.id.news_content_buttom_favourite);
		mShareImageView = (ImageView) findViewById(R.id.news_content_buttom_share);
		mEditText = (EditText) findViewById(R.id.news_content_buttom_submit_layout_edittext);
		mSubmitButton = (TextView) findViewById(R.id.news_content_buttom_submit_layout_submit);
		mDatabaseHelper = new DatabaseHelper(this);
		// 输入框内容监听
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
								  int arg3) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				// Chooses the submit button's active background as soon as the input has at least
				// one character, and the idle background when it is empty.
				if (mEditText != null && mEditText.getText().toString().length() > 0) {
					mSubmitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.news_content_buttom_submit_layout_submit_back_xml));
				} else {
					mSubmitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.news_content_buttom_submit_layout_submit));
				}
			}
		});
	}

	private void initView() {
		// Starts the comment-count fetch in parallel with the first list load below.
		getNewsCommentNum();
		mCommentImageView.setOnClickListener(this);		//设置评论按钮监听
		mFavouriteImageView.setOnClickListener(this);	//设置收藏按钮监听
		mShareImageView.setOnClickListener(this);		//设置分享按钮监听
		mSubmitButton.setOnClickListener(this);			//设置提交按钮监听

		mSubjectPullToRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {		//按住listView头刷新事件
			@Override
			public void onRefresh() {
				// Ignores the pull if a load is still running, so two tasks never share mPageNum
				// or the list.
				if (AsyncTaskUtil
						.isAsyncTaskFinished(mGetSubjectListTask)) {
					mPageNum = 1;
					// The footer may have been removed after a last page or an error, so a refresh
					// restores it before reloading page 1.
					if (mListView.getFooterViewsCount() == 0)
						mListView.addFooterView(mFootView);
					mGetSubjectListTask = new GetSubjectListTask();
					mGetSubjectListTask.execute();
				}
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Acts only when the list stops or is flung, not while a finger is dragging, and
				// only if onScroll saw the last row.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
					if (isRefreshFoot) {
						// A size that is a non-zero multiple of 10 suggests the last page was
						// full; for example 20 rows loads page 3, while 17 rows loads nothing.
						if (mSubjectModelArrayList.size() % 10 == 0
								&& mSubjectModelArrayList.size() != 0) {
							// No footer means the end of the data was already reached; a running
							// task means a page is still in flight.
							if (mListView.getFooterViewsCount() == 0
									|| !AsyncTaskUtil.isAsyncTaskFinished(mGetSubjectListTask))
								return;
							mPageNum++;
							mGetSubjectListTask = new GetSubjectListTask();
							mGetSubjectListTask.execute();
						}
					}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Example: with 10 rows and 1 footer, totalItemCount is 11, so firstVisibleItem 5
				// plus 6 visible rows marks the end as reached.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}

			}
		});

		mGetSubjectListTask = new GetSubjectListTask();
		mGetSubjectListTask.execute();
	}

	/**
	 * 加载节目列表
	 */
	class GetSubjectListTask extends AsyncTask<Integer[], Integer, String> {
		private Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is not cancelable, so the user waits for the first page; later runs leave
			// dialog null and never touch it.
			if (mNeedDialog) {
				dialog = ProgressDialog.show(DibblingProgramActivity.this, "", "正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(Integer[]... arg0) {
			String response = "";
			try {
				// The page is read when the background work starts, so callers must set mPageNum
				// before execute.
				String urlString = mGetSubjectListUrlString +
								"?id=" + id +
								"&page=" + mPageNum;
				response = HttpClientUtil.executeGet(urlString, null);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.i(TAG, mGetSubjectListUrlString + response);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Clears the flag here so every later load runs without the dialog.
			if (mNeedDialog) {
				mNeedDialog = false;
				dialog.dismiss();
			}
			// Ends the pull-to-refresh animation whether or not the load worked.
			mSubjectPullToRefreshListView.onRefreshComplete();

			NetworkFeedback backCode = NetworkFeedback.SUCCESS;
			if ("".equals(result)) {
				backCode = NetworkFeedback.NETWORK_FAILED;
			} else {
				// Must run before the checks below, since it clears the list on page 1 and sets
				// mErrorCode.
				boolean hasData = parseSubjectData(result);
				if (mErrorCode != 0) {
					backCode = NetworkFeedback.DATA_ERROR;
				} else if (mSubjectModelArrayList.size() == 0) {
					backCode = NetworkFeedback.NO_DATA;
				} else if (!hasData) {
					backCode = NetworkFeedback.NO_MORE_DATA;
				}
			}

			switch (backCode) {
				case SUCCESS:
					break;
				case NO_DATA: // 这种情况下footview都不应该让其显示出来，因为没数据
				// Every result but SUCCESS removes the footer, which also stops the scroll
				// listener from loading more until a refresh, and shows the status text as a
				// toast.
				default:
					mListView.removeFooterView(mFootView);
					StaticMethod.showToastShort(DibblingProgramActivity.this,backCode.getValue());
					break;
			}
			mSubjectAdapter.notifyDataSetChanged();
		}
	}


	private boolean parseSubjectData(String response) {
		// Page 1 replaces the list contents; later pages append to them.
		if (mPageNum == 1) {
			mSubjectModelArrayList.clear();
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			mErrorCode = jsonObject.getInt("errorCode");
			if (mErrorCode == 0) {
				JSONArray list = jsonObject.getJSONArray("data");
				// An empty data array ends paging without adding rows.
				if (list.length() == 0) {
					return false;
				}
				for (int i = 0, len = list.length(); i < len; i++) {
					// Each entry needs TITLE, NEWS_ID and CREATE_TIME as strings; a missing key
					// throws, skips the rest and returns false after the rows already added.
					JSONObject object = (JSONObject) list.opt(i);
					DibblingProgramModel subjectModel = new DibblingProgramModel();
					subjectModel.setTitle(object.getString("TITLE"));
					subjectModel.setNews_id(object.getString("NEWS_ID"));
					subjectModel.setCreate_time(object.getString("CREATE_TIME"));
					mSubjectModelArrayList.add(subjectModel);
				}
				// Example: 10 rows gives 10 % 10 == 0 and returns true; 4 rows returns false,
				// which onPostExecute reports as no more data.
				if (list.length() % mNumPerPage == 0) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 本地存入已读内容
	 */
	private void insertReadedNews() {
		// Records that this item was read; the database is closed right after the single insert.
		mSql = mDatabaseHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("newsID", mNewsId+"");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Calendar c1 = Calendar.getInstance();
		// The date is stored as an eight-digit integer in year, month, day order, from the
		// yyyyMMdd pattern above.
		values.put("date", Integer.parseInt(formatter.format(c1.getTime())));
		mSql.insert("IS_READED_NEWS", null, values);
		if (mSql.isOpen())
			mSql.close();
	}

	private void isNewsStored() {
	}

	/**
	 * 获取新闻评论数量
	 */
	private void getNewsCommentNum() {
		// Runs the blocking HTTP call off the main thread; the result travels through the
		// mBackCommentNums field and the handler message.
		new Thread() {
			@Override
			public void run() {
				String urlString = GET_NEWS_COMMENT_URL + mNewsId;
				try {
					mBackCommentNums = HttpClientUtil.executeGet(urlString, null);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Sent even after an I/O error, so the handler always runs once per request.
				Message message = new Message();
				message.what = GET_NEWS_COMMENT;
				mHandler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * 评论消息提交类
	 * */
	class SubmitAsyncTask extends AsyncTask<String, Integer, NetworkFeedback> {
		/**
		 * Progress dialog shown for the whole submission and dismissed in onPostExecute.
		 */
		Dialog dialog;
		/**
		 * Text shown on DATA_ERROR: the server's errorMessage, or the generic feedback text when
		 * the response cannot be parsed.
		 */
		String errorMessage;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(DibblingProgramActivity.this, "", "提交评论中，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected NetworkFeedback doInBackground(String... params) {
			NetworkFeedback errorCode = NetworkFeedback.SUCCESS;
			// The comment is sent as a GET query; the user name and message are URL-encoded, and
			// the sign value is derived from the user id alone.
			String encoderUrl = SUBMIT_URL + mNewsId + "&uid=" + Constant.userId + "&uname="
							+ URLEncoder.encode(Constant.userName + "") + "&message="
							+ URLEncoder.encode(mEditText.getText().toString()) + "&sign="
							+ MD5HashUtil.sign(Constant.userId+"");
			String response = "";
			try {
				response = HttpClientUtil.executeGet(encoderUrl, null);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			Log.i(TAG, encoderUrl);
			Log.i(TAG, response);
			// An empty response comes only from a failed or empty request, so it counts as a
			// network failure, not a server error.
			if ("".equals(response)) {
				errorCode = NetworkFeedback.NETWORK_FAILED;
			} else {
				try {
					JSONObject obj = new JSONObject(response);
					String errorCodeStr = obj.getString("errorCode");
					// Any errorCode other than "0" is a server-side rejection carrying its own
					// message.
					if (!"0".equals(errorCodeStr)) {
						errorMessage = obj.getString("errorMessage");
						errorCode = NetworkFeedback.DATA_ERROR;
					}
				} catch (Exception e) {
					e.printStackTrace();
					errorCode = NetworkFeedback.DATA_ERROR;
					errorMessage = errorCode.getValue();
				}
			}
			return errorCode;
		}

		@Override
		protected void onPostExecute(NetworkFeedback result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// The input is cleared whatever the outcome, so a failed comment must be typed again.
			mEditText.setText("");
			if (isEditTextShow) {
				controlEditText();
			}
			if (result == NetworkFeedback.NETWORK_FAILED) {
				StaticMethod.showToastShort(DibblingProgramActivity.this,result.getValue());
			} else if (result == NetworkFeedback.DATA_ERROR) {
				StaticMethod.showToastShort(DibblingProgramActivity.this,errorMessage);
			} else {
				// Only a successful post reloads the count, which updates the title-bar button
				// through mHandler.
				getNewsCommentNum();
				StaticMethod.showToastShort(DibblingProgramActivity.this,"评论发表成功!");
			}
		}

	}

	/**
	 * 控制输入框
	 * */
	private void controlEditText() {
		// Each call toggles between the two input states using isEditTextShow, so calls must
		// alternate with the real focus state.
		InputMethodManager imm = (InputMethodManager)getSystemService(DibblingProgramActivity.INPUT_METHOD_SERVICE);
		if (isEditTextShow) {
			mEditText.clearFocus();
			// Moving focus to the list before hiding the keyboard keeps the input from taking
			// focus again at once.
			mSubjectPullToRefreshListView.requestFocus();
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
			isEditTextShow = false;
		} else {
			mEditText.requestFocus();
			imm.showSoftInput(mEditText, 0);
			isEditTextShow = true;
		}
	}

	/**
	 * 按钮返回监听
	 * */
	private void buttonBackEvent() {
		// With no network, back always closes the screen; otherwise an open input is collapsed
		// back to the button row first.
		if (SystemUtil.checkNetworkConnectionState(this)) {
			if (isEditTextShow == true) {
				mButtomButtonLayout.setVisibility(View.VISIBLE);
				mButtomSubmitLayout.setVisibility(View.GONE);
				mEditText.setVisibility(View.GONE);
				mSubmitButton.setEnabled(false);
				isEditTextShow = false;
			} else {
				this.finish();
			}
		} else {
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK is always consumed here, so the system default of finishing the activity never
		// runs.
		boolean isKeyDownHandled = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				buttonBackEvent();
				isKeyDownHandled = true;
				break;
			default:
				isKeyDownHandled = super.onKeyDown(keyCode, event);
				break;
		}
		return isKeyDownHandled;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.news_content_buttom_submit_layout_submit:	//发表评论
				// Whitespace-only text is ignored; otherwise the input is collapsed before the
				// task starts, and the task reads the text in the background before onPostExecute
				// clears it.
				if (!(mEditText.getText().toString().trim()).equals("")) {
					controlEditText();
					mButtomButtonLayout.setVisibility(View.VISIBLE);
					mButtomSubmitLayout.setVisibility(View.GONE);
					mEditText.setVisibility(View.GONE);
					mSubmitButton.setEnabled(false);			//提交按钮不可点击
					new SubmitAsyncTask().execute();
				}
				break;
			case R.id.news_content_buttom_comment:	//点击评论
				// A userId of 0 means no one is logged in, so commenting sends the user to the
				// login screen instead of opening the input.
				if (Constant.userId == 0) {//未登录
					StaticMethod.showToast(this,"登录后才可以发表评论");
					startActivity(new Intent(DibblingProgramActivity.this, LoginActivity.class));
				} else {
					mButtomButtonLayout.setVisibility(View.GONE);
					mButtomSubmitLayout.setVisibility(View.VISIBLE);
					// Shows the input row and hides the button row; controlEditText then gives the
					// input focus and the keyboard.
					mSubmitButton.setEnabled(true);
					mEditText.setVisibility(View.VISIBLE);
					controlEditText();
				}
				break;
			case R.id.news_content_buttom_share:		//点击分享
				String shareUrl = "";
				// Without third_id the share call still runs, with an empty URL.
				if(!TextUtils.isEmpty(third_id)){
					shareUrl = Constant.SERVER + "video.example/video/programs/"+third_id+".html";
				}
				LogUtill.i("share url ="+shareUrl);
				UMShareUtil.getInstance().share2(this, mNewsTitleString,
								shareUrl,
								"我正在用示例APP看“" + mNewsTitleString + "”，你也快来下载试试吧。  点击下载立刻收看示例点播视频",
								mImageSrc, ShareType.NEWS);
				break;
			case R.id.news_content_buttom_favourite:	//点击收藏
				// Logged-in users get no action here; only the login prompt is handled.
				if (Constant.userId == 0) {//未登录
					StaticMethod.showToast(this,"登录后才能收藏");
					startActivity(new Intent(DibblingProgramActivity.this, LoginActivity.class));
				}
				break;
		}
	}

	/**
	 *启动评论页面的回调方法
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK from the comment screen means the count may have changed, so it is fetched
		// again.
		if (resultCode == RESULT_OK) {
			getNewsCommentNum();
		}
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = UMShareUtil.getInstance().getSocialService().getConfig().getSsoHandler(requestCode);
		// A handler exists only when requestCode belongs to a single-sign-on login started by the
		// sharing library, so other results pass through.
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}




	/**
	 * Social share controller from the Umeng factory, keyed by "com.umeng.share"; sharing above
	 * goes through UMShareUtil instead.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
}
