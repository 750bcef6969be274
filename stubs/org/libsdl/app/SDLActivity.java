// Stand-in for the SDL-based stream player (org.libsdl.app; not served, it runs a native engine).
// Radio streams play through Android's MediaPlayer; a video stream opens this activity, which plays
// its "url" extra in a VideoView. A stream that can't be opened throws LoadLibException.
package org.libsdl.app;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.VideoView;

public class SDLActivity extends Activity {
	private static MediaPlayer audio;
	private static boolean audioPrepared;
	private static SDLActivity current;
	private VideoView video;

	public static void playAudio(String url) throws LoadLibException {
		quit();
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(url);
		} catch (Exception e) {
			player.release();
			throw new LoadLibException("can't open " + url + ": " + e);
		}
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				audioPrepared = true;
				mp.start();
			}
		});
		audioPrepared = false;
		audio = player;
		player.prepareAsync();
	}

	public static void pauseAudio() {
		if (audio != null && audio.isPlaying()) audio.pause();
	}

	public static void resumeAudio() {
		if (audio != null && audioPrepared && !audio.isPlaying()) audio.start();
	}

	public static boolean isAudioPlaying() {
		return audio != null && audio.isPlaying();
	}

	public static void quit() throws LoadLibException {
		if (audio != null) {
			audio.release();
			audio = null;
		}
		if (current != null) current.finish();
	}

	/**
	 * Plays the url extra in a VideoView, while SDL's own activity loads its native libraries and
	 * renders through them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		video = new VideoView(this);
		setContentView(video);
		String url = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			video.setVideoURI(Uri.parse(url));
			video.start();
		}
	}

	@Override
	protected void onDestroy() {
		video.stopPlayback();
		if (current == this) current = null;
		super.onDestroy();
	}
}
