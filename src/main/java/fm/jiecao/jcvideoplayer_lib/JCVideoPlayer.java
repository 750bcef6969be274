/*
 * Moves through the state constants on start-button presses and on callbacks from the shared
 * JCMediaManager. setStateAndUi is the one place that stores a state and updates the button.
 * Playback begins in prepare, which makes this view the manager's listener and sets PREPARING.
 * onPrepared then starts playing, onCompletion either moves from the ad to the main video or
 * finishes, and onError sets the error state. Because the player is shared, release tears it down
 * only if this view is still the listener, so a view that has taken over keeps playing.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.ralrivia.wxqd.activity.R;

/**
 * 视频播放 View：开始键在 普通/出错/播完 时开始播放，播放中暂停，暂停时继续；
 * setUp 给了贴片广告地址时先播广告再播正片。画面由 addTextureView 加入的 TextureView 显示。
 */
public class JCVideoPlayer extends FrameLayout implements View.OnClickListener, TextureView.SurfaceTextureListener {

	public static final int CURRENT_STATE_NORMAL = 0;
	public static final int CURRENT_STATE_PREPARING = 1;
	public static final int CURRENT_STATE_PLAYING = 2;
	public static final int CURRENT_STATE_PAUSE = 5;
	public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
	public static final int CURRENT_STATE_ERROR = 7;

	/** 为 true 时，View 离开窗口（所在页面关闭）即释放它占用的共享播放器；全屏页从普通模式进入时置 true */
	public static boolean IF_RELEASE_WHEN_ON_PAUSE = false;

	/**
	 * Stays -1 until setUp; onStartClick's default branch treats it like NORMAL.
	 */
	public int mCurrentState = -1;
	public boolean mIfCurrentIsFullscreen = false;
	public boolean mIfFullscreenIsDirectly = false;

	public ImageView startButton;
	protected FrameLayout textureViewContainer;

	protected String mUrl;
	protected String mAdUrl;
	protected String mTitle;
	protected Object[] mObjects;
	/** 正在播放贴片广告 */
	protected boolean mPlayingAd;

	public JCVideoPlayer(Context context) {
		super(context);
		// getLayoutId is called from the constructor, so the layout a subclass returns must
		// contain views with the ids start and surface_container.
		View.inflate(context, getLayoutId(), this);
		startButton = (ImageView) findViewById(R.id.start);
		textureViewContainer = (FrameLayout) findViewById(R.id.surface_container);
		startButton.setOnClickListener(this);
	}

	protected int getLayoutId() {
		return R.layout.jc_layout_base;
	}

	/** adUrl 为空时直接播正片 */
	public void setUp(String adUrl, String url, String title, Object... objects) {
		mAdUrl = adUrl;
		mUrl = url;
		mTitle = title;
		mObjects = objects;
		mPlayingAd = false;
		setStateAndUi(CURRENT_STATE_NORMAL);
	}

	public void setStateAndUi(int state) {
		mCurrentState = state;
		startButton.setImageResource(state == CURRENT_STATE_PLAYING ? R.drawable.jc_click_pause_selector
				: state == CURRENT_STATE_ERROR ? R.drawable.jc_click_error_selector
						: R.drawable.jc_click_play_selector);
		// The button is hidden while preparing, and onStartClick also ignores PREPARING, so a
		// second prepare cannot start during that state.
		startButton.setVisibility(state == CURRENT_STATE_PREPARING ? View.INVISIBLE : View.VISIBLE);
	}

	public void addTextureView() {
		// Any earlier TextureView is removed, so only one feeds the shared surface.
		textureViewContainer.removeAllViews();
		TextureView textureView = new TextureView(getContext());
		textureView.setSurfaceTextureListener(this);
		textureViewContainer.addView(textureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	/** 返回：全屏时关闭全屏页（直接全屏的连同播放一起结束） */
	public void backFullscreen() {
		if (mIfCurrentIsFullscreen && getContext() instanceof Activity) {
			// Only a directly opened fullscreen ends playback. Otherwise the page is closed but
			// the shared player keeps running.
			if (mIfFullscreenIsDirectly) {
				release();
			}
			((Activity) getContext()).finish();
		}
	}

	protected void release() {
		// The listener check stops this view from releasing a player that another view now owns.
		if (JCMediaManager.instance().listener == this) {
			JCMediaManager.instance().release();
			JCMediaManager.instance().listener = null;
		}
		setStateAndUi(CURRENT_STATE_NORMAL);
	}

	@Override
	public void onClick(View v) {
		if (v == startButton) {
			onStartClick();
		}
	}

	private void onStartClick() {
		JCMediaManager manager = JCMediaManager.instance();
		switch (mCurrentState) {
		case CURRENT_STATE_PLAYING:
			manager.mediaPlayer.pause();
			setStateAndUi(CURRENT_STATE_PAUSE);
			break;
		case CURRENT_STATE_PAUSE:
			manager.mediaPlayer.start();
			setStateAndUi(CURRENT_STATE_PLAYING);
			break;
		case CURRENT_STATE_PREPARING:
			break;
		default:
			// An empty or null ad address means mPlayingAd is false, and the main url is prepared
			// directly.
			mPlayingAd = !TextUtils.isEmpty(mAdUrl);
			prepare(mPlayingAd ? mAdUrl : mUrl);
			break;
		}
	}

	private void prepare(String url) {
		// With no url, the view shows the error state and never touches the manager.
		if (TextUtils.isEmpty(url)) {
			setStateAndUi(CURRENT_STATE_ERROR);
			return;
		}
		// The listener is stored before preparing, so the callbacks for this prepare come to this
		// view.
		JCMediaManager.instance().listener = this;
		try {
			JCMediaManager.instance().prepare(url);
			// PREPARING is set only once the manager's prepare returns without throwing.
			setStateAndUi(CURRENT_STATE_PREPARING);
		} catch (Exception e) {
			Log.e("JCVideoPlayer", "prepare " + url + " failed", e);
			setStateAndUi(CURRENT_STATE_ERROR);
		}
	}

	void onPrepared() {
		JCMediaManager.instance().mediaPlayer.start();
		setStateAndUi(CURRENT_STATE_PLAYING);
	}

	void onCompletion() {
		if (mPlayingAd) {
			// 广告播完接着播正片
			mPlayingAd = false;
			// mPlayingAd was cleared first, so the next completion ends playback. prepare also
			// builds a new MediaPlayer in place of the ad player.
			prepare(mUrl);
		} else {
			setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
		}
	}

	void onError(int what, int extra) {
		Log.e("JCVideoPlayer", "error " + what + "," + extra);
		setStateAndUi(CURRENT_STATE_ERROR);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (IF_RELEASE_WHEN_ON_PAUSE) {
			release();
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// Each new texture gets a new Surface. The manager attaches it to the current player or
		// keeps it for the next one.
		JCMediaManager.instance().setSurface(new Surface(surface));
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		JCMediaManager.instance().setSurface(null);
		// setSurface(null) detaches the output, and returning true lets the TextureView release
		// the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
}
