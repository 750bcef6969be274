/*
 * Mutable holder shared by a Play and its send timer. Play updates the counters as the player
 * reports, DataSender reads them into records, and resetVideoResult clears the per-session
 * counters when a new session starts.
 */
package com.alnonia.videotracker.core;

import com.alnonia.videotracker.entity.LiveMetaInfo;
import com.alnonia.videotracker.entity.VideoInfo;

/**
 * The statistics of one play that are sent: counters kept by the play, totals filled in by the
 * send timer.
 */
public class GeneralStatisticsVideoResult {
	private String _playID;
	private String _vdProfileID;
	private String _sdProfileID;
	public String playCmd;
	public String userId = null;
	public VideoInfo vidInfo;
	public LiveMetaInfo metaData = null;
	/**
	 * Starts true, so a record reports bounce 1 until something sets it false; DataSender also
	 * sends 0 for null.
	 */
	public Boolean isBounce = true;
	public double currentBitrateKbps = 0;
	/** seconds since the play was created */
	public int totalPlayTime = 0;
	public int playedCount = 0;
	/** 0 played, 1 failed to load */
	public int isPlayFailed = 0;
	/**
	 * Raised by each Play.endPerparing call; a value above 1 makes DataSender set cvcsCheck and
	 * rules out a VOD bounce.
	 */
	public int clipViews = 0;
	/** seconds */
	public double playingTime = 0;
	/** ms */
	public long loadingTime = 0;
	/**
	 * Counted only when buffering is entered from another state.
	 */
	public int stickTimes = 0;
	/** ms */
	public long totalStickDuration = 0;

	public GeneralStatisticsVideoResult(String playID, String vdProfileID, String sdProfileID, VideoInfo videoInfo,
			String playCmd) {
		_playID = playID;
		_vdProfileID = vdProfileID;
		_sdProfileID = sdProfileID;
		vidInfo = videoInfo;
		this.playCmd = playCmd;
	}

	/**
	 * Starts a new session: the counters go back to zero; the video, the profiles, the meta data
	 * and the played count stay.
	 */
	public void resetVideoResult() {
		isBounce = true;
		currentBitrateKbps = 0;
		totalPlayTime = 0;
		isPlayFailed = 0;
		clipViews = 0;
		playingTime = 0;
		loadingTime = 0;
		stickTimes = 0;
		totalStickDuration = 0;
	}

	public String getPlayID() {
		return _playID;
	}

	public void setPlayID(String playID) {
		_playID = playID;
	}

	public String getVdProfileID() {
		return _vdProfileID;
	}

	public String getSdProfileID() {
		return _sdProfileID;
	}

	public LiveMetaInfo getMetaData() {
		return metaData;
	}

	public int getClipViews() {
		return clipViews;
	}

	/**
	 * DataSender rounds this to whole seconds, so 12.6 is sent as 13.
	 */
	public double getPlayingTime() {
		return playingTime;
	}

	public long getLoadingTime() {
		return loadingTime;
	}

	public int getStickTimes() {
		return stickTimes;
	}

	public long getTotalStickDuration() {
		return totalStickDuration;
	}
}
