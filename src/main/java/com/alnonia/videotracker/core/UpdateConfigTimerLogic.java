/*
 * A single shared instance that downloads a line-based config over HTTP, parses it into Config,
 * and saves the raw text in a cookie store for offline use. beginUpdateConfigTimer fetches once at
 * once and then every 5 minutes. Each failed fetch raises a repeat count and retries at once. The
 * first three attempts use the source URL and later ones the backup URL, up to six when a backup
 * exists. After the last attempt, the stored copy is parsed once. When the parsed send frequency
 * changes, listeners get _UpdateSfrEventKey, and the first change also fires
 * _FirstUpdateSfrEventKey.
 */
package com.alnonia.videotracker.core;

import com.alnonia.videotracker.config.VideoTrackerConfig;
import com.alnonia.videotracker.debug.TrackerLog;
import com.alnonia.videotracker.store.CookieStore;
import com.alnonia.videotracker.util.StringUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 更新配置计时器
 * 
 */
public class UpdateConfigTimerLogic
{

	private static final int MAX_CFG_SERVER_COUNT = 2; // 更新计数的上限
	private static final int MAX_SINGLE_REPEAT_COUNT = 3; // 替换url之前最大尝试次数
	/**
	 * 更新配置间隔时间
	 */
	private static final int _updateConfigInterval = (5 * 60 * 1000); // 5分钟
	/**
	 * 源配置 URL
	 */
	private static String _sourceUrl = null;
	/**
	 * 备份配置 URL
	 */
	private static String _backupSourceUrl = null;
	/**
	 * 目标配置 URL(_sourceUrl + _profileId + ".js?sn=" + 随机数)
	 */
	private static String _targetUrl = null;
	/**
	 * 配置 ID
	 */
	private static String _profileId = null;
	/**
	 * 单例
	 */
	private static UpdateConfigTimerLogic _instance = null;
	
	/**
	 * This is a static flag, so the timer is started at most once, however many callers ask.
	 */
	private static boolean _isTimerBegin = false;

	/**
	 * 更新配置计时器
	 */
	private Timer _updateConfigTimer = null;
	/**
	 * 更新配置计时器任务
	 */
	protected TimerTask _updateConfigTimerTask = null;
	/**
	 * 上次的发送频率
	 */
	private long _oldSendFrequency = 0;
	/**
	 * 是否需要从本地存储中读取配置
	 */
	private boolean _isNeededGetConfigFromConcreteStorage = true;
	/**
	 * 用于控制第一次更新配置文件之后的延时发送
	 */
	private int _updatedConut = 0;
	/**
	 * cookie存储单元器
	 */
	private CookieStore _cookieStore = null;
	/**
	 * 从本地存储读取配置是否失败过
	 */
	private boolean _haveFailed = false;
	/**
	 * 用于触发更新配置事件
	 */
	private EventListenerManager _configChangedEventListenerManager = null;

	/**
	 * 更新配置计时器
	 */
	UpdateConfigTimerLogic()
	{
		// The URLs and profile ID are read only here. Later changes to Config do not affect which
		// URLs are fetched.
		_sourceUrl = Config.getInstance().getSourceUrl();
		_backupSourceUrl = Config.getInstance().getBackupSourceUrl();
		_profileId = Config.getInstance().getProfileId();
		this._cookieStore = CookieStore.getInstance("concreteStore", Config.getInstance().getContext());
		this._configChangedEventListenerManager = new EventListenerManager();
	}

	public static UpdateConfigTimerLogic getInstance()
	{
		// Double-checked locking creates the instance once, even when several threads call this at
		// the same time.
		if (_instance == null)
		{
			synchronized (UpdateConfigTimerLogic.class)
			{
				if (_instance == null)
				{
					_instance = new UpdateConfigTimerLogic();
				}
			}
		}
		return _instance;
	}

	public void beginUpdateConfigTimer()
	{
		// The first call fetches synchronously on the caller's thread. The periodic task then
		// starts after 5 minutes (300,000 ms) and repeats at that interval.
		if(!_isTimerBegin){
			_isTimerBegin = true;
			// 直接调用及触发
			UpdateConfig_Tick();

			this._updateConfigTimer = new Timer();
			this._updateConfigTimerTask = new TimerTask()
			{
				public void run()
				{
					UpdateConfig_Tick();
				}
			};
			this._updateConfigTimer.schedule(this._updateConfigTimerTask, _updateConfigInterval,
					_updateConfigInterval);
		}
	}

