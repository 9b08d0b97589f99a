/*
 * Calls KeepAliveManager.reconnect() when run; stopReconnect uses it to defer that call onto the
 * handler.
 */
package sky.client

class ReconnectNowTask(private val keepAlive: KeepAliveManager) : Runnable {
    override fun run() {
        keepAlive.reconnect()
    }
}
