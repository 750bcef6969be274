/*
 * Keeps its own reference to the MediaController it is given, so showMediaControls and
 * hideMediaControls can drive it. Its touch handling turns every ACTION_UP into performClick and
 * consumes all events.
 */
package com.ralrivia.wxqd.view.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.MediaController;

/**
 * 播放控制条由页面决定显隐的 VideoView：点按不再自动切换控制条，而是交给 OnClickListener，
 * 页面用 showMediaControls()/hideMediaControls() 控制
 */
public class VideoView extends android.widget.VideoView {

	private MediaController mMediaController;

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setMediaController(MediaController controller) {
		super.setMediaController(controller);
		mMediaController = controller;
	}

	public void showMediaControls() {
		if (mMediaController != null) {
			// A timeout of 0 keeps the controller visible until hide() is called.
			mMediaController.show(0);
		}
	}

	public void hideMediaControls() {
		if (mMediaController != null) {
			mMediaController.hide();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		// Returning true for every action without calling super consumes the whole gesture, so the
		// base VideoView's own touch handling never runs.
		return true;
	}

}
