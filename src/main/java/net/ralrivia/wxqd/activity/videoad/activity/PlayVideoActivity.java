/*
 * Plays one video in a landscape player, optionally preceded by a pre-roll ad, followed by a
 * post-roll ad and decorated with a pause-image ad, all described by JSON fetched for a node id.
 * GetAdDataTask fetches that JSON off the UI thread, and parseJsonStr picks what to play first and
 * stores each ad's URL, duration and link in fields. onPlayFinish then chains pre-roll, main video
 * and post-roll by comparing playingUrl with those stored URLs, while videoplaystatue records the
 * phase for the countdown and for onResume. A Handler runs a one-second ad countdown, and a
 * polling Runnable pauses or restarts that countdown when playback stalls. Viewing sessions for
 * live or on-demand playback are created on the first VideoStatistics callback and then receive
 * state strings from the lifecycle and player callbacks.
 */
package net.ralrivia.wxqd.activity.videoad.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.dlna.engine.DLNAContainer;
import com.android.tedcoder.wkvideoplayer.dlna.service.DLNAService;
import com.android.tedcoder.wkvideoplayer.model.Video;
import com.android.tedcoder.wkvideoplayer.model.VideoUrl;
import com.android.tedcoder.wkvideoplayer.util.DensityUtil;
import com.android.tedcoder.wkvideoplayer.util.PlayVideoListener;
import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.alnonia.videotracker.VideoTracker;
import com.alnonia.videotracker.entity.LiveMetaInfo;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.entity.VodMetaInfo;
import com.alnonia.videotracker.play.LivePlay;
import com.alnonia.videotracker.play.VodPlay;

import java.io.IOException;
import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.WebComActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;
import net.ralrivia.wxqd.activity.videoad.model.EndAd;
import net.ralrivia.wxqd.activity.videoad.model.PauseAd;
import net.ralrivia.wxqd.activity.videoad.model.StartAd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles taps on the ad label and the ad back icon, and receives VideoStatistics from the player
 * once a MediaPlayer is available.
 */
