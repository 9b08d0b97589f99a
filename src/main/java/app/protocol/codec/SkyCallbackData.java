/*
 * Mutable result holder for a Sky callback: column text, a serial number that starts at -1, raw
 * records, a name-to-index map and a total count, with a readable toString.
 */
package app.protocol.codec;

import app.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sky 回调数据对象
 */
public class SkyCallbackData {


    public String columns;
    public int serialNum = -1;
    public ArrayList records = new ArrayList();
    public HashMap<String, Integer> nameMap;
    public int totalCount;

    @Override
    public String toString() {
        StringBuilder sb = StringUtils.newBuilder("SkyCallbackData{data=");
        sb.append(this.records.toString());
        sb.append(", totalCount=");
        sb.append(this.totalCount);
        sb.append(", SerialNum=");
        sb.append(this.serialNum);
        sb.append(", nameMap=");
        // A missing nameMap prints as null instead of throwing.
        sb.append(this.nameMap == null ? null : this.nameMap.toString());
        sb.append(", colums='");
        return StringUtils.appendStrCharChar(sb, this.columns, '\'', '}');

    }
}
