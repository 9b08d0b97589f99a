package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法注解
 * Target = ElementType.METHOD 修饰方法
 * Retention = RetentionPolicy.RUNTIME 运行时保留，可通过反射读取
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodAnnotation {
    /**
     * Required, with no default, so every annotated method must name its action.
     */
    String action();

    boolean isAdditional() default false;//是否是额外的，default 默认 false
}
