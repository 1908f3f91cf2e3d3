/*
 * Builds form posts to the update endpoints on msHost and decodes the response into a bean. Each
 * form starts with appId. checkUpdate adds this app's versionCode and versionName, and
 * checkResource adds the resource type. post resolves the host, sends the form and parses the
 * success data into the requested class before calling back.
 */
package com.ms.sdk.plugin.update.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ms.sdk.base.callback.MsCallBack;
import com.ms.sdk.base.gson.custom.MSGson;
import com.ms.sdk.base.log.MSLog;
import com.ms.sdk.base.net.ms.MsRequest;
import com.ms.sdk.base.net.ms.callback.MsRequestCallback;
import com.ms.sdk.base.router.sdk.SDKRouter;
import com.ms.sdk.base.utils.ApplicationCache;
import com.ms.sdk.plugin.update.bean.ResourceInfo;
import com.ms.sdk.plugin.update.bean.UpdateInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 向服务端查询新版本与资源文件.
 */
public class UpdateHelper {
    private static final String TAG = "UpdateHelper";

    /**
     * 以本应用的 versionCode/versionName 询问是否有更新的包, 回调 UpdateInfo.
     */
    public static void checkUpdate(MsCallBack callBack) {
        // Uses the cached application context, so no Activity is needed.
        Context context = ApplicationCache.get();
        Map<String, String> form = form(context);
        try {
            // If PackageInfo cannot be read, the version fields are left out and the request is
            // still sent.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            form.put("versionCode", String.valueOf(info.versionCode));
            form.put("versionName", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            MSLog.e(TAG, "versionCode: " + e);
        }
        // Parsed as UpdateInfo, though the callback is raw typed.
        post(context, "/update/checkUpdate", form, UpdateInfo.class, callBack);
    }

    /**
     * 查询 type 类型的资源文件, 回调 ResourceInfo.
     */
    public static void checkResource(String type, MsCallBack<ResourceInfo> callBack) {
        Context context = ApplicationCache.get();
        Map<String, String> form = form(context);
        // type is sent as is in the resourceType field.
        form.put("resourceType", type);
        post(context, "/update/checkResource", form, ResourceInfo.class, callBack);
    }

    private static Map<String, String> form(Context context) {
        Map<String, String> form = new HashMap<>();
        // appId is looked up through the router on every call.
        form.put("appId", (String) SDKRouter.getInstance().syncAction(context, "coreData/getAppID", null));
        return form;
    }

    private static <T> void post(Context context, String path, Map<String, String> form, final Class<T> type, final MsCallBack<T> callBack) {
        // The host is looked up per request, so the full URL is msHost + path.
        String host = (String) SDKRouter.getInstance().syncAction(context, "coreData/getMsHost", null);
        MsRequest.post(context, host + path, form, new MsRequestCallback() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                // data is expected to be the JSON string of a type object. The response code is
                // dropped on success.
                callBack.onSuccess(msg, MSGson.newGson().fromJson((String) data, type));
            }

            @Override
            public void onFailure(int code, String msg, Object data) {
                // Failures are passed through with their code, message and data.
                callBack.onFail(code, msg, data);
            }
        });
    }
}
