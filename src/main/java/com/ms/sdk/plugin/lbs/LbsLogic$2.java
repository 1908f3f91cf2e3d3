package com.ms.sdk.plugin.lbs;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;

/**
 * Listener for startLocation. It builds the caller's result, turns any exception from that into a
 * -11001 failure, and then still runs the shared report handling.
 */
class LbsLogic$2 implements AMapLocationListener {
    final LbsLogic this$0;
    final SDKRouterCallBack val$callback;

    LbsLogic$2(LbsLogic this$0, SDKRouterCallBack sDKRouterCallBack) {
        this.this$0 = this$0;
        this.val$callback = sDKRouterCallBack;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        try {
            this$0.buildMsLocation(aMapLocation, val$callback);
        } catch (Exception e) {
            val$callback.onFail(-11001, " exception :" + e.getMessage(), new Object());
        }
        // Runs after the callback even when building failed, so stopping and reporting do not
        // depend on the caller.
        this$0.locationChanged(aMapLocation);
    }
}
