/*
 * Holds one lazily created instance. Its MediaPlayer is built anew on each prepare call, and its
 * callbacks go to whichever JCVideoPlayer was last stored as listener. The surface is kept
 * separately, so both the running player and any player built later get the current output.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

/**
 * 全局唯一的 MediaPlayer；事件转给当前的 listener（正在显示的 JCVideoPlayer），
 * 以便普通模式与全屏之间切换时继续同一次播放
 */
public class JCMediaManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {

	private static JCMediaManager sInstance;

	public MediaPlayer mediaPlayer;
	/**
	 * Only the view stored here gets callbacks. Storing another view replaces the previous one
	 * without telling it.
	 */
	public JCVideoPlayer listener;
	private Surface mSurface;

	public static synchronized JCMediaManager instance() {
		if (sInstance == null) {
			sInstance = new JCMediaManager();
		}
		return sInstance;
	}

	/** 释放旧的播放器，异步准备 url */
	public void prepare(String url) throws java.io.IOException {
		// The old player is released first, so only one MediaPlayer is alive at a time.
		release();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		// The surface can arrive before or after prepare; setSurface handles the later case on the
		// live player.
		if (mSurface != null) {
			mediaPlayer.setSurface(mSurface);
		}
		mediaPlayer.setDataSource(url);
		// Returns at once; playback is started later from onPrepared through the listener.
		mediaPlayer.prepareAsync();
	}

	public void setSurface(Surface surface) {
		mSurface = surface;
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(surface);
		}
	}

	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (listener != null) {
			listener.onPrepared();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (listener != null) {
			listener.onCompletion();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (listener != null) {
			listener.onError(what, extra);
		}
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion afterwards.
		return true;
	}
}
