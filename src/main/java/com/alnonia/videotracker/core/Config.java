/*
 * A single instance created up front and shared by the whole tracker holds the download source and
 * what the download produced. SendQueue.send reads the destination addresses from it, and
 * SendQueue.initialize gives it the first tracker's context and profile id. ConfigAnalysis stores
 * the accepted config text through the package-private setter.
 */
package com.alnonia.videotracker.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracker's config: where it is downloaded from and what the download said (sampling rate,
 * destination addresses, send frequency).
 */
public class Config {
	/**
	 * Created at class load, so getInstance never returns null.
	 */
	private static Config _instance = new Config();

	/**
	 * Default source: the app's server setting (system property wxqd.server, default this
	 * machine); setConfigSource replaces it.
	 */
	private String _sourceUrl = System.getProperty("wxqd.server", "http://127.0.0.1:8080/") + "tracker/config/";
	private String _backupSourceUrl = null;
	private String _profileId = null;
	private Context _context = null;
	private int _repeatCount = 0;
	/** 3 while a download runs, 1 when it is over */
	private int _configUpdateState = 1;
	/** percent of visitors whose plays are sent */
	private int _samplingRate = 100;
	/**
	 * Starts empty, which keeps SendQueue from posting until a config supplies addresses.
	 */
	private List<String> _destinationAddresses = new ArrayList<String>();
	/** ms */
	private int _sendFrequency = 60 * 1000;
	private boolean _updateSucceed = false;
	private String _configText = null;

	private Config() {
	}

	public static Config getInstance() {
		return _instance;
	}

	public void setConfigSource(String url) {
		_sourceUrl = url;
	}

	public void setBackupConfigSource(String url) {
		_backupSourceUrl = url;
	}

	public String getSourceUrl() {
		return _sourceUrl;
	}

	public String getBackupSourceUrl() {
		return _backupSourceUrl;
	}

	public String getProfileId() {
		return _profileId;
	}

	public void setProfileId(String profileId) {
		_profileId = profileId;
	}

	public Context getContext() {
		return _context;
	}

	public void setContext(Context context) {
		_context = context;
	}

	public int getRepeatCount() {
		return _repeatCount;
	}

	public void setRepeatCount(int count) {
		_repeatCount = count;
	}

	public void setConfigUpdateState(int state) {
		_configUpdateState = state;
	}

	public int getSamplingRate() {
		return _samplingRate;
	}

	public void setSamplingRate(int rate) {
		_samplingRate = rate;
	}

	/**
	 * Returns the list object itself, so changes made through it are what SendQueue.send posts to.
	 */
	public List<String> getDestinationAddresses() {
		return _destinationAddresses;
	}

	/**
	 * Replaces the list reference; a send that is already running keeps the list it read.
	 */
	public void setDestinationAddresses(List<String> addresses) {
		_destinationAddresses = addresses;
	}

	public int getSendFrequency() {
		return _sendFrequency;
	}

	public void setSendFrequency(int ms) {
		_sendFrequency = ms;
	}

	public void setUpdateSucceed(boolean succeed) {
		_updateSucceed = succeed;
	}

	/**
	 * @return the text of the last config that was analysed successfully
	 */
	public String getConfigText() {
		return _configText;
	}

	/**
	 * Package-private, so only code in the core package sets the text, such as ConfigAnalysis on
	 * success.
	 */
	void setConfigText(String text) {
		_configText = text;
	}
}
