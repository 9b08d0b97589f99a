/*
 * Runtime field annotation grouping a field's SerialUnit entries with optional type and converter
 * settings.
 */
package com.selmetix.sky.protocol.annotation;

import com.selmetix.sky.protocol.interf.SkyResponseConverter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface SerialUnits {

    // Several entries let one field sit at a different position for each serialCode.
    SerialUnit[] value();

    /**
     * 返回参数需要转换回对应的Json类型
     * @return json里的类型
     */
    Class<?> original() default String.class;

    // The default is the SkyResponseConverter interface itself, not an implementation of it.
    Class<? extends SkyResponseConverter> parseClazz() default SkyResponseConverter.class;

    /**
     * 测试用的列表数量
     */
    @Deprecated
    int testListSize() default -1;
}
