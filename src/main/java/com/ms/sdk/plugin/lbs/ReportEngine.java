/*
 * Stores the latest fix as "latitude,longitude" in the static location field, where other code can
 * read it. When a player is logged in, it also POSTs that position with player, device and game
 * ids to the lbs report endpoint.
 */
package com.ms.sdk.plugin.lbs;

import com.amap.api.location.AMapLocation;
import com.ms.sdk.base.log.MSLog;
import com.ms.sdk.base.net.ms.MsRequest;
import com.ms.sdk.base.net.ms.callback.MsRequestCallback;
import com.ms.sdk.base.router.compiler.utils.TextUtils;
import com.ms.sdk.base.router.sdk.SDKRouter;
import com.ms.sdk.base.utils.ApplicationCache;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存最近一次定位 ("纬度,经度"), 并把已登录玩家的位置上报给服务端, 供附近的人搜索.
 */
public class ReportEngine {
    private static final String TAG = "ReportEngine";

    /**
     * Starts as "" and holds the last reported fix, for example "39.9,116.4".
     */
    public static String location = "";

    public static void report(AMapLocation aMapLocation) {
        // aMapLocation must be non-null. location is updated before the login check, so it is
        // cached even when nothing is sent.
        location = aMapLocation.getLatitude() + "," + aMapLocation.getLongitude();
        final String playerId = (String) SDKRouter.getInstance().syncAction(ApplicationCache.get(), "login/getPlayerId", null);
        // A null or empty playerId means no player is logged in, so nothing is sent.
        if (TextUtils.isEmpty(playerId)) {
            MSLog.d(TAG, "not logged in, location not reported");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("playerId", playerId);
        params.put("location", location);
        // udid and gameId come from LbsLogic.getConfigData, called with the coreData action names.
        params.put("udid", LbsLogic.getConfigData("coreData/getDeviceID"));
        params.put("gameId", LbsLogic.getConfigData("coreData/getAppID"));
        // The host comes from LbsLogic, plus the fixed report path.
        String url = LbsLogic.getHost() + "/ms-feed/sdk_/feed/lbs/geosearch/v1/report";
        MsRequest.post(ApplicationCache.get(), url, params, new MsRequestCallback() {
            // Both outcomes are only logged; the caller gets no result.
            @Override
            public void onSuccess(int code, String msg, Object data) {
                MSLog.i(TAG, "reported " + playerId);
            }

            @Override
            public void onFailure(int code, String msg, Object data) {
                MSLog.e(TAG, "report onFailure code:" + code + " msg:" + msg);
            }
        });
    }
}
