/*
 * Each getter and setter forwards to the matching ...String accessor of ChannelModel, so both
 * names read and write one stored value.
 */
package net.ralrivia.wxqd.activity.news.model;

/**
 * A news channel as the channel cache, the list screen and the order editor use it: the
 * {@link ChannelModel} holder under the names those callers read.
 */
public class ChannelImpl extends ChannelModel {
	/**
	 * Fixed id so serialized channels stay readable after edits to this class.
	 */
	private static final long serialVersionUID = 1L;

	public String getTitle() {
		return getTitleString();
	}

	public void setTitle(String title) {
		setTitleString(title);
	}

	public String getChannelId() {
		return getChannelIdString();
	}

	public void setChannelId(String channelId) {
		setChannelIdString(channelId);
	}
}
