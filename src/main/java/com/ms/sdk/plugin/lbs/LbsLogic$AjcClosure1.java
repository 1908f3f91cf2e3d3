package com.ms.sdk.plugin.lbs;

import android.content.Context;
import android.net.Uri;

import com.ms.sdk.base.router.sdk.SDKRouterCallBack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LbsLogic$AjcClosure1 extends AroundClosure {
    public LbsLogic$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // Run by the report aspect around startLocation. The state order is this, context, uri,
        // callback, join point, matching the array built there.
        LbsLogic.startLocationBody((LbsLogic) state[0], (Context) state[1], (Uri) state[2], (SDKRouterCallBack) state[3], (JoinPoint) state[4]);
        return null;
    }
}
