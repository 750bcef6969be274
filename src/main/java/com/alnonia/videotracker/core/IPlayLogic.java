/*
 * Contract the send timer uses on a play. In Play, getVideoResult also credits the time spent in
 * the current state up to the moment of the call.
 */
package com.alnonia.videotracker.core;

import com.alnonia.videotracker.provider.ILiveInfoProvider;

import java.util.Date;

/**
 * What the send timer asks of a play.
 */
public interface IPlayLogic {
	EventListenerManager getPlayLogicEventListenerManager();

	Date getPlayerCreateTime();

	void setPlayerCreateTime(Date time);

	/** the play's statistics, brought up to now */
	GeneralStatisticsVideoResult getVideoResult();

	/** 1 visible, 0 in the background */
	int getVisibility();

	boolean getIsSkipSendData();

	void setIsSkipSendData(boolean skip);

	/**
	 * Play sets this only after the end event has been delivered.
	 */
	boolean getIsEnd();

	/** "vopl", "lvpl", "sfpl" or "adpl" */
	String getPlayCmd();

	boolean getIsSuccessfullyEnd();

	ILiveInfoProvider getInfoProvider();

	int getPlayedCount();
}
