/*
 * Holds one shared instance each of the request, log and function callbacks. @JvmField makes them
 * static fields that Java callers read directly, without getters.
 */
package sky.login.ndk

import com.selmetix.sky.login.loginndk.callback.ICallbackFun
import com.selmetix.sky.login.loginndk.callback.ILogCallback
import com.selmetix.sky.login.loginndk.impl.CallbackFunImpl
import com.selmetix.sky.login.loginndk.impl.LogCallbackImpl
import com.selmetix.sky.login.loginndk.impl.SkyRequestImpl

object NdkCallbacks {

    @JvmField
    val skyRequest: SkyRequestImpl = SkyRequestImpl()
    @JvmField
    val logCallback: ILogCallback = LogCallbackImpl()
    @JvmField
    val callbackFun: ICallbackFun = CallbackFunImpl()

}
