package app.config

object DisposableRegistry {

    @JvmField
    var disposables: MutableMap<Any, k.a.u.a> = HashMap()
}
