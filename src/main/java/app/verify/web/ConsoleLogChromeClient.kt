/*
 * Chrome client that logs the text of every JavaScript console message, then returns the base
 * class result so default handling stays.
 */
package app.verify.web

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import app.sky.util.LogUtils

class ConsoleLogChromeClient : WebChromeClient() {

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        LogUtils.log("滑块地址 onConsoleMessage consoleMessage = ${consoleMessage?.message()}")
        return super.onConsoleMessage(consoleMessage)
    }
}
