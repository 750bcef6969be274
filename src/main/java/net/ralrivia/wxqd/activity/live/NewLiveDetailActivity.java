/*
 * Shows a live channel's detail screen: logo, name, a play button, a strip of seven day buttons
 * tied to a ViewPager of embedded day activities, plus comment entry and sharing. onCreate sets
 * tsLong, then getTitleInfo fills titleList, which initGroup and iniVariable both iterate, and
 * finally selects page 6 (today). A play tap fetches a URL in getOldLiveurl and decodes it with
 * GetNoKeyUrl. Type "0" plays it in the in-page Player, and other types go to PlayVideoUtil. Play
 * state moves through the "cn.abel.action.broadcast" broadcast, which this screen both sends and
 * receives to update isStartPlaying, Iscur and the play icon. Comments are sent by
 * SubmitAsyncTask, and the title button shows the count that getCommentSize loads on every resume.
 */
package net.ralrivia.wxqd.activity.live;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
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
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.sdk.BCyberPlayerFactory;
import com.prilerex.tplayer.BaseActivity;
import com.prilerex.tplayer.PlayerControlAPI;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.dianbo.DibblingCommentActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.live.LiveImageThread.ImageCallback;
import net.ralrivia.wxqd.activity.mainPage.TipActivity;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.util.PlayVideoUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.SystemUtil;
import net.ralrivia.wxqd.activity.util.share.um.UMShareUtil;
import net.ralrivia.wxqd.activity.util.share.um.UMShareUtil.ShareType;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;
import org.libsdl.app.LoadLibException;
import org.libsdl.app.SDLActivity;

import tool.Client;

/**
 * 直播详细
 */
public class NewLiveDetailActivity extends BaseActivity implements ImageCallback, OnClickListener {

	/**
	 * Message codes read by mHandler; getHandler lets code holding this activity post them to it.
	 */
	public static final int SET_IMAGE_BACKGROUND = 1;
	public static final int PLAY_AUDIO = 2;
	public static final int PLAY_AUDIO_TIMEOUT = 3;

	/**
	 * Created in a field initializer, so it binds to the main looper. PLAY_AUDIO dismisses the
	 * loading dialog and starts playback. PLAY_AUDIO_TIMEOUT dismisses it, quits the SDL player,
	 * flips isStartPlaying and asks the user to go back and reload.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PLAY_AUDIO:
				if (dialog != null) {
					dialog.dismiss();
				}
				PlayerControlAPI.start();
				break;
			case PLAY_AUDIO_TIMEOUT:
				if (dialog != null) {
					dialog.dismiss();
				}
				try {
					SDLActivity.quit();
				} catch (LoadLibException e) {
					e.printStackTrace();
				}
				isStartPlaying = !isStartPlaying;
				AlertDialog.Builder builder = new AlertDialog.Builder(NewLiveDetailActivity.this);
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

	public Handler getHandler() {
		return mHandler;
	}

	private static final String TAG = "NewLiveDetailActivity";
	/**
	 * Hosts the seven day activities whose decor views become ViewPager pages. It is created in
	 * onCreate and receives the host's create, resume, pause and destroy through the dispatch
	 * calls.
	 */
	LocalActivityManager manager = null;
	/**
	 * Set to "1" when radio playback starts here or from a broadcast's "Iscur" extra; onDestroy
	 * stops the player only when it is "1".
	 */
	String Iscur;
	private ViewPager mViewPager;
	private HorizontalScrollView mHorizontalScrollView;
	private ArrayList<View> mViews;
	/**
	 * Base id for the day radio buttons. Button i gets _id + i, so subtracting _id gives the page
	 * index, e.g. id 1006 maps to page 6 (today).
	 */
	private int _id = 1000;

	public static final String BUNDLE_KEY = "LiveDetailActivity.BUNDLE_KEY";
	public static final String BUNDLE_TYPE_KEY = "LiveDetailActivity.BUNDLE_TYPE_KEY";
	/**
	 * Static handle to the most recently created instance, set in onCreate; initView uses it as
	 * the context for image loading.
	 */
	public static NewLiveDetailActivity mContextActivity;
	private LinearLayout layout;

