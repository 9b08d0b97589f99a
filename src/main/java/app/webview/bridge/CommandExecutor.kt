/*
 * Contract for a named bridge action that takes string parameters.
 */
package app.webview.bridge

interface CommandExecutor {
    fun action(command: String, params: Map<String, String>): Any?
}
