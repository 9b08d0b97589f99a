/*
 * Consumer that calls reInitConfig on each IReInitConfig it receives; one shared instance is
 * exposed as a static field.
 */
package app.base

import app.callback3.Consumer
import com.selmetix.init.iface.IReInitConfig

class ReInitListener : Consumer<IReInitConfig> {
    override fun accept(reInitConfig: IReInitConfig) {
        reInitConfig.reInitConfig()
    }

    companion object {
        @JvmField
        val instance = ReInitListener()
    }
}