	/**
	 * 定时器触发事件
	 */
	private void UpdateConfig_Tick()
	{
		try
		{
			// The repeat count is reset on every tick, so each round starts again at the source
			// URL.
			Config.getInstance().setRepeatCount(0);
			UpdateConfig();
		}
		catch (Exception e)
		{
			TrackerLog.e("[UpdateConfigTimerLogic.UpdateConfig_Tick]",
					"Error occur while getting config message: " + e.getMessage(), e);
		}
	}

	/**
	 * 更新Config
	 */
	private void UpdateConfig()
	{
		// The state stays 3 while a fetch is running. The failure and analysis paths set it back
		// to 1.
		Config.getInstance().setConfigUpdateState(3);
		// For example, repeat counts 0, 1 and 2 use the source URL, and 3, 4 and 5 use the backup.
		_targetUrl = (Config.getInstance().getRepeatCount() < MAX_SINGLE_REPEAT_COUNT) ? _sourceUrl : _backupSourceUrl;

		if (!StringUtil.isNullOrEmpty(_targetUrl))
		{
			try
			{
				Random rd = new Random();
				// The URL is the base, then the profile ID, then ".js?sn=" and a random double, so
				// each request URL is different.
				_targetUrl = _targetUrl + _profileId + ".js?sn=" + rd.nextDouble();
				HttpGet getMethod = new HttpGet(_targetUrl);

				HttpParams httpParams = new BasicHttpParams();
				// Connecting and reading each time out after 30 s, and a timeout is handled like
				// any other failure.
				HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
				HttpConnectionParams.setSoTimeout(httpParams, 30000);
				HttpClient httpClient = new DefaultHttpClient(httpParams);
				HttpResponse response = httpClient.execute(getMethod);

				if (response.getStatusLine().getStatusCode() == 200)
				{
					HttpEntity httpEntity = response.getEntity();
					// Only a streaming entity is read. Any other kind counts as a failed attempt.
					Boolean isStream = httpEntity.isStreaming();
					if (isStream)
					{
						InputStream fileInStream = httpEntity.getContent();
						BufferedReader reader = new BufferedReader(new InputStreamReader(fileInStream));
						List<String> configInfos = new ArrayList<String>();
						String line;
						while (true)
						{
							line = reader.readLine();
							if (line != null)
								configInfos.add(line);
							else
							{
								// The whole body is collected as lines before parsing, so analysis
								// always sees the complete file.
								OnComplete(configInfos);// 读取完毕后进行分析
								break;
							}
						}
					}
					else
					{
						TrackerLog.i("[UpdateConfigTimerLogic.UpdateConfig]",
								"Error occur while getting config message: read config file error!");
						this.configUpdateFail();
					}
				}
				else
				{
					TrackerLog.i("[UpdateConfigTimerLogic.UpdateConfig]",
							"Error occur while getting config message: http request can't get a correct return code!");
					this.configUpdateFail();
				}
			}
			catch (Exception e)
			{
				TrackerLog.e("[UpdateConfigTimerLogic.UpdateConfig]",
						"Error occur while getting config message: " + e.getMessage(), e);
				this.configUpdateFail();
			}
		}
		else
		{
			TrackerLog.e("[UpdateConfigTimerLogic.UpdateConfig]", "url set error!");
			this.configUpdateFail();
		}
	}

	/**
	 * 将配置信息分析到本地
	 * 
	 * @param configInfos
	 */
	private boolean analysisConfigAndUpdatLocaleConfig(List<String> configInfos)
	{
		ConfigAnalysis configAnal = new ConfigAnalysis(configInfos);
		
		boolean result = false;
		Config tmpConfig = Config.getInstance();
		if (configAnal.Analysis())
		{
			tmpConfig.setSamplingRate(configAnal.getSampleRate());
			tmpConfig.setDestinationAddresses(configAnal.getAddrList());
			// Seconds become milliseconds with a floor of 60 s. For example, 30 gives 60000 and
			// 120 gives 120000.
			if ((configAnal.getSendFrequency()) * 1000 < 60 * 1000)
				tmpConfig.setSendFrequency(60 * 1000);
			else
				tmpConfig.setSendFrequency(configAnal.getSendFrequency() * 1000);
			tmpConfig.setConfigUpdateState(1);
			tmpConfig.setUpdateSucceed(true);
			this._isNeededGetConfigFromConcreteStorage = false;

			// Listeners are told only when the frequency differs from the last applied one.
			// VideoTrackerConfig gets the same value in seconds.
			if (tmpConfig.getSendFrequency() != this._oldSendFrequency)
			{
				this._oldSendFrequency = tmpConfig.getSendFrequency();
				// 更新配置
				VideoTrackerConfig.setDataSendInterval(_oldSendFrequency/1000);
				this._configChangedEventListenerManager.notifies(new CusEvent(this,
						"_UpdateSfrEventKey"));
				// The count rises by one up to a cap of 2: 0 becomes 1, 1 becomes 2, and 2 stays
				// 2. So the first-update event fires only on the first change.
				this._updatedConut = (this._updatedConut + 1) <= MAX_CFG_SERVER_COUNT ? (this._updatedConut + 1)
						: MAX_CFG_SERVER_COUNT;
				if (this._updatedConut == 1)
				{
					// 如果配置文件第一次更新，则分析成功后自动触发发送事件
					this._configChangedEventListenerManager.notifies(new CusEvent(this,
							"_FirstUpdateSfrEventKey"));
				}
			}
			result = true;
		}
		else
		{
			TrackerLog.i("[UpdateConfigTimerLogic.analysisConfigAndUpdatLocaleConfig]",
					"Error occur while getting config message: can't get config info!");
			tmpConfig.setConfigUpdateState(1);
			result = false;
		}
		return result;
	}

