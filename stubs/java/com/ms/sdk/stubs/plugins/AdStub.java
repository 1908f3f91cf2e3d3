// Stand-in for the ad-tracking SDK (module ad, the routes of AdPath): each event is taken as sent
// and answered with its fields.
package com.ms.sdk.stubs.plugins;

import android.content.Context;
import android.net.Uri;

import com.ms.sdk.base.router.facade.template.IProvider;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdStub implements IProvider {
    /** What the stand-in was last asked. */
    public static Uri lastUri;

    @Override
    public void load(Context context) {
        lastUri = null;
    }

    public void requestPermission(Context context, Uri uri, SDKRouterCallBack callBack) {
        track(uri, callBack);
    }

    public void login(Context context, Uri uri, SDKRouterCallBack callBack) {
        track(uri, callBack);
    }

    public void purchase(Context context, Uri uri, SDKRouterCallBack callBack) {
        track(uri, callBack);
    }

    public void custom(Context context, Uri uri, SDKRouterCallBack callBack) {
        track(uri, callBack);
    }

    public void adClick(Context context, Uri uri, SDKRouterCallBack callBack) {
        track(uri, callBack);
    }

    public void register(Context context, Uri uri, SDKRouterCallBack callBack) {
        track(uri, callBack);
    }

    public void createRole(Context context, Uri uri, SDKRouterCallBack callBack) {
        track(uri, callBack);
    }

    public void level(Context context, Uri uri, SDKRouterCallBack callBack) {
        track(uri, callBack);
    }

    private static void track(Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        callBack.onSuccess("tracked " + uri.getPath().substring(1), params(uri));
    }

    /** The fields a route was sent, by name. */
    static Map<String, String> params(Uri uri) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
