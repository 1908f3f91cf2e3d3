package com.ms.sdk.plugin.update.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装包: 下载前定好存放的文件, 校验后交给系统安装器; 取消时删掉.
 */
public class InstallUtil {
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private static File apk;
    private static boolean installing;

    /**
     * 待安装包的存放位置 (外部缓存的 update 目录), 之前未装的包作废.
     */
    public static File prepare(Context context, String name) {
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
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), APK_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installing = true;
        context.startActivity(intent);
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
