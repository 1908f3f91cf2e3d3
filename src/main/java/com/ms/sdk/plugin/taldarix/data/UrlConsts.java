/*
 * Taldarix endpoint URLs, built from msHost just once.
 */
package com.ms.sdk.plugin.taldarix.data;

import com.ms.sdk.base.router.sdk.SDKRouter;
import com.ms.sdk.base.utils.ApplicationCache;

/**
 * Taldarix后台接口，在配置的msHost上
 */
public class UrlConsts {
    /**
     * Resolved through the router when the class first loads. All three URLs are fixed from that
     * moment, so coreData must already answer getMsHost.
     */
    private static final String HOST = (String) SDKRouter.getInstance().syncAction(ApplicationCache.get(), "coreData/getMsHost", null);

    /** 绑定游戏账号与Taldarix账号 */
    public static final String KAPI_TALDARIX_BINDING = HOST + "/taldarix/binding";
    /** 查询绑定情况 */
    public static final String KAPI_TALDARIX_GET_BINDING_STATE = HOST + "/taldarix/getBindingState";
    /** 玩家进入区服 */
    public static final String KAPI_TALDARIX_INIT = HOST + "/taldarix/init";
}
