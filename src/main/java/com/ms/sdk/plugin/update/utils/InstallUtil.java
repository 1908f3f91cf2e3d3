/*
 * Keeps one pending package file in static state shared by all callers: prepare picks its path,
 * install hands it to ApkFileProvider and raises the installing flag, and cancelInstall deletes
 * the file and clears both. prepare must run before install, because install passes apk on as it
 * stands.
 */
package com.ms.sdk.plugin.update.utils;

import android.content.Context;

import com.ms.sdk.utils.ApkFileProvider;

import java.io.File;

/**
 * 安装包: 下载前定好存放的文件, 校验后交给系统安装器; 取消时删掉.
 */
public class InstallUtil {
    private static File apk;
    private static boolean installing;

    /**
     * 待安装包的存放位置 (外部缓存的 update 目录), 之前未装的包作废.
     */
    public static File prepare(Context context, String name) {
        // Any package left from an earlier prepare is deleted, so it does not linger in the update
        // folder.
        cancelInstall();
        File dir = new File(context.getExternalCacheDir(), "update");
        dir.mkdirs();
        apk = new File(dir, name);
        return apk;
    }

    /**
     * 把待安装包交给系统安装器.
     */
    public static void install(Context context) {
        // The flag stays true until cancelInstall runs.
        installing = true;
        ApkFileProvider.install(context, apk);
    }

    public static boolean isInstalling() {
        return installing;
    }

    /**
     * 放弃待安装的包.
     */
    public static void cancelInstall() {
        if (apk != null) {
            apk.delete();
            apk = null;
        }
        installing = false;
    }
}
