package com.alnonia.videotracker.provider;

/**
 * Player info of a time-shifted live video; adds the play position.
 */
public interface IShiftInfoProvider extends ILiveInfoProvider {
	/** seconds behind the live edge */
	double getPosition();
}
