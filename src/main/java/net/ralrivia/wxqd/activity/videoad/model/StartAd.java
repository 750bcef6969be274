/*
 * Ad info filled from the start_AD entry; type 0, no ad by default.
 */
package net.ralrivia.wxqd.activity.videoad.model;

public class StartAd extends ADInfo{

	public StartAd(){
		super();
		this.adType = 0;
		this.hasAd = false;
	}

	
}
