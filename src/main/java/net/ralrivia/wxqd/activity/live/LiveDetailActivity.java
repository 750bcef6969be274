/*
 * Shows one live channel's detail screen: logo, title, program list, a play button, a comment box
 * and sharing. onCreate registers a phone-state receiver, reads the channel from the intent in
 * initView, then getLiveDetailTask loads the detail into mPlayUrl and mProgramsList for the list
 * adapter, while onResume refreshes the comment count on the title-bar button. For type "0" the
 * play button toggles audio through SDLActivity and PlayerControlAPI, and mHandler closes the
 * loading dialog or rolls back state on timeout; other types hand the URL to PlayVideoUtil.
 * isStartPlaying and isEditTextShow are the state shared by the click, key, phone and handler
 * callbacks.
 */
package net.ralrivia.wxqd.activity.live;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.sdk.BCyberPlayerFactory;
import com.prilerex.tplayer.BaseActivity;
import com.prilerex.tplayer.PlayerControlAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.dianbo.DibblingCommentActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.util.PlayVideoUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.SystemUtil;
import net.ralrivia.wxqd.activity.util.share.um.UMShareUtil;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;
import org.libsdl.app.LoadLibException;
import org.libsdl.app.SDLActivity;

import tool.Client;

/**
 * 播放详情
 */
public class LiveDetailActivity extends BaseActivity implements LiveImageThread.ImageCallback, View.OnClickListener{
    /**
     * Static reference to the most recently created instance, set in onCreate and used as the
     * context for image loading and PlayVideoUtil.
     */
    public static LiveDetailActivity mContextActivity;
    private final String TAG = "LiveDetailActivity";
    public static final String BUNDLE_KEY = "LiveDetailActivity.BUNDLE_KEY";
    public static final String BUNDLE_TYPE_KEY = "LiveDetailActivity.BUNDLE_TYPE_KEY";
    public static final int TYPE_CHANNEL = 0; //频道直播
    public static final int TYPE_FOCUS = 1; //关注列表
    /**
     * Ends with "newsid=" so that doInBackground can append the channel id directly, followed by
     * the other query parameters.
     */
    private final String SUBMIT_URL = Constant.IP + "serviceapi/program/comment?type=1&newsid=";
    /**
     * Message codes read by mHandler; getHandler makes the handler public, so senders of these
     * codes need not live in this class.
     */
    public static final int SET_IMAGE_BACKGROUND = 1;
    public static final int PLAY_AUDIO = 2;
    public static final int PLAY_AUDIO_TIMEOUT = 3;
    private ImageView mIvDetailChanleLogo;//频道图标
    private TextView mTvChanelTitle;//频道标题
    private ImageView mIvPlayBtn;//播放按钮
    private ListView mChanelListView;//节目单列表
    private ArrayList<LiveDetailModel.Programs> mProgramsList;//节目单
    private LiveDetailAdapter mAdapter;
    /**
     * Read from BUNDLE_TYPE_KEY as a string and compared with "0"; any other value, including
     * null, takes the video path.
     */
    private String type;//频道来自于0--》频道直播   1--》关注列表
    private BaseDataModel<LiveDetailModel> mBaseDataModel;
    private LiveChannelModel mChannelModel;
    private int notificationId;
    
  //底部view
    private RelativeLayout mButtomButtonLayout;//底部栏
    private RelativeLayout mButtomSubmitLayout;//底部编辑栏
    private Button mCommentImageView;//评论图标
    private TextView mSubmitButton;
    private EditText mEditText;
    private Button share;//分享
    /**
     * True once the user has asked for audio playback; the phone listener resumes only while this
     * is set, so a user-paused stream stays paused after a call.
     */
    private boolean isStartPlaying = false;
    private String mPlayUrl;
    /**
     * Starts empty rather than null so the contains check in downloadComplete is safe before the
     * first play click.
     */
    private String mProgramURL = "";
    private Dialog dialog;
    private boolean isEditTextShow = false;
    /**
     * initView overwrites this default with the "nodeid" extra, which may be null if the intent
     * lacks it.
     */
    private String nodeid="0";
    /**
     * The one listener currently registered with TelephonyManager, kept so it can be unregistered
     * on the next broadcast and in onDestroy.
     */
    private PhoneStateListener mPhoneListener;
    public Handler getHandler(){
        return mHandler;
    }
    
