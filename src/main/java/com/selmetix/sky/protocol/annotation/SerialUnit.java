/*
 * Runtime field annotation giving one protocol position; a field may carry several inside
 * SerialUnits, told apart by serialCode.
 */
package com.selmetix.sky.protocol.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类描述：通讯协议注解
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface SerialUnit {

    int value(); // 协议参数位置


    // BaseWMMSkyListData uses 10 here to describe its second field order beside the default 0.
    int serialCode() default  0;


}