	/**
	 * url更新失败
	 */
	private void configUpdateFail()
	{
		try
		{
			// Each failure raises the count, and the retry at the end calls UpdateConfig again.
			// The recursion stops once the maximum is reached, at most six nested attempts.
			Config.getInstance().setRepeatCount(Config.getInstance().getRepeatCount() + 1);
			Config.getInstance().setConfigUpdateState(1);
			// With a non-empty backup URL the limit is 6 (3 source and 3 backup attempts); without
			// one it is 3.
			int maxRepeatCount = (_backupSourceUrl != null && !_backupSourceUrl.equals("")) ? (MAX_SINGLE_REPEAT_COUNT * 2) : MAX_SINGLE_REPEAT_COUNT;
			if (Config.getInstance().getRepeatCount() >= maxRepeatCount)
			{// url更新次数大于最大值

				// The stored copy is read once at most. The flag is also cleared after any
				// successful parse, so a parse that has worked is never replaced by the stored
				// copy.
				if (this._isNeededGetConfigFromConcreteStorage)
				{// 如果需要去cookie中取，则从cookie中取(离线存储)
					String configFromConcreteStorage = _cookieStore
							.getValue("_GVD_TRACKER_CookieConcreteConfigKey");
					if (configFromConcreteStorage != null)
					{
						List<String> lst = StringUtil.readAllLineToList(configFromConcreteStorage);
						if (lst != null)
						{
							boolean tmpResult = this.analysisConfigAndUpdatLocaleConfig(lst);
							// This records only the first time the stored config fails to parse.
							if (tmpResult == false && this._haveFailed == false)
							{// 第一次从Cookie取的时候失败了
								this._haveFailed = true;
							}
						}
					}
					this._isNeededGetConfigFromConcreteStorage = false;
				}
				return;
			}
		}
		catch (Exception e)
		{
			TrackerLog.e("[UpdateConfigTimerLogic.configUpdateFail]",
					"Update Config Fail! Detail Message: " + e.getMessage(), e);
		}
		// Reached after any failure below the limit, including an exception thrown above.
		this.UpdateConfig();
	}

	/**
	 * 配置下载完毕处理事件
	 */
	public void OnComplete(List<String> configInfos)
	{
		try
		{
			// A successful parse saves the current config text for offline use. A failed parse
			// falls back to the last saved copy.
			if (this.analysisConfigAndUpdatLocaleConfig(configInfos))
			{// 分析成功
				String config = Config.getInstance().getConfigText();
				if (config != null)
				{
					this._cookieStore
					.addOrSetValue("_GVD_TRACKER_CookieConcreteConfigKey", config);
				}
			}
			else
			{// 分析失败，Cookie中取最新的配置信息
				String configFromConcreteStorage = this._cookieStore
						.getValue("_GVD_TRACKER_CookieConcreteConfigKey");
				if (configFromConcreteStorage != null)
				{
					List<String> lst = StringUtil.readAllLineToList(configFromConcreteStorage);
					if (lst != null)
					{
						this.analysisConfigAndUpdatLocaleConfig(lst);
					}
				}
			}
		}
		catch (Exception err)
		{
			// The state is reset to 1 so that an exception here does not leave it at 3.
			Config.getInstance().setConfigUpdateState(1);
			TrackerLog.i("[UpdateConfigTimerLogic.OnComplete]",
					" Error occur while completing loading config : " + err.getMessage());
		}
	}

	public EventListenerManager getConfigChangedEventListenerManager()
	{
		return this._configChangedEventListenerManager;
	}

	public int getUpdatedConut()
	{
		return this._updatedConut;
	}

	public void setUpdatedConut(int newVlaue)
	{
		this._updatedConut = newVlaue;
	}

}
