package com.alnonia.videotracker.entity;

/**
 * Stream facts of an on-demand video; adds its length.
 */
public class VodMetaInfo extends LiveMetaInfo {
	/** seconds */
	public int videoDuration = 0;
}