    /**
     * 处理异步通知UI线程
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case LiveDetailActivity.PLAY_AUDIO:
            	// Playback is started only after this message arrives; the loading dialog was
            	// opened when playAudio was called.
            	dialog.dismiss();
            	PlayerControlAPI.start();
                break;
            case LiveDetailActivity.PLAY_AUDIO_TIMEOUT:
            	if(dialog!=null){
            		dialog.dismiss();
            	}
            	try {
					// Timeout stops the player and flips isStartPlaying back, so a click that set
					// it true ends as false and the adapter redraws as not playing.
					SDLActivity.quit();
				} catch (LoadLibException e) {
					e.printStackTrace();
				}
				isStartPlaying = !isStartPlaying;
	        	mAdapter.setPlayStatus(isStartPlaying);
	        	mAdapter.notifyDataSetChanged();
                AlertDialog.Builder builder = new AlertDialog.Builder(LiveDetailActivity.this);
                builder.setMessage("加载超时，请点击返回，重新载入!");
                builder.setTitle("提示");
                builder.setNegativeButton("确定", null);
                builder.create().show();
                break;
            default:
                break;
            }
        }
    };
    
    /*电话监听器*/
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A new listener is built for every phone-state broadcast; the old one is detached
			// below so callbacks do not pile up.
			PhoneStateListener listener = new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
					super.onCallStateChanged(state, incomingNumber);
					switch (state) {
					// 电话挂断
					case TelephonyManager.CALL_STATE_IDLE:
						// On hang-up, resume only if the user wanted playback and the player is
						// not already running.
						if(isStartPlaying && !PlayerControlAPI.isPlaying()) {
							PlayerControlAPI.start();
						}
						break;
					// 电话响铃
					case TelephonyManager.CALL_STATE_RINGING:
						// Pausing on ringing leaves isStartPlaying untouched, which is what lets
						// the idle case resume.
						if(PlayerControlAPI.isPlaying()) {
							PlayerControlAPI.pause();
						}
						break;
					default:
						break;
					}
				}
			};
			
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			
			// Detaching the previous listener with LISTEN_NONE before storing the new one keeps
			// exactly one listener registered.
			if (mPhoneListener != null) {
				telephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
			}
			mPhoneListener = listener;
			//注册电话监听器
			telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The player factory is initialised before the layout and any play click can reach the
		// player.
		BCyberPlayerFactory.init(this);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(mBroadcastReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
		setInitLayout(R.layout.live_detail);
		setRightBtnBackground(R.drawable.new_right_title_commentsize_white);
		getmRightBtn().setTextColor(this.getResources().getColor(R.color.blue));
		setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the comment list for this channel, with "type" "1" and "newsType" 6
				// matching the comment URLs used here.
				Intent intent = new Intent(LiveDetailActivity.this, DibblingCommentActivity.class);
				intent.putExtra("newsId", mChannelModel.getChannelId());
				intent.putExtra("title", mChannelModel.getChannelName());
				intent.putExtra("type", "1");
				intent.putExtra("newsType", 6);
				startActivity(intent);
			}
		});
		mContextActivity = this;
		// Order matters: initView needs the views found here, and getLiveDetailTask needs
		// mChannelModel, mProgramsList and mAdapter created by initView.
		findView();
		initView();
		clearNotification();
		getLiveDetailTask();
	}

	/**
	 * 获取直播详情
	 */
	private void getLiveDetailTask() {

		BaseTask task = new BaseTask("频道详情获取中...", this) {

			@Override
			public void onStateError(String resString) {
			}

			@Override
			public String getData() throws Exception {
				// The result is kept in mBaseDataModel rather than returned; doSucess reads the
				// field afterwards.
				mBaseDataModel = LiveRestService.getLiveDetail(
						mChannelModel.getChannelId(), mChannelModel.getMyChannelid());
				return null;
			}

			@Override
			public void doSucess() {
				// A null model does nothing, a non-"0" error code shows the server message, and a
				// "0" code with null data leaves the list empty.
				if (mBaseDataModel != null) {
					if (mBaseDataModel.getErrorCode().equals("0")) {
						if (mBaseDataModel.getData() != null) {
							mPlayUrl = mBaseDataModel.getData().getPlayurl();
							// Appends rather than replaces; this task runs once per onCreate, so
							// the list is filled once.
							mProgramsList.addAll(mBaseDataModel.getData()
									.getPrograms());
							mAdapter.setPlayUrl(mPlayUrl);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						DialogHelper.showToast(mContext, mBaseDataModel.getErrorMsg());
					}
				}

			}

			@Override
			public void doFail() {

			}
		};
		task.execute();
	}
	
	/**
	 * Raw JSON of the comment-count reply, written by getData and parsed in doSucess.
	 */
	private String commentSizeResult;
	/**
	 * 获取当前栏目的评论数并更新标题栏右侧按钮
	 */
	private void getCommentSize() {
		BaseTask task = new BaseTask(this) {

			@Override
			public void onStateError(String resString) {
			}

			@Override
			public String getData() throws Exception {

				commentSizeResult = LiveRestService.getComments(mChannelModel.getChannelId(),"1");
				
				return null;
			}

			@Override
			public void doSucess() {

				// Empty reply shows the plain icon; "ct" of "0" clears the text and shows the
				// icon; "ct" of "12" sets the label "12评论  "; a non-"0" errorCode leaves the
				// button unchanged.
				if (!TextUtils.isEmpty(commentSizeResult)) {
					try {
						JSONObject jsonObj = new JSONObject(commentSizeResult);
						if (jsonObj.getString("errorCode").equals("0")) {

							JSONObject data = jsonObj.getJSONObject("data");
							if (data.getString("ct").equals("0")) {
								setRightBtn("");
								setRightBtnBackground(R.drawable.news_titler_right_safa_white);
							} else {
								setRightBtn(data.getString("ct") + "评论  ");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}else{
					setRightBtnBackground(R.drawable.news_titler_right_safa_white);
				}

			}

			@Override
			public void doFail() {

			}
		};
		task.execute();

	}
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// Running on every resume refreshes the count after the user returns from the comment
		// screen.
		getCommentSize();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		try{
			// Stops any SDL playback before the receiver and phone listener are released.
			SDLActivity.quit();
		}catch(LoadLibException e1) {
			e1.printStackTrace();
		}
		unregisterReceiver(mBroadcastReceiver);
		if (mPhoneListener != null) {
			TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
			mPhoneListener = null;
		}
		super.onDestroy();
	}

    /**
     * 播放URL地址
     */
	@Override
	protected void downloadComplete() {
		super.downloadComplete();
		// A URL containing "liveradio" plays as audio in place behind a loading dialog; any other
		// URL stops current playback and opens SDLActivity with the URL in the "url" extra.
		if(mProgramURL.contains("liveradio")) {
			try{
                SDLActivity.playAudio(mProgramURL);
                dialog = ProgressDialog.show(this, "", "正在加载，请稍候...");
                dialog.show();
			}catch(LoadLibException e){
				if(dialog != null){
					dialog.dismiss();
				}
				// If the player library cannot load, the loading dialog is closed and
				// showDownialog is called instead.
				showDownialog();
			}
		} else {
			try{
				SDLActivity.quit();
				Intent it = new Intent(this,SDLActivity.class);
				it.putExtra("url", mProgramURL);
				startActivity(it);
			}catch(LoadLibException e) {
				showDownialog();	
			}
		}
		
	}

	/**
	 * Looks up every view; the share listener is set here, while the comment and submit listeners
	 * are set in initView.
	 */
	private void findView() {
		share = (Button)findViewById(R.id.live_detail_share);
        mButtomSubmitLayout = (RelativeLayout)findViewById(R.id.news_content_buttom_submit_layout);
        mSubmitButton = (TextView)findViewById(R.id.news_content_buttom_submit_layout_submit);
        mEditText = (EditText)findViewById(R.id.news_content_buttom_submit_layout_edittext);
        mButtomButtonLayout = (RelativeLayout)findViewById(R.id.live_detail_foot);
        mIvDetailChanleLogo = (ImageView)findViewById(R.id.live_detail_image);
        mTvChanelTitle = (TextView)findViewById(R.id.live_detail_chanel_title);
        mIvPlayBtn = (ImageView)findViewById(R.id.live_detail_play);
        mChanelListView = (ListView)findViewById(R.id.live_detail_list);
        mCommentImageView = (Button)findViewById(R.id.live_detail_comment);	
        share.setOnClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// The submit button gets the active background only while the field holds at least
				// one character.
				if(mEditText != null && mEditText.getText().toString().length()>0){
					mSubmitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.news_content_buttom_submit_layout_submit_back_xml));
				}else{
					mSubmitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.news_content_buttom_submit_layout_submit));
				}
			}
		});
    }

	 /**
	  * Back first collapses an open comment editor to the button bar; with no network, or with the
	  * editor closed, it finishes the activity.
	  */
	 private void buttonBackEvent(){
	    	if(SystemUtil.checkNetworkConnectionState(this) && isEditTextShow){
	    		mButtomButtonLayout.setVisibility(View.VISIBLE);
	    		mButtomSubmitLayout.setVisibility(View.GONE);
	    		mEditText.setVisibility(View.GONE);
	    		mSubmitButton.setEnabled(false);
	    		isEditTextShow = false;
	    	}else{
	    		finish();
	    	}
	    }
	     
	    /**
	     * Toggles the keyboard and focus and flips isEditTextShow, so callers must show or hide
	     * the edit views themselves.
	     */
	    private void controlEditText(){
	    	InputMethodManager imm = (InputMethodManager) getSystemService(LiveDetailActivity.INPUT_METHOD_SERVICE);   	
	    	if(isEditTextShow){
	    		mEditText.clearFocus();
	    		imm.hideSoftInputFromWindow(mEditText.getWindowToken(),0);
	    		isEditTextShow = false;
	    	}else{
	    		mEditText.requestFocus();
	    		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	    		isEditTextShow = true;
	    	}
	    		
	    }
	    /**
	     * 按键事件
	     */
		@Override
		public boolean onKeyDown(final int keyCode, final KeyEvent event) {
			// Back is always consumed here and returns true; other keys keep the default handling.
			boolean flag = true;
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				buttonBackEvent();
				break;
			default:
				flag = super.onKeyDown(keyCode, event);
				break;
				
			}
			return flag;
		}

	/**
	 * 初始化
	 */
	private void initView() {
		nodeid = this.getIntent().getStringExtra("nodeid");
		// The channel model extra is required: the logo and title calls below dereference it
		// immediately.
		mChannelModel = (LiveChannelModel)getIntent().getSerializableExtra(BUNDLE_KEY);
		type = getIntent().getStringExtra(BUNDLE_TYPE_KEY);
		MyApplication.getApp().displayImage(mContextActivity, mIvDetailChanleLogo,
				mChannelModel.getChannelIcon(), R.drawable.news_list_pic);
		mCommentImageView.setOnClickListener(this);
    	mSubmitButton.setOnClickListener(this);
		mTvChanelTitle.setText(mChannelModel.getChannelName());
		// Type "0" treats the channel as audio with a play and pause toggle; other types open a
		// video player.
		if("0".equals(type)) {
			mIvPlayBtn.setBackgroundResource(R.drawable.live_redio_tip);
			mIvPlayBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						// Pausing keeps the player loaded; starting decodes mPlayUrl, begins audio
						// and shows the loading dialog that PLAY_AUDIO or PLAY_AUDIO_TIMEOUT later
						// closes.
						if(isStartPlaying) {
							mIvPlayBtn.setBackgroundResource(R.drawable.live_redio_tip);
							PlayerControlAPI.pause();
						} else {
							mIvPlayBtn.setBackgroundResource(R.drawable.live_vedio_pause);
							String newplayurl = GetNoKeyUrl(mPlayUrl);
							// Kept for downloadComplete, which plays it once the player is loaded.
							mProgramURL = newplayurl;
							SDLActivity.playAudio(newplayurl);
				            dialog = ProgressDialog.show(LiveDetailActivity.this, "", "正在加载，请稍候...");
				            dialog.show();
						}
			            // Reached only if no LoadLibException was thrown, so a failed load leaves
			            // isStartPlaying and the adapter unchanged.
			            isStartPlaying = !isStartPlaying;
			        	mAdapter.setPlayStatus(isStartPlaying);
			        	mAdapter.notifyDataSetChanged();
					}catch(LoadLibException e){
						if(dialog != null){
							dialog.dismiss();
						}
						showDownialog();
					}
				}
			});
		} else {
			mIvPlayBtn.setBackgroundResource(R.drawable.live_video_tip);
			mIvPlayBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The stored URL is decoded on every click before it is handed to the video
					// player.
					String newplayurl = GetNoKeyUrl(mPlayUrl);
					PlayVideoUtil.getInstance(
							LiveDetailActivity.mContextActivity).play(true, newplayurl,
							mChannelModel.getChannelName(), "111");
				}
			});
		}
		mChanelListView = (ListView)findViewById(R.id.live_detail_list);
		mProgramsList = new ArrayList<LiveDetailModel.Programs>();
		// The adapter receives the current time in whole seconds as a string; for example 1000500
		// ms becomes "1000".
		mAdapter = new LiveDetailAdapter(mProgramsList, mChannelModel, String.valueOf(System.currentTimeMillis() / 1000), this, nodeid, null);
		mAdapter.setType(type);
		mChanelListView.setAdapter(mAdapter);
	}
	
	/**
	 * 清除该频道通知栏提示
	 */
	private void clearNotification(){
        NotificationManager notificationManager = (NotificationManager) getSystemService(LiveDetailActivity.NOTIFICATION_SERVICE);
        // Removes the status-bar notification whose id is notificationId.
        notificationManager.cancel(notificationId);
    }
	
	 

	/**
	 * 返回图片
	 *
	 * @param bitmap
	 * @param tag
	 */
    @Override
    public void receiveImg(final Bitmap bitmap, final String tag) {
        // Packs the bitmap and its tag into a SET_IMAGE_BACKGROUND message so the image is handled
        // on mHandler's thread.
        Message msg = new Message();
        msg.what = LiveDetailActivity.SET_IMAGE_BACKGROUND;
        msg.obj = bitmap;
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Log.i(TAG,requestCode+"==requestCode==");
    	Log.i(TAG,resultCode+"==resultCode==");
    	 /**使用SSO授权必须添加如下代码 */
        super.onActivityResult(requestCode, resultCode, data);
        
        UMSsoHandler ssoHandler = UMShareUtil.getInstance().getSocialService()
                .getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.news_content_buttom_submit_layout_submit:
			// Whitespace-only text is ignored; otherwise the keyboard and editor are closed before
			// the background post starts.
			if (!mEditText.getText().toString().trim().equals("")){
				controlEditText();
				mButtomButtonLayout.setVisibility(View.VISIBLE);
				mButtomSubmitLayout.setVisibility(View.GONE);
				mEditText.setVisibility(View.GONE);
				mSubmitButton.setEnabled(false);
				SubmitAsyncTask task = new SubmitAsyncTask();
				task.execute();
			}
			
			break;	
		case R.id.live_detail_comment:
			// A userId of 0 means no login, so the user is sent to the login screen instead of the
			// editor.
			if (Constant.userId == 0) {
				StaticMethod.showToast(this, "登录后才可以发表评论");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}else{
			
				mButtomButtonLayout.setVisibility(View.GONE);
				mButtomSubmitLayout.setVisibility(View.VISIBLE);
				mSubmitButton.setEnabled(true);
				mEditText.setVisibility(View.VISIBLE);
				controlEditText();
			}
			break;
		case R.id.live_detail_share:
			// Shares the channel name and icon with a fixed promotional text; nothing happens if
			// no channel model was loaded.
			if(mChannelModel != null){
				String mTitleStr = mChannelModel.getChannelName();
				UMShareUtil.getInstance().share(this, mTitleStr, "", "我正在用" +
	    				"爱青岛APP看“" + mTitleStr + "”，你也快来下载试试吧。 "+mTitleStr+" 点击下载立刻收看QTV直播视频  来自爱青岛", mChannelModel.getChannelIcon(), UMShareUtil.ShareType.LIVE);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Posts the typed comment; the Long result is 0 for success, 1 for an empty reply and 2 for a
	 * server error or an unparsable reply.
	 */
	class SubmitAsyncTask extends AsyncTask<String, Integer, Long> {
    	private String errorCode;
		private String errorMessage;
		AlertDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(LiveDetailActivity.this, "", "正在加载，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Long doInBackground(String... params) {
			long result = 0l;
			// Builds the GET URL with channel id, empty fid, user id, URL-encoded user name and
			// message, and a sign made by MD5HashUtil from the user id.
			String encoderUrl = SUBMIT_URL + mChannelModel.getChannelId()+ "&fid=" + "&uid=" + Constant.userId
					+ "&uname=" + URLEncoder.encode(Constant.userName) 
					+ "&message="
					+ URLEncoder.encode(mEditText.getText().toString())
					+ "&sign=" + MD5HashUtil.sign(Constant.userId+"");
			// Login type 1 adds an extra encoded username parameter.
			if (Constant.loginType == 1) {
				encoderUrl = encoderUrl + "&username=";
				encoderUrl = encoderUrl + URLEncoder.encode(Constant.sinaUserName);
			}

			// An IOException leaves the response empty, so a network failure is reported as result
			// 1.
			String response = "";
			try {
				response = HttpClientUtil.executeGet(encoderUrl, null);
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// Example: "" gives 1; {"errorCode":"0"} gives 0; {"errorCode":"5","errorMessage":"x"}
			// gives 2 with message "x".
			if ("".equals(response)) {
				result = 1l;
			} else {
				try {
					JSONObject obj = new JSONObject(response);
					errorCode = obj.getString("errorCode");
					if (!"0".equals(errorCode)) {
						errorMessage = obj.getString("errorMessage");
						result = 2l;
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = 2l;
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			// The dialog is dismissed before any toast, whatever the result.
			dialog.dismiss();
			if (result == 1l) {
				StaticMethod.showToastShort(LiveDetailActivity.this, "网络连接异常");
			} else if(result == 2l){
				StaticMethod.showToastShort(LiveDetailActivity.this, errorMessage);
			}else{
				// On success the activity result is set to RESULT_OK and the keyboard is hidden.
				setResult(RESULT_OK);
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
				}
				StaticMethod.showToastShort(LiveDetailActivity.this, "评论发表成功!");
			}
		}
    }

	/**
	 * 解密播放地址
	 */
	private String GetNoKeyUrl(String playurl) {
		// Runs the play URL through Client.uc_authcode in "DECODE" mode with a fixed key; both the
		// audio and the video paths call it before playing.
		Client client = new Client();
		String newurl = client.uc_authcode(playurl,"DECODE","YOUR_AUTHCODE_KEY");
		return newurl;
	}
}
