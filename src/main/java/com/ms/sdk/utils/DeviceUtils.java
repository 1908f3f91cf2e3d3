/*
 * Reads the device's Settings.Secure ANDROID_ID through the cached application context's content
 * resolver.
 */
package com.ms.sdk.utils;

import android.provider.Settings;

import com.ms.sdk.base.utils.ApplicationCache;

public class DeviceUtils {

    public static String getAndroidID() {
        return Settings.Secure.getString(ApplicationCache.get().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
