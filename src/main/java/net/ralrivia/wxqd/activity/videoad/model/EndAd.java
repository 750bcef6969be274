/*
 * Ad info filled from the end_AD entry; type 2, no ad by default.
 */
package net.ralrivia.wxqd.activity.videoad.model;

public class EndAd extends ADInfo{
	
	public EndAd() {
		super();
		this.adType = 2;
		this.hasAd = false;
	}

}
