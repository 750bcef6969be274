/*
 * Pairs a file string with a long lastTime that stays 0 until setLastTime is called.
 */
package net.ralrivia.wxqd.activity.bus.model;

public class BusLineUpdateInfo {
	private String file;
	private long lastTime;

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
}
