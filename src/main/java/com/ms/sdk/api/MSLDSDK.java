/*
 * Static entry point that passes each call unchanged to the SDKRouter singleton and switches MSLog
 * debug output.
 */
package com.ms.sdk.api;

import android.content.Context;

import com.ms.sdk.base.log.MSLog;
import com.ms.sdk.base.router.sdk.SDKRouter;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;

import java.util.Map;

/**
 * SDK 对外入口: 按 "module/action" 路由到插件.
 */
public class MSLDSDK {

    public static void action(Context context, String path, Map<String, Object> params, SDKRouterCallBack callBack) {
        SDKRouter.getInstance().action(context, path, params, callBack);
    }

    /**
     * Returns whatever the routed method returns, or null when no route matches; the caller casts
     * the result.
     */
    public static Object syncAction(Context context, String path, Map<String, Object> params) {
        return SDKRouter.getInstance().syncAction(context, path, params);
    }

    public static void setDebugEnable(boolean enable) {
        MSLog.setDebug(enable);
    }
}
