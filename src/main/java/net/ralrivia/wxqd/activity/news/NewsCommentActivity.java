/*
 * Shows a news item's comments one page at a time and lets a logged-in user post a new comment or
 * reply to a floor. onCreate reads newsId, title and contentType from the Intent, binds
 * CommentSectionAdapter to a shared LinkedList and starts the first CommentListTask. Releasing a
 * scroll at the list end loads the next page while the server's isend flag is 0. The adapter's
 * handler message 0 switches to reply mode with the floor. SubmitAsyncTask sends the comment as a
 * GET URL and on success reloads from page 1. pageNumber, mNewsCommentModel and mCommentType are
 * shared between the UI thread and both tasks.
 */
package net.ralrivia.wxqd.activity.news;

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

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.LinkedList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.news.adapter.CommentSectionAdapter;
import net.ralrivia.wxqd.activity.news.model.NewsCommentModel;
import net.ralrivia.wxqd.activity.news.service.NewsRestService;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONObject;

public class NewsCommentActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener
{

	/**
	 * The handler reads the floor being replied to from the message Bundle under this key.
	 */
	public static final String BUNDLE_KEY = "NewsCommentActivity_BUNDLE_KEY";
	/**
	 * Values sent as newstype: SubmitAsyncTask uses NEWS_TYPE_IMG for contentType 3 and
	 * NEWS_TYPE_VIDEO for 4, while the other cases write 1 literally.
	 */
	public static final int NEWS_TYPE_NORMAL = 1;
	public static final int NEWS_TYPE_VIDEO = 2;
	public static final int NEWS_TYPE_IMG = 3;

	private ListView mPulltoListView;
	private CommentSectionAdapter mCommentSectionAdapter;
	private NewsCommentModel mNewsCommentModel;
	private CommentListTask mCommentListTask;
	/**
	 * Owned by the activity and handed to the adapter once. It is cleared and refilled in place,
	 * so the adapter's reference stays valid.
	 */
	private LinkedList<NewsCommentModel.NewsCommentList.CommentFirstItem> mCommentList;
	private EditText mEdit;
	private TextView mCommentTitle;
	private TextView mSubmit;
	private RelativeLayout mSubmitBar;
	private Context mContext;
	private String mTitle;
	private String mId;
	private int contentType = -1;
	/**
	 * Decides the fid parameter on submit: publish sends fid=0, reply sends mFloor.
	 */
	private String mCommentType = COMMENT_PUBLISH; // 1:发表 2：回复
	private static final String COMMENT_PUBLISH = "1";
	private static final String COMMENT_REPLY = "2";
	/**
	 * Next page to request. getData increments it after each fetch, so it is 2 once the first page
	 * has been requested.
	 */
	private int pageNumber = 1;
	/**
	 * The back key reads this flag to close the input bar instead of finishing the activity.
	 */
	private boolean isEditTextShow = false;
	private String mFloor;
	private View mFootView;
	private ImageView mSafaView;

	private RelativeLayout mBottomLayout;
	/**
	 * Set by onScroll when the last row, footers included, is visible. Read when scrolling stops
	 * to decide on loading more.
	 */
	private boolean isRefreshFoot;
	private View mTransparentBottomView;

