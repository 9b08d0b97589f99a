/*
 * Delayed reconnect posted by KeepAliveManager.reconnect(). When it runs, it checks both
 * connection conditions again before waking the Sky connection.
 */
package sky.client

import app.core.util.state.ActivityStateUtil
import com.selmetix.sky.SkyProcessor

class ReconnectTask(private val keepAlive: KeepAliveManager) : Runnable {
    override fun run() {
        if (ActivityStateUtil.canConnect() && keepAlive.shouldReconnect()) {
            (keepAlive.helper as SkyProcessor.SkyHostImpl).processor.awakeConnect()
        }
    }
}
