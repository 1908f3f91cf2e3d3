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
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    final LbsLogic this$0;
    final SDKRouterCallBack val$callBack;

    static {
        ajc$preClinit();
    }

    // Join point descriptions used by the SDK log report aspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("LbsLogic.java", LbsLogic$3.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSuccess", "com.ms.sdk.plugin.lbs.LbsLogic$3",
                "java.lang.String:java.lang.Object", "s:o", "", "void"), 98);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFail", "com.ms.sdk.plugin.lbs.LbsLogic$3",
                "int:java.lang.String:java.lang.Object", "i:s:o", "", "void"), 104);
    }

        LbsLogic$3(LbsLogic this$0,SDKRouterCallBack sDKRouterCallBack) {
            this.this$0 = this$0;
            this.val$callBack = sDKRouterCallBack;
        }

    @Override
    @SdkLogReport(eventId = "mssdk_lbs", eventParam = "permission_success")
    public void onSuccess(String s, Object o) {
        try {
            // The state order must match LbsLogic$3$AjcClosure1.run: this, s, o, join point.
            SdkLogReportAspectJ.aspectOf().report(new LbsLogic$3$AjcClosure1(new Object[]{this, s, o, Factory.makeJP(ajc$tjp_0, this, this, s, o)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onSuccessBody(LbsLogic$3 this_, String s, Object o, JoinPoint ajc$thisJoinPoint) {
        this_.val$callBack.onSuccess(s, o);
            // After the caller hears of the grant, a location run starts whose first fix is
            // reported through locationChanged. The caller gets no location from it.
            this_.this$0.startLocation();
        }

    @Override
    @SdkLogReport(eventId = "mssdk_lbs", eventParam = "permission_fail", eventParamValue = "onFailure")
    public void onFail(int i, String s, Object o) {
        try {
            SdkLogReportAspectJ.aspectOf().report(new LbsLogic$3$AjcClosure3(new Object[]{this, Conversions.intObject(i), s, o, Factory.makeJP(ajc$tjp_1, this, this, new Object[]{Conversions.intObject(i), s, o})}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onFailBody(LbsLogic$3 this_, int i, String s, Object o, JoinPoint ajc$thisJoinPoint) {
        // A refusal is only forwarded and starts no location run.
        this_.val$callBack.onFail(i, s, o);
        }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    }
