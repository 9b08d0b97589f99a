/*
 * Reads a length-prefixed byte block from the packet and deserializes it into a new instance of
 * the target class. The parse runs on a separate PacketStream over just those bytes, so it stays
 * inside the block.
 */
package com.selmetix.sky.business.faster.converter

import app.net.packet.PacketStream
import com.selmetix.sky.api.data.PacketStreamException
import com.selmetix.sky.protocol.interf.SkyResponseConverter
import com.selmetix.sky.protocol.model.util.SkySerialUtil
import java.lang.reflect.Field

class ByteArrayToObject : SkyResponseConverter {
    override fun convert(
        stream: PacketStream,
        parent: Any,
        originClazz: Class<*>,
        field: Field,
        clazz: Class<*>
    ): Any? {
        val rawLen: Int = stream.readInt()
        // 负数长度只取低 16 位
        val len = if (rawLen >= 0) rawLen else rawLen and 0x0000FFFF
        val inputStream = stream.reader
        // A length beyond the remaining bytes throws before any array is allocated.
        if (inputStream == null || inputStream.available() < len) {
            throw PacketStreamException(len)
        }
        val byteArray = ByteArray(len)
        inputStream.read(byteArray)
        val newReader = PacketStream(byteArray, 0, len, false)
        val instance = SkySerialUtil.newInstance(clazz)
        return SkySerialUtil.serialClass(
            instance, newReader, null, field, 0
        )
    }
}
