// Stand-in for the tedcoder SuperVideoPlayer library (not served): hears of the player's MediaPlayer
// once a video is ready.
package com.android.tedcoder.wkvideoplayer.util;

import android.media.MediaPlayer;

public interface PlayVideoListener {
	void VideoStatistics(MediaPlayer mediaPlayer);
}
