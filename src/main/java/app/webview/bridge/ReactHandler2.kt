/*
 * Looks up CommandExecutor instances by action tag and calls them with shared parameters.
 * HybridHandler.register must fill executors before dispatch; an unknown tag yields null. dispatch
 * passes only a copy of commonParams, while dispatchWithParams merges page params over them.
 * Exceptions from executors are logged and turned into null.
 */
package app.webview.bridge

import app.login.util.LogUtil

abstract class ReactHandler2 {

    /**
     * Keyed by action tag and shared by every delegate registered on this handler.
     */
    val executors: MutableMap<String, CommandExecutor> = HashMap()

    /** Parameters every action receives besides the page's own (ShellWebView.setBaseParam). */
    val commonParams: MutableMap<String, String> = HashMap()

    /** Adds the delegate's @MethodAnnotation actions to this handler. */
    fun registerDelegate(delegate: app.jsbridge.HybridHandler?) {
        delegate?.register(executors)
    }

    open fun dispatch(tag: String): Any? {
        try {
            var executor = executors[tag]
            // Passes a copy of commonParams rather than the map itself.
            var result = executor?.action(tag, HashMap(commonParams))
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
            // Map plus builds a new map in which page params win on duplicate keys, e.g. common
            // {a=1} plus {a=2,b=3} gives {a=2,b=3}.
            var result = executor?.action(tag, commonParams + params)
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
