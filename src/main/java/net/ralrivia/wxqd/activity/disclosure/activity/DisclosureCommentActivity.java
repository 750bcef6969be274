/*
 * Loads the comments for the disclosure model passed in the intent, shows them in a
 * pull-to-refresh list, and lets a logged-in user post a comment or a reply. getComment raises
 * mPageNum and starts CommetTask, which stores the fetched page in mComments; its doSucess appends
 * that page to mLists for the adapter. The adapter sends message 0 to handler when a row is
 * chosen, which saves the target comment and turns on reply mode. Submitting runs submitTask,
 * which posts either a reply or a plain comment depending on isReply, then on success reloads from
 * page one.
 */
package net.ralrivia.wxqd.activity.disclosure.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.disclosure.activity.adapter.DisclosureCommentAdapter;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.disclosure.http.RestService;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureComment;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureComments;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureModel;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshBaseView;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;

/**
 * 根据 DisclosureDetailActivity 传入的model加载对应的评论
 */
public class DisclosureCommentActivity extends BaseActivity {

	/**
	 * Bundle keys for the user name and user id the adapter sends to handler with a reply request.
	 */
	public final static String BUNDLE_ADAPTER_KEY = "DisclosureCommentActivity_bundle_username";
	public final static String BUNDLE_ADAPTER_ID_KEY = "DisclosureCommentActivity_bundle_userid";
	/**
	 * Bundle key for the serialized comment being replied to, read in handleMessage.
	 */
	public final static String BUNDLE_COMMENT = "DisclosureCommentActivity_bundle_comment";
	
