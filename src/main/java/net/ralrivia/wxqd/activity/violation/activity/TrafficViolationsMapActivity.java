/*
 * Map screen relying wholly on MapActivity; its move-finished and location callbacks do nothing.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import com.baidu.location.BDLocation;

import net.ralrivia.wxqd.activity.common.MapActivity;

public class TrafficViolationsMapActivity extends MapActivity{

	@Override
	protected void onMoveFinish() {	
	}
	@Override
	protected void receiveLoction(BDLocation location) {
	}
	
}
