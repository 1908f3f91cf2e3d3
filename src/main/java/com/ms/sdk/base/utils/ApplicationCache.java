/*
 * Static holder of one Context; get returns null until set is called, as MSLDApplication.onCreate
 * does first.
 */
package com.ms.sdk.base.utils;

import android.content.Context;

/**
 * 应用上下文缓存, SDK 启动时设置.
 */
public class ApplicationCache {
    private static Context context;

    public static Context get() {
        return context;
    }

    public static void set(Context applicationContext) {
        context = applicationContext;
    }
}
