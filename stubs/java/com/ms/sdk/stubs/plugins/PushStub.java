// Stand-in for the push service's SDK (module jpushpush): the device registers from its Android id,
// and its push token names the alias last set.
package com.ms.sdk.stubs.plugins;

import android.content.Context;
import android.net.Uri;

import com.ms.sdk.base.router.facade.template.IProvider;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;
import com.ms.sdk.utils.DeviceUtils;

public class PushStub implements IProvider {
    /** What the stand-in was last asked. */
    public static Uri lastUri;
    private String alias;

    @Override
    public void load(Context context) {
        lastUri = null;
        alias = null;
    }

    public void setAlias(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        alias = uri.getQueryParameter("alias");
        callBack.onSuccess("alias " + alias, null);
    }

    public Object registrationID(Context context, Uri uri) {
        lastUri = uri;
        String androidId = DeviceUtils.getAndroidID();
        return androidId == null ? null : "reg-" + androidId;
    }

    public Object pushToken(Context context, Uri uri) {
        Object registrationId = registrationID(context, uri);
        return alias == null || registrationId == null ? null : registrationId + ":" + alias;
    }
}
