/*
 * Map screen subclass whose move-finished and location-received callbacks both have empty bodies,
 * so neither event causes any action here.
 */
package net.ralrivia.wxqd.activity.subway;

import com.baidu.location.BDLocation;

import net.ralrivia.wxqd.activity.common.MapActivity;

public class BaiduMapAcitivity extends MapActivity {

    @Override
    protected void onMoveFinish() {
    }

    @Override
    protected void receiveLoction(BDLocation location) {
    }
}
