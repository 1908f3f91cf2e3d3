/*
 * Router provider for the lbs routes. load registers it for Activity lifecycle events. Each route,
 * and the resume and destroy callbacks, goes to the LbsLogic singleton with the Activity or
 * Context, the Uri and the callback unchanged.
 */
package com.ms.sdk.plugin.lbs;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.ms.sdk.base.event.lifecycles.MsldLifecycleListener;
import com.ms.sdk.base.event.lifecycles.MsldLifecycles;
import com.ms.sdk.base.router.facade.template.IProvider;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;

/**
 * lbs 路由: 定位权限、当前位置、附近的人, 交给 LbsLogic; Activity 的 resume/destroy 也转给它.
 */
public class LbsProvider extends MsldLifecycles implements IProvider {

    @Override
    public void load(Context context) {
        // Registration happens in load, so onResume and onDestroy arrive only after the provider
        // has loaded.
        MsldLifecycleListener.get().register(this);
    }

    /**
     * Takes an Activity rather than a Context, because the permission flow needs one.
     */
    public void requestLocationPermission(Activity activity, Uri uri, SDKRouterCallBack callBack) {
        LbsLogic.get().requestLocationPermission(activity, uri, callBack);
    }

    public void searchNearby(Context context, Uri uri, SDKRouterCallBack callBack) {
        LbsLogic.get().searchNearby(context, uri, callBack);
    }

    public void getCurrentLocation(Context context, Uri uri, SDKRouterCallBack callBack) {
        // The getCurrentLocation route maps to LbsLogic.startLocation.
        LbsLogic.get().startLocation(context, uri, callBack);
    }

    @Override
    public void onResume(Activity activity) {
        // Passes on every resumed Activity, not only the one that made a request.
        LbsLogic.get().onResume(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        LbsLogic.get().onDestroy(activity);
    }
}
