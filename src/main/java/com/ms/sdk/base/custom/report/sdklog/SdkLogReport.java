/*
 * Runtime-retained method annotation. SdkLogReportAspectJ reads its three values and sends them as
 * the dlog/customEventFlow parameters; the value defaults to empty.
 */
package com.ms.sdk.base.custom.report.sdklog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SDK 日志上报: 被标注的方法执行时, 经 SdkLogReportAspectJ 作为 dlog 自定义事件上报.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SdkLogReport {
    String eventId();

    String eventParam();

    String eventParamValue() default "";
}
