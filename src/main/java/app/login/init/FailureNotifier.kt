/*
 * Runnable that passes a stored error code and message to an optional result callback, and does
 * nothing when the callback is null.
 */
package app.login.init

import app.login.request.ResultCallback

class FailureNotifier(private val callback: ResultCallback<*>?, private val errorCode: Int, private val message: String) : Runnable {
    override fun run() {
        callback?.onFailure(errorCode, message)
    }
}
