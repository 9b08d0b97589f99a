/*
 * Wraps a Ref.ObjectRef so it can travel as one object.
 */
package app.sky.util

import kotlin.jvm.internal.Ref

internal class ObjectRefHolder(ref: Ref.ObjectRef<*>) {
    val ref: Ref.ObjectRef<*> = ref
}
