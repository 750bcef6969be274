package net.ralrivia.wxqd.activity.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.ralrivia.wxqd.activity.videoad.activity.PlayVideoActivity;

/**
 * 打开视频播放页（直播/点播，带广告节点）
 */
public class PlayVideoUtil {
	private final Context mContext;

	private PlayVideoUtil(Context context) {
		mContext = context;
	}

	public static PlayVideoUtil getInstance(Context context) {
		return new PlayVideoUtil(context);
	}

	/**
	 * @param isLive 是否直播
	 * @param url 播放地址
	 * @param title 标题
	 * @param nodeId 广告节点
	 */
	public void play(boolean isLive, String url, String title, String nodeId) {
		Intent intent = new Intent(mContext, PlayVideoActivity.class);
		intent.putExtra("isLive", isLive);
		intent.putExtra("VIDEO_URL", url);
		intent.putExtra("voidTitle", title);
		intent.putExtra("NODEID", nodeId);
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}
}
