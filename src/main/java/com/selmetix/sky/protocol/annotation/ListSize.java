/*
 * Runtime field annotation giving the element count of a list field; size is -1 when omitted.
 */
package com.selmetix.sky.protocol.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口请求Info实体类里的列表 元素数量
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ListSize {

    int size() default -1;
}
