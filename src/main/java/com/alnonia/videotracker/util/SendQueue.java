/*
 * Single in-memory queue shared by DataSender and SDKErrorReporter: add appends records, and send
 * drains them oldest first, posting each to every destination address. The _queue lock is held
 * only around list access, so add never waits on the network. send is synchronized on the
 * instance, so only one drain runs at a time. Queued records are lost when the process ends.
 */
package com.alnonia.videotracker.util;

import android.content.Context;

import com.alnonia.videotracker.core.Config;
import com.alnonia.videotracker.debug.TrackerLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the statistics records (form-encoded) until they reach the config's destination
 * addresses; records wait while no config has named any.
 */
public class SendQueue {
	private static final int MAX_QUEUED = 200;
	private static SendQueue _instance = new SendQueue();

	private final LinkedList<String> _queue = new LinkedList<String>();

	private SendQueue() {
	}

	public static SendQueue getInstance() {
		return _instance;
	}

	/**
	 * The first tracker's profile and context become the config's, which the config download
	 * needs.
	 */
	public void initialize(String vdProfileID, String sdProfileID, Context context) {
		Config config = Config.getInstance();
		if (config.getContext() == null) {
			// The application context is preferred so the config does not hold on to an Activity;
			// only the first call takes effect.
			config.setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
			config.setProfileId(vdProfileID);
		}
	}

	public void add(String record) {
		synchronized (_queue) {
			// The oldest record goes first when the queue is full.
			if (_queue.size() >= MAX_QUEUED) {
				_queue.removeFirst();
			}
			_queue.add(record);
		}
	}

	/**
	 * Posts every queued record to every destination; a record stays queued while any post of it
	 * fails.
	 */
	public synchronized void send() {
		List<String> addresses = Config.getInstance().getDestinationAddresses();
		// With no addresses nothing is posted, and records keep waiting, up to MAX_QUEUED of them.
		if (addresses == null || addresses.isEmpty()) {
			return;
		}
		while (true) {
			String record;
			synchronized (_queue) {
				if (_queue.isEmpty()) {
					return;
				}
				record = _queue.getFirst();
			}
			for (String address : addresses) {
				// A failed post stops the drain with this record still first, so the next send
				// starts with it again.
				if (!post(address, record)) {
					return;
				}
			}
			synchronized (_queue) {
				_queue.remove(record);
			}
		}
	}

	private boolean post(String address, String record) {
		try {
			byte[] body = record.getBytes("UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int code = conn.getResponseCode();
			conn.disconnect();
			// Only HTTP 200 counts as delivered; any other code or an exception keeps the record.
			return code == 200;
		} catch (Exception e) {
			TrackerLog.e("SendQueue", "post to " + address + " failed", e);
			return false;
		}
	}
}
