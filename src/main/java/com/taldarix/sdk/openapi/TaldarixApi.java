/*
 * Singleton entry point: registerApp must run first, because every other method uses the stored
 * context. sendReq parks the callback in SendManager and starts the app with the serialized
 * request and the caller's package name. openTaldarixZone opens the app's zone scheme when the app
 * is installed and otherwise the zone web page. openUrl always uses WebActivity.
 */
package com.taldarix.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.taldarix.sdk.callback.CallBack;
import com.taldarix.sdk.data.Url;
import com.taldarix.sdk.manager.SendManager;
import com.taldarix.sdk.model.send.BaseReq;
import com.taldarix.sdk.utils.TaldarixLog;
import com.taldarix.sdk.view.activity.WebActivity;

/**
 * Taldarix SDK入口：向Taldarix App发请求，打开社区和网页
 */
public class TaldarixApi {
    private static final String TAG = "TaldarixApi";
    /** Taldarix App的包名 */
    public static final String APP_PACKAGE = "com.taldarix.app";
    /** App接收请求的action，请求与发起方包名放在extra中 */
    public static final String ACTION_REQ = "com.taldarix.app.action.SDK_REQ";
    public static final String KEY_REQ = "taldarix_req";
    public static final String KEY_CALLER = "taldarix_caller";

    private static final TaldarixApi INSTANCE = new TaldarixApi();
    private Context context;

    public static TaldarixApi get() {
        return INSTANCE;
    }

    public void registerApp(Context context) {
        // Keeping the application context avoids holding on to a passed Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 启动Taldarix App处理请求，App的结果经TaldarixEntryActivity交给callBack；未安装App时直接失败
     */
    public void sendReq(BaseReq req, CallBack<String> callBack) {
        if (!isTaldarixAppInstalled()) {
            // Fails at once with -10001, without touching SendManager, so any earlier waiting
            // callback stays in place.
            callBack.onFail(-10001, "Taldarix is not installed", null);
            return;
        }
        // Stored before startActivity so the response can find it, and this replaces any callback
        // still waiting.
        SendManager.getInstance().setCallBack(callBack);
        Intent intent = new Intent(ACTION_REQ);
        // setPackage limits delivery to the app's package, so other apps handling this action
        // don't get the request.
        intent.setPackage(APP_PACKAGE);
        // Required because the stored context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Sent as a Serializable extra, which works because BaseReq and every IMediaObject are
        // Serializable.
        intent.putExtra(KEY_REQ, req);
        intent.putExtra(KEY_CALLER, context.getPackageName());
        TaldarixLog.i(TAG, "sendReq " + req.getClass().getName());
        context.startActivity(intent);
    }

    /**
     * 已安装App时在App中打开社区频道，否则在内置网页中打开
     */
    public void openTaldarixZone(String serverId, String channelId) {
        // Both ids are URL-encoded, so serverId "a b" and channelId "1&2" give
        // ?serverId=a%20b&channelId=1%262.
        String query = "?serverId=" + Uri.encode(serverId) + "&channelId=" + Uri.encode(channelId);
        if (isTaldarixAppInstalled()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Url.ZONE_SCHEME + query));
            intent.setPackage(APP_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // ZONE_WEB has no query of its own, so appending the query starting with ? forms a
            // valid address.
            WebActivity.start(context, Url.ZONE_WEB + query);
        }
    }

    public void openUrl(String url) {
        WebActivity.start(context, url);
    }

    public boolean isTaldarixAppInstalled() {
        try {
            // Lookup by package name, where NameNotFoundException means not installed.
            context.getPackageManager().getPackageInfo(APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
