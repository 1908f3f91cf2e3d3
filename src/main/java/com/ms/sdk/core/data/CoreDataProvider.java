/*
 * Loads assets/msld/config/config.json in load and answers routed reads from it. getConfig returns
 * the parsed object, and the other getters read one string field or the Android device id. Before
 * load, or when the file is missing or not a JSON object, config stays an empty object, so the
 * field getters return null.
 */
package com.ms.sdk.core.data;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ms.sdk.base.log.MSLog;
import com.ms.sdk.base.router.facade.template.IProvider;
import com.ms.sdk.utils.DeviceUtils;
import com.ms.sdk.utils.ResourceUtils;

/**
 * coreData: SDK 配置 (assets/msld/config/config.json) 与设备信息.
 */
public class CoreDataProvider implements IProvider {
    private static final String TAG = "CoreDataProvider";
    private static final String CONFIG_PATH = "msld/config/config.json";

    private JsonObject config = new JsonObject();

    @Override
    public void load(Context context) {
        try {
            config = JsonParser.parseString(ResourceUtils.readAssets2String(context, CONFIG_PATH)).getAsJsonObject();
        } catch (Exception e) {
            MSLog.e(TAG, "config: " + e);
        }
    }

    public Object getConfig(Context context, Uri uri) {
        // Returns the live JsonObject, not a copy, so a caller that changes it also changes what
        // later calls see.
        return config;
    }

    public Object getSdkVersion(Context context, Uri uri) {
        return value("sdkVersion");
    }

    public Object getAppID(Context context, Uri uri) {
        return value("appId");
    }

    public Object getMsHost(Context context, Uri uri) {
        return value("msHost");
    }

    public Object getDeviceID(Context context, Uri uri) {
        return DeviceUtils.getAndroidID();
    }

    private String value(String key) {
        // A number field comes back as its text, so 3 gives "3"; a JSON null or a nested object
        // makes getAsString throw.
        return config.has(key) ? config.get(key).getAsString() : null;
    }
}
