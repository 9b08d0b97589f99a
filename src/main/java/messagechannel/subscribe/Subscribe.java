package messagechannel.subscribe;

import com.selmetix.messagechannel.util.ThreadType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public one-parameter method of a MessageBus subscriber; it gets every posted event of
 * its parameter type, on the thread that threadType names.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    ThreadType threadType() default ThreadType.POSTING;
}
