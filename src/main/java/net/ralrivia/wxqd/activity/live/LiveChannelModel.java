/*
 * Holds one live channel as parsed from JSON; the whole object is passed to NewLiveDetailActivity
 * as an intent extra, which is why it is Serializable. nowGame, beginTime and endTime have getters
 * only, so they come solely from parsing; type has a setter but no getter.
 */
package net.ralrivia.wxqd.activity.live;

import java.io.Serializable;

/**
 * One live channel of serviceapi/program/liveChannel (Gson); travels in the
 * "LiveDetailActivity.BUNDLE_KEY" extra.
 */
public class LiveChannelModel implements Serializable {
	/**
	 * A fixed serial version lets the receiving activity read back the channel written into the
	 * intent extra.
	 */
	private static final long serialVersionUID = 1L;

	private String channelId;
	private String myChannelid;
	private String channelName;
	private String channelIcon;
	private String type;
	private String nowGame;
	private String beginTime;
	private String endTime;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getMyChannelid() {
		return myChannelid;
	}

	public void setMyChannelid(String myChannelid) {
		this.myChannelid = myChannelid;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelIcon() {
		return channelIcon;
	}

	public void setChannelIcon(String channelIcon) {
		this.channelIcon = channelIcon;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNowGame() {
		return nowGame;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
