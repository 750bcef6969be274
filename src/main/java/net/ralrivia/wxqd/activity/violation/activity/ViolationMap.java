/*
 * A map screen whose location and move-finished callbacks have empty bodies.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import com.baidu.location.BDLocation;

import net.ralrivia.wxqd.activity.common.MapActivity;

public class ViolationMap extends MapActivity {

	@Override
	protected void receiveLoction(BDLocation location) {
		
	}

	@Override
	protected void onMoveFinish() {
		
	}

}
