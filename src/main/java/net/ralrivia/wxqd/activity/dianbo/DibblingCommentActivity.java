/*
 * Shows the comment thread for one on-demand item and lets a logged-in user post a new comment or
 * reply to a floor. onCreate reads the item id, title and type from the intent, binds a LinkedList
 * to DianboCommentSectionAdapter and starts CommentListTask, which fetches ten comments per page
 * through NewsRestService and appends them. Scrolling to the end requests the next page until the
 * server reports isend 1. The adapter is given the handler, whose message 0 switches the input bar
 * into reply mode with a floor id. SubmitAsyncTask sends the comment as a GET request and, on
 * success, resets paging and reloads the whole list from page one.
 */
package net.ralrivia.wxqd.activity.dianbo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.LinkedList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.dianbo.adapter.DianboCommentSectionAdapter;
import net.ralrivia.wxqd.activity.dianbo.model.DianboCommentModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.news.service.NewsRestService;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONObject;

public class DibblingCommentActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	
	private static final String TAG = "DibblingCommentActivity";
	/** 正常新闻详情类型 */
	public static final int NEWS_TYPE_NORMAL = 1;
	/** 视频新闻类型 */
	public static final int NEWS_TYPE_VIDEO = 6;
	/** 图片新闻 */
	public static final int NEWS_TYPE_IMG = 5;

	private static final int MSG_NEWS_SUBMITTED = 1;
	private static final int MSG_NEWS_REPLY = 2;

	/**
	 * Values of mCommentType: publish posts a top-level comment, while reply makes the submit URL
	 * also carry fid with mFloor.
	 */
	private static final String COMMENT_PUBLISH = "1";
	private static final String COMMENT_REPLY = "2";

  /**
   * Content type from the intent extra "type"; it is sent unchanged both to the list query and as
   * the type parameter of the submit URL.
   */
  private String type;
	public static final String BUNDLE_KEY = "NewsCommentActivity_BUNDLE_KEY";

	/**
	 * Ends with newsid= so mId is appended directly, followed by the other query parameters built
	 * in SubmitAsyncTask.
	 */
	private static final String SUBMIT_URL = Constant.IP
			+ "serviceapi/program/comment?newsid=";
	private Context mContext;
	private String mId;
	private String mTitle;
	/**
	 * Floor id of the comment being replied to, read from the handler's bundle under BUNDLE_KEY;
	 * it is only sent while mCommentType is reply.
	 */
	private String mFloor;
	/**
	 * Last page fetched; its isend flag decides whether more pages are requested, and null means
	 * nothing has been loaded yet.
	 */
	private DianboCommentModel mNewsCommentModel;
	private TextView mCommentTitle;
	private TextView mSubmit;
	private CommentListTask mCommentListTask;
	private ListView mPulltoListView;
	private LinkedList<DianboCommentModel.NewsCommentList.DianboCommentFirstItem> mCommentList;
	private DianboCommentSectionAdapter mCommentSectionAdapter;
	private String mCommentType = COMMENT_PUBLISH;
	/**
	 * Next page to request; CommentListTask increments it after each fetch, so it stays one ahead
	 * of the last loaded page.
	 */
	private int pageNumber = 1;
	private EditText mEdit;
	private View mFootView;
	private RelativeLayout mSubmitBar;
	private RelativeLayout mBottomLayout;
	private View mTransparentBottomView;
	private ImageView mSafaView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		setInitSecondLayout(R.layout.news_comment_activity);
		Intent intent = getIntent();
		mId = intent.getStringExtra("newsId");
		mTitle = intent.getStringExtra("title");
		type = intent.getStringExtra("type");
		findViews();
		initTopBar();
		mCommentList = new LinkedList<DianboCommentModel.NewsCommentList.DianboCommentFirstItem>();
		// The adapter shares this list instance and the handler, so new pages appear by adding to
		// mCommentList and calling notifyDataSetChanged.
		mCommentSectionAdapter = new DianboCommentSectionAdapter(mContext, mCommentList, handler);
		mPulltoListView.setAdapter(mCommentSectionAdapter);
		initCommentList();
		mPulltoListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// load the next page once the list has been scrolled to its end
				if ((scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
						&& isRefreshFoot && AsyncTaskUtil.isAsyncTaskFinished(mCommentListTask)) {
					// Paging only continues when a page has already loaded and its isend is 0; a
					// null model or missing data stops scroll-driven loading.
					if(mNewsCommentModel != null && mNewsCommentModel.getData() != null
							&& mNewsCommentModel.getData().getIsend() == 0){
						initCommentList();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibileItem,
					int visibleItemCount, int totalItemCount) {
				// True when the last visible row is the last row, footers included; for example
				// first 5, 8 visible and 13 total gives 5 + 8 == 13.
				if (firstVisibileItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}

			}
		});
		mPulltoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		// Keeps the keyboard closed on entry; the input opens only through the comment button or a
		// reply message.
		hideCommentBar();
		setIsNeedNotNetPic(true);
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private boolean isEditTextShow = false;

	/**
	 * Toggles keyboard and focus based on isEditTextShow, moving focus to the title when hiding so
	 * the edit text really loses it.
	 */
	private void controlEditText() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isEditTextShow) {
			mEdit.clearFocus();
			mCommentTitle.requestFocus();
			imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
			isEditTextShow = false;
		} else {
			mEdit.requestFocus();
			imm.showSoftInput(mEdit, 0);
			isEditTextShow = true;
		}
	}

	private void findViews() {
		mPulltoListView = (ListView) findViewById(R.id.news_comment_headlistvieww);
		mFootView = LayoutInflater.from(this).inflate(
				R.layout.news_comment_more_layout, null);
		// Footer order matters: the load-more view sits above the transparent bottom spacer.
		mPulltoListView.addFooterView(mFootView);
		mTransparentBottomView = LayoutInflater.from(this).inflate(
				R.layout.transparent_bottom_layout, null);
		mPulltoListView.addFooterView(mTransparentBottomView);
		mEdit = (EditText) findViewById(R.id.news_comment_edit);
		mSubmit = (TextView) findViewById(R.id.news_comment_submit);
		mSubmit.setOnClickListener(this);
		mSubmitBar = (RelativeLayout) findViewById(R.id.news_comment_submitbar);
		mCommentTitle = (TextView) findViewById(R.id.news_comment_title);
		mBottomLayout = (RelativeLayout) findViewById(R.id.news_content_buttom_button_layout);
		mSafaView = (ImageView)findViewById(R.id.news_comment_safa);
		findViewById(R.id.news_content_buttom_comment).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Swaps the bottom button row for the input bar and marks the input as
						// shown, so back closes it instead of finishing.
						mBottomLayout.setVisibility(View.GONE);
						mSubmitBar.setVisibility(View.VISIBLE);
						showCommentBar();
						isEditTextShow = true;
					}
				});
		mEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The submit background changes for any typed text, including whitespace only,
				// although onClick trims before checking.
				if (mEdit != null && mEdit.getText().toString().length() > 0) {
					mSubmit.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.news_content_buttom_submit_layout_submit_back_xml));
				} else {
					mSubmit.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.news_content_buttom_submit_layout_submit));
				}
			}
		});
	}


	private void initTopBar() {
		mCommentTitle.setText("    "+mTitle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes an open input bar and consumes the key; only a second back
			// finishes the activity.
			if (isEditTextShow) {
				mBottomLayout.setVisibility(View.VISIBLE);
				mSubmitBar.setVisibility(View.GONE);
				isEditTextShow = false;
			} else {
				this.finish();
			}
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	private void reloadCommentList() {
		// Full reset to page 1 with an empty list and a null model, so CommentListTask fetches
		// again even after an earlier isend of 1.
		pageNumber = 1;
		mCommentList.clear();
		mNewsCommentModel = null;
		// Removing and re-adding restores the load-more footer if it was dropped at the last page
		// and keeps it above the spacer; removing a footer that is not present is harmless for
		// ListView.
		mPulltoListView.removeFooterView(mFootView);
		mPulltoListView.addFooterView(mFootView);
		mPulltoListView.removeFooterView(mTransparentBottomView);
		mPulltoListView.addFooterView(mTransparentBottomView);
		initCommentList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_comment_submit:
			// A userId of 0 is treated as not logged in: the user is sent to LoginActivity and
			// nothing is submitted.
			if (Constant.userId == 0) {
				StaticMethod.showToast(this, "登录后才可以发表评论");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {

				String content = mEdit.getText().toString().trim();
				// Empty or whitespace-only input is ignored silently; more than 495 characters
				// after trimming shows the limit toast instead of submitting.
				if (content != null && !"".equals(content)) {
					if (content.length() > 495) {
						StaticMethod.showToastShort(this, "输入内容不能超过500字");
					} else {
						// The task reads mEdit itself, so the text must stay in place until it
						// finishes; it is cleared only on success.
						new SubmitAsyncTask().execute();

						hideCommentBar();
						mSafaView.setVisibility(View.GONE);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	private void showCommentBar() {
		// toggleSoftInput flips the keyboard state, so if the keyboard is already showing this
		// call may hide it.
		mEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
	}

	private void hideCommentBar() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mEdit.clearFocus();
		mPulltoListView.requestFocus();
		if (imm != null) {
			imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.news_comment_headlistvieww:
			hideCommentBar();
			mCommentType = COMMENT_PUBLISH;
			break;
		}
		// Returns true for any view, consuming the touch; for the list it also closes the keyboard
		// and drops reply mode.
		return true;
	}

	private boolean isRefreshFoot;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = null;
			switch (msg.what) {
			case 0:
				// reply to the comment whose floor id is passed in the bundle
				bundle = msg.getData();
				showCommentBar();

				// The floor set here is sent as fid on the next submit; after a successful reply
				// only mCommentType is reset, mFloor keeps its value.
				mFloor = bundle
						.getString(DibblingCommentActivity.BUNDLE_KEY);
				mCommentType = COMMENT_REPLY;
				mBottomLayout.setVisibility(View.GONE);
				mSubmitBar.setVisibility(View.VISIBLE);
				isEditTextShow = true;
				break;
			default:
				break;
			}

		}

	};

	private void initCommentList() {
		// Stored so the scroll listener can skip paging while this task is still running.
		mCommentListTask = new CommentListTask(this);
		mCommentListTask.execute();
	}

	class CommentListTask extends BaseTask {

		public CommentListTask(Context context) {
			super(context);
		}

		@Override
		public String getData() throws Exception {
			// Fetches only while the model is null or the last page had isend other than 1; after
			// a fetch pageNumber moves on, e.g. 1 becomes 2 after the first page.
			if (!(mNewsCommentModel != null
					&& mNewsCommentModel.getData().getIsend() == 1)) {

				mNewsCommentModel = NewsRestService.getDianboCommentList(mId, pageNumber,
						"10", type);
				pageNumber++;
				return null;
			}
			return "";
		}

		@Override
		public void onStateError(String str) {
		}

		@Override
		public void doSucess() {
			// Appends the new page; a model without data or list shows the loaded-all toast
			// instead.
			if (mNewsCommentModel != null &&
					mNewsCommentModel.getData() != null &&
					mNewsCommentModel.getData().getList() != null) {
				if (pageNumber == 1) {
					mCommentList.clear();
				}
				mCommentList.addAll(mNewsCommentModel.getData().getList());
				mCommentSectionAdapter.notifyDataSetChanged();
				// On the last page the load-more footer is removed; reloadCommentList puts it
				// back.
				if (mNewsCommentModel.getData().getIsend() == 1 && mFootView != null) {
					mPulltoListView.removeFooterView(mFootView);
				}
				// mSafaView is shown only while the list is empty.
				if(mCommentList.size() == 0){
					mSafaView.setVisibility(View.VISIBLE);
				}else{
					mSafaView.setVisibility(View.GONE);
				}
			} else {
				DialogHelper.showToast(DibblingCommentActivity.this, "数据加载完成");
			}
		}

		@Override
		public void doFail() {
			DialogHelper.showToast(DibblingCommentActivity.this, "加载错误,请重试...");
		}

	};

	/**
	 * Posts the comment or reply and reports a NetworkFeedback; the dialog and all result handling
	 * run in onPreExecute and onPostExecute.
	 */
	class SubmitAsyncTask extends AsyncTask<String, Integer, Constant.NetworkFeedback> {

		AlertDialog dialog;
		String errorMessage;
		String errorCode;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The non-cancelable progress dialog blocks further input until onPostExecute
			// dismisses it.
			dialog = ProgressDialog.show(DibblingCommentActivity.this, "",
					"正在加载，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Constant.NetworkFeedback doInBackground(String... params) {
			Constant.NetworkFeedback result = Constant.NetworkFeedback.SUCCESS;

			// Username and message are URL-encoded, and sign is computed from the user id string
			// alone.
			String url = SUBMIT_URL + mId + "&type=" + type + "&uid="
					+ Constant.userId + "&uname=" + URLEncoder.encode(Constant.userName) + "&message="
					+ URLEncoder.encode(mEdit.getText().toString()) + "&sign="
					+ MD5HashUtil.sign(Constant.userId + "");
			if (COMMENT_REPLY.equals(mCommentType)) {
				url = url + "&fid=" + mFloor;
			}
			// The sign value is masked before the URL is logged.
			Log.i(TAG, url.replaceAll("&sign=[^&]*", "&sign=***"));

			String respons = "";
			try {
				// An IOException leaves respons empty, which is then reported as NETWORK_FAILED.
				respons = HttpClientUtil.executeGet(url, null);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			Log.e(TAG, respons);
			if ("".equals(respons)) {
				result = Constant.NetworkFeedback.NETWORK_FAILED;
			} else {
				JSONObject obj;
				try {
					obj = new JSONObject(respons);
					errorCode = obj.getString("errorCode");
					// Any errorCode other than "0" is a server rejection carrying its
					// errorMessage; a missing field or an unparsable body counts as
					// NETWORK_FAILED.
					if (!"0".equals(errorCode)) {
						errorMessage = obj.getString("errorMessage");
						result = Constant.NetworkFeedback.DATA_ERROR;
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = Constant.NetworkFeedback.NETWORK_FAILED;
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Constant.NetworkFeedback result) {
			super.onPostExecute(result);

			dialog.dismiss();

			if (result == Constant.NetworkFeedback.NETWORK_FAILED) {
				StaticMethod.showToastShort(DibblingCommentActivity.this,
						result.getValue());
			} else if (result == Constant.NetworkFeedback.DATA_ERROR) {
				StaticMethod.showToastShort(DibblingCommentActivity.this,
						errorMessage);
			} else {
				// Success marks RESULT_OK for the caller, closes the keyboard, toasts according to
				// mode, then resets to publish mode, clears the text and reloads from page one so
				// the new comment shows.
				setResult(RESULT_OK);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
				}
				if (COMMENT_PUBLISH.equals(mCommentType)) {
					StaticMethod.showToastShort(DibblingCommentActivity.this,
							"评论发表成功!");
				} else {
					StaticMethod.showToastShort(DibblingCommentActivity.this,
							"评论回复成功!");
				}
				mCommentType = COMMENT_PUBLISH;
				mEdit.setText("");
				reloadCommentList();
			}
		}

	}
}
