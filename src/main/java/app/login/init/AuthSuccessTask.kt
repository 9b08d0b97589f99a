package app.login.init

import app.login.request.ResultCallback
import com.selmetix.sky.api.data.AuthData

/**
 * A Runnable so a success can be posted to another thread, carrying the auth data read at the
 * time of the login. A null callback makes run do nothing.
 */
class AuthSuccessTask(private val authData: AuthData?, private val callback: ResultCallback<AuthData?>?) : Runnable {
    override fun run() {
        callback?.onSuccess(authData)
    }
}
