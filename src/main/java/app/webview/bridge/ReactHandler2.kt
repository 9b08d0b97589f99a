package app.webview.bridge

import app.login.util.LogUtil

abstract class ReactHandler2 {

    val executors: MutableMap<String, CommandExecutor> = HashMap()

    open fun dispatch(tag: String): Any? {
        try {
            var executor = executors[tag]
            var result = executor?.action(tag, HashMap())
            LogUtil.logDebug(
                "React Handler",
                "tag is " + tag + ",get executor = " + executor + ",result is = " + result
            )
            return result
        } catch (exp: Exception) {
            LogUtil.logError(exp.stackTraceToString())
        }

        return null
    }

    /** The names HybridCommonInterface sends its actions under. */
    fun sendAction(tag: String) = dispatch(tag)

    fun sendActionWithArgs(tag: String, params: Map<String, String>) = dispatchWithParams(tag, params)

    open fun dispatchWithParams(tag: String, params: Map<String, String>): Any? {
        try {
            var executor = executors[tag]
            var result = executor?.action(tag, params)
            LogUtil.logDebug(
                "React Handler",
                "tag is " + tag + ",get executor success = " + (executor != null) + ",result is = " + result
            )
            return result
        } catch (exp: Exception) {
            LogUtil.logError(exp.stackTraceToString())
        }

        return null
    }
}
