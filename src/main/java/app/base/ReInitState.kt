/*
 * Holds one global mutable flag, reInitialized, which starts as false.
 */
package app.base

object ReInitState {
    @JvmField
    var reInitialized = false
}
