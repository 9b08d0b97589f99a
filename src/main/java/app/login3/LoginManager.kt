package app.login3

import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.login.plug.SkyPluginSet
import sky.client.SkyClient
import sky.login.meta.LoginState

/**
 * The Sky sign-in state of SkyProcessor: runs account, session and repeat logins through
 * AutoLoginHandler over the server list, and keeps the result in [session].
 */
class LoginManager(private val processor: SkyProcessor) {

    @JvmField
    val session = LoginSession()

    /** Signed in with the server. */
    @JvmField
    @Volatile
    var loggedIn = false

    /** Signed in offline (cached auth), waiting for the network to sign in with the server. */
    @JvmField
    @Volatile
    var loginPending = false

    /** Last login result; -2 after logout. */
    @JvmField
    var loginState = 0

    @Volatile
    private var running = false

    private val handler = AutoLoginHandler(session, VisaLogin())

    fun isLoginRunning(): Boolean = running

    /** Reconnecting in the background is wanted while signed in, online or offline. */
    fun isAwakeSwitchOn(): Boolean = loggedIn || loginPending

    fun createSkyClient2(): SkyClient = processor.createSession()

    /**
     * Account login with [loginMeta] over the server list; the login plug-ins run before and
     * after, and the result goes to SkyConnection's listeners. Returns 0 on success, -1 without
     * meta, else the server's or client's code.
     */
    fun safeLogin(client: SkyClient, loginMeta: LoginState?, listener: AuthCallback?): Int {
        if (loginMeta == null) {
            listener?.onFailure(-1)
            return -1
        }
        val plugins = SkyPluginSet.getInstance()
        plugins.dispatchBeforeSafeLogin()
        val result = signIn(client) { handler.measureSpan(client, loginMeta) }
        if (result == 0) {
            session.loginMeta = loginMeta
        }
        plugins.dispatchAfterSafeLogin(result, client, loginMeta)
        processor.sendLoginStatus(result, loginMeta)
        if (result == 0) {
            listener?.onAuthResult(session.authData)
        } else {
            listener?.onFailure(result)
        }
        return result
    }

    /** Login with the cached session id; -1 when there is none. */
    fun autoSessionLogin(client: SkyClient): Int = signIn(client) { handler.measureWidth(client) }.also { if (it == 0) processor.sendNetStatus(0, null) }

    /** Account login again with the cached login meta; -1 when there is none. */
    fun autoLoginOnce(client: SkyClient): Int = signIn(client) { handler.measureHeight(client) }.also { if (it == 0) processor.sendNetStatus(0, null) }

    @Synchronized
    private fun signIn(client: SkyClient, login: () -> Int): Int {
        running = true
        try {
            val result = login()
            loginState = result
            if (result == 0) {
                loggedIn = true
                loginPending = false
                session.sessionId = client.sessionKey
                session.userId = client.userId
                if (client.authData != null) {
                    session.authData = client.authData
                }
            }
            return result
        } finally {
            running = false
        }
    }
}
