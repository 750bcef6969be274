/*
 * Collects playback statistics from the play logic and sends them on a timer, and reacts to
 * playback and config-change events. The constructor registers the object with both the play-logic
 * event manager and the config event manager, and fireCusEvent sends each event key to a handler.
 * A begin-loading event starts a Timer whose ticks call SendGeneralStatistics without forcing it.
 * That method throttles the send and hands the video result to a new DataSender; the payload it
 * returns is kept as _previousData for the next send. A send-frequency change only sets a flag,
 * and the next tick reschedules the timer. The player is reset after 24 hours, or when the sender
 * sets cvcsCheck.
 */
package com.alnonia.videotracker.core;

import com.alnonia.videotracker.VideoTracker;
import com.alnonia.videotracker.config.VideoTrackerConfig;
import com.alnonia.videotracker.debug.TrackerLog;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.util.SendQueue;
import com.alnonia.videotracker.util.UniqueIDGenerator;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 发数据计时器
 *
 */
public class SendTimerLogic implements CusEventListener
{
	/**
	 * 数据。
	 */
	protected GeneralStatisticsVideoResult _videoResult = null;
	/**
	 * 发送数据计时器。
	 */
	protected Timer _dataSendingTimer = null;
	/**
	 * 发送数据计时器任务
	 */
	protected TimerTask _dataSendingTimerTask = null;
	/**
	 * 播放器ID。
	 */
	protected String _playID = null;
	/**
	 * 播放逻辑
	 */
	protected IPlayLogic _playLogic = null;
	/**
	 * 上次发送数据。
	 */
	protected String _previousData = null;
	/**
	 * 上次发送数据时间。
	 */
	protected Date _previousSendGeneralStatisticsTime = null;
	/**
	 * 上次发送SD数据时间。
	 */
	protected Date _previousSDDataSendTime = null;
	/**
	 * 最小发送数据间隔时间。
	 */
	final protected int _minDataSendInterval = 5 * 1000;
	/**
	 * 最小发送 详细统计 间隔时间。30秒。
	 */
	final protected int _minSDDataSendInterval = 30 * 1000;
	/**
	 * 监听事件
	 */
	private EventListenerManager _playLogicEventListenerManager = null;
	/**
	 * 配置变化监听器
	 */
	private EventListenerManager _configChangedEventListenerManager = null;
	/**
	 * 本次配置的发送间隔
	 */
	private int _newConfigSendInterval = 0;
	/**
	 * 上次配置的发送间隔
	 */
	private int _oldConfigSendInterval = 0;
	/**
	 * 是否需要初始化发送计时器。用来实现对配置变化的响应
	 */
	private boolean _isConstantInervalNeedChanged = false;

