/*
 * Marks a method whose every run reports a custom event, read at run time by the aspect.
 */
package com.ms.sdk.plugin.taldarix.report.normal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法执行时上报一条dlog自定义事件，由TaldarixReportAspectJ织入
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TaldarixReport {
    String eventId();

    /**
     * There is no default for eventParam, so every annotated method must give one.
     */
    String eventParam();

    /**
     * Optional value reported with eventParam.
     */
    String eventParamValue() default "";
}
