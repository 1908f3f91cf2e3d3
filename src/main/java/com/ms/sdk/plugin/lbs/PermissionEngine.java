/*
 * Keeps one outstanding request in static fields: the pending callback and whether a setting tip
 * should be shown. requestLocationPermission stores them and asks the system. onResume takes the
 * callback and checks the permission again. The outcome is therefore judged by the grant state at
 * the next resume, not by the permission result itself. A second request made before that resume
 * overwrites the stored callback, so the first caller is never answered.
 */
package com.ms.sdk.plugin.lbs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import com.ms.sdk.base.router.sdk.SDKRouterCallBack;

/**
 * 定位权限: 已授权立即回调成功; 否则向系统申请, 待 Activity 回到前台 (onResume) 时按结果回调.
 * 被拒绝时回调失败, isShowSettingTip 为 "true" 时另弹出去设置开启权限的提示.
 */
public class PermissionEngine {
    /**
     * Failure code passed to the callback when neither location permission is held.
     */
    public static final int CODE_PERMISSION_DENIED = -11002;
    private static final int REQUEST_CODE = 11001;
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Only one caller can wait at a time. It stays null when nothing is waiting.
     */
    private static SDKRouterCallBack pendingCallBack;
    private static boolean showSettingTip;

    public static void requestLocationPermission(Activity activity, Uri uri, SDKRouterCallBack callBack) {
        // Succeeds at once when either fine or coarse location is already held.
        if (isGranted(activity)) {
            callBack.onSuccess("success", null);
            return;
        }
        pendingCallBack = callBack;
        // Only "true", in any letter case, turns the tip on; a missing parameter means false.
        showSettingTip = Boolean.parseBoolean(uri.getQueryParameter("isShowSettingTip"));
        // Activity.requestPermissions needs API 23 or higher. The result is read in onResume, not
        // in a result callback.
        activity.requestPermissions(PERMISSIONS, REQUEST_CODE);
    }

    public static void onResume(Activity activity) {
        // With no pending request, a resume does nothing.
        SDKRouterCallBack callBack = pendingCallBack;
        if (callBack == null) {
            return;
        }
        // Cleared before the callback runs, so a later resume cannot answer the same caller twice.
        pendingCallBack = null;
        if (isGranted(activity)) {
            callBack.onSuccess("success", null);
            return;
        }
        if (showSettingTip) {
            // The tip dialog is shown just before the failure callback, not in place of it.
            showSettingTip(activity);
        }
        callBack.onFail(CODE_PERMISSION_DENIED, "定位权限被拒绝", null);
    }

    private static boolean isGranted(Context context) {
        for (String permission : PERMISSIONS) {
            // Checked against this process's own pid and uid. Any one granted permission in the
            // list is enough.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    private static void showSettingTip(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("定位权限未开启, 请在设置中允许访问位置信息")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system Settings, where the user can
                        // grant location.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
