// Stand-in for the tedcoder SuperVideoPlayer library (not served; the app used a modified copy). A
// plain VideoView plays the chosen format of the chosen video from the given position; a tap pauses
// or goes on; the end of a video, player infos and the ready MediaPlayer go to the app's callbacks.
// There is no control bar: its settings are kept.
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.android.tedcoder.wkvideoplayer.model.Video;
import com.android.tedcoder.wkvideoplayer.util.PlayVideoListener;

import java.util.ArrayList;

public class SuperVideoPlayer extends RelativeLayout {
	/**
	 * In this stub onCloseVideo, onSwitchPageType, onSeekTo and onFinish are never called, since
	 * there is no control bar; in the library, the control bar's close and full-screen buttons
	 * call onCloseVideo and onSwitchPageType.
	 */
	public interface VideoPlayCallbackImpl {
		void onCloseVideo();

		void onSwitchPageType();

		void onPlayFinish();

		void onInfo(int state);

		void pausePlay();

		void goOnPlay();

		void onSeekTo();

		void onFinish();
	}

	private final VideoView videoView;
	private VideoPlayCallbackImpl callback;
	private PlayVideoListener playVideoListener;
	private MediaController.PageType pageType = MediaController.PageType.SHRINK;
	private boolean controllerHidden;
	private boolean autoHideController = true;
	private String title;

	public SuperVideoPlayer(Context context) {
		this(context, null);
	}

	public SuperVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		videoView = new VideoView(context);
		addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (playVideoListener != null) playVideoListener.VideoStatistics(mp);
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (callback != null) callback.onPlayFinish();
			}
		});
		videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				if (callback != null) callback.onInfo(what);
				return false;
			}
		});
		videoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoView.isPlaying()) {
					videoView.pause();
					if (callback != null) callback.pausePlay();
				} else {
					videoView.start();
					if (callback != null) callback.goOnPlay();
				}
			}
		});
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
		this.callback = callback;
	}

	public void setPlayVideoListener(PlayVideoListener listener) {
		playVideoListener = listener;
	}

	public void forceLandscapeMode() {
		pageType = MediaController.PageType.EXPAND;
	}

	public void setPageType(MediaController.PageType pageType) {
		this.pageType = pageType;
	}

	public void hideMediaController(boolean hide) {
		controllerHidden = hide;
	}

	public void setAutoHideController(boolean autoHide) {
		autoHideController = autoHide;
	}

	public void loadMultipleVideo(ArrayList<Video> videos, int selectVideo, int selectFormat, int seekTime) {
		videoView.setVideoURI(Uri.parse(videos.get(selectVideo).getVideoUrl().get(selectFormat).getFormatUrl()));
		if (seekTime > 0) videoView.seekTo(seekTime);
		videoView.start();
	}

	public void loadMultipleVideo(ArrayList<Video> videos, int selectVideo, int selectFormat, int seekTime, String title) {
		this.title = title;
		loadMultipleVideo(videos, selectVideo, selectFormat, seekTime);
	}

	public VideoView getSuperVideoView() {
		return videoView;
	}

	public void close() {
		videoView.stopPlayback();
	}
}
