/*
 * Runtime field annotation with no members; only its presence on a field carries meaning.
 */
package com.selmetix.sky.protocol.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({
    ElementType.FIELD
})
@Retention(RetentionPolicy.RUNTIME)
public @interface JSON {

}
