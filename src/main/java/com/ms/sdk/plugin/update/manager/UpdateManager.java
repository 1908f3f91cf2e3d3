/*
 * update asks UpdateHelper for a newer package. An empty url ends with CODE_NO_UPDATE. Otherwise
 * download saves the apk to a file that InstallUtil prepares, on a pool thread, while hashing the
 * bytes. The callback then runs on the main thread. A hash mismatch or an I/O error gives
 * CODE_DOWNLOAD_FAIL with the reason. A match starts the installer and returns the apk path.
 * onResume, once the game is back in front, cancels an install still in progress.
 */
package com.ms.sdk.plugin.update.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ms.sdk.base.callback.MsCallBack;
import com.ms.sdk.base.router.compiler.utils.TextUtils;
import com.ms.sdk.plugin.update.bean.UpdateInfo;
import com.ms.sdk.plugin.update.helper.UpdateHelper;
import com.ms.sdk.plugin.update.utils.InstallUtil;
import com.ms.sdk.utils.FileUtils;
import com.ms.sdk.utils.ThreadPoolUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;

/**
 * 更新: 查询新版本, 下载安装包并按 pkgCheckMd5 校验, 再交给系统安装器.
 */
public class UpdateManager {
    /**
     * Result codes given to the update callback; a failed query passes the server's own code
     * instead.
     */
    public static final int CODE_NO_UPDATE = 1;
    public static final int CODE_DOWNLOAD_FAIL = 2;
    /**
     * Created eagerly; one instance for the whole process.
     */
    private static final UpdateManager INSTANCE = new UpdateManager();

    public static UpdateManager get() {
        return INSTANCE;
    }

    public void update(final Context context, final MsCallBack callBack) {
        UpdateHelper.checkUpdate(new MsCallBack() {
            @Override
            public void onSuccess(String msg, Object data) {
                UpdateInfo info = (UpdateInfo) data;
                // An empty or null url means no newer package, so nothing is downloaded.
                if (TextUtils.isEmpty(info.url)) {
                    callBack.onFail(CODE_NO_UPDATE, "no update", null);
                } else {
                    download(context, info, callBack);
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                callBack.onFail(code, msg, data);
            }
        });
    }

    /**
     * 从安装器回到游戏时包并未装上 (装上后应用已被替换), 放弃这次安装.
     */
    public void onResume(Activity activity) {
        if (InstallUtil.isInstalling()) {
            InstallUtil.cancelInstall();
        }
    }

    private void download(final Context context, final UpdateInfo info, final MsCallBack callBack) {
        // The file is named after the expected MD5, for example "<md5>.apk".
        final File apk = InstallUtil.prepare(context, info.pkgCheckMd5 + ".apk");
        // The network download runs off the main thread.
        ThreadPoolUtil.get().execute(new Runnable() {
            @Override
            public void run() {
                final String error = save(info.url, apk, info.pkgCheckMd5);
                // The result is posted back to the main looper, so the callback and install run on
                // the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            callBack.onFail(CODE_DOWNLOAD_FAIL, error, null);
                            return;
                        }
                        // The installer is started before success is reported, and the success
                        // data is the apk path.
                        InstallUtil.install(context);
                        callBack.onSuccess("install", apk.getAbsolutePath());
                    }
                });
            }
        });
    }

    /**
     * 下载到 apk 并核对 md5, 成功返回 null, 否则返回原因.
     */
    private static String save(String url, File apk, String md5) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // DigestInputStream updates the digest on every read while FileUtils.copy streams the
            // bytes. The hash therefore covers exactly the bytes written, and try-with-resources
            // closes both streams first.
            try (InputStream in = new DigestInputStream(new URL(url).openStream(), digest);
                 OutputStream out = new FileOutputStream(apk)) {
                FileUtils.copy(in, out);
            }
            // A positive BigInteger padded to 32 hex digits, so a digest that starts with byte
            // 0x0a gives "0a…" instead of dropping the leading zero.
            String actual = String.format("%032x", new BigInteger(1, digest.digest()));
            // equalsIgnoreCase lets an uppercase server MD5 match. A null md5 never matches, so it
            // always fails with the actual hash.
            return actual.equalsIgnoreCase(md5) ? null : "md5 mismatch: " + actual;
        } catch (Exception e) {
            // Any exception, whether a bad URL, a network error or a file error, becomes a message
            // rather than a throw.
            return "download failed: " + e;
        }
    }
}
