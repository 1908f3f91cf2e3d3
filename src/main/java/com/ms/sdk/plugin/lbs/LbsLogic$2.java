package com.ms.sdk.plugin.lbs;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;

/**
 * Listener for startLocation. It builds the caller's result, turns any exception from that into a
 * -11001 failure, and then still runs the shared report handling.
 */
class LbsLogic$2 implements AMapLocationListener {
    final LbsLogic logic;
    final SDKRouterCallBack callback;

    LbsLogic$2(LbsLogic logic, SDKRouterCallBack callback) {
        this.logic = logic;
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        try {
            logic.buildMsLocation(aMapLocation, callback);
        } catch (Exception e) {
            callback.onFail(-11001, " exception :" + e.getMessage(), new Object());
        }
        // Runs after the callback even when building failed, so stopping and reporting do not
        // depend on the caller.
        logic.locationChanged(aMapLocation);
    }
}