	private Context mContext;
	private PullToRefreshListView mRefreshList;//下拉刷新
	private ImageView mSubmit;//提交
	private EditText mComment;//填写评论 
	/**
	 * Set by onScroll whenever the last row is visible, and read when scrolling stops to decide
	 * whether to fetch the next page.
	 */
	private boolean isRefreshFoot;//是否需要刷新加载
	private boolean isReply = false;
	/**
	 * Page of the most recent request, counted from 1: setting it to 0 and calling getComment
	 * restarts at page 1.
	 */
	private int mPageNum;//数据当前页面
	private String mBaoliaoId;//爆料新闻id
	private String mFuid;
	private DisclosureModel mModel;//爆料传入的model
	private ArrayList<DisclosureComment.Comment> mLists;//评论列表
	private DisclosureCommentAdapter mAdapter;
	private ListView mListView;
	private DisclosureComments mComments;//评论数据
	private InputMethodManager imm;//软键盘管理
	private TextView mReplayNum;//回复数
	/**
	 * Comment chosen for a reply; while it stays null, a reply targets the disclosure author.
	 */
	private DisclosureComment.Comment mCommentData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The model must be present, because its disclose id is read right away and its fields are
		// used again when submitting and loading.
		mModel = (DisclosureModel) getIntent().getSerializableExtra("DisclosureDetailActivity.BUNDLE_DISCLOSURE_MODEL");
		mBaoliaoId = mModel.getDisclose_id();
		imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
		initConponent();
	}

	/**
	 * 初始化 ui组件
	 */
	private void initConponent(){
		initTitleBar();
		initBody();
	}

	/**
	 * 初始化顶部导航栏
	 */
	private void initTitleBar(){
		setTitle("报料评论");
	}

	private void initBody(){
		setInitLayout(R.layout.disclosure_list_comment);
		mSubmit = (ImageView) findViewById(R.id.disclosure_comment_submit);
		mComment = (EditText) findViewById(R.id.disclosure_comment_edit);
		mComment.clearFocus();
		mRefreshList = (PullToRefreshListView) findViewById(R.id.disclosure_detail_list);
		mComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				mComment.setHint("在此输入");
				InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Runs on every focus change, both gaining and losing focus, so the keyboard is
				// toggled either way.
				localInputMethodManager.toggleSoftInput(0, 2);
			}
		});

		
		mRefreshList.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reset to 0 because getComment increments first, so a pull-to-refresh loads page
				// 1 and clears the list.
				mPageNum = 0;
				getComment();
			}
		});

		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogin()) {
					String comment = mComment.getText().toString().trim();
					if (TextUtils.isEmpty(comment)) {
						DialogHelper.showToast(mContext, "评论不能为空");
						return;
					}
					// Trimmed text longer than 135 characters is refused here before any request
					// is sent.
					if (comment.length() > 135) {
						DialogHelper.showToast(mContext, "评论不能超过140个字符");
						return;
					}
					submitTask(comment);
				}
			}
		});
		mListView = mRefreshList.getRefreshableView();
		mLists = new ArrayList<DisclosureComment.Comment>();
		mAdapter = new DisclosureCommentAdapter(DisclosureCommentActivity.this, mLists, handler);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				//收起软键盘
				imm.hideSoftInputFromWindow(view.getWindowToken(),
						0);
				// Fetches more only when the user is not dragging a finger and the last row was
				// visible. The size check asks for another page only after full pages of 15: for
				// example, 30 rows loads more but 23 does not.
				if ((scrollState != 1) && (isRefreshFoot)) {
					if( mLists.size()%15 == 0 ){
						getComment();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible row 10 plus 5 visible rows equals 15 total, so the list
				// end is visible.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
			}
		});
		getComment();
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only what 0 is handled; it comes from the adapter with the three bundle entries
			// above.
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				//保存子评论对象
				mCommentData = (DisclosureComment.Comment) bundle.getSerializable(BUNDLE_COMMENT);
				//回复
				replay(bundle.getString(BUNDLE_ADAPTER_KEY),bundle.getString(BUNDLE_ADAPTER_ID_KEY));
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Switches the next submit into reply mode, empties the input and raises the keyboard on it.
	 */
	private void replay(String userName,String uid){
		isReply = true;
		mFuid = uid;
		mComment.setText("");
		mComment.requestFocus();
		imm.showSoftInput(mComment,0);
	}

	private void submitTask(final String comment){
		BaseTask task = new BaseTask("数据提交中，请稍后...", mContext) {
			@Override
			public void onStateError(String resString) {
				DialogHelper.showToast(mContext, resString);
			}

			@Override
			public String getData() throws Exception {
				String uid = Constant.userId+"";
				String fid = "";
				String fuid = "";
				String disclose_id = mBaoliaoId;
				String uname = Constant.userName;
				String message = comment;
				String touname = "";
				String tomessage = "";
				String resString;
				// Reply branch: touid, topid, fid and the target text come from mCommentData when
				// it is set, or from the disclosure model with topid 0 when it is not.
				if(isReply){
					LogUtill.i("submitTask mCommentData == null:"+(mCommentData == null));
					String touid = "";
					String topid = "";
					if(mCommentData == null){//回复爆料本身
						touid = mModel.getUid();//爆料发布者uid
						topid = "0";
					}else{//回复某条评论
						touid = mCommentData.getUid();
						// A top-level comment starts a thread with its own cid, and a child
						// comment passes on its thread's topid. For example, replying to cid 57
						// with topid 0 gives topid 57, and replying to cid 60 with topid 57 also
						// gives 57.
						if( mCommentData.getTopid().equals("0") ){//父评论
							topid = mCommentData.getCid();
						}else{//子评论
							topid = mCommentData.getTopid();
						}
						fid = mCommentData.getCid();
						fuid = mCommentData.getUid();
						touname = mCommentData.getUname();
						tomessage = mCommentData.getMessage();
					}
					LogUtill.i("submitTask touid:"+touid
							+",uid:"+uid
							+",topid:"+topid
							+",fid:"+fid
							+",fuid:"+fuid
							+",disclose_id:"+disclose_id
							+",uname:"+uname
							+",message:"+message
							+",touname:"+touname
							+",tomessage:"+tomessage);
					resString = RestService.addReplyComment(uid,touid,topid,fid, fuid, disclose_id, uname, message, touname, tomessage);
					JSONObject json = new JSONObject(resString);
					int status = json.getInt("errorCode");
					// errorCode 0 returns with no message; any other code returns the server's
					// message text.
					if (status == 0) {
						return null;
					} else {
						return json.getString("errMsg");
					}
				}else{//评论
					// Plain comment branch: the disclosure's author, name and title are sent as
					// the target.
					uid = Constant.userId+"";
					String touid = mModel.getUid();
					disclose_id = mModel.getDisclose_id();//爆料id
					uname = Constant.userName;
					message = comment;
					touname = mModel.getUname();
					tomessage = mModel.getTitle();
					resString = RestService.addComment(uid, touid, disclose_id, uname, message, touname, tomessage);
					JSONObject json = new JSONObject(resString);
					int status = json.getInt("errorCode");
					if (status == 0) {
						return "";
					} else {
						return json.getString("errorMsg");
					}
				}
			}

			@Override
			public void doSucess() {
				// Leaves reply mode, clears the input and reloads from page 1 so the new entry
				// appears.
				isReply = false;
				DialogHelper.showToast(mContext, "回复成功");
				//关闭软键盘
				imm.hideSoftInputFromWindow(mComment.getWindowToken(),
						0);
				mComment.setText("");
				mPageNum = 0;
				getComment();
			}

			@Override
			public void doFail() {
				// Leaves reply mode after a failure so the next submit is a plain comment.
				isReply = false;
			}
		};
		task.execute();
	}

	/**
	 * 获取评论数据
	 */
	private void getComment(){
		mPageNum++;
		// mPageNum has already been raised at this point, even when no request is sent.
		if (!isNetworkAvailable()) {
			return;
		}
		// Page 1 empties the list, scrolls to the top and uses the constructor that shows a
		// loading message; later pages load without one.
		if (mPageNum == 1) {
			mLists.clear();
			mListView.setSelection(0);
			new CommetTask(mContext,"数据加载中，请稍后。").execute();
		}else{
			new CommetTask(mContext).execute();
		}
		
	}

	/**
	 * 分页获取评论
	 */
	private class CommetTask extends BaseTask {
		
		public CommetTask(Context context) {
			super(context);
		}

		public CommetTask(Context context,String str) {
			super(str, context);
		}

		@Override
		public void onStateError(String resString) {

		}

		@Override
		public String getData() throws Exception {
			// The result is kept in the shared mComments field, which doSucess reads back.
			mComments = RestService.getReplayComment(mModel.getDisclose_id()+"", mPageNum + "");
			return null;
		}

		@Override
		public void doSucess() {
			// A null result is ignored without any message. A result without data shows the
			// server's error text. The refresh indicator closes either way.
			mRefreshList.onRefreshComplete();
			if (mComments != null) {
				if (mComments.getData() != null) {
					// isend equal to 1 tells the adapter that no further pages exist.
					if(mComments.getData().getIsend() == 1)//没有更多数据
					{
						mAdapter.setIsNeedMore(false);
					}else {
						mAdapter.setIsNeedMore(true);
					}
					if (mComments.getData().getList() != null) {
						// Rows are appended, so earlier pages stay unless page 1 cleared the list
						// first.
						mLists.addAll(mComments.getData().getList());
					}
					mAdapter.notifyDataSetChanged();
				} else {
					DialogHelper.showToast(mContext, mComments.getErrorMsg());
				}
			}
		}

		@Override
		public void doFail() {

		}
	}
	
	
	@Override
	protected void onResume() {
		/**
		 * 报料评论页面
		 */
		MobclickAgent.onPageStart("报料评论页");  //统计页面
		StatService.onPageStart(this, "报料评论页");
		MobclickAgent.onResume(mContext); //统计时长
		StatService.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("报料评论页");
		StatService.onPageEnd(this, "报料评论页");
		MobclickAgent.onPause(mContext);
		StatService.onPause(this);
	}
	@Override
	public void finish() {
		super.finish();
		// Swaps in the back-navigation animation when the screen closes.
		overridePendingTransition(R.anim.back_in, R.anim.back_left_out);
	}
	
}
