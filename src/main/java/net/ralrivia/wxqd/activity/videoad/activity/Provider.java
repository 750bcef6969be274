/*
 * Adapts a MediaPlayer to the video tracker's VOD and live info provider interfaces, reporting
 * only the playback position in seconds.
 */
package net.ralrivia.wxqd.activity.videoad.activity;

import android.media.MediaPlayer;
import android.util.Log;

import com.alnonia.videotracker.provider.ILiveInfoProvider;
import com.alnonia.videotracker.provider.IVodInfoProvider;

import java.math.BigDecimal;

public class Provider implements IVodInfoProvider, ILiveInfoProvider{
	
	MediaPlayer mp = null;
	
	public Provider(MediaPlayer mp) {
		this.mp = mp;
	}
	/**
	 * 码率，固定返回0
	 */
	@Override
	public double getBitrate() {
		return 0;
	}
	/**
	 * 帧率，固定返回0
	 */
	@Override
	public double getFramesPerSecond() {
		return 0;
	}
	/**
	 * 目前的进度(已播放的时长) 秒，保留两位小数
	 */
	@Override
	public double getPosition() {
		double rs = 0;
		try {
			// Converts milliseconds to seconds, e.g. 61237 ms gives 61.237, which is then rounded
			// half up to two decimals, giving 61.24.
			double rs1 = mp.getCurrentPosition() /(double)1000 ;
			rs = new BigDecimal(rs1).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			Log.d("abandon",rs+"");
		
		} catch (Exception e) {
			// Any exception, including one from a null player, reports a position of 0.
			rs = 0;
		}
		return rs;
	}

}
