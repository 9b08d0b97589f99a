/*
 * A predicate with no inputs; each implementer decides what check returns.
 */
package app.base.activity

interface BooleanCheck{
    fun check():Boolean
}
