package com.alnonia.videotracker;

import android.content.Context;

import com.alnonia.videotracker.config.VideoTrackerConfig;
import com.alnonia.videotracker.core.Config;
import com.alnonia.videotracker.debug.TrackerLog;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.play.LivePlay;
import com.alnonia.videotracker.play.Play;
import com.alnonia.videotracker.play.ShiftPlay;
import com.alnonia.videotracker.play.VodPlay;
import com.alnonia.videotracker.provider.ILiveInfoProvider;
import com.alnonia.videotracker.provider.IShiftInfoProvider;
import com.alnonia.videotracker.provider.IVodInfoProvider;
import com.alnonia.videotracker.store.CookieStore;
import com.alnonia.videotracker.util.HardwareHelper;
import com.alnonia.videotracker.util.SDKErrorReporter;
import com.alnonia.videotracker.util.SendQueue;
import com.alnonia.videotracker.util.UniqueIDGenerator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One tracker per pair of profile ids; it holds the live plays by play id and passes user id
 * changes on to them.
 */
public class VideoTracker {

	private static HashMap<String, VideoTracker> _profiles = new HashMap<String, VideoTracker>();
	/**
	 * Static and overwritten by every instance, so all trackers share the context most recently
	 * passed in.
	 */
	private static Context _context = null;
	private static String _device = "Android";
	private static String _mfrs = "-";
	private static String _chip = "-";
	public static OnLogPost onLogPost = null;


	private String _vdProfileID = null;

	private String _sdProfileID = null;
	private String _profileKey = "";
	private String _cookieID = null;
	private HashMap<String, Play> _plays = null;

	private String _userID = null;

	private VideoTracker(Context context) {
		_plays = new HashMap<String, Play>();
		_context = context;
	}

	/**
	 * get profile
	 * 
	 * @param vdProfileID
	 *            - video profile id
	 * @param sdProfileID
	 *            - site dictionary profile id
	 * @param context
	 *            - instance of context
	 * @return profile object
	 */
	public static VideoTracker getInstance(String vdProfileID, String sdProfileID, Context context) {
		VideoTracker vt = null;
		// Cache key; a null id becomes the text "null", so (null, x) and ("null", x) map to the
		// same tracker.
		String profileKey = vdProfileID + "--" + sdProfileID;

		try {

			// Only the first call for a key creates the tracker and initializes the send queue and
			// error reporter; a later context for the same key is ignored.
			if (_profiles.containsKey(profileKey) == false) {
				VideoTracker vt_new = new VideoTracker(context);
				vt_new._vdProfileID = vdProfileID;
				vt_new._sdProfileID = sdProfileID;
				vt_new._profileKey = profileKey;
				vt_new.initializeSendQueue();
				vt_new.initializeSDKError();

				_profiles.put(profileKey, vt_new);
			}
			TrackerLog.i("Alnonia", "InitTracker");
			vt = _profiles.get(profileKey);
		} catch (Exception e) {
			SDKErrorReporter.getInstance().Report(e.getMessage());
		}

		// Returns null when setup threw, so callers must check for it.
		return vt;
	}

	/**
	 * set configSource
	 * 
	 * @param configSource
	 *            - configSource，like http://127.0.0.1:9080/Config/Get
	 */
	public static void setConfigSource(String configSource) {
		try {
			Config.getInstance().setConfigSource(configSource);
		} catch (Exception e) {
			SDKErrorReporter.getInstance().Report(e.getMessage());
		}
	}

	/**
	 * set backup configSource
	 * 
	 * @param backupSource
	 *            - configSource，like http://127.0.0.1:9080/Config/Get
	 */
	public static void setBackupConfigSource(String backupSource) {
		try {
			Config.getInstance().setBackupConfigSource(backupSource);
		} catch (Exception e) {
			SDKErrorReporter.getInstance().Report(e.getMessage());
		}
	}

	/**
	 * set VD timeout
	 * 
	 * @param timeout
	 *            - timeout
	 */
	public static void setVDTimeout(int timeout) {
		try {
			VideoTrackerConfig.setVDLoadingTimeout(timeout);
		} catch (Exception e) {
			SDKErrorReporter.getInstance().Report(e.getMessage());
		}
	}