	// 列表中点击回复时，消息里带着被回复的楼层
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Message 0 opens the input bar in reply mode and hides the bottom button layout.
			switch (msg.what)
			{
				case 0:
					Bundle bundle = msg.getData();
					showCommentBar();
					// Stored for SubmitAsyncTask, which appends it as fid while mCommentType is
					// COMMENT_REPLY.
					mFloor = bundle.getString(BUNDLE_KEY);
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

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		this.setInitSecondLayout(R.layout.news_comment_activity);
		Intent intent = getIntent();
		mId = intent.getStringExtra("newsId");
		mTitle = intent.getStringExtra("title");
		contentType = intent.getIntExtra("contentType", -1);
		findViews();
		initTopBar();
		mCommentList = new LinkedList<NewsCommentModel.NewsCommentList.CommentFirstItem>();
		mCommentSectionAdapter = new CommentSectionAdapter(mContext, mCommentList, handler);
		mPulltoListView.setAdapter(mCommentSectionAdapter);
		// The first request goes out with pageNumber 1 and mNewsCommentModel still null, so
		// getData always performs it.
		initCommentList();

		mPulltoListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Loads more only when the finger is not dragging, the end is visible, the
				// previous task is done and the last response had isend 0. A fling that stops at
				// the bottom qualifies; so does lifting the finger there.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && isRefreshFoot && AsyncTaskUtil.isAsyncTaskFinished(mCommentListTask))
					if (mNewsCommentModel != null && mNewsCommentModel.getData() != null && mNewsCommentModel.getData().getIsend() == 0)
					{
						initCommentList();
					}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// Example: firstVisibleItem 10, visibleItemCount 5 and totalItemCount 15 give
				// true. totalItemCount includes both footer views.
				if ((firstVisibleItem + visibleItemCount) == totalItemCount)
					isRefreshFoot = true;
				else
					isRefreshFoot = false;
			}
		});

		mPulltoListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			}
		});
		// Keeps the keyboard closed and focus on the list when the screen first appears.
		hideCommentBar();
		this.setIsNeedNotNetPic(true);

	}

	protected void onResume()
	{
		// Page tracking is started with both analytics libraries before super.onResume, and ended
		// after super.onPause below.
		MobclickAgent.onPageStart("新闻评论页"); // 统计页面
		StatService.onPageStart(this, "新闻评论页"); // 百度统计页面
		MobclickAgent.onResume(this);
		StatService.onResume(this); // 百度统计
		super.onResume();
	}

	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("新闻评论页");// 统计页面
		StatService.onPageEnd(this, "新闻评论页");// 百度统计
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	private void controlEditText()
	{
		// Toggles focus and keyboard together and flips isEditTextShow so the next call does the
		// opposite.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isEditTextShow)
		{
			mEdit.clearFocus();
			mCommentTitle.requestFocus();
			imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
			isEditTextShow = false;
		} else
		{
			mEdit.requestFocus();
			imm.showSoftInput(mEdit, 0);
			isEditTextShow = true;
		}

	}

	private void findViews()
	{
		mPulltoListView = (ListView) findViewById(R.id.news_comment_headlistvieww);
		mFootView = LayoutInflater.from(this).inflate(R.layout.news_comment_more_layout, null);
		// Footer order matters: the load-more view comes first and the transparent spacer last.
		// reloadCommentList restores this order.
		mPulltoListView.addFooterView(mFootView);
		// 列表底部的透明占位view
		mTransparentBottomView = LayoutInflater.from(this).inflate(R.layout.transparent_bottom_layout, null);
		mPulltoListView.addFooterView(mTransparentBottomView);

		mEdit = (EditText) findViewById(R.id.news_comment_edit);
		mSubmit = (TextView) findViewById(R.id.news_comment_submit);
		mSubmit.setOnClickListener(this);
		mSubmitBar = (RelativeLayout) findViewById(R.id.news_comment_submitbar);
		mCommentTitle = (TextView) findViewById(R.id.news_comment_title);
		mBottomLayout = (RelativeLayout) findViewById(R.id.news_content_buttom_button_layout);
		mSafaView = (ImageView) findViewById(R.id.news_comment_safa);
		// The bottom comment button always opens the bar in publish mode, even if a reply was
		// pending.
		findViewById(R.id.news_content_buttom_comment).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				mCommentType = COMMENT_PUBLISH;
				mBottomLayout.setVisibility(View.GONE);
				mSubmitBar.setVisibility(View.VISIBLE);
				showCommentBar();
				isEditTextShow = true;
			}
		});
		mEdit.addTextChangedListener(new TextWatcher()
		{
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{
			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{
			}

			public void afterTextChanged(Editable arg0)
			{
				// Swaps the submit button background depending on whether the box holds any text.
				if (mEdit != null && mEdit.getText().toString().length() > 0)
					mSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.news_content_buttom_submit_layout_submit_back_xml));
				else
					mSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.news_content_buttom_submit_layout_submit_xml));
			}
		});
	}

	private void initTopBar()
	{
		mCommentTitle.setText("    " + mTitle);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				// Returning true consumes the back key. With the bar open it only swaps the bottom
				// layouts back and leaves the typed text.
				if (isEditTextShow)
				{
					mBottomLayout.setVisibility(View.VISIBLE);
					mSubmitBar.setVisibility(View.GONE);
					isEditTextShow = false;
				} else
				{
					finish();
				}
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}

	/**
	 * Clearing mNewsCommentModel matters: otherwise getData would see the old isend 1 and skip the
	 * request. The load-more footer is re-added because initCommentList removes it on the last
	 * page.
	 */
	private void reloadCommentList()
	{
		pageNumber = 1;
		mCommentList.clear();
		mNewsCommentModel = null;
		this.mPulltoListView.removeFooterView(mFootView);
		this.mPulltoListView.addFooterView(mFootView);
		// 重新添加透明view，使其保持在加载更多view之后
		this.mPulltoListView.removeFooterView(mTransparentBottomView);
		this.mPulltoListView.addFooterView(mTransparentBottomView);
		initCommentList();
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.news_comment_submit:
				// A userId of 0 is treated as logged out and opens LoginActivity instead of
				// submitting.
				if (Constant.userId == 0)
				{
					StaticMethod.showToast(this, "登录后才可以发表评论");
					startActivity(new Intent(this, LoginActivity.class));
				} else
				{
					String str = mEdit.getText().toString().trim();
					if (null == str || "".equals(str))
					{
						StaticMethod.showToastShort(this, "请输入评论内容!");
					} else
					{
						// The length is checked after trimming; 496 or more characters are
						// rejected with a toast that mentions 500.
						if (str.length() > 495) // 评论的最大上限为500
						{
							StaticMethod.showToastShort(this, "输入内容不能超过500字");
						} else
						{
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

	private void showCommentBar()
	{
		mEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles rather than forces the keyboard, so the result depends on whether it is already
		// showing.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	private void hideCommentBar()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mEdit.clearFocus();
		mPulltoListView.requestFocus();
		if (imm != null)
		{
			imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
		}
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		// A touch on the comment list hides the keyboard and drops any pending reply back to
		// publish mode. Returning true consumes the event.
		if (v.getId() == R.id.news_comment_headlistvieww)
		{
			NewsCommentActivity.this.hideCommentBar();
			this.mCommentType = COMMENT_PUBLISH;
		}
		return true;
	}

	class SubmitAsyncTask extends AsyncTask<String, Integer, Constant.NetworkFeedback>
	{

		AlertDialog dialog;
		String errorCode;
		String errorMessage;

		protected void onPreExecute()
		{
			super.onPreExecute();
			// Not cancelable, so the user cannot leave the dialog while the request is running.
			dialog = ProgressDialog.show(NewsCommentActivity.this, "", "正在加载，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Constant.NetworkFeedback doInBackground(String... params)
		{
			Constant.NetworkFeedback result = Constant.NetworkFeedback.SUCCESS;
			// The text is read from the edit box on the background thread, untrimmed, and
			// URL-encoded into the query string.
			String content = URLEncoder.encode(mEdit.getText().toString());
			String url = "";
			// contentType 0, 1, 2 and 99 post with newstype 1, 3 posts with 3, and 4 posts with 2.
			// The sign is computed only from the userId string.
			switch (contentType)
			{
				case 0:
				case 1:
					url = Constant.IP + "serviceapi/news/comment?newsid=" + mId + "&newstype=1" + "&uname=" + URLEncoder.encode(Constant.userName) + "&message=" + content + "&uid=" + Constant.userId
							+ "&sign=" + MD5HashUtil.sign(Constant.userId + "");
					break;
				case 2:
				case 99:
					url = Constant.IP + "serviceapi/news/comment?newsid=" + mId + "&newstype=1" + "&uname=" + URLEncoder.encode(Constant.userName) + "&message=" + content + "&uid=" + Constant.userId
							+ "&sign=" + MD5HashUtil.sign(Constant.userId + "");
					break;
				case 3:
					url = Constant.IP + "serviceapi/news/comment?newsid=" + mId + "&newstype=" + NEWS_TYPE_IMG + "&uname=" + URLEncoder.encode(Constant.userName) + "&message=" + content + "&uid="
							+ Constant.userId + "&sign=" + MD5HashUtil.sign(Constant.userId + "");
					break;
				case 4:
					url = Constant.IP + "serviceapi/news/comment?newsid=" + mId + "&newstype=" + NEWS_TYPE_VIDEO + "&uname=" + URLEncoder.encode(Constant.userName) + "&message=" + content + "&uid="
							+ Constant.userId + "&sign=" + MD5HashUtil.sign(Constant.userId + "");
					break;
				default:
					break;
			}

			// Reply mode targets the stored floor; anything else posts a top-level comment with
			// fid=0.
			if (COMMENT_REPLY.equals(mCommentType))
				url += "&fid=" + mFloor;
			else
				url += "&fid=0";
			String response = HttpConnUtil.getHttpContent(url);
			LogUtill.i("SubmitAsyncTask response:" + response);
			// An empty response is taken as a network failure and skips JSON parsing.
			if ("".equals(response))
				result = Constant.NetworkFeedback.NETWORK_FAILED;
			else
			{
				try
				{
					JSONObject obj = new JSONObject(response);
					errorCode = obj.getString("errorCode");
					// Only errorCode "0" counts as success; any other code shows the server's
					// errorMsg.
					if (!"0".equals(errorCode))
					{
						errorMessage = obj.getString("errorMsg");
						result = Constant.NetworkFeedback.DATA_ERROR;
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					// Unparsable JSON or a missing errorCode field also yields DATA_ERROR, with
					// the enum's own text as the message.
					result = Constant.NetworkFeedback.DATA_ERROR;
					errorMessage = result.getValue();
				}

			}

			return result;
		}

		protected void onPostExecute(Constant.NetworkFeedback result)
		{
			super.onPostExecute(result);
			dialog.dismiss();
			if (result == Constant.NetworkFeedback.NETWORK_FAILED)
			{
				StaticMethod.showToastShort(NewsCommentActivity.this, result.getValue());
			} else if (result == Constant.NetworkFeedback.DATA_ERROR)
			{
				StaticMethod.showToastShort(NewsCommentActivity.this, errorMessage);
			} else
			{
				// RESULT_OK tells the calling activity that a comment was posted.
				setResult(RESULT_OK);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
				{
					imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
				}
				if (COMMENT_PUBLISH.equals(mCommentType))
					StaticMethod.showToastShort(NewsCommentActivity.this, "评论发表成功!");
				else
					StaticMethod.showToastShort(NewsCommentActivity.this, "评论回复成功!");
				// Reset to publish mode and clear the box before reloading, so the fresh page 1
				// includes the new comment.
				mCommentType = COMMENT_PUBLISH;
				mEdit.setText("");
				reloadCommentList();
			}

		}
	}

	private void initCommentList()
	{
		// The first Runnable consumes the model that getData stored in mNewsCommentModel; the
		// second only shows an error toast.
		mCommentListTask = (CommentListTask) new CommentListTask(this).execute(new Runnable()
		{
			public void run()
			{
				// A missing model, data or list shows a "data load complete" toast instead of
				// updating the list.
				if (mNewsCommentModel != null && mNewsCommentModel.getData() != null && mNewsCommentModel.getData().getList() != null)
				{
					// 重新加载评论
					if (pageNumber == 1)
						mCommentList.clear();
					mCommentList.addAll(mNewsCommentModel.getData().getList());
					mCommentSectionAdapter.notifyDataSetChanged();
					// Once the server reports isend 1, the load-more footer is removed so the list
					// ends at the spacer.
					if (mNewsCommentModel.getData().getIsend() == 1 && null != mFootView)
						mPulltoListView.removeFooterView(mFootView);
					// mSafaView is shown only when no comments exist at all.
					if (mCommentList.size() == 0)
					{
						mSafaView.setVisibility(View.VISIBLE);
					} else
					{
						mSafaView.setVisibility(View.GONE);
					}
				} else
				{
					DialogHelper.showToast(NewsCommentActivity.this, "数据加载完成");
				}
			}
		}, new Runnable()
		{
			public void run()
			{
				DialogHelper.showToast(NewsCommentActivity.this, "加载错误,请重试...");
			}
		});
	}

	class CommentListTask extends BaseTask
	{

		public CommentListTask(Context context)
		{
			super(context);
		}

		public String getData() throws Exception
		{
			String result = "";
			// On the last page no request is made and "" is returned. After a fetch the method
			// returns null instead.
			if (mNewsCommentModel != null && mNewsCommentModel.getData().getIsend() == 1) // 已加载到最后一页，不再请求
			{
			} else
			{
				String url = "";
				String newstype = "";
				switch (contentType)
				{
					case 0:
					case 1:
						url = Constant.IP + "serviceapi/news/comments";
						newstype = "1";
						break;
					case 2:
					case 99:
						newstype = "1";
						url = Constant.IP + "serviceapi/news/comments";
						break;
					case 3:
						url = Constant.IP + "serviceapi/news/comments";
						newstype = "3";
						break;
					case 4:
						url = Constant.IP + "serviceapi/news/comments";
						newstype = "2";
						break;
					default:
						break;
				}
				// The URL is the same for every case; only newstype differs: contentType 3 maps to
				// "3", 4 maps to "2", and 0, 1, 2 and 99 map to "1".
				mNewsCommentModel = NewsRestService.getCommentList(url, mId, newstype + "", pageNumber);
				// Incremented right after the fetch, before the result Runnable runs.
				pageNumber++;
				result = null;
			}
			return result;
		}

		/**
		 * Errors are left to the error Runnable passed in initCommentList.
		 */
		public void onStateError(String result)
		{
		}

	}

}
