/*
 * Dialog button listener that passes its stored SslErrorHandler to agreeFunction, ignoring the
 * button index and the returned value.
 */
package app.ssl

import android.content.DialogInterface
import com.tencent.smtt.export.external.interfaces.SslErrorHandler

class SslAgreeListener(val agreeFunction: (SslErrorHandler) -> Void?, val handler: SslErrorHandler) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        agreeFunction(handler)
    }
}
