/*
 * Prints the stack trace of each value it receives; a value that is not a Throwable fails the
 * cast.
 */
package app.entry

import app.callback3.Consumer

object ExceptionPrinter : Consumer<Any> {
    override fun accept(t: Any) {
        (t as Throwable).printStackTrace()
    }
}
