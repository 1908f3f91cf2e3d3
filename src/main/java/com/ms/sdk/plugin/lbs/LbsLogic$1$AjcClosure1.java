package com.ms.sdk.plugin.lbs;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LbsLogic$1$AjcClosure1 extends AroundClosure {
    public LbsLogic$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // Runs LbsLogic$1.onSuccessBody for the report aspect. The state order is this, msg, data,
        // join point.
        LbsLogic$1.onSuccessBody((LbsLogic$1) state[0], (String) state[1], state[2], (JoinPoint) state[3]);
        return null;
    }
}
