/*
 * Merges several payloads into one JSON object, and reads the browser User-Agent with a fallback.
 */
package com.ms.sdk.plugin.dlog.utils;

import android.content.Context;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ms.sdk.base.gson.custom.MSGson;

import java.util.Map;

/**
 * 日志参数工具.
 */
public class ParamsUtil {

    /**
     * 把各来源 (Map 或对象) 的字段合并成一个 JSON 对象, 同名字段以后面的来源为准.
     */
    public static String mergeToJson(Object... sources) {
        // MSGson's configuration applies here, so its adapters decide how each source is turned
        // into a tree.
        Gson gson = MSGson.newGson();
        JsonObject merged = new JsonObject();
        for (Object source : sources) {
            // A null source is skipped, so merge(null) yields "{}".
            if (source == null) {
                continue;
            }
            // A Map becomes one field per entry, and a bean becomes one field per serialized
            // field. A source that is not a JSON object, such as a string or a list, adds nothing.
            JsonElement element = gson.toJsonTree(source);
            if (element.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                    // JsonObject.add replaces an earlier key, so later sources win. For example,
                    // {a:1,b:2} followed by {b:3} gives {"a":1,"b":3}.
                    merged.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return gson.toJson(merged);
    }

    /**
     * @return WebView 的默认 User-Agent, 取不到时为系统的 http.agent
     */
    public static String getUserAgent(Context context) {
        try {
            // This can throw when no WebView provider is available.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // Falls back to the system property, or to "" if that property is not set.
            return System.getProperty("http.agent", "");
        }
    }
}
