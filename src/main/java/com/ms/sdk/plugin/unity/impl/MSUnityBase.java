/*
 * Holds the game's Activity in one static field that all subclasses share.
 */
package com.ms.sdk.plugin.unity.impl;

import android.app.Activity;

/**
 * 桥接单例的基类: 游戏交来的 Activity 为所有单例共用.
 */
public class MSUnityBase {
    /**
     * Static, so the last setActivity call wins for every bridge singleton.
     */
    protected static Activity activity;
    /**
     * Per-instance tag, for subclasses to replace with their own.
     */
    protected String TAG = "MSUnityBase";

    public static void setActivity(Activity gameActivity) {
        activity = gameActivity;
    }
}
