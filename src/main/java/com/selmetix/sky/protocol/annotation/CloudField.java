/*
 * Runtime field annotation naming a cloud keyword and its order; the single-value default 0 for
 * the serialCode array means {0}.
 */
package com.selmetix.sky.protocol.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类描述：解析云关键字注解
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface CloudField {
    String value();
    int order(); //关键字顺序
    int[] serialCode() default 0;
}
