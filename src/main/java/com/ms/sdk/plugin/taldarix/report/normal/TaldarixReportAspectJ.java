package com.ms.sdk.plugin.taldarix.report.normal;

import com.ms.sdk.api.MSLDSDK;
import com.ms.sdk.base.utils.ApplicationCache;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;

import java.util.HashMap;
import java.util.Map;

/**
 * 编译时织入：执行带@TaldarixReport的方法时，把它的事件作为dlog自定义事件上报
 */
@Aspect
public class TaldarixReportAspectJ {

    @Around("execution(@com.ms.sdk.plugin.taldarix.report.normal.TaldarixReport * *(..))")
    public Object report(ProceedingJoinPoint joinPoint) throws Throwable {
        TaldarixReport report = ((MethodSignature) joinPoint.getSignature()).getMethod().getAnnotation(TaldarixReport.class);
        Map<String, Object> params = new HashMap<>();
        params.put("EventId", report.eventId());
        params.put("EventParam", report.eventParam());
        params.put("EventParamValue", report.eventParamValue());
        MSLDSDK.action(ApplicationCache.get(), "dlog/customEventFlow", params, null);
        return joinPoint.proceed();
    }
}
