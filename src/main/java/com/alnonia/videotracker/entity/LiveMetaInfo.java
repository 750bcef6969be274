/*
 * Plain holder handed to Play.endPerparing; of its fields, DataSender sends only the frame rate,
 * as fps.
 */
package com.alnonia.videotracker.entity;

/**
 * Stream facts known once a video is prepared: bitrate and frame rate.
 */
public class LiveMetaInfo {
	/**
	 * All fields are zero or false until the player sets them directly.
	 */
	public double bitrateKbps = 0;
	public boolean isBitrateChangeable = false;
	public double framesPerSecond = 0;

	public double getBitrateKbps() {
		return bitrateKbps;
	}

	public boolean getIsBitrateChangeable() {
		return isBitrateChangeable;
	}

	public double getFramesPerSecond() {
		return framesPerSecond;
	}
}
