/*
 * Receives the reply to a module access check and logs it under the "account" tag with the module
 * name. Only when the reply is non-null with retCode 1 does it store the reply in
 * ModuleAccessCache and pass it to the optional inner callback.
 */
package j.k.x.accountcheck

import com.selmetix.log.log1.Logger
import com.selmetix.sky.account.data.DataSecurityResponse
import com.selmetix.sky.protocol.processor.IRequestCall

class ModuleAccessCallback(
    private val moduleName: String,
    private val callback: IRequestCall<DataSecurityResponse>?
) : IRequestCall<DataSecurityResponse> {
    override fun call(response: DataSecurityResponse?) {
        Logger.d(
            "account",
            StringBuilder("moduleName:")
                .append(moduleName).append(' ')
                .append(response).toString()
        )

        // Any other reply, null included, leaves an earlier cached entry for the module in place
        // and does not reach the inner callback.
        if (response != null && response.retCode.toInt() == 1) {
            ModuleAccessCache.responseCache[moduleName] = response
            callback?.call(response)
        }
    }
}