	// 提交按钮
	private TextView mSubmitButton;
	private String mProgramURL = "";

	private ImageView mImageView;
	/**
	 * X offset where the day indicator now sits; it is the start point of the next translate
	 * animation.
	 */
	private float mCurrentCheckedRadioLeft;
	private RadioGroup myRadioGroup;
	private int width;
	private TextView textView;

	private RelativeLayout mButtomButtonLayout;
	private RelativeLayout mButtomSubmitLayout;
	// 评论按钮
	private Button mCommentImageView;

	private EditText mEditText;

	/**
	 * True while the comment editor has focus and the soft keyboard was requested; controlEditText
	 * flips it and buttonBackEvent reads it.
	 */
	private boolean isEditTextShow = false;
	private LiveChannelModel mChannelModel;

	/** 分享按钮 */
	private Button share;

	/**
	 * The channel id is appended straight after newsid=, and SubmitAsyncTask adds the remaining
	 * query parameters.
	 */
	private final String SUBMIT_URL = Constant.IP + "serviceapi/program/comment?type=1&newsid=";

	/**
	 * Filled by getData and read by doSucess of the task in getCommentSize; response2 plays the
	 * same role for getOldLiveurl.
	 */
	private String commentSizeResult;
	private String response2;
	private String baidu_channelid;
	private ImageView mIvDetailChanleLogo;
	private TextView mTvChanelTitle;
	private ImageView mIvPlayBtn;
	private BaseDataModel<LiveDetailModel> mBaseDataModel;
	/**
	 * type "0" selects radio handling throughout; nodeid is passed on to the day pages and to
	 * PlayVideoUtil.
	 */
	private String type, nodeid = "0";

	/**
	 * 是否开始播放
	 */
	private boolean isStartPlaying = false;

	/**
	 * Order matters here: tsLong must be set before getTitleInfo, and findView must run before
	 * initView, which uses the found views. initGroup creates mViewPager before iniListener and
	 * iniVariable use it, and setCurrentItem(6) follows the adapter set in iniVariable.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BCyberPlayerFactory.init(NewLiveDetailActivity.this);
		setInitLayout(R.layout.new_live_detail);
		
		setRightBtnBackground(R.drawable.new_right_title_commentsize_white);
		
		getmRightBtn().setTextColor(
				getResources().getColor(R.color.blue));

		setTitle("直播");
		
		// The title-bar button opens the comment list for this channel; mChannelModel is set by
		// initView before any tap can arrive.
		setRightClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewLiveDetailActivity.this, DibblingCommentActivity.class);
				intent.putExtra("newsId", mChannelModel.getChannelId());
				intent.putExtra("title", mChannelModel.getChannelName());
				//评论类型，1点播2话题
				intent.putExtra("type", "1");
				//直播评论传6
				intent.putExtra("newsType", 6);
				startActivity(intent);
			}
		});

		mContextActivity = this;
		manager = new LocalActivityManager(NewLiveDetailActivity.this, true);
		// Passes the saved state on to the hosted day activities that getView will start.
		manager.dispatchCreate(savedInstanceState);

		// 当前时间（秒）
		tsLong = System.currentTimeMillis() / 1000L;

		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();

		findView();
		initView();
		getTitleInfo();
		initGroup();
		iniListener();
		iniVariable();
		// Index 6 is the last titleList entry, today, which matches the radio button initGroup
		// checks.
		mViewPager.setCurrentItem(6);

		intentFilter = new IntentFilter();

		// Same action that the radio play button sends and that MyBroadcastReciver checks.
		intentFilter.addAction("cn.abel.action.broadcast");

		mMyBroadcastReciver = new MyBroadcastReciver();

		// Only senders holding the app's own signature permission reach the receiver.
		registerReceiver(mMyBroadcastReciver, intentFilter, "net.ralrivia.wxqd.activity.permission.PLAY_STATE", null);

		isFirstIn();
	}

	/**
	 * 需要时显示提示页
	 */
	private void isFirstIn() {
		// The tip screen opens while the "needVideoTip" preference is true, which is also the
		// default when it is unset; this method never clears it.
		if (StaticMethod.getBoolean(NewLiveDetailActivity.this, "needVideoTip", true)) {

			Intent i = new Intent(this, TipActivity.class);
			i.putExtra("type", 13);
			startActivity(i);
		}
	}

