package com.ms.sdk.base.router.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.ms.sdk.base.router.facade.template.IProvider;

/** A provider for the router's tests: answers with the Uri it was given. */
public class EchoProvider implements IProvider {
    @Override
    public void load(Context context) {
    }

    public void echo(Context context, Uri uri, SDKRouterCallBack callBack) {
        callBack.onSuccess("echo", uri);
    }

    public void onActivity(Activity activity, Uri uri, SDKRouterCallBack callBack) {
        callBack.onSuccess("activity", uri);
    }

    public Object sync(Context context, Uri uri) {
        return uri;
    }
}
