/*
 * Shared registries of extra handler classes; each WebBridgeDelegate reads delegateClasses when
 * built, so later additions reach only later bridges.
 */
package app.web.task

import app.jsbridge.HybridHandler
import com.selmetix.lib.web.hybrid.HybridCommonInterface

object DelegateRegistry {

         @JvmField
         val delegateClasses: MutableList<Class<out HybridHandler>> = arrayListOf()
         @JvmField
         val delegates: MutableMap<String, Class<out HybridCommonInterface>> = linkedMapOf()



}
