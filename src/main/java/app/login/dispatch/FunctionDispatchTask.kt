/*
 * Turns a named function key and its parameters into a reported event, meant to run as a Runnable
 * off the caller's thread. The key is looked up in LoginUserAction.funcMap. Each parameter name is
 * mapped to a report field through that JSON object. The result goes to LoginHelper.loginListener,
 * if one is set.
 */
package app.login.dispatch

import app.login.LoginHelper
import app.sky.util.LogUtils
import com.alibaba.fastjson.JSONObject
import com.selmetix.login.function.LoginUserAction

class FunctionDispatchTask(private val key: String, private val params: Array<out Pair<String, Any?>>) : Runnable {

    override fun run() {
        // Any exception from the lookup or the report is swallowed here, so run never throws.
        runCatching {
            // A null entry is logged with its key. Non-null entries that are not JSONObject are
            // skipped without a log.
            if (LoginUserAction.funcMap.value[key]
                    .also {
                        if (it == null) LogUtils.log("未发现功能点key=$key")
                    } is JSONObject) {
                val funcObject: JSONObject = (LoginUserAction.funcMap.value[key] as JSONObject)
                funcObject.getString("action")?.let { funKey ->
                    val p: HashMap<String, String> = HashMap()
                    for (util in params) {
                        // Parameters whose name has no string in funcObject are dropped. For
                        // example, with {"action":"a","uid":"user_id"} and ("uid" to 42), the map
                        // gets user_id=42, and a null value becomes the text null.
                        funcObject.getString(util.first)?.apply {
                            p[this] = util.second.toString()
                        }
                    }
                    LoginHelper.loginListener?.reportEvent(funKey, p)
                }
            }
        }
    }
}
