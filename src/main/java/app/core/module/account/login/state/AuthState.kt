/*
 * Mutable holder for login status, retry and attempt counters, auth data and token.
 */
package app.core.module.account.login.state

import com.selmetix.sky.api.data.AuthData

class AuthState{
    var loggedIn: Boolean = false
    var retryCount = 0
    var attemptCount = 0
    var authData: AuthData? = null
    var token: String = ""
}
