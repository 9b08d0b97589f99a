/*
 * Runtime field annotation for reported data: name must be given, while serialCode is 0 when
 * omitted.
 */
package com.selmetix.sky.protocol.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @ Description:上报数据注解
 */


@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ReportField {

    String name();
    int serialCode() default 0;
}
