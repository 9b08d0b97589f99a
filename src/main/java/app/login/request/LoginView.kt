package app.login.request

import app.sky.callback.LoginStatusListener

/**
 * Adds token delivery to the login status callbacks.
 */
interface LoginView : LoginStatusListener {

    fun onTokenReceived(token: String)

    /**
     * Report the status of Sky Login.
     */
    fun onStatusChanged(from: Int, to: Int)
}
