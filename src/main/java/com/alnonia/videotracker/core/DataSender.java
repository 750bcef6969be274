/*
 * Builds one form-encoded record per call: the statistics part, then the extra fields, and send
 * puts the play and device ids in front. The record is skipped when its statistics part equals the
 * previous one or the visitor is sampled out; otherwise it is queued and a thread is started to
 * drain SendQueue. Both public methods return the statistics part, so the caller can pass it back
 * as previousData.
 */
package com.alnonia.videotracker.core;

import com.alnonia.videotracker.VideoTracker;
import com.alnonia.videotracker.debug.TrackerLog;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.util.SendQueue;

import java.net.URLEncoder;

/**
 * Turns a play's statistics into a form-encoded record and queues it for the destinations. A
 * record whose statistics equal the previous one of the play is not sent again.
 */
public class DataSender {
	/** set when the play has started another clip view: the send timer then starts a new session */
	public boolean cvcsCheck = false;
	/**
	 * Only the statistics part is compared, never the extra fields.
	 */
	private String _previousData;

	public DataSender(String previousData) {
		_previousData = previousData;
	}

	/**
	 * @return the statistics part of the record, to be handed in as previousData next time
	 */
	public String SendAdInfo(GeneralStatisticsVideoResult result, Boolean successEnd) {
		StringBuilder data = new StringBuilder();
		// Only Boolean.TRUE gives 1; null and false both give 0.
		add(data, "success", successEnd != null && successEnd ? "1" : "0");
		add(data, "loading", String.valueOf(result.getLoadingTime()));
		add(data, "playing", String.valueOf(Math.round(result.getPlayingTime())));
		return send(result, data.toString(), "");
	}

	/**
	 * @param sendSD
	 *            - also send the names of the video (site dictionary data)
	 */
	public String SendGeneralStatistics(GeneralStatisticsVideoResult result, Boolean sendSD) {
		StringBuilder data = new StringBuilder();
		add(data, "views", String.valueOf(result.getClipViews()));
		add(data, "played", String.valueOf(result.playedCount));
		add(data, "failed", String.valueOf(result.isPlayFailed));
		add(data, "bounce", result.isBounce != null && result.isBounce ? "1" : "0");
		add(data, "loading", String.valueOf(result.getLoadingTime()));
		add(data, "playing", String.valueOf(Math.round(result.getPlayingTime())));
		add(data, "sticks", String.valueOf(result.getStickTimes()));
		add(data, "stickms", String.valueOf(result.getTotalStickDuration()));
		add(data, "kbps", String.valueOf(result.currentBitrateKbps));
		// fps is sent only once meta data is known.
		if (result.getMetaData() != null) {
			add(data, "fps", String.valueOf(result.getMetaData().getFramesPerSecond()));
		}
		StringBuilder extra = new StringBuilder();
		// total and the names sit outside the compared part, so two calls that differ only in
		// total send just once.
		add(extra, "total", String.valueOf(result.totalPlayTime));
		VideoInfo info = result.vidInfo;
		if (sendSD != null && sendSD && info != null) {
			add(extra, "name", info.VideoName);
			add(extra, "oname", info.VideoOriginalName);
			add(extra, "tvch", info.VideoTVChannel);
			add(extra, "webch", info.VideoWebChannel);
			add(extra, "focus", info.VideoFocus);
			add(extra, "tag", info.VideoTag);
			add(extra, "cdn", info.Cdn);
			add(extra, "url", info.VideoUrl);
			add(extra, "ext1", info.extendProperty1);
			add(extra, "ext2", info.extendProperty2);
			add(extra, "ext3", info.extendProperty3);
		}
		// Set even when send then skips the record.
		cvcsCheck = result.getClipViews() > 1;
		return send(result, data.toString(), extra.toString());
	}

	private String send(GeneralStatisticsVideoResult result, String data, String extra) {
		if (data.equals(_previousData)) {
			TrackerLog.i("DataSender", "nothing changed, not sent");
			return data;
		}
		Config config = Config.getInstance();
		String cookieID = VideoTracker.getInstance(result.getVdProfileID(), result.getSdProfileID(),
				config.getContext()).getCookieID();
		// Sampling is per visitor, so one visitor's plays are either all sent or none.
		if (cookieID != null && Math.abs(cookieID.hashCode() % 100) >= config.getSamplingRate()) {
			// For example, a hash with -1234 % 100 = -34 becomes 34, which a rate of 30 skips and
			// a rate of 40 sends; a null cookie is never sampled out.
			return data;
		}
		StringBuilder record = new StringBuilder();
		add(record, "cmd", result.playCmd);
		add(record, "pid", result.getPlayID());
		add(record, "vd", result.getVdProfileID());
		add(record, "sd", result.getSdProfileID());
		add(record, "cookie", cookieID);
		add(record, "uid", result.userId);
		add(record, "vid", result.vidInfo != null ? result.vidInfo.VideoID : null);
		add(record, "device", VideoTracker.getDeviceName());
		add(record, "mfrs", VideoTracker.getMfrsName());
		add(record, "chip", VideoTracker.getChipName());
		record.append(data).append(extra);
		// substring drops the '&' that add puts before the first pair.
		SendQueue.getInstance().add(record.substring(1));
		// Posting runs off the caller's thread; SendQueue.send is synchronized, so these threads
		// drain the queue one at a time.
		new Thread(new Runnable() {
			public void run() {
				SendQueue.getInstance().send();
			}
		}).start();
		return data;
	}

	private static void add(StringBuilder sb, String key, String value) {
		// A null value leaves its pair out; an encoding failure is logged and drops the pair as
		// well.
		if (value == null) {
			return;
		}
		try {
			sb.append('&').append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
		} catch (Exception e) {
			TrackerLog.e("DataSender", "encode " + key, e);
		}
	}
}