	/**
	 * 发数据计时器
	 */
	public SendTimerLogic(IPlayLogic playLogic)
	{
		try
		{
			this._playLogic = playLogic;

			// Back-dating by the minimum interval lets the first non-forced send pass the throttle
			// at once: created at t, the previous time is t-5000, so now minus previous is already
			// at least 5000.
			this._previousSendGeneralStatisticsTime = new Date();
			this._previousSendGeneralStatisticsTime.setTime(this._previousSendGeneralStatisticsTime.getTime() - this._minDataSendInterval);

			// The same back-dating for the 30 s SD throttle, so the first general send may include
			// SD data.
			this._previousSDDataSendTime = new Date();
			this._previousSDDataSendTime.setTime(this._previousSDDataSendTime.getTime() - this._minSDDataSendInterval);

			// Events from both managers arrive in fireCusEvent, so the event keys of both must
			// stay distinct.
			this._playLogicEventListenerManager = this._playLogic.getPlayLogicEventListenerManager();
			this._playLogicEventListenerManager.addCusListener(this);

			// Calling getInstance here may construct the config singleton, which reads its URLs
			// from Config at that moment.
			this._configChangedEventListenerManager = UpdateConfigTimerLogic.getInstance().getConfigChangedEventListenerManager();
			this._configChangedEventListenerManager.addCusListener(this);
		}
		catch (Exception e)
		{
			TrackerLog.e("SendTimerLogic", "Build SendTimerLogic, exception!", e);
		}
	}
	/**
	 * 初始化定时器
	 */
	private void initDataSendingTimer()
	{
		try
		{
			// Cancelling the old timer first means a repeated begin-loading event restarts sending
			// instead of leaving two timers ticking.
			if (this._dataSendingTimer != null)
			{
				this._dataSendingTimer.cancel();
				this._dataSendingTimer = null;
			}
			this._dataSendingTimer = new Timer();
			this._dataSendingTimerTask = new TimerTask()
				{
					public void run()
					{
						try
						{
							DataSendingTimer_Tick();
						}
						catch (Exception e)
						{
							TrackerLog.e("SendTimerLogic", "initDataSendingTimer running DataSendingTimer_Tick  exception!", e);
						}
					}
				};
			// Delay 0 runs the first tick at once. The configured interval is in seconds and
			// becomes milliseconds here, for example 60 gives 60000 ms. Ticks run on the Timer's
			// own thread.
			this._dataSendingTimer.schedule(this._dataSendingTimerTask, 0, VideoTrackerConfig
				.getDataSendInterval() * 1000L);
		}
		catch (Exception e)
		{
			TrackerLog.e("SendTimerLogic", "initDataSendingTimer exception!", e);
		}

	}
	/**
	 * 发送数据定时器事件
	 */
	private void DataSendingTimer_Tick()
	{
		try
		{
			Date now = new Date();
			Date playerCreateTime = this._playLogic.getPlayerCreateTime();
			// 24 * 3600 * 1000 = 86,400,000 ms. The check runs before sending, so a stale session
			// is reset before its data goes out.
			if (playerCreateTime != null && now.getTime() - playerCreateTime.getTime() > (24 * 3600 * 1000))
			{// 如果离对象建立超过24小时
				resetPlayer();
			}

			TrackerLog.i("Info", "开始非强制性发送数据");
			SendGeneralStatistics(false);// 发送数据

			// The flag is set by afterUpdateConfig. The timer is rebuilt only here, after this
			// tick's send. Cancelling a Timer from inside its own task lets the running task
			// finish.
			if (this._isConstantInervalNeedChanged)
			{// 配置发生变化标志
				/**
				 *	发送数据定时器 
				 */
				if (this._dataSendingTimer != null)
				{
					this._dataSendingTimer.cancel();
					this._dataSendingTimer = null;
				}

				this._dataSendingTimerTask = new TimerTask()
					{
						public void run()
						{
							try
							{
								DataSendingTimer_Tick();
							}
							catch (Exception e)
							{
								TrackerLog.e("SendTimerLogic", "DataSendingTimer_Tick running exception!", e);
							}
						}
					};

				this._dataSendingTimer = new Timer();

				// Both the first delay and the period are the new interval in milliseconds,
				// because a send has just happened.
				this._dataSendingTimer.schedule(this._dataSendingTimerTask, this._newConfigSendInterval, this._newConfigSendInterval);
				// Recording the applied interval stops the flag from being raised again until the
				// frequency really changes.
				this._oldConfigSendInterval = this._newConfigSendInterval;
				this._isConstantInervalNeedChanged = false;
			}
		}
		catch (Exception e)
		{
			TrackerLog.e("SendTimerLogic.DataSendingTimer_Tick", "Data sending exception", e);
		}
	}
	/**
	 * 发送基本数据。
	 */
	public void SendGeneralStatistics(Boolean isForced)
	{

		try
		{
			// Only the first call starts the config timer. That call also fetches the config over
			// HTTP on this thread before the statistics are read.
			UpdateConfigTimerLogic.getInstance().beginUpdateConfigTimer();
			// 开始更新Config
			this._videoResult = this._playLogic.getVideoResult();
			TrackerLog.i("Info", "以强制值为 " + isForced + "发送数据");
			if (this._videoResult != null)
			{
				TrackerLog.i("Info", "统计信息存在");

				Date now = new Date();
				// Only non-forced sends use the background rule. While visibility is 0, the first
				// call sets the skip flag and sends one round, and later calls return early.
				// Becoming visible again clears the flag.
				if (!isForced)
				{
					// 不是强制发送（用于定时器事件）时需要判断
					// 如果是在后台仅发送一轮数据
					if (this._playLogic.getVisibility() == 0)
					{
						if (this._playLogic.getIsSkipSendData())
						{
							return; // 后台状态不发送数据。
						}
						this._playLogic.setIsSkipSendData(true);
					}
					else
					{
						this._playLogic.setIsSkipSendData(false); // 变为false。
					}

				}

				// A send needs playback not to have ended. It also needs to be forced, or at least
				// 5000 ms must have passed since the last send.
				if (!this._playLogic.getIsEnd() && (isForced || (now.getTime() - this._previousSendGeneralStatisticsTime.getTime() >= this._minDataSendInterval)))
				{// 强制发送，或满足频率要求
					// The timestamp is updated before sending, so a send that throws still counts
					// toward the throttle.
					this._previousSendGeneralStatisticsTime = now;

					this.postLogData();

					String _playCmd = this._playLogic.getPlayCmd();

					if (_playCmd == "adpl")
					{// cmd为adpl（非播放文件）

						// The sender receives the previous payload and returns the new one, which
						// becomes _previousData for the next send.
						DataSender dataSender = new DataSender(this._previousData);
						// 发送广告信息
						this._previousData = dataSender.SendAdInfo(this._videoResult, this._playLogic.getIsSuccessfullyEnd());
					}
					else
					{// cmd为非adpl
						BounceInfoProvider bounceInfoProvider = new BounceInfoProvider();

						// Any command other than the three below keeps the default of true.
						Boolean isBounce = true;
						if (_playCmd == "vopl") // 点播
						{
							isBounce = bounceInfoProvider.getVodVideoIsBounce(this._videoResult.getClipViews(),
								this._videoResult.getPlayingTime());
						}
						else if (_playCmd == "lvpl") // 直播
						{
							isBounce = bounceInfoProvider.getLiveVideoIsBounce(this._videoResult.getPlayingTime());
						}
						else if (_playCmd == "sfpl") // 时移
						{
							isBounce = bounceInfoProvider.getShiftVideoIsBounce(this._videoResult
								.getPlayingTime());
						}
						this._videoResult.isBounce = isBounce;

						// The bitrate comes from the info provider if there is one, else from the
						// stream metadata, else it is 0.
						if (this._playLogic.getInfoProvider() != null)
						{
							this._videoResult.currentBitrateKbps = this._playLogic.getInfoProvider()
								.getBitrate();
						}
						else if (this._videoResult.getMetaData() != null)
						{
							this._videoResult.currentBitrateKbps = this._videoResult.getMetaData().getBitrateKbps();
						}
						else
						{
							this._videoResult.currentBitrateKbps = 0;
						}

						// This expects a non-null player create time. The result is in seconds.
						this._videoResult.totalPlayTime = (int) (now.getTime() - this._playLogic
							.getPlayerCreateTime().getTime()) / 1000;

						TrackerLog.i("Info", "数据获取过程结束，构造URL，并等待发送");
						/**
						 * 是否发送SD数据
						 */
						Boolean enableSendSDData = false;
						// SD data is included at most once per 30 s. With a 60 s send interval,
						// every timed send includes it.
						if (now.getTime() - this._previousSDDataSendTime.getTime() >= this._minSDDataSendInterval)
						{// 实现频率限制
							enableSendSDData = true;
							this._previousSDDataSendTime = now;
						}
						DataSender dataSender = new DataSender(this._previousData);
						this._previousData = dataSender.SendGeneralStatistics(this._videoResult, enableSendSDData);
						// The reset happens after the payload has been sent, so the new play ID
						// applies from the next send.
						if (dataSender.cvcsCheck)
						{
							resetPlayer();
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			TrackerLog.e("SendTimerLogic.SendGeneralStatistics", "Send base info exception!", e);
		}
	}
	/**
	 * 将日志入库
	 */
	private void postLogData()
	{
		try
		{
			// Nothing is logged unless a log hook is registered on VideoTracker.
			if (VideoTracker.onLogPost != null)
			{
				VideoTracker.OnLogPost _log = VideoTracker.onLogPost;

				if (this._videoResult.getVdProfileID() != null)
				{
					_log.log("VD Profile:" + this._videoResult.getVdProfileID());
				}

				if (this._videoResult.getSdProfileID() != null)
				{
					_log.log("SD Profile:" + this._videoResult.getSdProfileID());
				}
				VideoInfo info = this._videoResult.vidInfo;
				// 采集率
				_log.log("采样率:" + Config.getInstance().getSamplingRate());
				_log.log("视频原始名称:" + info.VideoOriginalName);
				_log.log("视频名称:" + info.VideoName);
				_log.log("频道名称:" + info.VideoTVChannel);
				_log.log("网站栏目:" + info.VideoWebChannel);
				_log.log("专题:" + info.VideoFocus);
				_log.log("标签:" + info.VideoTag);
				_log.log("CDN:" + info.Cdn);
				// 码率
				if (this._videoResult.getVdProfileID() != null && this._videoResult.getMetaData() != null)
				{
					if (!this._videoResult.getMetaData().getIsBitrateChangeable())
					{
						_log.log("比特率" + this._videoResult.getMetaData().getBitrateKbps());
					}
					// 帧率
					_log.log("帧率：" + this._videoResult.getMetaData().getFramesPerSecond());
				}

				_log.log("播放次数:" + this._videoResult.playedCount);
				_log.log("加载时间:" + this._videoResult.getLoadingTime());
				_log.log("播放长度:" + Math.round(this._videoResult.getPlayingTime()));
				_log.log("是否播放失败:" + String.valueOf(this._videoResult.isPlayFailed == 0));
				_log.log("缓冲次数:" + this._videoResult.getStickTimes());
				_log.log("缓冲时长:" + this._videoResult.getTotalStickDuration());
			}
		}
		catch (Exception e)
		{
			TrackerLog.e("SendTimerLogic", "postLogData exception!", e);
		}
	}
	/**
	 * 重置播放器
	 *
	 */
	private void resetPlayer()
	{
		try
		{
			TrackerLog.i("Info", "重置播放器");
			// A new play ID and a new create time restart the 24-hour window. Clearing
			// _previousData means the next payload has no previous data. Setting the send time to
			// now makes the next non-forced send wait 5 s.
			this._playID = UniqueIDGenerator.Generate();
			this._videoResult.setPlayID(this._playID);
			this._playLogic.setPlayerCreateTime(new Date());

			this._videoResult.playedCount = this._playLogic.getPlayedCount();
			this._videoResult.resetVideoResult();

			this._previousData = null;
			this._previousSendGeneralStatisticsTime = new Date();
		}
		catch (Exception e)
		{
			TrackerLog.e("SendTimerLogic", "resetPlayer exception!", e);
		}
	}

	/**
	 * Each key is handled by at most one branch, and unknown keys are ignored. Exceptions are
	 * logged so that they do not reach the notifying manager.
	 */
	public void fireCusEvent(CusEvent e)
	{
		try
		{
			String eventKey = e.getEventKey();
			if (eventKey == "_BeginLoadingEventKey")
			{
				this.initDataSendingTimer();
			}
			else if (eventKey == "_EndEventKey")
			{
				this.endSendTimer();
			}
			else if (eventKey == "_InvisibleEventKey")
			{
				this.invisibleEventTriggered();
			}
			else if (eventKey == "_UpdateSfrEventKey")
			{
				this.afterUpdateConfig();
			}
			else if (eventKey == "_FirstUpdateSfrEventKey")
			{
				this.firstUpdateSfrEvent_Tick();
			}
		}
		catch (Exception ex)
		{
			TrackerLog.e("fireCusEvent", "Custom event exception!", ex);
		}

	}
	/**
	 * 触发结束事件
	 */
	private void endSendTimer()
	{
		try
		{
			// The final send is forced, so it skips the throttle and background rules, though it
			// still needs getIsEnd to be false. Both the timer and its task are then dropped.
			this.SendGeneralStatistics(true);

			if (this._dataSendingTimer != null)
			{
				this._dataSendingTimer.cancel();
				this._dataSendingTimer = null;
			}
			if (this._dataSendingTimerTask != null)
			{
				this._dataSendingTimerTask.cancel();
				this._dataSendingTimerTask = null;
			}
		}
		catch (Exception e)
		{
			TrackerLog.e("SendTimerLogic", "endSendTimer exception!", e);
		}
	}
	/**
	 * 触发不可见时，触发发送事件Invisible
	 */
	private void invisibleEventTriggered()
	{
		// The send is not forced, so the 5 s throttle and the one-round background rule still
		// apply.
		this.SendGeneralStatistics(false);
	}

	/**
	 * 获取配置文件信息
	 */
	private void afterUpdateConfig()
	{
		try
		{
			// This value is already in milliseconds and at least 60000, as set by the config
			// analysis.
			this._newConfigSendInterval = Config.getInstance().getSendFrequency();
			if (this._oldConfigSendInterval != this._newConfigSendInterval)// 判断此次更新与上次更新的发送频率是否进行了改变
				this._isConstantInervalNeedChanged = true;

		}
		catch (Exception e)
		{
			TrackerLog.e("afterUpdateConfig", "Get config info exception!", e);
		}
	}
	/**
	 * 第一次更新配置文件触发发送事件
	 */
	private void firstUpdateSfrEvent_Tick()
	{
		try
		{
			// The queue is flushed only when the count is exactly 1. Setting it to 2 afterwards
			// stops later first-update events from flushing again. The flush runs on its own
			// thread so the notifying caller is not blocked.
			if (UpdateConfigTimerLogic.getInstance().getUpdatedConut() == 1)
			{
				Thread sendThread = new Thread(new Runnable()
					{
						public void run()
						{
							try
							{
								SendQueue.getInstance().send();
								UpdateConfigTimerLogic.getInstance().setUpdatedConut(2);

							}
							catch (Exception e)
							{
								TrackerLog.e("firstUpdateSfrEvent_Tick", "begin send data exception!", e);
							}
						}
					});
				sendThread.start();
			}
		}
		catch (Exception e)
		{
			TrackerLog.e("SendTimerLogic", "firstUpdateSfrEvent_Tick exception!", e);
		}
	}
}
