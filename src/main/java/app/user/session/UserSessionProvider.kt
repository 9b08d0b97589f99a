/*
 * Supplies the user's session id, returning an empty string instead of null when it is unset.
 */
package app.user.session

import com.selmetix.percent.enterprise.login.data.UserInfo
import app.session.SessionProvider

class UserSessionProvider(private val userInfo: UserInfo) : SessionProvider {

    override fun getSessionId(): String {
        return userInfo.sessionId ?: ""
    }
}
