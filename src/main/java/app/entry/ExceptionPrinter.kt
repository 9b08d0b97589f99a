package app.entry

import reactive.core.functions.Acceptor

object ExceptionPrinter : Acceptor {
    /**
     * The cast is unchecked, so a non-Throwable argument throws ClassCastException.
     */
    override fun accept(t: Any) {
        (t as Throwable).printStackTrace()
    }
}
