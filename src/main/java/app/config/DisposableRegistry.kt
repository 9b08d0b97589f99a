/*
 * Process-wide mutable map of RxJava disposables, keyed by any object.
 */
package app.config

object DisposableRegistry {

    @JvmField
    var disposables: MutableMap<Any, io.reactivex.disposables.Disposable> = HashMap()
}
