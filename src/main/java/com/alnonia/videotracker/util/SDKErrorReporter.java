/*
 * A single instance: initialize stores the profile ids but not the context. Report logs a message
 * and queues it as an err record; it does not start a send, so the report leaves with the next
 * SendQueue.send.
 */
package com.alnonia.videotracker.util;

import android.content.Context;

import com.alnonia.videotracker.debug.TrackerLog;

import java.net.URLEncoder;

/**
 * Logs the tracker's own errors and queues them, with the profile ids, for the statistics server.
 */
public class SDKErrorReporter {
	private static SDKErrorReporter _instance = new SDKErrorReporter();

	private String _vdProfileID = null;
	private String _sdProfileID = null;

	private SDKErrorReporter() {
	}

	public static SDKErrorReporter getInstance() {
		return _instance;
	}

	public void initialize(String vdProfileID, String sdProfileID, Context context) {
		_vdProfileID = vdProfileID;
		_sdProfileID = sdProfileID;
	}

	public void Report(String message) {
		TrackerLog.e("SDKErrorReporter", message);
		try {
			// String.valueOf turns a null id or message into the text null before encoding, so a
			// missing id still yields its pair.
			SendQueue.getInstance().add("cmd=err&vd=" + URLEncoder.encode(String.valueOf(_vdProfileID), "UTF-8")
					+ "&sd=" + URLEncoder.encode(String.valueOf(_sdProfileID), "UTF-8")
					+ "&msg=" + URLEncoder.encode(String.valueOf(message), "UTF-8"));
		} catch (Exception e) {
			TrackerLog.e("SDKErrorReporter", "queue error report failed", e);
		}
	}
}
