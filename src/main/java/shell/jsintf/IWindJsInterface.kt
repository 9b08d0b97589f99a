/*
 * Contract for a JavaScript bridge object that receives its ReactHandler2 dispatcher after
 * construction.
 */
package shell.jsintf

import app.webview.bridge.ReactHandler2
import com.selmetix.init.iface.IData

interface IWindJsInterface : IData {
    fun setShellProxy(converter: ReactHandler2)
}
