/*
 * Plays the video named by the "url" intent extra in a VideoView, covering the wait with a
 * progress dialog and a loading image until onPrepared starts playback. The title bar and media
 * controls appear together, and DismissRunnable hides them 3000 ms later via mHandler. Tapping the
 * video or pressing back while they show hides them at once and cancels that pending hide.
 */
package com.ralrivia.wxqd.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;

import com.ralrivia.wxqd.dialog.ProgressDialog;
import com.ralrivia.wxqd.view.videoview.VideoView;

import net.ralrivia.wxqd.activity.R;

public class NewTrafficVideoActivity extends Activity {

	private LinearLayout mLayoutTitle;
	private ImageView mIvBack;
	private VideoView mVideoView;
	private ImageView mIvLoading;

	private ProgressDialog mProgressDialog;

	private Handler mHandler = new Handler();

	/**
	 * Posted 3000 ms after the overlay appears; it is removed whenever the overlay is hidden by
	 * hand, so a leftover post cannot hide it later.
	 */
	Runnable DismissRunnable = new Runnable() {

		@Override
		public void run() {
			mLayoutTitle.setVisibility(View.GONE);
			mVideoView.hideMediaControls();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newtraffic_video);

		initViews();
		// Listeners are registered here, before initContent calls setVideoPath, so the prepared
		// and error callbacks are in place when loading begins.
		setListener();
		initContent();
	}

	@Override
	public void onBackPressed() {
		// With the overlay showing, the first back press only hides it; a second press finishes
		// the activity.
		if (mLayoutTitle.isShown()) {
			mLayoutTitle.setVisibility(View.GONE);
			mVideoView.hideMediaControls();
			mHandler.removeCallbacks(DismissRunnable);
		} else {
			finish();
		}
	}

	private void initViews() {

		mLayoutTitle = (LinearLayout) findViewById(R.id.newtraffic_video_layout_title);
		mIvBack = (ImageView) findViewById(R.id.newtraffic_video_iv_back);
		mVideoView = (VideoView) findViewById(R.id.newtraffic_video_videoview);
		mIvLoading = (ImageView) findViewById(R.id.newtraffic_video_iv_loading);

	}

	private void setListener() {
		mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mVideoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLayoutTitle.isShown()) {
					mLayoutTitle.setVisibility(View.GONE);
					mVideoView.hideMediaControls();
					mHandler.removeCallbacks(DismissRunnable);
				} else {
					mLayoutTitle.setVisibility(View.VISIBLE);
					mVideoView.showMediaControls();
					mHandler.postDelayed(DismissRunnable, 3000);
				}
			}
		});

		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				mProgressDialog.dismiss();
				mIvLoading.setVisibility(View.GONE);
				mVideoView.start();
				mVideoView.showMediaControls();
				mLayoutTitle.setVisibility(View.VISIBLE);
				mHandler.postDelayed(DismissRunnable, 3000);
			}
		});

		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// On error the dialog closes but the loading image stays visible; returning true
				// reports the error as handled.
				mProgressDialog.dismiss();
				Toast.makeText(NewTrafficVideoActivity.this, "无法播放此视频", Toast.LENGTH_SHORT).show();
				return true;
			}
		});
	}

	private void initContent() {
		mProgressDialog = new ProgressDialog(this);

		String url = getIntent().getStringExtra("url");
		mVideoView.setVideoPath(url);
		
		MediaController mediaController = new MediaController(this);
		mVideoView.setMediaController(mediaController);
		
		// Shown last; onPrepared or onError dismisses it.
		mProgressDialog.show();
	}

}
