// Stand-in for the cross-promotion ad SDK (module alad): no ad network runs here; the gift time is
// when the cross ad was last shown.
package com.ms.sdk.stubs.plugins;

import android.content.Context;
import android.net.Uri;

import com.ms.sdk.base.router.facade.template.IProvider;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;

public class AladStub implements IProvider {
    /** What the stand-in was last asked. */
    public static Uri lastUri;
    private long shownAt;
    private boolean listening;

    @Override
    public void load(Context context) {
        lastUri = null;
        shownAt = 0;
        listening = false;
    }

    public void showCrossAdView(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        shownAt = System.currentTimeMillis();
        callBack.onSuccess("cross ad shown", null);
    }

    public void queryCrossAdGiftTime(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        if (shownAt == 0) {
            callBack.onFail(-2, "cross ad not shown", null);
        } else {
            callBack.onSuccess("gift time", String.valueOf(shownAt));
        }
    }

    public void registerPickUpGiftListener(Context context, Uri uri, SDKRouterCallBack callBack) {
        lastUri = uri;
        callBack.onSuccess(listening ? "gift listener already registered" : "gift listener registered", null);
        listening = true;
    }
}
