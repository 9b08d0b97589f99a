package com.selmetix.sky.protocol.model.util;

import static org.junit.Assert.assertEquals;

import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

import app.net.packet.PacketStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Protocol structs written by serialWriteClass read back through serialClass. */
@RunWith(RobolectricTestRunner.class)
public class SkySerialUtilTest {

    public static class Item implements SkySerialList {
        @SerialUnits({@SerialUnit(value = 0), @SerialUnit(value = 1, serialCode = 1)})
        public int id;
        @SerialUnits({@SerialUnit(value = 1), @SerialUnit(value = 0, serialCode = 1)})
        public String code;
    }

    public static class Holder implements SkySerialList, SelfDefineStruct {
        @SerialUnits({@SerialUnit(value = 0, serialCode = 1)})
        public ArrayList<Item> items;
    }

    /** List elements are written in the layout of the same service code they are read with. */
    @Test
    public void listOfStructsReadsBackUnderServiceCode() throws Exception {
        Item item = new Item();
        item.id = 7;
        item.code = "600000.SH";
        Holder holder = new Holder();
        holder.items = new ArrayList<>();
        holder.items.add(item);
        PacketStream out = new PacketStream();
        SkySerialUtil.serialWriteClass(holder, out, 1);
        byte[] bytes = out.toByteArray();

        Holder read = (Holder) SkySerialUtil.serialClass(new Holder(), new PacketStream(bytes, 0, bytes.length, false), null, 1);
        assertEquals(1, read.items.size());
        assertEquals(7, read.items.get(0).id);
        assertEquals("600000.SH", read.items.get(0).code);
    }
}
