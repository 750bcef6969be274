package com.alnonia.videotracker.provider;

/**
 * Player info of an on-demand video; adds the play position.
 */
public interface IVodInfoProvider extends ILiveInfoProvider {
	/** seconds played from the start */
	double getPosition();
}