	/**
	 * findViewById
	 */
	private void findView() {
		share = (Button) findViewById(R.id.live_detail_share);
		// 评论内容
		mButtomSubmitLayout = (RelativeLayout) findViewById(R.id.news_content_buttom_submit_layout);
		mSubmitButton = (TextView) findViewById(R.id.news_content_buttom_submit_layout_submit);
		mEditText = (EditText) findViewById(R.id.news_content_buttom_submit_layout_edittext);

		mButtomButtonLayout = (RelativeLayout) findViewById(R.id.live_detail_foot);

		mIvDetailChanleLogo = (ImageView) findViewById(R.id.live_detail_image);
		mTvChanelTitle = (TextView) findViewById(R.id.live_detail_chanel_title);

		mIvPlayBtn = (ImageView) findViewById(R.id.live_detail_play);

		mCommentImageView = (Button) findViewById(R.id.live_detail_comment);

		share.setOnClickListener(this);

		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The submit button gets its active background only while the editor holds at
				// least one character.
				if (null != mEditText && mEditText.getText().toString().length() > 0) {
					mSubmitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.news_content_buttom_submit_layout_submit_back_xml));
				} else {
					mSubmitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.news_content_buttom_submit_layout_submit));
				}
			}

		});
	}

	/**
	 * 初始化控件值
	 */
	private void initView() {
		// The channel model comes from the launching intent under BUNDLE_KEY and is dereferenced
		// below without a check, so callers must supply it.
		mChannelModel = (LiveChannelModel) getIntent().getSerializableExtra(BUNDLE_KEY);
		type = getIntent().getStringExtra(BUNDLE_TYPE_KEY);
		nodeid = getIntent().getStringExtra("nodeid");

		seek_LL = (LinearLayout) findViewById(R.id.seek_LL);
		// Player drives the seek bar inside seek_LL; it also gets the type so it can tell radio
		// from video.
		player = new Player(this, seek_LL); 

		if (player != null) {
			player.type = type;
		}

		// The seek bar stays visible only for radio (type "0").
		if (!"0".equals(type)) {
			seek_LL.setVisibility(View.GONE);
		}
		MyApplication.getApp().displayImage(mContextActivity, mIvDetailChanleLogo, mChannelModel.getChannelIcon(), R.drawable.news_list_pic);
		mCommentImageView.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);
		// 控件赋值
		mTvChanelTitle.setText(mChannelModel.getChannelName());// 频道名字
		if ("0".equals(type)) {// 广播
			mIvPlayBtn.setBackgroundResource(R.drawable.live_redio_tip);// 播放按钮
			mIvPlayBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Radio toggle. While playing, it pauses the shared static mediaPlayer and
					// broadcasts isplay "no" so the receivers reset their state; otherwise it
					// fetches a URL. The flag flips after either branch, e.g. false shows the
					// pause icon, starts the fetch and becomes true.
					if (isStartPlaying) {
						mIvPlayBtn.setBackgroundResource(R.drawable.live_redio_tip); // 播放按钮
						if (Player.mediaPlayer != null && Player.mediaPlayer.isPlaying()) {
							Player.mediaPlayer.pause();
						}

						Intent intent = new Intent();
						intent.setAction("cn.abel.action.broadcast");
						intent.putExtra("isplay", "no");
						sendBroadcast(intent);

					} else {

						mIvPlayBtn.setBackgroundResource(R.drawable.live_vedio_pause);
						getOldLiveurl();

					}
					isStartPlaying = !isStartPlaying;

				}
			});

		} else {
			mIvPlayBtn.setBackgroundResource(R.drawable.live_video_tip2);// 播放按钮
			// For video types, each tap fetches a fresh URL and plays it; no toggle state is kept.
			mIvPlayBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					getOldLiveurl();

				}
			});
		}
	}

	/**
	 * 获取播放地址并播放
	 */
	private void getOldLiveurl() {
		// BaseTask is given a progress message; getData stores the raw response in response2 and
		// returns null, and doSucess parses it.
		BaseTask task = new BaseTask("播放地址获取中...", this) {

			@Override
			public void onStateError(String resString) {
			}

			@Override
			public String getData() throws Exception {
				// 调用接口
				response2 = LiveRestService.getOldLiveurl(mChannelModel.getChannelId(), mChannelModel.getMyChannelid(), btime, "", "");

				LogUtill.i("返回值：" + response2 + "，百度id:" + baidu_channelid);

				return null;
			}

			/**
			 * 数据下载完成后加载数据
			 */
			@Override
			public void doSucess() {
				if (null != response2) {
					try {
						JSONObject result2 = new JSONObject(response2);
						// Expects errorCode 0 and a "data" field holding a JSON string that is
						// parsed a second time for "playurl". Any parse failure is caught, and
						// then nothing plays.
						int errorcode = result2.getInt("errorCode");
						// If "errorMsg" is missing, getString throws and the whole response is
						// dropped by the catch below.
						result2.getString("errorMsg");

						if (errorcode == 0) {
							String lineStr = result2.getString("data");
							String playurl = new JSONObject(lineStr).getString("playurl");
							if (playurl != null) {

								String playurlnew = GetNoKeyUrl(playurl);

								LogUtill.d("解密后的播放地址:" + playurlnew);
								if ("0".equals(type)) {

									if (player != null) {
										// Marking Iscur "1" on both the player and the activity
										// makes onDestroy stop this player.
										player.Iscur = "1";
										NewLiveDetailActivity.this.Iscur = "1";
										player.playUrl(playurlnew);

									}

								} else {
									// Non-radio types hand the decoded URL to PlayVideoUtil
									// together with nodeid.
									PlayVideoUtil.getInstance(mContext).play(true, playurlnew, "正在播放", nodeid);
								}

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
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
	 * 获取评论数
	 */
	private void getCommentSize() {
		BaseTask task = new BaseTask(this) {

			@Override
			public void onStateError(String resString) {
			}

			/**
			 * 获取网络数据
			 */
			@Override
			public String getData() throws Exception {

				// Comment count for this channel, requested with type "1", the same value passed
				// as the comment type when the list opens.
				commentSizeResult = LiveRestService.getComments(mChannelModel.getChannelId(), "1");
				return null;
			}

			/**
			 * 数据下载完成后加载数据
			 */
			@Override
			public void doSucess() {
				if (!TextUtils.isEmpty(commentSizeResult)) {
					try {
						JSONObject jsonObj = new JSONObject(commentSizeResult);
						// A count of "0" clears the text and shows the empty-comment icon;
						// otherwise the title shows text such as "12评论  ". An empty or null
						// response also shows the icon.
						if (jsonObj.getString("errorCode").equals("0")) {
							JSONObject data = jsonObj.getJSONObject("data");
							if (data.getString("ct").equals("0")) {
								setRightBtn("");
								setRightBtnBackground(R.drawable.news_titler_right_safa_white);
							} else {
								setRightBtn(data.getString("ct") + "评论" + "  ");
								LogUtill.i("baiduid:" + baidu_channelid);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					setRightBtnBackground(R.drawable.news_titler_right_safa_white);
				}
			}

			@Override
			public void doFail() {

			}
		};

		task.execute();
	}

	/**
	 * Seven entries, oldest first, with index 6 being today. "id" is a Unix time in seconds and
	 * "title" is the button label.
	 */
	private List<Map<String, Object>> titleList = new ArrayList<Map<String, Object>>();

	private void getTitleInfo() {
		Map<String, Object> map = new HashMap<String, Object>();
		// 86400 is the number of seconds in a day, e.g. tsLong 1,000,000 gives entry 0 the id
		// 1,000,000 - 518,400 = 481,600.
		map.put("id", tsLong - 86400 * 6);
		map.put("title", getWeek(tsLong - 86400 * 6));
		titleList.add(map);

		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("id", tsLong - 86400 * 5);
		map1.put("title", getWeek(tsLong - 86400 * 5));
		titleList.add(map1);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("id", tsLong - 86400 * 4);
		map2.put("title", getWeek(tsLong - 86400 * 4));
		titleList.add(map2);

		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("id", tsLong - 86400 * 3);
		map3.put("title", getWeek(tsLong - 86400 * 3));
		titleList.add(map3);

		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("id", tsLong - 86400 * 2);
		map4.put("title", getWeek(tsLong - 86400 * 2));
		titleList.add(map4);

		Map<String, Object> map5 = new HashMap<String, Object>();
		// Yesterday and today get fixed labels instead of weekday names.
		map5.put("id", tsLong - 86400);
		map5.put("title", "昨天");
		titleList.add(map5);

		Map<String, Object> map6 = new HashMap<String, Object>();
		map6.put("id", tsLong);
		map6.put("title", "今天");
		titleList.add(map6);
	}

	/**
	 * Set once in onCreate, in seconds; every day id is derived from it.
	 */
	private Long tsLong;

	private LinearLayout titleLayout;

	LinearLayout seek_LL;

	/**
	 * 获取指定时间戳（秒）是星期几
	 * @param timeStamp
	 * @return
	 */
	private static String getWeek(long timeStamp) {
		// Converts seconds to milliseconds and reads Calendar.DAY_OF_WEEK in the device's default
		// time zone, where 1 is Sunday and 7 is Saturday.
		String week = null;
		Calendar cd = Calendar.getInstance();
		cd.setTime(new Date(timeStamp * 1000));
		int mydate = cd.get(Calendar.DAY_OF_WEEK);
		if (mydate == 1) {
			week = "周日";
		} else if (mydate == 2) {
			week = "周一";
		} else if (mydate == 3) {
			week = "周二";
		} else if (mydate == 4) {
			week = "周三";
		} else if (mydate == 5) {
			week = "周四";
		} else if (mydate == 6) {
			week = "周五";
		} else if (mydate == 7) {
			week = "周六";
		}

		return week;
	}

	private void initGroup() {

		titleLayout = (LinearLayout) findViewById(R.id.title_lay);
		layout = (LinearLayout) findViewById(R.id.lay);

		mImageView = (ImageView) findViewById(R.id.img1);
		// The indicator is a seventh of the screen wide and 4 px tall. A zero-length, fill-after
		// animation parks it under today's button, e.g. for width 1080 it is 154 px wide at x =
		// 6480 / 7 = 925.
		mImageView.setLayoutParams(new LinearLayout.LayoutParams(width / 7, 4));
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(width / 7, width * 6 / 7, 0, 0);
		mCurrentCheckedRadioLeft = width * 6 / 7;
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillBefore(false);
		animationSet.setFillAfter(true);
		animationSet.setDuration(0);
		mImageView.startAnimation(animationSet);

		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mViewPager = (ViewPager) findViewById(R.id.pager);

		myRadioGroup = new RadioGroup(this);
		myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(myRadioGroup);

		for (int i = 0; i < titleList.size(); i++) {
			Map<String, Object> map = titleList.get(i);
			final RadioButton radio = new RadioButton(this);
			radio.setBackgroundResource(R.drawable.radiobtn_selector);
			radio.setButtonDrawable(android.R.color.transparent);// 要把原来的图片去掉
			// Each day button is a seventh of the screen wide; the id set below ties it to its
			// page.
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(width / 7, ViewGroup.LayoutParams.FILL_PARENT, 17);
			radio.setLayoutParams(l);
			radio.setGravity(Gravity.CENTER);
			radio.setPadding(20, 15, 20, 15);
			radio.setId(_id + i);
			radio.setTextSize(15.0f);
			radio.setText(map.get("title") + "");
			radio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						radio.setTextColor(getResources().getColor(R.color.radioblue));
					} else {
						radio.setTextColor(0xff000000);
					}
				}
			});
			radio.setTag(map);
			// Today is checked before the group listener is attached below, so this initial check
			// moves neither the indicator nor the pager.
			if (i == 6) {
				radio.setChecked(true);
			}
			myRadioGroup.addView(radio);
		}

		myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Slides the indicator from its last x to the chosen button and moves the pager to
				// page id - _id. It scrolls the strip so the button sits an R.dimen.rdo2 offset
				// from the left edge, then resizes the indicator to the button's width.
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				Map tag = (Map) rb.getTag();

				AnimationSet animationSet = new AnimationSet(true);
				TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, rb.getLeft(), 0, 0);
				animationSet.addAnimation(translateAnimation);
				animationSet.setFillBefore(true);
				animationSet.setFillAfter(true);
				animationSet.setDuration(300);
				mImageView.startAnimation(animationSet);

				mViewPager.setCurrentItem(radioButtonId - NewLiveDetailActivity.this._id);
				mCurrentCheckedRadioLeft = rb.getLeft();
				mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);

				mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft(), 4));
			}
		});
	}

	private View getView(String id, Intent intent) {
		// Starts, or returns the running, hosted activity under this id and uses its window's
		// decor view as a page.
		return manager.startActivity(id, intent).getDecorView();
	}

	private String btime;

	/**
	 * 初始化数据
	 */
	private void iniVariable() {

		// For each day, it builds an intent carrying the channel, type and nodeid, plus btime as
		// seconds and "activitycount" as a yyyy-MM-dd date. The activity is started under ids
		// "View0" to "View6", and its view is kept in mViews in the same order as titleList.
		mViews = new ArrayList<View>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < titleList.size(); i++) {
			Intent intent1 = new Intent(this, NewNewLiveDetailActivity.class);
			intent1.putExtra(BUNDLE_KEY, mChannelModel);
			intent1.putExtra(BUNDLE_TYPE_KEY, type);
			intent1.putExtra("btime", titleList.get(i).get("id").toString());
			intent1.putExtra("nodeid", nodeid);
			String timestr = titleList.get(i).get("id").toString();
			intent1.putExtra("activitycount", sdf.format(new Date(Long.parseLong(timestr) * 1000)));
			btime = titleList.get(i).get("id").toString();// 用于获取点播地址
			mViews.add(getView("View" + i, intent1));
		}

		mViewPager.setAdapter(new MyPagerAdapter());

	}

	/**
	 * 初始化监听器
	 */
	private void iniListener() {

		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());// 页卡切换监听

	}

	/**
	 * Serves the prebuilt page views. instantiateItem adds the view to the pager, destroyItem
	 * removes it, and each view is its own key, as isViewFromObject checks.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returns null, so no pager state is saved or restored.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * 跳转监听事件实现类
	 */
	private class MyPagerOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the day strip in step with swipes by clicking the matching button, which fires
			// the group listener. It also sets the selected day's date in the static
			// NewNewLiveDetailActivity.nowtime.
			RadioButton radioButton = (RadioButton) findViewById(_id + position);
			radioButton.performClick();

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String timestr = titleList.get(position).get("id").toString();
			NewNewLiveDetailActivity.nowtime = sdf.format(new Date(Long.parseLong(timestr) * 1000));
		}
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.news_content_buttom_submit_layout_submit:

			// Only non-blank text is sent. The editor is closed and the submit button disabled
			// before the task starts.
			if (!mEditText.getText().toString().trim().equals("")) {
				// 调用接口提交数据
				controlEditText();
				mButtomButtonLayout.setVisibility(View.VISIBLE);
				mButtomSubmitLayout.setVisibility(View.GONE);
				mEditText.setVisibility(View.GONE);
				mSubmitButton.setEnabled(false);
				new SubmitAsyncTask().execute();
			}
			break;
		case R.id.live_detail_comment:
			// userId 0 means nobody is logged in, so the login screen opens instead of the editor.
			if (Constant.userId == 0) {
				StaticMethod.showToast(this, "登录后才可以发表评论");
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				mButtomButtonLayout.setVisibility(View.GONE);
				mButtomSubmitLayout.setVisibility(View.VISIBLE);

				mSubmitButton.setEnabled(true);
				mEditText.setVisibility(View.VISIBLE);
				controlEditText();
			}
			break;
		case R.id.live_detail_share:

			// Sharing needs the channel model for its title and icon; without it the tap does
			// nothing.
			if (mChannelModel != null) {
				String mTitleStr = mChannelModel.getChannelName();
				UMShareUtil.getInstance().share(this, mTitleStr, "", "我正在用爱青岛APP看“" + mTitleStr + "”，你也快来下载试试吧。 "+mTitleStr+" 点击下载立刻收看QTV直播视频  来自爱青岛",
						mChannelModel.getChannelIcon(), ShareType.LIVE);

			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// The comment count is reloaded on every resume, including on return from the comment list
		// or the login screen.
		getCommentSize();
		super.onResume();
		// The day pages follow the host's resume, pause and destroy.
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The hosted pages are told whether this activity is finishing.
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		// Tears down in order: the SDL session, the broadcast receiver, the player's timer and,
		// when Iscur is "1", the player itself. The hosted day activities are destroyed before
		// super.onDestroy.
		try {
			SDLActivity.quit();
		} catch (LoadLibException e) {
			e.printStackTrace();
		}
		unregisterReceiver(mMyBroadcastReciver);

		if (player != null) {
			// The player's progress timer ends with the screen it updates.
			player.mTimer.cancel();
		}
		if (player != null && Iscur != null && "1".equals(Iscur)) {
			player.stop();
			player = null;
		}
		manager.dispatchDestroy(isFinishing());

		super.onDestroy();
	}

	/**
	 * Loading dialog shared between downloadComplete and mHandler, which dismisses it.
	 */
	private Dialog dialog;

	/**
	 * 显示加载直播信号dialog
	 */
	@Override
	protected void downloadComplete() {
		super.downloadComplete();

		if (mProgramURL.contains("liveradio")) {
			try {
				// 广播播放
				SDLActivity.playAudio(mProgramURL);
				dialog = ProgressDialog.show(NewLiveDetailActivity.this, "", "正在加载，请稍候...");
				dialog.show();
			} catch (LoadLibException e) {

				if (dialog != null) {
					dialog.dismiss();
				}
				showDownialog();
			}
		} else {
			try {
				// 直播加载
				SDLActivity.quit();
				Intent it = new Intent(this, SDLActivity.class);
				it.putExtra("url", mProgramURL);
				startActivity(it);
			} catch (LoadLibException e) {
				showDownialog();
			}
		}
	}

	private MyBroadcastReciver mMyBroadcastReciver;
	private IntentFilter intentFilter;
	Player player;


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = false;
		switch (keyCode) {
		// Back is always consumed here; buttonBackEvent decides whether to close the editor or
		// finish.
		case KeyEvent.KEYCODE_BACK:
			// 返回按钮事件
			buttonBackEvent();
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	/**
	 * 返回按钮事件
	 */
	private void buttonBackEvent() {
		// With a network connection and the editor open, back only closes the editor; in every
		// other case the screen finishes.
		if (SystemUtil.checkNetworkConnectionState(NewLiveDetailActivity.this) && isEditTextShow) {

			mButtomButtonLayout.setVisibility(View.VISIBLE);
			mButtomSubmitLayout.setVisibility(View.GONE);
			mEditText.setVisibility(View.GONE);
			mSubmitButton.setEnabled(false);

			isEditTextShow = false;
		} else {
			finish();
		}
	}

	/**
	 * 编辑评论
	 */
	private void controlEditText() {

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Toggles the editor's focus and the keyboard. Hiding goes through the window token, while
		// showing uses toggleSoftInput, which opens the keyboard when it is hidden.
		if (isEditTextShow) {
			mEditText.clearFocus();
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
			isEditTextShow = false;
		} else {
			mEditText.requestFocus();
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			isEditTextShow = true;
		}
	}

	// ==========评论=============================
	/**
	 * 提交评论
	 */
	class SubmitAsyncTask extends AsyncTask<String, Integer, Long> {

		/**
		 * Non-cancelable progress dialog, shown from onPreExecute until onPostExecute.
		 */
		AlertDialog dialog;
		String errorCode;
		String errorMessage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(NewLiveDetailActivity.this, "", "正在加载，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Long doInBackground(String... params) {
			// Result codes are 0 for success, 1 for an empty response (a failed or empty fetch),
			// and 2 for a server error or an unparsable reply.
			long result = 0;

			String encoderUrl = SUBMIT_URL + mChannelModel.getChannelId();
			encoderUrl += "&fid=&uid=" + Constant.userId;
			// The single-argument URLEncoder.encode uses the platform default charset.
			encoderUrl += "&uname=" + URLEncoder.encode(Constant.userName);
			encoderUrl += "&message=" + URLEncoder.encode(mEditText.getText().toString());
			encoderUrl += "&sign=" + MD5HashUtil.sign(Constant.userId + "");
			// loginType 1 adds an extra username parameter to the query.
			if (1 == Constant.loginType) { // 来自新浪微博的
				encoderUrl += "&username=";
				encoderUrl += URLEncoder.encode(Constant.sinaUserName);
			}

			String response = "";
			try {
				// An IOException leaves response as "", which is reported as result 1.
				response = HttpClientUtil.executeGet(encoderUrl, null);
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			if ("".equals(response)) {
				result = 1;
			} else {
				try {
					JSONObject obj = new JSONObject(response);
					errorCode = obj.getString("errorCode");
					// Any errorCode other than "0" reads "errorMessage" for the toast; if that key
					// is missing, the catch sets result 2.
					if (!"0".equals(errorCode)) {
						errorMessage = obj.getString("errorMessage");
						result = 2;
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = 2;
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			dialog.dismiss();

			if (result == 1) {
				StaticMethod.showToastShort(NewLiveDetailActivity.this, "网络连接异常");
			} else {
				if (result == 2) {
					StaticMethod.showToastShort(NewLiveDetailActivity.this, errorMessage);
				} else {
					// On success the activity's result becomes RESULT_OK and the keyboard is
					// hidden.
					NewLiveDetailActivity.this.setResult(RESULT_OK);
					InputMethodManager imm = (InputMethodManager) NewLiveDetailActivity.this.getSystemService(
							Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0); // 强制隐藏键盘
					}
					StaticMethod.showToastShort(NewLiveDetailActivity.this, "评论发表成功!");
				}
			}
		}

	}

	/**
	 * 广播接收器
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// "isplay" yes or no sets isStartPlaying and the play icon, and "no" also hides the
			// seek bar. Iscur is copied to the activity and the player, and "1" hides the seek
			// bar. A non-empty "playurl" is played by the player.
			if (intent.getAction().equals("cn.abel.action.broadcast")) {
				String author = intent.getStringExtra("isplay");
				Iscur = intent.getStringExtra("Iscur");

				System.out.println("author==>" + author);
				if ("yes".equals(author)) {
					isStartPlaying = true;
					mIvPlayBtn.setBackgroundResource(R.drawable.live_vedio_pause);
				} else if ("no".equals(author)) {
					isStartPlaying = false;
					mIvPlayBtn.setBackgroundResource(R.drawable.live_redio_tip);
					seek_LL.setVisibility(View.GONE);
				}

				if (player != null) {
					player.Iscur = Iscur;
				}
				if (Iscur != null && "1".equals(Iscur)) {
					seek_LL.setVisibility(View.GONE);
				}
				String playurl = intent.getStringExtra("playurl");
				if (playurl != null && !"".equals(playurl)) {
					player.playUrl(playurl);

				}

			}
		}

	}

	// 解密播放地址
	private String GetNoKeyUrl(String playurl) {
		// Runs uc_authcode in DECODE mode with a fixed key and returns its output unchanged.
		Client client = new Client();
		String newurl = client.uc_authcode(playurl, "DECODE", "YOUR_AUTHCODE_KEY");
		return newurl;
	}

	/**
	 * Required by ImageCallback; the bitmap and tag are ignored.
	 */
	@Override
	public void receiveImg(Bitmap bitmap, String tag) {

	}
}
