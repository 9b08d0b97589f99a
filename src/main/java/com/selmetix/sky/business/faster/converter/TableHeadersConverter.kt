/*
 * Reads the header list of a table response: a 2-byte column count, then for each column a 2-byte
 * layout type and a serialized header. The header is a TableHeaderV1 when the type is 1 and a
 * TableHeaderV0 for any other value.
 */
package com.selmetix.sky.business.faster.converter

import app.net.packet.PacketStream
import com.selmetix.sky.business.faster.model.BaseTableRsp
import com.selmetix.sky.business.faster.model.TableHeader
import com.selmetix.sky.business.faster.model.TableHeaderV0
import com.selmetix.sky.business.faster.model.TableHeaderV1
import com.selmetix.sky.protocol.interf.SkyResponseConverter
import com.selmetix.sky.protocol.model.util.SkySerialUtil
import java.lang.reflect.Field

class TableHeadersConverter : SkyResponseConverter {
    override fun convert(
        stream: PacketStream,
        parent: Any,
        originClazz: Class<*>,
        field: Field,
        clazz: Class<*>
    ): Any {
        // Outside a table response, or when the field does not accept a list, an empty list is
        // returned without reading from the stream.
        return if (parent is BaseTableRsp && clazz.isAssignableFrom(MutableList::class.java)) {
            val columnCount: Short = stream.readShortValue()
            val headers = ArrayList<TableHeader>()
            for (column in 0 until columnCount) {
                val type = stream.readShortValue()
                val headerInstance =
                    if (type.toInt() == 1) TableHeaderV1() else TableHeaderV0()
                val header = SkySerialUtil.serialClass(
                    headerInstance, stream, null, 0
                ) as TableHeader
                // The wire type is stored on the header after its fields are filled.
                header.headerType = type
                headers.add(header)
            }
            headers
        } else ArrayList<TableHeader>()
    }
}
