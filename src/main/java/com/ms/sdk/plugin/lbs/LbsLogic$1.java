package com.ms.sdk.plugin.lbs;

import com.ms.sdk.base.custom.report.sdklog.SdkLogReport;
import com.ms.sdk.base.custom.report.sdklog.SdkLogReportAspectJ;
import com.ms.sdk.base.router.sdk.SDKRouterCallBack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Wraps the caller's callback for startLocation. Each success or failure first goes through the
 * report aspect with its own event, then is forwarded unchanged.
 */
class LbsLogic$1 implements SDKRouterCallBack {
    private static JoinPoint.StaticPart onSuccessStaticPart;
    private static JoinPoint.StaticPart onFailStaticPart;
    final LbsLogic logic;
    final SDKRouterCallBack originalCallBack;

    static {
        makeStaticParts();
    }

    // Join point descriptions used by the SDK log report aspect
    private static void makeStaticParts() {
        Factory factory = new Factory("LbsLogic.java", LbsLogic$1.class);
        onSuccessStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.ms.sdk.plugin.lbs.LbsLogic$1",
                "java.lang.String:java.lang.Object", "msg:data", "", "void"), 63);
        onFailStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFail", "com.ms.sdk.plugin.lbs.LbsLogic$1",
                "int:java.lang.String:java.lang.Object", "code:msg:errorData", "", "void"), 69);
    }

    LbsLogic$1(LbsLogic logic, SDKRouterCallBack originalCallBack) {
        this.logic = logic;
        this.originalCallBack = originalCallBack;
    }

    @Override
    @SdkLogReport(eventId = "mssdk_lbs", eventParam = "location_success")
    public void onSuccess(String msg, Object data) {
        try {
            // The closure carries this, msg, data and the join point in the order
            // LbsLogic$1$AjcClosure1.run reads them, so changing one means changing the other.
            SdkLogReportAspectJ.aspectOf().report(new LbsLogic$1$AjcClosure1(new Object[]{this, msg, data, Factory.makeJP(onSuccessStaticPart, this, this, msg, data)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables raised through the aspect pass out unchanged, checked ones included.
            throw rethrow(throwable);
        }
    }

    static final void onSuccessBody(LbsLogic$1 wrapper, String msg, Object data, JoinPoint joinPoint) {
        // Forwards msg and the JSON data unchanged.
        wrapper.originalCallBack.onSuccess(msg, data);
    }

    @Override
    @SdkLogReport(eventId = "mssdk_lbs", eventParam = "location_fail", eventParamValue = "onFailure")
    public void onFail(int code, String msg, Object errorData) {
        try {
            // The code is boxed both for the closure state and for the join point's arguments.
            // LbsLogic$1$AjcClosure3 unboxes it from the same position.
            SdkLogReportAspectJ.aspectOf().report(new LbsLogic$1$AjcClosure3(new Object[]{this, Conversions.intObject(code), msg, errorData, Factory.makeJP(onFailStaticPart, this, this, new Object[]{Conversions.intObject(code), msg, errorData})}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onFailBody(LbsLogic$1 wrapper, int code, String msg, Object errorData, JoinPoint joinPoint) {
        wrapper.originalCallBack.onFail(code, msg, errorData);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
