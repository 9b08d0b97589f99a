/*
 * Contract the shell implements to expose login state, user id, session id, token and device id.
 */
package app.res

/**
 * 壳提供的 H5 侧数据接口
 */
interface WebShellInterface {

    val isLoggedIn: Boolean
    val userId: String?

    val sessionId: String?

    val token: String?

    fun getDeviceId(): String
}
