package com.ms.sdk.plugin.lbs;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LbsLogic$3$AjcClosure3 extends AroundClosure {
    public LbsLogic$3$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // The state holds this, the boxed i, s, o and the join point. i is unboxed before
        // onFailBody runs.
        LbsLogic$3.onFailBody((LbsLogic$3) state[0], Conversions.intValue(state[1]), (String) state[2], state[3], (JoinPoint) state[4]);
        return null;
    }
}
