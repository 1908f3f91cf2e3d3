/*
 * Turns each game event from the router into one JSON log and POSTs it to msHost + LOG_PATH,
 * relaying the result to the caller's router callback. Most actions turn the Uri query into a Map
 * with params. loginEvent and extensionEvent build a bean instead. ParamMannager merges that
 * payload with its shared common parameters, and upload then adds event_name and the cached device
 * fields. load must run before any action, because it seeds ParamMannager with the config values
 * from coreData. The login actions also change player state in ParamMannager: loginEvent and
 * roleLoginEvent set it before uploading, and logoutEvent clears it after.
 */
package com.ms.sdk.plugin.dlog;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ms.sdk.base.net.ms.MsRequest;
import com.ms.sdk.base.net.ms.callback.MsRequestCallback;
import com.ms.sdk.base.router.facade.template.IProvider;
import com.ms.sdk.base.router.sdk.SDKRouter;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;
import com.ms.sdk.plugin.dlog.mannager.ParamMannager;
import com.ms.sdk.plugin.dlog.modle.ExtensionBean;
import com.ms.sdk.plugin.dlog.modle.NumberString;
import com.ms.sdk.plugin.dlog.modle.PlayerLoginBean;
import com.ms.sdk.plugin.dlog.utils.DlogLog;

import java.util.HashMap;
import java.util.Map;

/**
 * dlog: 游戏事件日志. 每个 action 把参数做成事件的对象或 Map, 与公共参数合并后 POST 到日志服务.
 */
public class DlogProvider implements IProvider {
    private static final String TAG = "DLOG:DlogProvider";
    /** 日志服务在 msHost 上的路径 */
    public static final String LOG_PATH = "/dlog/log";

    @Override
    public void load(Context context) {
        // appId, appKey and channelId are read without a has check, so the config must contain
        // them. Only oaid is optional, and it is passed as null when absent.
        JsonObject config = (JsonObject) SDKRouter.getInstance().syncAction(context, "coreData/getConfig", null);
        ParamMannager.getInstance().init(context,
                config.get("appId").getAsString(),
                config.get("appKey").getAsString(),
                config.get("channelId").getAsString(),
                (String) SDKRouter.getInstance().syncAction(context, "coreData/getDeviceID", null),
                (String) SDKRouter.getInstance().syncAction(context, "coreData/getSdkVersion", null),
                config.has("oaid") ? config.get("oaid").getAsString() : null);
    }

    /**
     * The plain flow actions from here on differ only in the event name; the query parameters are
     * uploaded as they are.
     */
    public void customEventFlow(Context context, Uri uri, SDKRouterCallBack callBack) {
        upload(context, "customEventFlow", params(uri), callBack);
    }

    public void loadingCompleted(Context context, Uri uri, SDKRouterCallBack callBack) {
        upload(context, "loadingCompleted", params(uri), callBack);
    }

    public void enterCompletedFlow(Context context, Uri uri, SDKRouterCallBack callBack) {
        upload(context, "enterCompletedFlow", params(uri), callBack);
    }

    public void moneyFlow(Context context, Uri uri, SDKRouterCallBack callBack) {
        upload(context, "moneyFlow", params(uri), callBack);
    }

    public void itemFlow(Context context, Uri uri, SDKRouterCallBack callBack) {
        upload(context, "itemFlow", params(uri), callBack);
    }

    public void itemMoneyFlow(Context context, Uri uri, SDKRouterCallBack callBack) {
        upload(context, "itemMoneyFlow", params(uri), callBack);
    }

    public void playerExpFlow(Context context, Uri uri, SDKRouterCallBack callBack) {
        upload(context, "playerExpFlow", params(uri), callBack);
    }

    public void snsFlow(Context context, Uri uri, SDKRouterCallBack callBack) {
        upload(context, "snsFlow", params(uri), callBack);
    }

    public void roundFlow(Context context, Uri uri, SDKRouterCallBack callBack) {
        upload(context, "roundFlow", params(uri), callBack);
    }

    public void roleFlow(Context context, Uri uri, SDKRouterCallBack callBack) {
        upload(context, "roleFlow", params(uri), callBack);
    }

    public void roleLevelUpEvent(Context context, Uri uri, SDKRouterCallBack callBack) {
        upload(context, "roleLevelUpEvent", params(uri), callBack);
    }

    public void playModeEvent(Context context, Uri uri, SDKRouterCallBack callBack) {
        upload(context, "playModeEvent", params(uri), callBack);
    }

    public void activityFlowEvent(Context context, Uri uri, SDKRouterCallBack callBack) {
        upload(context, "activityFlowEvent", params(uri), callBack);
    }

