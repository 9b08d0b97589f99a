/*
 * Holds the first MapPluginFactory that ServiceLoader finds when this object initializes. If none
 * is registered, or loading throws, factory stays null and the error is only printed.
 */
package app.plugin.map

import java.util.ServiceLoader

object ServiceHolder {
    @JvmField
    var factory: MapPluginFactory? = null

    init {
        try {
            val serviceLoader = ServiceLoader.load(MapPluginFactory::class.java)
            for (factory in serviceLoader) {
                this.factory = factory
                break
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
