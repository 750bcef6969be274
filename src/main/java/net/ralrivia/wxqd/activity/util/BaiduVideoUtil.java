/*
 * getInstance makes a new object around the given context on every call. checkVersion initialises
 * the BCyberPlayerFactory engine with that context, and playViedo hands url, title and nodeId to
 * PlayVideoUtil for playback.
 */
package net.ralrivia.wxqd.activity.util;

import android.content.Context;

import com.baidu.cyberplayer.sdk.BCyberPlayerFactory;

/**
 * 百度播放器入口：启动播放引擎，播放交给应用的播放页
 */
public class BaiduVideoUtil {
	private final Context mContext;

	private BaiduVideoUtil(Context context) {
		mContext = context;
	}

	public static BaiduVideoUtil getInstance(Context context) {
		return new BaiduVideoUtil(context);
	}

	/** 启动播放引擎 */
	public void checkVersion() {
		BCyberPlayerFactory.init(mContext);
	}

	/**
	 * 播放点播视频
	 * @param url 播放地址
	 * @param title 标题
	 * @param shareText 分享文字
	 * @param nodeId 广告节点
	 * @param shareUrl 分享地址
	 */
	public void playViedo(String url, String title, String shareText, String nodeId, String shareUrl) {
		PlayVideoUtil.getInstance(mContext).play(false, url, title, nodeId);
	}
}
