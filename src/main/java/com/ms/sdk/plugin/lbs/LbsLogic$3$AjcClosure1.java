package com.ms.sdk.plugin.lbs;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LbsLogic$3$AjcClosure1 extends AroundClosure {
    public LbsLogic$3$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // Calls LbsLogic$3.onSuccessBody with the state read as this, s, o, join point.
        LbsLogic$3.onSuccessBody((LbsLogic$3) state[0], (String) state[1], state[2], (JoinPoint) state[3]);
        return null;
    }
}
