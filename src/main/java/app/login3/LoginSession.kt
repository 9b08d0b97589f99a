package app.login3

import app.sky2.ServerListManager
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.sky.api.data.AuthData
import sky.login.meta.LoginState

/**
 * What the current sign-in keeps: the login meta to sign in again with, the auth data and session
 * id the server gave, the user id and token. Cleared on logout (KickedOutTask).
 */
class LoginSession {

    @JvmField
    var loginMeta: LoginState? = null

    @JvmField
    var authData: AuthData? = null

    @JvmField
    var sessionId: String? = null

    @JvmField
    var userId: Int = -1

    @JvmField
    var token: String? = null

    /**
     * A login that failed while auth data is cached (offline login): keep the meta so that
     * SkyProcessor's awake attempt can sign in with it once the network is back.
     */
    fun onLoginFailed(meta: LoginState?) {
        if (meta != null) {
            loginMeta = meta
        }
    }

    /** Takes the auth data of a successful login and books its server nodes, then saves the book. */
    fun updateServerNodes(data: AuthData?, block: SkyServerBlock?) {
        if (data == null) {
            return
        }
        authData = data
        userId = data.UserID
        token = data.getToken()
        applyServerNodes(data, block)
        ServerListManager.getInstance().saveServerList()
    }

    companion object {
        /**
         * Books every server node of the auth data (service name -> "address:port") in
         * ServerListManager; a node without name or address is skipped. Nothing happens
         * without auth data or a connected block.
         */
        @JvmStatic
        fun applyServerNodes(data: AuthData?, block: SkyServerBlock?) {
            if (data == null || block == null) {
                return
            }
            val nodes = data.ServerNodes ?: return
            val manager = ServerListManager.getInstance()
            for (node in nodes) {
                if (node.ServerName.isNullOrEmpty() || node.Address.isNullOrEmpty()) {
                    continue
                }
                manager.updateServer(node.ServerName, node.Address + ":" + node.Port)
            }
        }
    }
}
