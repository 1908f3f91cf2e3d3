package com.ms.sdk.plugin.lbs;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LbsLogic$1$AjcClosure3 extends AroundClosure {
    public LbsLogic$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // The state holds this, the boxed code, msg, errorData and the join point. The code is
        // unboxed before onFailBody is called.
        LbsLogic$1.onFailBody((LbsLogic$1) state[0], Conversions.intValue(state[1]), (String) state[2], state[3], (JoinPoint) state[4]);
        return null;
    }
}
