/*
 * Global connection flag, false at start, and session id, null until assigned.
 */
package app.sky

object SkyState {
    var connected = false
    var sessionId: String? = null
}
