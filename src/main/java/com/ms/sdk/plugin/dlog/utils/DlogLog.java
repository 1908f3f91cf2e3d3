/*
 * Thin dlog wrappers that pass the tag and message straight to MSLog.
 */
package com.ms.sdk.plugin.dlog.utils;

import com.ms.sdk.base.log.MSLog;

/**
 * dlog 插件的日志.
 */
public class DlogLog {

    public static void d(String tag, String msg) {
        MSLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        MSLog.i(tag, msg);
    }
}
