/*
 * Map screen that takes all its behaviour from MapActivity, leaving both callbacks empty.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import com.baidu.location.BDLocation;

import net.ralrivia.wxqd.activity.common.MapActivity;

public class SiteMap extends MapActivity {

	@Override
	protected void onMoveFinish() {
	}

	@Override
	protected void receiveLoction(BDLocation location) {
	}

}
