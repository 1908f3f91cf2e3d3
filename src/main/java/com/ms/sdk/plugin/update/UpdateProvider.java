/*
 * Serves the update routes and cleans cached files whenever an activity resumes. checkUpdate and
 * checkResource turn the bean returned by UpdateHelper into a plain map for the router callback.
 * update delegates to UpdateManager and cancels any pending install on failure. load registers the
 * provider for lifecycle events. Each onResume forwards to UpdateManager and then queues a
 * background cleanup of apk files and of the assets and app_lib directories under the app's data
 * directory.
 */
package com.ms.sdk.plugin.update;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;

import com.ms.sdk.base.callback.MsCallBack;
import com.ms.sdk.base.event.lifecycles.MsldLifecycleListener;
import com.ms.sdk.base.event.lifecycles.MsldLifecycles;
import com.ms.sdk.base.log.MSLog;
import com.ms.sdk.base.router.compiler.utils.TextUtils;
import com.ms.sdk.base.router.facade.template.IProvider;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;
import com.ms.sdk.plugin.update.bean.ResourceInfo;
import com.ms.sdk.plugin.update.bean.UpdateInfo;
import com.ms.sdk.plugin.update.helper.UpdateHelper;
import com.ms.sdk.plugin.update.manager.UpdateManager;
import com.ms.sdk.plugin.update.utils.InstallUtil;
import com.ms.sdk.utils.FileUtils;
import com.ms.sdk.utils.ThreadPoolUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 更新提供者.
 */
public class UpdateProvider extends MsldLifecycles implements IProvider {
    public static final String TAG = "UPDATE";

    @Override
    public void load(Context context) {
        MsldLifecycleListener.get().register(this);
    }

    /**
     * 检查更新.
     *
     * @param context  上下文
     * @param uri      uri
     * @param callBack 回调
     */
    public void checkUpdate(Context context, Uri uri, final SDKRouterCallBack callBack) {
        UpdateHelper.checkUpdate(new MsCallBack() {
            @Override
            public void onSuccess(String msg, Object data) {
                // data is cast to UpdateInfo without a check, so the helper must deliver that type
                // on success.
                UpdateInfo info = (UpdateInfo) data;
                Map<String, Object> map = new HashMap<>();
                // update is true only when a non-empty url came back; forceUpdate is true only for
                // the value 1, so 0 and 2 both map to false.
                map.put("update", !TextUtils.isEmpty(info.url));
                map.put("url", info.url);
                map.put("forceUpdate", info.forceUpdate == 1);
                map.put("updateTips", info.updateTips);
                map.put("trafficTips", info.trafficTips);
                map.put("crcValue", info.crcValue);
                map.put("pkgCheckMd5", info.pkgCheckMd5);
                callBack.onSuccess(msg, map);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                callBack.onFail(code, msg, data);
            }
        });
    }

    /**
     * 检查资源文件&#46;
     *
     * @param context  上下文
     * @param uri      uri
     * @param callBack 回调
     */
    public void checkResource(Context context, Uri uri, final SDKRouterCallBack callBack) {
        // Null when the uri has no resourceType parameter; the value is passed to UpdateHelper as
        // it is.
        final String type = uri.getQueryParameter("resourceType");

        UpdateHelper.checkResource(type, new MsCallBack<ResourceInfo>() {
            @Override
            public void onSuccess(String msg, ResourceInfo data) {
                Map<String, Object> map = new HashMap<>();
                map.put("resourceUrl", data.getResourceUrl());
                map.put("resourceMd5", data.getResourceMd5());
                callBack.onSuccess(msg,map);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                callBack.onFail(code,msg,data);
            }
        });
    }

    /**
     * 更新.
     *
     * @param context  上下文
     * @param uri      uri
     * @param callBack 回调
     */
    public void update(Context context, Uri uri, final SDKRouterCallBack callBack) {
        UpdateManager.get().update(context, new MsCallBack() {
            @Override
            public void onSuccess(String msg, Object data) {
                callBack.onSuccess(msg,data);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                // A failed update cancels the install through InstallUtil before the failure is
                // reported to the router callback.
                InstallUtil.cancelInstall();
                callBack.onFail(code,msg,data);
            }
        });
    }

    @Override
    public void onResume(Activity activity) {
        // The base class runs first, then UpdateManager receives the resumed activity, then the
        // cleanup is queued; the cleanup is queued on every resume.
        super.onResume(activity);
        UpdateManager.get().onResume(activity);
        cleanVrviuApks(activity.getApplication());
    }

    private void cleanVrviuApks(final Application application) {
        // File and package lookups run on the shared thread pool, so onResume returns without
        // waiting on disk I/O.
        ThreadPoolUtil.get().execute(new Runnable() {
            @Override
            public void run() {
                Bundle metaData = null;
                try {
                    metaData = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Without metadata, for example after a NameNotFoundException, the task stops
                // before either cleanup step.
                if (metaData == null) {
                    MSLog.e(TAG, "metaData is null");
                    return;
                }
                //未配置 ms_vrviu 时清除外部缓存 games 目录下的apk
                String vrviuValue = metaData.getString("ms_vrviu", "");
                // Because the lookup defaults to an empty string, an absent ms_vrviu key and an
                // empty value both count as unset.
                if (TextUtils.isEmpty(vrviuValue)) {
                    File external = application.getExternalCacheDir();
                    File game = new File(external, "games");
                    if (game.exists() && game.isDirectory()) {
                        // Only files directly inside games whose names end in .apk are deleted;
                        // subdirectories are not searched.
                        File[] files = game.listFiles(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String name) {
                                return name.endsWith(".apk");
                            }
                        });
                        if (files != null) {
                            for (File apk : files) {
                                apk.delete();
                            }
                        }
                    }
                }
                // 清理VrviuAPI相关的缓存，首先获取assets下的router文件名称
                AssetManager assets = application.getAssets();
                // Starts as an empty array, so an IOException from list leaves no VRVIU_CLIENT
                // entry and the data-directory cleanup still runs.
                String[] names = new String[0];
                try {
                    names = assets.list("msld/router");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //如果当包不是VrviuClient时候才执行
                if (names != null && !Arrays.asList(names).contains("VRVIU_CLIENT")) {
                    String dataDir = application.getApplicationInfo().dataDir;
                    File asset = new File(dataDir, "assets");
                    File appLib = new File(dataDir, "app_lib");
                    if (asset.exists()) {
                        MSLog.d(TAG, "VRVIU CACHE CLEAR :assets");
                        // Each child of assets is passed to FileUtils.delete, while the assets
                        // directory itself is kept.
                        File[] files = asset.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                MSLog.d(TAG, "VRVIU CACHE CLEAR : " + file.getName());
                                FileUtils.delete(file);
                            }
                        }
                    }
                    if (appLib.exists()) {
                        MSLog.d(TAG, "VRVIU CACHE CLEAR :app_lib");
                        // The contents of app_lib are handled the same way: each child goes to
                        // FileUtils.delete and the directory stays.
                        File[] files = appLib.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                MSLog.d(TAG, "VRVIU CACHE CLEAR : " + file.getName());
                                FileUtils.delete(file);
                            }
                        }
                    }
                }
            }
        });
    }
}
