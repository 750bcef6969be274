/*
 * Ad info filled from the pause_AD entry; type 1, no ad by default.
 */
package net.ralrivia.wxqd.activity.videoad.model;

public class PauseAd extends ADInfo {

	public PauseAd() {
		super();
		this.adType = 1;
		this.hasAd = false;
	}
}