	/**
	 * set SD timeout
	 * 
	 * @param timeout
	 *            - timeout
	 */
	public static void setSDTimeout(int timeout) {
		try {
			VideoTrackerConfig.setSDLoadingTimeout(timeout);
		} catch (Exception e) {
			SDKErrorReporter.getInstance().Report(e.getMessage());
		}
	}

	/**
	 * set user id
	 * 
	 * @param userId
	 *            - user id
	 */
	public void setUserId(String userId) {
		try {
			this._userID = userId;
			// Pushes the new id to every play already running; plays added later get it in
			// addPlay.
			Iterator<Map.Entry<String, Play>> iter = _plays.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Play> entry = iter.next();

				Play player = entry.getValue();
				if (player != null) {
					player.updateUserId(userId);
				}
			}
		} catch (Exception e) {
			SDKErrorReporter.getInstance().Report(e.getMessage());
		}

	}

	/**
	 * get a live play
	 * 
	 * @param videoInfo
	 *            - VideoInfo object
	 * @param infoProvider
	 *            - ILiveInfoProvider interface
	 * @return live play instance
	 */
	public LivePlay newLivePlay(VideoInfo videoInfo, ILiveInfoProvider infoProvider) {
		LivePlay lp = null;
		// Without a video id no play is created and null is returned.
		if (videoInfo == null || videoInfo.VideoID == null)
			return lp;

		try {
			TrackerLog.i("Alnonia", "new live play");
			String playID = UniqueIDGenerator.Generate();
			lp = new LivePlay(playID, _vdProfileID, _sdProfileID, videoInfo, infoProvider, _context);
			addPlay(playID, lp);
		} catch (Exception e) {
			SDKErrorReporter.getInstance().Report(e.getMessage());
			lp = null;
		}
		return lp;
	}

	/**
	 * get a VOD play
	 * 
	 * @param videoInfo
	 *            - VideoInfo object
	 * @param infoProvider
	 *            - IVodInfoProvider interface
	 * @return VOD play instance
	 */
	public VodPlay newVodPlay(VideoInfo videoInfo, IVodInfoProvider infoProvider) {
		VodPlay vp = null;
		if (videoInfo == null || videoInfo.VideoID == null) {
			TrackerLog.e("VideoTracker.newVodPlay", "new vod play error!");
			return vp;
		}

		try {
			TrackerLog.i("Alnonia", "new vod play");
			String playID = UniqueIDGenerator.Generate();
			vp = new VodPlay(playID, _vdProfileID, _sdProfileID, videoInfo, infoProvider, _context);
			addPlay(playID, vp);
		} catch (Exception e) {
			SDKErrorReporter.getInstance().Report(e.getMessage());
			vp = null;
		}
		return vp;
	}

	/**
	 * get a shift play
	 * 
	 * @param videoInfo
	 *            - VideoInfo object
	 * @param infoProvider
	 *            - IShiftInfoProvider interface
	 * @return shift play instance
	 */
	public ShiftPlay newShiftPlay(VideoInfo videoInfo, IShiftInfoProvider infoProvider) {
		ShiftPlay fp = null;
		if (videoInfo == null || videoInfo.VideoID == null)
			return fp;

		// This path has no try/catch, unlike live and VOD plays, so exceptions thrown by the
		// constructor reach the caller.
		String playID = UniqueIDGenerator.Generate();
		fp = new ShiftPlay(playID, _vdProfileID, _sdProfileID, videoInfo, infoProvider, _context);
		addPlay(playID, fp);
		return fp;
	}

	/**
	 * add play to Track queue
	 * 
	 * @param playID
	 *            - play id
	 * @param vp
	 *            - instance of play
	 */
	public void addPlay(String playID, Play vp) {
		try {
			// A null play is still stored under its id; only non-null plays receive the user id.
			_plays.put(playID, vp);
			// add userid to play
			if (vp != null) {
				vp.updateUserId(this._userID);
			}
		} catch (Exception e) {
			SDKErrorReporter.getInstance().Report(e.getMessage());
		}
	}

	/**
	 * notify the end of Play
	 */
	public void notifyPlayEnd(String playID, String fatherPlayID, Boolean isPlaySuccess) {
		try {
			// The parent play, if it is still tracked, is told before the child's entry is
			// removed.
			if (fatherPlayID != null && _plays.get(fatherPlayID) != null) {
				_plays.get(fatherPlayID).notifyChildPlayEnd(playID, isPlaySuccess);
			}
			_plays.remove(playID);
		} catch (Exception e) {
			SDKErrorReporter.getInstance().Report(e.getMessage());
		}
	}

	/**
	 * get cookie ID
	 * 
	 * @return cookie ID
	 */
	public String getCookieID() {
		// == compares references, so an empty string built at run time does not match this check.
		if (_cookieID == null || _cookieID == "") {
			try {
				String cookieIDObject = this.getCookieId();
				if (cookieIDObject == null) {
					// On the first run the device id becomes the cookie id and is stored, so later
					// runs return the same value.
					this._cookieID = HardwareHelper.getDeviceId(_context);
					this.setCookieId(this._cookieID);
				} else {
					this._cookieID = cookieIDObject;
				}
			} catch (Exception exp) {
				// On failure the cached field stays as it was, which may be null.
				TrackerLog.e("GetCookie", exp.getLocalizedMessage());
			}
		}
		return this._cookieID;
	}

	private String getCookieId() {
		CookieStore myCookieStore = CookieStore.getInstance("com.alnonia", _context);
		String cookieIDObject = myCookieStore.getValue("TRACKER_CookieIDKey");
		return cookieIDObject;
	}

	private void setCookieId(String value) {
		CookieStore myCookieStore = CookieStore.getInstance("com.alnonia", _context);
		myCookieStore.addOrSetValue("TRACKER_CookieIDKey", value);
	}

	/**
	 * get VD profile ID
	 * 
	 * @return VD profile ID
	 */
	public String getVdProfileID() {
		return _vdProfileID;
	}

	/**
	 * get SD profile ID
	 * 
	 * @return SD profile ID
	 */
	public String getSdProfileID() {
		return _sdProfileID;
	}

	/**
	 * get profile key
	 * 
	 * @return profile key
	 */
	public String getProfileKey() {
		return _profileKey;
	}

	/**
	 * set device name
	 * 
	 * @param Device
	 *            - device name
	 */
	public static void setDevice(String Device) {
		_device = Device;
	}

	/**
	 * get device name
	 * 
	 * @return device name
	 */
	public static String getDeviceName() {
		return _device;
	}

	/**
	 * set Mfrs name
	 * 
	 * @param mfrsName
	 *            - mfrs name
	 */
	public static void setMfrs(String mfrsName) {
		_mfrs = mfrsName;
	}

	/**
	 * get Mfrs name
	 * 
	 * @return mfrs name
	 */
	public static String getMfrsName() {
		return _mfrs;
	}

	/**
	 * set chip name
	 * 
	 * @param chip
	 *            - chip name
	 */
	public static void setChip(String chip) {
		_chip = chip;
	}

	/**
	 * get chip name
	 * 
	 * @return chip name
	 */
	public static String getChipName() {
		return _chip;
	}

	/**
	 * listen the tracker log information
	 * 
	 * @param lis
	 *            - OnLogPost
	 */
	public static void setLogListener(OnLogPost lis) {
		onLogPost = lis;
	}

	private void initializeSendQueue() {
		try {
			SendQueue sq = SendQueue.getInstance();
			// The singleton receives profile ids and context here because getInstance takes no
			// arguments.
			sq.initialize(_vdProfileID, _sdProfileID, _context);//SendQueue单例模式在拿到实例后，额外传入了上下文信息
		} catch (Exception e) {
			SDKErrorReporter.getInstance().Report(e.getMessage());
		}
	}

    private void initializeSDKError() {
        try {
            SDKErrorReporter sdkReporter = SDKErrorReporter.getInstance();
            sdkReporter.initialize(_vdProfileID, _sdProfileID, _context);
        } catch (Exception e) {
			SDKErrorReporter.getInstance().Report(e.getMessage());
		}
    }

	/**
	 * listen to tracker log
	 *
	 */
	public static interface OnLogPost {
		public void log(String message);
	}

}
