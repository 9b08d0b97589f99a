/*
 * Runnable that delivers one incoming message to the MessageHandler registered in MessageRegistry
 * for its module id, after logging the payload decoded as UTF-8.
 */
package app.message

import com.selmetix.wework.nativeapi.WeworkNative
import java.nio.charset.Charset

class MessageDispatchTask(
    val moduleId: Int,
    val msgSn: String,
    val bytes: ByteArray,
    val extension: String,
) : Runnable {
    override fun run() {
        try {
            val charset = Charset.forName("UTF-8")
            WeworkNative.log("onMessage ::: moduleId=$moduleId, " + "msgSn =$msgSn msg=" + String(
                bytes,
                charset
            )
            )
            val handler = MessageRegistry.handlers[moduleId]
            // onTypedMessage runs only when onMessage returns false and the handler is typed;
            // since TypedMessageHandler always returns false, typed handlers always reach it. An
            // unknown module id does nothing, and any exception is printed rather than rethrown.
            if (handler != null && !handler.onMessage(msgSn, bytes, extension)
                && handler is TypedMessageHandler<*>
            ) {
                handler.onTypedMessage(moduleId, msgSn, bytes, extension)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
