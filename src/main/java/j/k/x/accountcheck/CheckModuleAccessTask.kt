/*
 * Asks the server whether a given module may be accessed. run() builds a DataSecurityRequestBundle
 * carrying the account ID, the login key and a JSON string of terminal type and module name, then
 * posts it off the main thread. The reply goes to ModuleAccessCallback, which caches accepted
 * responses in ModuleAccessCache.responseCache.
 */
package j.k.x.accountcheck

import app.base.WindApp
import app.sky2.ValueHolder
import com.alibaba.fastjson.JSONObject
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.account.data.DataSecurityRequest

class CheckModuleAccessTask(private val moduleName: String) : Runnable {
    override fun run() {
        val request = DataSecurityRequestBundle()
            .setAppClass(2909)
            .setCommandId(19562)
            .resend(3)
            .setSkyLog(
                ValueHolder(
                    "请求" + moduleName + "模块是否容许访问"
                )
            )

        request.setRequestData(
            DataSecurityRequest().apply {
                accountID = SkyProcessor.Holder.INSTANCE.accountId.toLong()
                sessionID = SkyProcessor.Holder.INSTANCE.getLoginKey()
                val paramJSON = JSONObject()
                // If WindApp.instance is null, this throws inside run(), and no request is posted.
                paramJSON["terminalType"] =
                    (WindApp.instance ?: throw Exception("WindApp not init")).registry.terminalType
                paramJSON["module"] = moduleName
                extraParams = paramJSON.toJSONString()
            }
        )
            .setListener(ModuleAccessCallback(moduleName, null))
            .setOnMainThread(false)
            .postRequest()
    }
}
