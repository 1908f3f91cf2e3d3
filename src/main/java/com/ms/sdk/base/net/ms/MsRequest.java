/*
 * Posts a body to a URL on a ThreadPoolUtil thread and hands the outcome to the main looper. The
 * two post overloads only build the body and the content type, form-encoded or JSON, and then
 * share send. send writes the body, checks the HTTP status, parses the code/msg/data envelope and
 * calls deliver once on each path. deliver picks onSuccess only for code 0, so non-200 statuses
 * and exceptions always reach onFailure, as -status or -1.
 */
package com.ms.sdk.base.net.ms;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ms.sdk.base.log.MSLog;
import com.ms.sdk.base.net.ms.callback.MsRequestCallback;
import com.ms.sdk.utils.ResourceUtils;
import com.ms.sdk.utils.ThreadPoolUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 向 SDK 服务端 POST, 在后台线程请求, 结果回到主线程.
 * 应答为 {"code":0,"msg":…,"data":…}, data 以 JSON 文本交给回调.
 */
public class MsRequest {
    private static final String TAG = "MsRequest";
    public static final int CODE_NETWORK_ERROR = -1;

    public static void post(Context context, String url, Map<String, String> form, MsRequestCallback callback) {
        StringBuilder body = new StringBuilder();
        // Entries with a null value are skipped, so that key is absent rather than sent empty. For
        // example, a map iterating a=1, b=null, c="x y" gives the body a=1&c=x+y.
        try {
            for (Map.Entry<String, String> entry : form.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            // A null key, a null form or an encoding failure ends up here and is thrown to the
            // caller synchronously, before any thread is used.
            throw new IllegalArgumentException(e);
        }
        send(url, "application/x-www-form-urlencoded; charset=utf-8", body.toString(), callback);
    }

    public static void post(Context context, String url, String json, MsRequestCallback callback) {
        send(url, "application/json; charset=utf-8", json, callback);
    }

    private static void send(final String url, final String contentType, final String body, final MsRequestCallback callback) {
        MSLog.d(TAG, "post " + url + " " + body);
        ThreadPoolUtil.get().execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                Object data;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    // Ten seconds to connect and twenty to read; exceeding either throws a
                    // timeout, which the catch below turns into CODE_NETWORK_ERROR.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(20000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType);
                    // try-with-resources closes the stream after the write, before getResponseCode
                    // reads the answer.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    int status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        // Negated so every HTTP error is a nonzero code: 503 gives code -503, msg
                        // "http 503" and null data, and the body is never read.
                        deliver(callback, -status, "http " + status, null);
                        return;
                    }
                    JsonObject answer = JsonParser.parseString(ResourceUtils.readString(connection.getInputStream())).getAsJsonObject();
                    // A 200 body with no code field throws here and is reported as
                    // CODE_NETWORK_ERROR, like any parse failure.
                    code = answer.get("code").getAsInt();
                    msg = answer.has("msg") && !answer.get("msg").isJsonNull() ? answer.get("msg").getAsString() : "";
                    JsonElement element = answer.get("data");
                    // data is passed on as JSON text, not as a parsed element. {"data":{"id":1}}
                    // yields the string {"id":1}, a string value keeps its quotes, and a missing
                    // or null data yields null.
                    data = element == null || element.isJsonNull() ? null : element.toString();
                } catch (Exception e) {
                    MSLog.e(TAG, "post " + url + " failed: " + e);
                    // String.valueOf turns a null exception message into the text "null".
                    deliver(callback, CODE_NETWORK_ERROR, String.valueOf(e.getMessage()), null);
                    return;
                }
                deliver(callback, code, msg, data);
            }
        });
    }

    private static void deliver(final MsRequestCallback callback, final int code, final String msg, final Object data) {
        // A new main-looper Handler is created for each delivery, so callbacks always run on the
        // main thread, after the current main-thread task. The callback is only dereferenced
        // inside this Runnable.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess(code, msg, data);
                } else {
                    callback.onFailure(code, msg, data);
                }
            }
        });
    }
}
