/*
 * Listener that decodes each SkyMessage's serialized bytes as a length-prefixed UTF-8 string and
 * logs it under tag "sky_iolist". Read errors are printed, and the stream is closed in every case.
 */
package app.sky

import app.net.packet.PacketStream
import app.sky.callback.MessageListener
import com.selmetix.log.log1.Logger
import com.selmetix.sky.api.data.PacketStreamException
import com.selmetix.sky.api.data.SkyMessage
import java.io.IOException

/**
 * 消息接收
 */
object SkyMessageReceiver : MessageListener {

    override fun onSkyMessageReceive(message: SkyMessage) {
        val stream = PacketStream(message.serializedData, 0, message.serializedData.size, false)
        try {
            // The leading int is used as the length argument for the string read that follows.
            val length = stream.readInt()
            val str = stream.readUtf8String(length)
            Logger.d("sky_iolist", "wrapper响应：$str")
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: PacketStreamException) {
            e.printStackTrace()
        } finally {
            stream.close()
        }
    }

}
