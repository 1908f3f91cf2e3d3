/*
 * An around advice that reads a method's @TaldarixReport and passes its three values to
 * SdkLogReportAspectJ.reportEvent, then runs the method itself.
 */
package com.ms.sdk.plugin.taldarix.report.normal;

import com.ms.sdk.base.custom.report.sdklog.SdkLogReportAspectJ;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * 编译时织入：执行带@TaldarixReport的方法时，把它的事件作为dlog自定义事件上报
 */
@Aspect
public class TaldarixReportAspectJ {

    /**
     * Matches the execution of any annotated method, whatever its return type or parameters.
     */
    @Around("execution(@com.ms.sdk.plugin.taldarix.report.normal.TaldarixReport * *(..))")
    public Object report(ProceedingJoinPoint joinPoint) throws Throwable {
        TaldarixReport report = ((MethodSignature) joinPoint.getSignature()).getMethod().getAnnotation(TaldarixReport.class);
        // The event is reported before proceed, so it is sent even when the method then throws.
        SdkLogReportAspectJ.reportEvent(report.eventId(), report.eventParam(), report.eventParamValue());
        // The method's own return value, or its exception, passes through unchanged.
        return joinPoint.proceed();
    }
}