    public void funnelAnalysisEvent(Context context, Uri uri, SDKRouterCallBack callBack) {
        upload(context, "funnelAnalysisEvent", params(uri), callBack);
    }

    public void loginEvent(Context context, Uri uri, SDKRouterCallBack callBack) {
        // is_fail keeps the raw query string, or null when the parameter is absent. login runs
        // before upload, so the common parameters of this same event already carry the new
        // playerId and openId.
        PlayerLoginBean loginBean = new PlayerLoginBean(uri.getQueryParameter("isFail"));
        ParamMannager.getInstance().loginLogic().login(uri.getQueryParameter("playerId"),
                uri.getQueryParameter("openId"), null, null, loginBean);
        // Only the bean is uploaded, so other query parameters of this action do not become event
        // fields.
        upload(context, "loginEvent", loginBean, callBack);
    }

    public void logoutEvent(Context context, Uri uri, SDKRouterCallBack callBack) {
        // 先上报 (仍带着登出的玩家), 再清除玩家参数
        upload(context, "logoutEvent", params(uri), callBack);
        ParamMannager.getInstance().loginLogic().logout();
    }

    public void roleLoginEvent(Context context, Uri uri, SDKRouterCallBack callBack) {
        // The role fields are stored before upload, so this event and the ones after it carry
        // them. The raw query parameters are uploaded as well.
        ParamMannager.getInstance().loginLogic().addCharacterParams(uri.getQueryParameter("iRoleId"),
                uri.getQueryParameter("vRoleName"), uri.getQueryParameter("vRoleLevel"),
                uri.getQueryParameter("vip_level"), uri.getQueryParameter("zone_id"));
        upload(context, "roleLoginEvent", params(uri), callBack);
    }

    public void extensionEvent(Context context, Uri uri, SDKRouterCallBack callBack) {
        // params has already parsed log_map and ext_map into Maps. If either key is missing, the
        // cast yields null for that map.
        Map<String, Object> params = params(uri);
        upload(context, "extensionEvent", new ExtensionBean(uri.getQueryParameter("log_type"),
                (Map) params.get("log_map"), (Map) params.get("ext_map")), callBack);
    }

    /**
     * Uri 参数还原成 Map: ext_map / log_map 由 JSON 还原成 Map, 其余值数字写成数字.
     */
    private static Map<String, Object> params(Uri uri) {
        // Each distinct key is visited once. For a repeated key, getQueryParameter gives its first
        // value.
        Map<String, Object> params = new HashMap<>();
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            if ("ext_map".equals(key) || "log_map".equals(key)) {
                // The value must be a JSON object string, or getAsJsonObject throws; the resulting
                // map holds JsonElement values. For example, ext_map={"a":1} becomes a map with
                // key a.
                params.put(key, JsonParser.parseString(value).getAsJsonObject().asMap());
            } else {
                // Each other value is wrapped so it serializes by its content: coin=100 is written
                // as the number 100, while name=007 stays the string "007".
                params.put(key, NumberString.create(value));
            }
        }
        return params;
    }

    /**
     * 合并公共参数, 加上事件名与设备参数, POST 到日志服务.
     */
    private static void upload(Context context, String event, Object param, final SDKRouterCallBack callBack) {
        // merge returns a JSON string, which is parsed back into an object so fields can be added
        // on top. addProperty replaces a key that is already there, so event_name and the device
        // fields override any payload field with the same name.
        JsonObject log = JsonParser.parseString(ParamMannager.getInstance().merge(param)).getAsJsonObject();
        log.addProperty("event_name", event);
        ParamMannager.CacheParam device = ParamMannager.getInstance().cacheParam();
        log.addProperty("user_agent", device.getUserAgent());
        log.addProperty("android_id", device.getAndroidId());
        log.addProperty("model", device.getModel());
        log.addProperty("brand", device.getBrand());
        log.addProperty("os_version", device.getOsVersion());
        log.addProperty("memory", device.getMemory());
        DlogLog.d(TAG, "上报 " + event + ": " + log);
        // The host is looked up again on every upload, so the URL is host + "/dlog/log".
        String host = (String) SDKRouter.getInstance().syncAction(context, "coreData/getMsHost", null);
        // callBack must be non-null because both outcomes call it. On success the response code is
        // dropped; on failure it is passed through.
        MsRequest.post(context, host + LOG_PATH, log.toString(), new MsRequestCallback() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                callBack.onSuccess(msg, data);
            }

            @Override
            public void onFailure(int code, String msg, Object data) {
                callBack.onFail(code, msg, data);
            }
        });
    }
}
