/*
 * One shared instance downloads a URL on the single background thread into the app's external
 * Download folder, then on the main thread hands the file to ApkFileProvider.install and tells the
 * listener. The listener is a single slot: registering replaces the previous one, and it is read
 * when the main-thread step runs, not when the download starts. A failed download is only logged,
 * so the listener hears nothing and no install starts.
 */
package com.taldarix.sdk.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.ms.sdk.base.utils.ApplicationCache;
import com.ms.sdk.utils.ApkFileProvider;
import com.ms.sdk.utils.FileUtils;
import com.taldarix.sdk.utils.TaldarixLog;
import com.taldarix.sdk.utils.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载Taldarix安装包到应用的下载目录，完成后交给系统安装器并通知监听者
 */
public class DownLoadManager {
    private static final String TAG = "DownLoadManager";
    private static final DownLoadManager INSTANCE = new DownLoadManager();
    /**
     * Read on the main thread after a successful download, and null means no one is told.
     */
    private DownLoadListener listener;

    public static DownLoadManager getInstance() {
        return INSTANCE;
    }

    public void registerDownLoadListener(DownLoadListener listener) {
        this.listener = listener;
    }

    public void unRegisterDownLoadListener() {
        this.listener = null;
    }

    public void download(final String url) {
        final Context context = ApplicationCache.get();
        // The single-thread executor queues downloads, so they run one after another.
        ThreadUtils.getSinglePool().execute(new Runnable() {
            @Override
            public void run() {
                final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Uri.parse(url).getLastPathSegment());
                // Both streams are closed by try-with-resources before the install step, so the
                // file is complete on disk by then.
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    FileUtils.copy(in, out);
                } catch (Exception e) {
                    TaldarixLog.i(TAG, "download fail: " + e);
                    return;
                }
                // The install and the listener run on the main looper, not on the download thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ApkFileProvider.install(context, file);
                        if (listener != null) {
                            listener.downloadSuccessful();
                        }
                    }
                });
            }
        });
    }

    public interface DownLoadListener {
        void downloadSuccessful();
    }
}
