package com.ms.sdk.base.custom.report.sdklog;

import com.ms.sdk.api.MSLDSDK;
import com.ms.sdk.base.utils.ApplicationCache;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

import java.util.HashMap;
import java.util.Map;

/**
 * The advice that the woven @SdkLogReport methods call: reports the method's event as a dlog custom
 * event, then runs the method. A plain class on purpose: the calls into it are woven already.
 */
public class SdkLogReportAspectJ {
    private static final SdkLogReportAspectJ INSTANCE = new SdkLogReportAspectJ();

    public static SdkLogReportAspectJ aspectOf() {
        return INSTANCE;
    }

    public Object report(ProceedingJoinPoint joinPoint) throws Throwable {
        SdkLogReport report = ((MethodSignature) joinPoint.getSignature()).getMethod().getAnnotation(SdkLogReport.class);
        if (report != null) {
            reportEvent(report.eventId(), report.eventParam(), report.eventParamValue());
        }
        return joinPoint.proceed();
    }

    /**
     * 作为 dlog 自定义事件上报.
     */
    public static void reportEvent(String eventId, String eventParam, String eventParamValue) {
        Map<String, Object> params = new HashMap<>();
        params.put("EventId", eventId);
        params.put("EventParam", eventParam);
        params.put("EventParamValue", eventParamValue);
        MSLDSDK.action(ApplicationCache.get(), "dlog/customEventFlow", params, null);
    }
}