public class PlayVideoActivity extends Activity implements View.OnClickListener,
		PlayVideoListener  {
	/**
	 * Main video URL from the intent; getStringExtra gives null when the extra is absent, so the
	 * default empty string is replaced.
	 */
	private String VIDEO_URL = "";
	private String voidTitle = "";
	private String VIDEO_ID = "";
	private SuperVideoPlayer mSuperVideoPlayer;
	private View mPlayBtnView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		initView();
	}

	/**
	 * Reads every intent extra before getAdVideo runs, because getAdVideo may start playback at
	 * once using VIDEO_URL and voidTitle.
	 */
	private void initView() {

		isLive = getIntent().getBooleanExtra("isLive", false);
		VIDEO_URL = getIntent().getStringExtra("VIDEO_URL");
		oneTitle = getIntent().getStringExtra("oneTitle");
		twoTitle = getIntent().getStringExtra("twoTitle");
		voidTitle = getIntent().getStringExtra("voidTitle");
		VIDEO_ID = getIntent().getStringExtra("videoId");
		mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
		
		base_transparent_title = findViewById(R.id.base_transparent_title);

		mPlayBtnView = findViewById(R.id.play_btn);
		adlayout = (RelativeLayout) this.findViewById(R.id.adlayout);
		adlayout.setOnClickListener(this);
		adtimer = (TextView) this.findViewById(R.id.ad_timer);
		adback = (ImageView) this.findViewById(R.id.ad_back);
		adback.setOnClickListener(this);
		adpauselayout = (RelativeLayout) this.findViewById(R.id.pauseimglayout);
		pauseholder = (RelativeLayout) this.findViewById(R.id.pauseholder);
		pauseimg = (ImageView) this.findViewById(R.id.pause_ad_image);
		pauseclose = (Button) this.findViewById(R.id.pause_ad_close);

		mPlayBtnView.setOnClickListener(this);
		// Registered before any video is loaded so that finish, pause and seek events from the
		// first playback reach mVideoPlayCallback.
		mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
		
		// 让视频横屏
		mSuperVideoPlayer.forceLandscapeMode();
		findViewById(R.id.left_transparent_btn).setOnClickListener(this);
		TextView middle_transparent_text = (TextView) findViewById(R.id.middle_transparent_text);
		if(!TextUtils.isEmpty(voidTitle)){
			middle_transparent_text.setText(voidTitle);
		}
		
		// Started here and stopped in onDestroy, so the service lives exactly as long as this
		// activity.
		startDLNAService();
		
		// 获取广告视频地址
		getAdVideo();
		
		//爬虫相关配置
		videoTrackerInit();
		
		//设置获取广播数据的接口实例
		mSuperVideoPlayer.setPlayVideoListener(this);
	}

	/**
	 * Without a NODEID extra the main video starts immediately in phase 1; otherwise nothing plays
	 * until the task's response has been parsed.
	 */
	private void getAdVideo() {

		nodeid = getIntent().getStringExtra("NODEID");
		if (!TextUtils.isEmpty(nodeid)) {
			String randString = getRandomString(12);
			String timestampString = "" + System.currentTimeMillis();
			GetAdDataTask task = new GetAdDataTask();
			task.execute();
		} else {
			videoplaystatue = 1;
			playVideo(VIDEO_URL);
		}

	}

	/**
	 * The parse calls fill the objects passed in, while the getters read the startAdInfo,
	 * pauseAdInfo and endAdInfo fields; onPostExecute passes those same fields, so both refer to
	 * the same objects.
	 */
	public void parseJsonStr(String json, StartAd startAd,
			PauseAd pauseAd, EndAd endAd) {
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("result")) {
				// A result of "fail" means no ads for this node, so the main video plays directly.
				if (obj.getString("result").equals("fail")) {
					videoplaystatue = 1;
					playVideo(VIDEO_URL);
					Log.e(TAG, "解析完成");
				}
			} else {
				JSONObject startAdObj, pauseAdObj, endAdObj;

				/* 前贴片 */
				if (obj.has("start_AD")) {

					startAdObj = obj.getJSONObject("start_AD");
					startAd.parse(startAdObj);
					startAdUrl = startAdInfo.getAddress();
					startAdDuration = startAdInfo.getDuration();
					videoplaystatue = 0;
					adlink = startAdInfo.getLink();
					playVideo(startAdUrl);
					mSuperVideoPlayer.hideMediaController(false);
				}else{
					videoplaystatue = 1;
					playVideo(VIDEO_URL);
				}

				/* 中间暂停标识 */
				if (obj.has("pause_AD")) {
					pauseAdObj = obj.getJSONObject("pause_AD");
					pauseAd.parse(pauseAdObj);
					pauselink = pauseAdInfo.getLink();
					handler.sendEmptyMessage(SHOW_ADLAYOUT);
				}

				/* 后贴片 */
				if (obj.has("end_AD")) {
					endAdObj = obj.getJSONObject("end_AD");
					endAd.parse(endAdObj);
					endAdUrl = endAdInfo.getAddress();
					endAdDuration = endAdInfo.getDuration();
					endlink = endAdInfo.getLink();
				}

				
				Log.e(TAG, "广告解析完成");
			}
		} catch (JSONException e) {

			// The main video is started only if nothing was started yet: an empty response from a
			// failed request throws here with the phase still -1, but an error in pause_AD after a
			// pre-roll began leaves phase 0 and the pre-roll keeps playing.
			e.printStackTrace();
			if (videoplaystatue == -1) {
				videoplaystatue = 1;
				playVideo(VIDEO_URL);
			}
		}

	}
	
	/**
	 * Only prepares the pause ad; its container becomes visible later through showPauseImgLayout
	 * when playback pauses.
	 */
	private void parsePuaseData(){
		if (pauseAdInfo.isHasAd()) {

			// Layout params are in pixels, so the ad's width and height are applied as pixel sizes
			// to both the holder and the image.
			pauseholder.getLayoutParams().width = pauseAdInfo.getWidth();
			pauseholder.getLayoutParams().height = pauseAdInfo.getHeight();
			pauseimg.getLayoutParams().width = pauseAdInfo.getWidth();
			pauseimg.getLayoutParams().height = pauseAdInfo.getHeight();
			MyApplication.getApp().displayImage(PlayVideoActivity.this,
					pauseimg, pauseAdInfo.getAddress(), R.drawable.main_default3);
			Log.e(TAG, "添加暂停广告Info");
		}

		// A tap handler is attached only for a non-empty link, so an image without a link does
		// nothing when tapped.
		if (pauselink != null && !pauselink.equals("")) {
			pauseimg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PlayVideoActivity.this,
							WebComActivity.class);
					intent.putExtra("weblink", pauselink);

					intent.putExtra("needShare", false);
					startActivity(intent);
				}
			});
		}

		pauseclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adpauselayout.getVisibility() == View.VISIBLE) {
					adpauselayout.setVisibility(View.GONE);
				}
			}
		});
		
		
	}

	/**
	 * Returns the MD5 of a constant prefix, then the timestamp, then the random string,
	 * concatenated in that order.
	 */
	private String getSing(String randomString, String time) {
		String sing = MD5HashUtil.hashCode("SIGN_SALT_PLACEHOLDER" + time + randomString);
		return sing;
	}

	private static String ALPHABET = "abcdefghijklmnopqrstuvwxyz";

	/**
	 * Math.round over [0, count) yields an integer from 0 to count inclusive; for count 25 every
	 * result is a valid alphabet index.
	 */
	private static int getRandom(int count) {
		return (int) Math.round(Math.random() * (count));
	}

	/**
	 * Passing len - 1 keeps the index within 0..25 for the 26 letters; a length of 0 returns an
	 * empty string.
	 */
	private static String getRandomString(int length) {

		StringBuffer sb = new StringBuffer();
		int len = ALPHABET.length();
		for (int i = 0; i < length; i++) {
			sb.append(ALPHABET.charAt(getRandom(len - 1)));
		}
		return sb.toString();
	}

	/**
	 * Shared by onPreExecute, which creates it, and onPostExecute, which dismisses it.
	 */
	private Dialog dialog;

	public class GetAdDataTask extends AsyncTask<Integer[], Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A non-cancelable progress dialog blocks interaction until the ad response arrives.
			dialog = ProgressDialog.show(PlayVideoActivity.this, "", "正在加载，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
		}

		protected String doInBackground(Integer[]... params) {

			// The node id from the intent is appended as a query parameter, and the player id is
			// always 1.
			String requestUrl = Constant.SERVER + "ad.videoads.example/genjson.php?" + "nodeid="
					+ nodeid + "&playerid=1";

			String responeString = "";
			try {
				responeString = HttpClientUtil.executeGet(requestUrl,null);
			} catch (IOException e) {
				e.printStackTrace();
			}

			return responeString;
		}

		/**
		 * Runs on the UI thread, which lets parseJsonStr start playback and change views directly.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss(); // 关闭进度
			}
			parseJsonStr(result, startAdInfo, pauseAdInfo, endAdInfo);
		}
	}

	/**
	 * Every playback goes through initPlayContent, so playingUrl always names the URL last loaded.
	 */
	private void playVideo(String playurl) {
		ArrayList<Video> videoArrayList = initPlayContent(playurl);
		mSuperVideoPlayer.loadMultipleVideo(videoArrayList, 0, 0, 0,
				voidTitle);
	}

	/**
	 * Sets playingUrl, which onPlayFinish uses to choose the next phase, and wraps the single URL
	 * in a one-entry list labelled 720P.
	 */
	private ArrayList<Video> initPlayContent(String playurl) {
		playingUrl = playurl;
		mPlayBtnView.setVisibility(View.GONE);
		mSuperVideoPlayer.setVisibility(View.VISIBLE);

		mSuperVideoPlayer.setAutoHideController(false);
		Video video = new Video();
		VideoUrl videoUrl = new VideoUrl();
		videoUrl.setFormatName("720P");
		videoUrl.setFormatUrl(playurl);
		ArrayList<VideoUrl> arrayList = new ArrayList<VideoUrl>();
		arrayList.add(videoUrl);
		video.setVideoName(voidTitle);
		video.setVideoUrl(arrayList);
		ArrayList<Video> videoArrayList = new ArrayList<Video>();
		videoArrayList.add(video);
		return videoArrayList;
	}
	
	
	/**
	 * Used by onResume to reload the main video at the position saved in onPause.
	 */
	private void playVideo(String playurl,int playTime) {
		ArrayList<Video> videoArrayList = initPlayContent(playurl);
		mSuperVideoPlayer.loadMultipleVideo(videoArrayList, 0, 0,
				playTime);
	}

	/**
	 * Removing the runnable stops the one-second polling loop, which otherwise reposts itself;
	 * tracker sessions are set to stopped before they are ended.
	 */
	@Override
	protected void onDestroy() {
		Log.e(TAG, "onDestroy");
		handler.removeMessages(AD_TIMER);
		super.onDestroy();
		stopDLNAService();
		/** 停止播放器 **/
		if (vodplay != null) {
			vodplay.onStateChanged("stopped");
			vodplay.endPlay();
		}
		
		if (livePlay != null) {
			livePlay.onStateChanged("stopped");
			livePlay.endPlay();
		}

		handler.removeCallbacks(runnable);

	}

	private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
		@Override
		public void onCloseVideo() {
			mSuperVideoPlayer.close();
			mPlayBtnView.setVisibility(View.VISIBLE);
			mSuperVideoPlayer.setVisibility(View.GONE);

			Log.e(TAG, "onCloseVideo");
		}

		@Override
		public void onSwitchPageType() {
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
			}

		}

		@Override
		public void onPlayFinish() {
			Log.e(TAG, "onPlayFinish,playingUrl=" + playingUrl);
			mPlayBtnView.setVisibility(View.VISIBLE);
			mSuperVideoPlayer.setVisibility(View.GONE);
			hideAdLayout();

			if (playingUrl.equals(startAdUrl)) {
				Log.e(TAG, "onPlayFinish 1");
				if (!TextUtils.isEmpty(VIDEO_URL)) {
					videoplaystatue = 1;
					playVideo(VIDEO_URL);
					mSuperVideoPlayer.hideMediaController(true);
					Log.e(TAG, "onPlayFinish,startAd end");
				}
			} else if (playingUrl.equals(VIDEO_URL)) {
				Log.e(TAG, "onPlayFinish 2");
				if (!TextUtils.isEmpty(endAdUrl)) {
					// Setting this to true means no countdown start is pending for the new
					// post-roll until the polling Runnable has seen a stall.
					videobuffering = true;
					hideAdLayout();

					videoplaystatue = 2;

					// Tapping the ad label during post-roll now opens the post-roll link instead
					// of the pre-roll one.
					adlink = endlink;
					
					playVideo(endAdUrl);
					mSuperVideoPlayer.hideMediaController(false);
					Log.e(TAG, "onPlayFinish 2,endtAd start");
				} else {
					/** 停止播放器 **/
					if (vodplay !=null) {
						vodplay.onStateChanged("stopped");
					}
					
					if (livePlay != null) {
						livePlay.onStateChanged("stopped");
					}
					finish();
					Log.e(TAG, "onPlayFinish 2 finish");
				}

			} else if (playingUrl.equals(endAdUrl)) {
				/** 停止播放器 **/
				if (vodplay !=null) {
					vodplay.onStateChanged("stopped");
				}
				
				if (livePlay != null) {
					livePlay.onStateChanged("stopped");
				}
				finish();
				Log.e(TAG, "onPlayFinish 3,video end");
			} else {
				Log.e(TAG, "onPlayFinish 4");
				/** 停止播放器 **/
				if (vodplay !=null) {
					vodplay.onStateChanged("stopped");
				}
				
				if (livePlay != null) {
					livePlay.onStateChanged("stopped");
				}
				finish();
				Log.e(TAG, "onPlayFinish,finish");
			}

		}

		@Override
		public void onInfo(int state) {
		}

		@Override
		public void pausePlay() {
			Log.e(TAG, "pausePlay");
			if (pauseimg != null) {
				showPauseImgLayout();
			}
			
			if (vodplay !=null) {
				vodplay.onStateChanged("paused");
			}
			
			if (livePlay != null) {
				livePlay.onStateChanged("paused");
			}

		}

		@Override
		public void goOnPlay() {
			Log.e(TAG, "goOnPlay");
			if (pauseimg != null) {
				hidePauseImgLayout();
			}
			if (vodplay !=null) {
				vodplay.onStateChanged("playing");
			}
			
			if (livePlay != null) {
				livePlay.onStateChanged("playing");
			}

		}
		
		@Override
		public void onSeekTo() {
			if (vodplay !=null) {
				vodplay.onStateChanged("seeking");
			}
			
			if (livePlay != null) {
				livePlay.onStateChanged("seeking");
			}
		}

		@Override
		public void onFinish() {
			finish();
		}
	};

	/**
	 * 监听横竖屏的变化
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (null != mSuperVideoPlayer) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().getDecorView().invalidate();
				float height = DensityUtil.getWidthInPx(this);
				float width = DensityUtil.getHeightInPx(this);
				// Player height takes the value of getHeightInPx and player width the value of
				// getWidthInPx, because the local names are assigned crosswise.
				mSuperVideoPlayer.getLayoutParams().height = (int) width;
				mSuperVideoPlayer.getLayoutParams().width = (int) height;
				
				base_transparent_title.setVisibility(View.GONE);

			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				final WindowManager.LayoutParams attrs = getWindow()
						.getAttributes();
				attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().setAttributes(attrs);
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				float width = DensityUtil.getWidthInPx(this);
				float height = DensityUtil.dip2px(this, 200.f);
				mSuperVideoPlayer.getLayoutParams().height = (int) height;
				mSuperVideoPlayer.getLayoutParams().width = (int) width;
				base_transparent_title.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 屏幕竖屏
	 */
	private boolean resetPageToPortrait() {
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
			return true;
		}
		return false;
	}

	/**
	 * Message codes: AD_TIMER drives the one-second ad countdown, and SHOW_ADLAYOUT prepares the
	 * pause ad.
	 */
	protected static final int AD_TIMER = 99;
	protected static final int SHOW_ADLAYOUT = 100;
	/**
	 * Chooses between a LivePlay and a VodPlay session in VideoStatistics.
	 */
	private boolean isLive;
	private String oneTitle;
	private String twoTitle;
	private VodPlay vodplay;
	private LivePlay livePlay;
	private VideoInfo videoInfo;
	private VideoTracker tracker;
	private LiveMetaInfo liveLiveMetaInfo;
	private VodMetaInfo metainfo;
	private Button pauseclose;
	private ImageView pauseimg;
	private RelativeLayout pauseholder;
	private RelativeLayout adpauselayout;
	private View base_transparent_title;

	/**
	 * The shared DLNAContainer is emptied before the service starts, so entries from earlier runs
	 * do not carry over.
	 */
	private void startDLNAService() {
		DLNAContainer.getInstance().clear();

		Intent intent = new Intent(this.getApplicationContext(),
				DLNAService.class);
		this.startService(intent);
	}

	private void stopDLNAService() {
		Intent intent = new Intent(this.getApplicationContext(),
				DLNAService.class);
		this.stopService(intent);
	}

	private static final String TAG = "PlayVideoActivity";
	private ImageView adback;
	/**
	 * Playback position in milliseconds, saved in onPause and used by onResume to resume the main
	 * video.
	 */
	private int lastDuration;
	public String nodeid;
	private RelativeLayout adlayout;
	private TextView adtimer;
	/**
	 * Seconds left in the pre-roll countdown; the handler decrements it and onResume resets it
	 * from startAdInfo.
	 */
	private int startAdDuration;
	private int endAdDuration;
	/**
	 * Empty defaults let onPlayFinish compare playingUrl against these before any ad has been
	 * parsed.
	 */
	private String startAdUrl = "";
	private String endAdUrl = "";
	private String pauselink;
	private String endlink;
	private String adlink;
	private StartAd startAdInfo = new StartAd();
	private PauseAd pauseAdInfo = new PauseAd();
	private EndAd endAdInfo = new EndAd();
	private String playingUrl = "";

	/**
	 * -1 means nothing has started yet, which onResume and the JSON error path both test for.
	 */
	private int videoplaystatue = -1;// 0：前贴片中，1：视频播放中，2：后贴片中
	/**
	 * True while the countdown is considered running; the polling Runnable sets it false on a
	 * stall and back to true when it restarts the timer.
	 */
	private boolean videobuffering = true;
	/**
	 * Player position seen on the previous polling tick, in milliseconds.
	 */
	int old_duration = 0;

	// 启动计时及广告播放
	final Handler handler = new Handler() {
		// Each AD_TIMER message handles one second of countdown and schedules the next;
		// hideAdLayout, onPause, onStop and a detected stall remove pending ones.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case AD_TIMER:
				// With startAdDuration 3, the label shows 3, 2, 1 and 0 one second apart; the
				// value then drops to -1 and onPlayFinish moves on to the main video, about 3
				// seconds after the first tick.
				if (videoplaystatue == 0 && startAdDuration >= 0) {
					// 前贴片

					Log.e(TAG, "startAdDuration=" + startAdDuration);
					adtimer.setText(startAdDuration + "秒后结束广告");
					startAdDuration--;
					if (startAdDuration < 0) {
						handler.removeMessages(AD_TIMER);
						mVideoPlayCallback.onPlayFinish();
					} else {
						handler.sendEmptyMessageDelayed(AD_TIMER, 1000);
					}

				}

				// The post-roll counts down in the same way, but when it runs out the activity
				// finishes instead of moving on.
				if (videoplaystatue == 2 && endAdDuration >= 0) {
					// 后贴片
					Log.e(TAG, "endAdDuration=" + endAdDuration);
					adtimer.setText(endAdDuration + "秒后结束广告");
					endAdDuration--;
					if (endAdDuration < 0) {
						handler.removeMessages(AD_TIMER);
						PlayVideoActivity.this.finish();
					} else {
						handler.sendEmptyMessageDelayed(AD_TIMER, 1000);
					}

				}

				break;
			// Builds the pause ad on the main thread after parseJsonStr has filled pauseAdInfo.
			case SHOW_ADLAYOUT:
				parsePuaseData();
				break;
			default:
				break;
			}
		};
	};

	// 每秒检查一次当前视频播放进度
	Runnable runnable = new Runnable() {
		// First posted by VideoStatistics with no delay, then reposts itself every second until
		// onDestroy removes it.
		public void run() {

			Log.e("PlayVideo runnable", "videobuffering=" + videobuffering);
			Log.e("PlayVideo runnable", "isPlaying="
					+ mSuperVideoPlayer.getSuperVideoView().isPlaying());

			if (mSuperVideoPlayer == null) {
				handler.postDelayed(runnable, 1000);
				Log.e("PlayVideo runnable", "return");
			} else {
				// If the position has not moved since the last tick while the player reports
				// playing, the tick counts as a stall.
				int duration = mSuperVideoPlayer.getSuperVideoView()
						.getCurrentPosition();
				Log.e("PlayVideo runnable", "卡Bu卡:" + (old_duration == duration));
				if (old_duration == duration
						&& mSuperVideoPlayer.getSuperVideoView().isPlaying()) {
					if (vodplay !=null) {
						vodplay.onStateChanged("buffering");
					}
					
					if (livePlay != null) {
						livePlay.onStateChanged("buffering");
					}
					// During an ad phase, a stall cancels pending countdown messages so that
					// buffering time is not counted against the ad.
					if (videoplaystatue == 2 || videoplaystatue == 0) {
						if (videobuffering) {

							handler.removeMessages(AD_TIMER);
							videobuffering = false;
							Log.e("PlayVideo runnable","暂停计时");
							
						}
					}
				} else if (mSuperVideoPlayer.getSuperVideoView().isPlaying()) {
					if (vodplay !=null) {
						vodplay.onStateChanged("playing");
					}
					
					if (livePlay != null) {
						livePlay.onStateChanged("playing");
					}
					// During an ad phase, the first advancing tick after a stall shows the ad
					// label and restarts the countdown immediately.
					if (videoplaystatue == 2 || videoplaystatue == 0) {
						if (!videobuffering) {
							showAdLayout();
							// 开始计时
							handler.sendEmptyMessage(AD_TIMER);
							videobuffering = true;
							Log.e("PlayVideo runnable","开始计时");
						}
					}
				}
				// Saved for comparison on the next tick.
				old_duration = duration;
				handler.postDelayed(runnable, 1000);

			}
		}

	};

	/**
	 * A tap on the ad label opens adlink when either a pre-roll or a post-roll exists; the back
	 * icon simply finishes.
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.adlayout:
			if (endAdInfo.isHasAd() || startAdInfo.isHasAd()) {

				if (videoplaystatue == 0) {
					videoplaystatue = 0;
					Log.e(TAG, "onClick 0");
				} else if (videoplaystatue == 2) {
					videoplaystatue = 2;
					Log.e(TAG, "onClick 2");
				}

				Intent intent = new Intent(this, WebComActivity.class);
				intent.putExtra("weblink", adlink);

				intent.putExtra("needShare", false);
				startActivity(intent);
			}
			break;
		case R.id.ad_back:
			this.finish();
			break;
		}
		
		
	}
	
	/**
	 * Shows the ad label and countdown text only if they are hidden.
	 */
	private void showAdLayout(){
		if(adlayout.getVisibility() == View.GONE){
			adlayout.setVisibility(View.VISIBLE);
			Log.e(TAG, "显示广告标识");
		}
	}
	
	/**
	 * Pending countdown messages are removed only when the label was visible.
	 */
	private void hideAdLayout(){
		if(adlayout.getVisibility() == View.VISIBLE){
			adlayout.setVisibility(View.GONE);
			handler.removeMessages(AD_TIMER);
			Log.e(TAG, "隐藏广告标识");
		}
	}
	
	/**
	 * Shows the pause image only if a pause ad was parsed and the image is hidden.
	 */
	private void showPauseImgLayout(){
		if(adpauselayout.getVisibility() == View.GONE && pauseAdInfo.isHasAd()){
			adpauselayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Hides the pause image only if a pause ad was parsed and the image is visible.
	 */
	private void hidePauseImgLayout(){
		if(adpauselayout.getVisibility() == View.VISIBLE && pauseAdInfo.isHasAd()){
			adpauselayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Leaves no ad label, pause image or pending countdown while the activity is not visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		
		hideAdLayout();
		hidePauseImgLayout();
		
		handler.removeMessages(AD_TIMER);
		Log.e(TAG, "onStop");
	}

	/**
	 * The position is read before super.onPause so that onResume can restart the main video from
	 * here; the countdown stops and the sessions are told the view is hidden.
	 */
	@Override
	protected void onPause() {

		lastDuration = mSuperVideoPlayer.getSuperVideoView()
				.getCurrentPosition();
		handler.removeMessages(AD_TIMER);
		super.onPause();
		
		if (vodplay !=null) {
			vodplay.setVisibility(false);
		}
		
		if (livePlay != null) {
			livePlay.setVisibility(false);
		}

		Log.e(TAG, "onPause,lastDuration=" + lastDuration);
		Log.e(TAG, "onPause,videoplaystatue=" + videoplaystatue);

	}

	

	/**
	 * Phase -1 (no playback started yet) leaves playback alone; phase 1 resumes the main video at
	 * lastDuration, while phases 0 and 2 replay their ad from the start with the full duration
	 * restored.
	 */
	@Override
	protected void onResume() {

		Log.e(TAG, "onResume,videoplaystatue=" + videoplaystatue);
		super.onResume();
		hideAdLayout();
		if (vodplay !=null) {
			vodplay.setVisibility(true);
		}
		
		if (livePlay != null) {
			livePlay.setVisibility(true);
		}
		
		if (videoplaystatue != -1) {
			if (videoplaystatue == 1) {
				hideAdLayout();
				hidePauseImgLayout();
				playVideo(playingUrl, lastDuration);
			} else if (videoplaystatue == 0) {
				videobuffering = true;
				videoplaystatue = 0;
				startAdDuration = startAdInfo.getDuration();
				playVideo(startAdUrl);
				mSuperVideoPlayer.hideMediaController(false);
			} else if (videoplaystatue == 2) {
				videobuffering = true;
				videoplaystatue = 2;
				endAdDuration = endAdInfo.getDuration();
				playVideo(endAdUrl);
				mSuperVideoPlayer.hideMediaController(false);
			}
		}
	}

	@Override
	public void VideoStatistics(MediaPlayer mediaPlayer) {

		if (mediaPlayer != null) {
			if (isLive) {
				if (liveLiveMetaInfo == null) {
					liveLiveMetaInfo = new LiveMetaInfo();
					// A fixed fallback id is used when the intent carries no videoId.
					if (TextUtils.isEmpty(VIDEO_ID)) {
						VIDEO_ID = "androidqingdao";
					}

					videoInfo = new VideoInfo(VIDEO_ID);

					// 视频标识
					videoInfo.VideoName = voidTitle;

					videoInfo.VideoTVChannel = voidTitle;// 频道名字

					videoInfo.VideoTag = voidTitle;// 节目名字

					videoInfo.VideoUrl = VIDEO_URL;// 视频播放地址

					videoInfo.extendProperty1 = "爱青岛_Android";

					videoInfo.extendProperty2 = "爱青岛_Android_" + Constant.appVersion;

					// 设置网站渠道
					videoInfo.setVideoWebChannel("直播/" + oneTitle + "/"
							+ twoTitle);

					// 用户标示
					videoInfo.extendProperty3 = "";

					tracker = VideoTracker.getInstance("GVD_ID_PLACEHOLDER",
							"GSD_ID_PLACEHOLDER", this);
					
					tracker.setUserId(Constant.userId+"");
					// The session gets a Provider built around this MediaPlayer.
					Provider provider = new Provider(mediaPlayer);// 将播放信息接口告知爬虫服务

					livePlay = tracker.newLivePlay(videoInfo, provider);
					livePlay.beginPerparing();

					Log.d(TAG, "VideoStatistics: beginPerparing");
				}
				livePlay.endPerparing(true, liveLiveMetaInfo);
				Log.d(TAG, "VideoStatistics: endPerparing");

				getMetaInfo(mediaPlayer);
			} else {

				// The on-demand channel path combines twoTitle and voidTitle.
				if (metainfo == null) {
					metainfo = new VodMetaInfo();
					if (TextUtils.isEmpty(VIDEO_ID)) {
						VIDEO_ID = "androidqingdao";
					}

					videoInfo = new VideoInfo(VIDEO_ID);

					videoInfo.VideoName = voidTitle;

					videoInfo.VideoTag = voidTitle;

					videoInfo.VideoUrl = VIDEO_URL;
					
					videoInfo.setVideoWebChannel("点播/" + twoTitle + "/"
							+ voidTitle);
					
					videoInfo.extendProperty1 = "爱青岛_Android";

					videoInfo.extendProperty2 = "爱青岛_Android_" + Constant.appVersion;

					videoInfo.extendProperty3 = "";

					tracker = VideoTracker.getInstance("GVD_ID_PLACEHOLDER",
							"GSD_ID_PLACEHOLDER", this);
					tracker.setUserId(Constant.userId+"");
					Provider provider = new Provider(mediaPlayer);

					vodplay = tracker.newVodPlay(videoInfo, provider);
					vodplay.beginPerparing();

					Log.d(TAG, "VideoStatistics: beginPerparing");
				}
				vodplay.endPerparing(true, metainfo);
				Log.d(TAG, "VideoStatistics: endPerparing");

				getMetaInfo(mediaPlayer);
			}
			if (vodplay !=null) {
				vodplay.onStateChanged("playing");
			}
			
			if (livePlay != null) {
				livePlay.onStateChanged("playing");
			}
			
			/** 启动播放进度监控 **/
			handler.postDelayed(runnable, 0);
		}
	}

	/**
	 * Only on-demand sessions get a duration, because metainfo stays null in live mode;
	 * milliseconds become whole seconds, so 125400 gives 125.
	 */
	public void getMetaInfo(MediaPlayer mediaplayer) {

		if (metainfo != null) {
			int duration = mediaplayer.getDuration(); // 总时间
			metainfo.videoDuration = (int) (duration / 1000);
		}
	}
	
	/**
	 * tracker is still null when this runs from initView, so the user id is set later in
	 * VideoStatistics; the chip and manufacturer values are set statically on VideoTracker.
	 */
	private void videoTrackerInit() {
		if (Constant.userId != 0 && tracker != null) {
			tracker.setUserId(String.valueOf(Constant.userId));
		}

		VideoTracker.setChip(Constant.osVersion);
		VideoTracker.setMfrs(Constant.deviceModel);
	}

}
