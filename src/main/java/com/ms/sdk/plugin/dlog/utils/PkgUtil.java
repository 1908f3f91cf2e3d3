/*
 * Reads this app's own PackageInfo and turns every failure into "" or 0.
 */
package com.ms.sdk.plugin.dlog.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用包信息.
 */
public class PkgUtil {

    /**
     * @return 应用的 versionName, 取不到时为 ""
     */
    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Both a missing package and a null versionName give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * @return 应用的 versionCode, 取不到时为 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Uses the int versionCode field; 0 means the PackageInfo could not be read.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 requests no extra sections; only the basic version fields are needed.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException is caught, and it becomes null, which the two getters
            // above handle.
            return null;
        }
    }
}
