/*
 * Static wrapper over android.util.Log. Only d is gated by the shared debug flag, which starts
 * off; i and e always log.
 */
package com.ms.sdk.base.log;

import android.util.Log;

/**
 * SDK 日志: debug 行只在开启调试时输出.
 */
public class MSLog {
    private static boolean debug = false;

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
