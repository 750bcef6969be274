/*
 * Tracks one watched video. The player calls beginPerparing, then endPerparing, then
 * onStateChanged as its state changes, and finally endPlay; the play turns these calls into
 * counters in its GeneralStatisticsVideoResult and events for its EventListenerManager. The
 * constructor attaches a SendTimerLogic, which reads the result through getVideoResult. Time is
 * credited per state: closeInterval adds the time since the last change whenever the state
 * changes, the result is read or the play ends. The synchronized methods keep those updates from
 * interleaving with the timer's reads.
 */
package com.alnonia.videotracker.play;

import android.content.Context;

import com.alnonia.videotracker.VideoTracker;
import com.alnonia.videotracker.config.VideoTrackerConfig;
import com.alnonia.videotracker.core.CusEvent;
import com.alnonia.videotracker.core.EventListenerManager;
import com.alnonia.videotracker.core.GeneralStatisticsVideoResult;
import com.alnonia.videotracker.core.IPlayLogic;
import com.alnonia.videotracker.core.SendTimerLogic;
import com.alnonia.videotracker.debug.TrackerLog;
import com.alnonia.videotracker.entity.LiveMetaInfo;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.provider.ILiveInfoProvider;

import java.util.Date;

/**
 * One watched video: the player reports its steps (preparing, states, visibility, end) and the
 * play keeps the statistics that its send timer sends.
 */
public abstract class Play implements IPlayLogic {
	protected String _playID;
	protected String _vdProfileID;
	protected String _sdProfileID;
	protected Context _context;
	private String _playCmd;
	private ILiveInfoProvider _infoProvider;
	private EventListenerManager _eventListenerManager = new EventListenerManager();
	private GeneralStatisticsVideoResult _videoResult;
	private Date _playerCreateTime = new Date();
	/**
	 * Set by beginPerparing and cleared by endPerparing, so null means no load is running.
	 */
	private Date _preparingSince = null;
	/**
	 * Starts as stopped, so time before the first state change counts as neither playing nor
	 * buffering time.
	 */
	private String _state = "stopped";
	private long _stateSince = System.currentTimeMillis();
	private int _visibility = 1;
	private boolean _isSkipSendData = false;
	private boolean _isEnd = false;
	private boolean _isSuccessfullyEnd = false;
	/**
	 * Counted by endPerparing; the result's playedCount is a separate field.
	 */
	private int _playedCount = 0;

	protected Play(String playID, String vdProfileID, String sdProfileID, VideoInfo videoInfo,
			ILiveInfoProvider infoProvider, Context context, String playCmd) {
		_playID = playID;
		_vdProfileID = vdProfileID;
		_sdProfileID = sdProfileID;
		_infoProvider = infoProvider;
		_context = context;
		_playCmd = playCmd;
		_videoResult = new GeneralStatisticsVideoResult(playID, vdProfileID, sdProfileID, videoInfo, playCmd);
		// The timer listens to this play's events from here on.
		new SendTimerLogic(this);
	}

	public void updateUserId(String userId) {
		_videoResult.userId = userId;
	}

	public void notifyChildPlayEnd(String childPlayID, Boolean isPlaySuccess) {
		TrackerLog.i("Play", "child play " + childPlayID + " of " + _playID + " ended, success " + isPlaySuccess);
	}

	/**
	 * The player starts loading the video; the send timer starts with it.
	 */
	public void beginPerparing() {
		_preparingSince = new Date();
		_eventListenerManager.notifies(new CusEvent(this, "_BeginLoadingEventKey"));
	}

	/**
	 * The video is loaded (or failed to); each call counts one clip view. Loading longer than the
	 * VD loading timeout counts as failed.
	 */
	public synchronized void endPerparing(boolean isSuccess, LiveMetaInfo metaInfo) {
		long now = System.currentTimeMillis();
		// Without a preceding beginPerparing, the loading time is 0.
		long loading = _preparingSince == null ? 0 : now - _preparingSince.getTime();
		_preparingSince = null;
		_videoResult.loadingTime = loading;
		// The timeout is converted to ms in long arithmetic; with a 60 s timeout, a successful
		// load that took 61000 ms still counts as failed.
		_videoResult.isPlayFailed = (isSuccess && loading <= VideoTrackerConfig.getVDLoadingTimeout() * 1000L) ? 0 : 1;
		_videoResult.metaData = metaInfo;
		// Every call counts, failed loads included.
		_videoResult.clipViews++;
		_playedCount++;
	}

	/**
	 * @param state
	 *            - "playing", "paused", "seeking", "buffering" or "stopped"
	 */
	public synchronized void onStateChanged(String state) {
		// The time so far belongs to the old state, so it is credited before the switch.
		closeInterval();
		// Going from buffering to buffering is not a second stick.
		if ("buffering".equals(state) && !"buffering".equals(_state)) {
			_videoResult.stickTimes++;
		}
		_state = state;
	}

	public void setVisibility(boolean visible) {
		_visibility = visible ? 1 : 0;
		if (!visible) {
			_eventListenerManager.notifies(new CusEvent(this, "_InvisibleEventKey"));
		}
	}

	/**
	 * Sends the last statistics and ends the play; later calls do nothing.
	 */
	public void endPlay() {
		if (_isEnd) {
			return;
		}
		synchronized (this) {
			closeInterval();
			_state = "stopped";
			// Success needs at least one clip view and the last load not marked as failed.
			_isSuccessfullyEnd = _videoResult.clipViews > 0 && _videoResult.isPlayFailed == 0;
		}
		// The final send happens while the play is not yet marked as ended.
		_eventListenerManager.notifies(new CusEvent(this, "_EndEventKey"));
		_isEnd = true;
		VideoTracker tracker = VideoTracker.getInstance(_vdProfileID, _sdProfileID, _context);
		// Passes the success flag to the tracker; a null tracker is simply skipped.
		if (tracker != null) {
			tracker.notifyPlayEnd(_playID, null, _isSuccessfullyEnd);
		}
	}

	/** adds the time since the last state change to playing or buffering time */
	private void closeInterval() {
		long now = System.currentTimeMillis();
		if ("playing".equals(_state)) {
			// For example, playing from 10000 ms to 15500 ms adds 5.5 s; buffering time is kept in
			// ms.
			_videoResult.playingTime += (now - _stateSince) / 1000.0;
		} else if ("buffering".equals(_state)) {
			_videoResult.totalStickDuration += now - _stateSince;
		}
		_stateSince = now;
	}

	public EventListenerManager getPlayLogicEventListenerManager() {
		return _eventListenerManager;
	}

	public Date getPlayerCreateTime() {
		return _playerCreateTime;
	}

	public void setPlayerCreateTime(Date time) {
		_playerCreateTime = time;
	}

	public synchronized GeneralStatisticsVideoResult getVideoResult() {
		// Moving _stateSince to now means repeated reads add each stretch of time only once.
		closeInterval();
		return _videoResult;
	}

	public int getVisibility() {
		return _visibility;
	}

	public boolean getIsSkipSendData() {
		return _isSkipSendData;
	}

	public void setIsSkipSendData(boolean skip) {
		_isSkipSendData = skip;
	}

	public boolean getIsEnd() {
		return _isEnd;
	}

	public String getPlayCmd() {
		return _playCmd;
	}

	public boolean getIsSuccessfullyEnd() {
		return _isSuccessfullyEnd;
	}

	public ILiveInfoProvider getInfoProvider() {
		return _infoProvider;
	}

	public int getPlayedCount() {
		return _playedCount;
	}
}
