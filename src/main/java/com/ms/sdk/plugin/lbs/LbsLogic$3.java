package com.ms.sdk.plugin.lbs;

import com.ms.sdk.base.custom.report.sdklog.SdkLogReport;
import com.ms.sdk.base.custom.report.sdklog.SdkLogReportAspectJ;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Wraps the permission callback so that a grant and a refusal are each reported with their own
 * event before reaching the caller.
 */
class LbsLogic$3 implements SDKRouterCallBack {
    private static JoinPoint.StaticPart onSuccessStaticPart;
    private static JoinPoint.StaticPart onFailStaticPart;
    final LbsLogic logic;
    final SDKRouterCallBack callBack;

    static {
        makeStaticParts();
    }

    // Join point descriptions used by the SDK log report aspect
    private static void makeStaticParts() {
        Factory factory = new Factory("LbsLogic.java", LbsLogic$3.class);
        onSuccessStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.ms.sdk.plugin.lbs.LbsLogic$3",
                "java.lang.String:java.lang.Object", "s:o", "", "void"), 98);
        onFailStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFail", "com.ms.sdk.plugin.lbs.LbsLogic$3",
                "int:java.lang.String:java.lang.Object", "i:s:o", "", "void"), 104);
    }

        LbsLogic$3(LbsLogic logic,SDKRouterCallBack callBack) {
            this.logic = logic;
            this.callBack = callBack;
        }

    @Override
    @SdkLogReport(eventId = "mssdk_lbs", eventParam = "permission_success")
    public void onSuccess(String s, Object o) {
        try {
            // The state order must match LbsLogic$3$AjcClosure1.run: this, s, o, join point.
            SdkLogReportAspectJ.aspectOf().report(new LbsLogic$3$AjcClosure1(new Object[]{this, s, o, Factory.makeJP(onSuccessStaticPart, this, this, s, o)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onSuccessBody(LbsLogic$3 wrapper, String s, Object o, JoinPoint joinPoint) {
        wrapper.callBack.onSuccess(s, o);
            // After the caller hears of the grant, a location run starts whose first fix is
            // reported through locationChanged. The caller gets no location from it.
            wrapper.logic.startLocation();
        }

    @Override
    @SdkLogReport(eventId = "mssdk_lbs", eventParam = "permission_fail", eventParamValue = "onFailure")
    public void onFail(int i, String s, Object o) {
        try {
            SdkLogReportAspectJ.aspectOf().report(new LbsLogic$3$AjcClosure3(new Object[]{this, Conversions.intObject(i), s, o, Factory.makeJP(onFailStaticPart, this, this, new Object[]{Conversions.intObject(i), s, o})}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onFailBody(LbsLogic$3 wrapper, int i, String s, Object o, JoinPoint joinPoint) {
        // A refusal is only forwarded and starts no location run.
        wrapper.callBack.onFail(i, s, o);
        }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    }
