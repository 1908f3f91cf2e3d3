package com.ms.sdk.plugin.lbs;

import android.app.Activity;
import android.net.Uri;

import com.ms.sdk.base.router.sdk.SDKRouterCallBack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LbsLogic$AjcClosure3 extends AroundClosure {
    public LbsLogic$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // Run by the report aspect around requestLocationPermission. The state order is this,
        // activity, uri, callback, join point, matching the array built there.
        LbsLogic.requestLocationPermissionBody((LbsLogic) state[0], (Activity) state[1], (Uri) state[2], (SDKRouterCallBack) state[3], (JoinPoint) state[4]);
        return null;
    }
}
