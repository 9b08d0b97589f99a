/*
 * Request body for command 5002: four string fields whose SerialUnit indexes 0 to 3 set their
 * order in the struct, each starting non-null so an unset field still carries a value.
 */
package com.selmetix.shell.net;

import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

public class SkyDataReq implements SkySerialList, SelfDefineStruct {
    @SerialUnits(@SerialUnit(0))
    public String clientInfo = "";
    @SerialUnits(@SerialUnit(1))
    public String sessionId = "";
    /**
     * This default command code is sent when the caller leaves the field unchanged.
     */
    @SerialUnits(@SerialUnit(2))
    public String CMDCODE = "0011001";
    @SerialUnits(@SerialUnit(3))
    public String json = new String("{}");


    @Override
    public boolean isFromProtocal() {
        return true;
    }

    @Override
    public String toString() {
        return new StringBuilder("SkyDataReq{clientInfo='").append(clientInfo).append('\'').append(", sessionId='")
                .append(sessionId).append('\'').append(", CMDCODE='")
                .append(CMDCODE).append('\'').append(", json='")
                .append(json).append('\'').append('}').toString();
    }
}
