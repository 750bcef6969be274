/*
 * Static wrappers that pass pause, resume and is-playing calls straight to SDLActivity's audio
 * methods. The class holds no playback state itself.
 */
package com.prilerex.tplayer;

import android.content.Context;

import org.libsdl.app.SDLActivity;

/**
 * 控制正在播放的广播音频（由 SDLActivity.playAudio 开始）：暂停、继续、是否在播
 */
public class PlayerControlAPI {

	/** 应用 Context，由 MyApplication 启动时设置 */
	public static Context mContext;

	public static void start() {
		SDLActivity.resumeAudio();
	}

	public static void pause() {
		SDLActivity.pauseAudio();
	}

	public static boolean isPlaying() {
		return SDLActivity.isAudioPlaying();
	}
}
