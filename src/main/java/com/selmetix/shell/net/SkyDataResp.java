/*
 * Response body for both sky data commands, holding the returned command code, a success flag, a
 * message and the output parameter in SerialUnit order 0 to 3; the fields stay null or false until
 * filled in.
 */
package com.selmetix.shell.net;

import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

public class SkyDataResp implements SkySerialList, SelfDefineStruct {
    @SerialUnits(@SerialUnit(0))
    public String CmdCode;
    @SerialUnits(@SerialUnit(1))
    public boolean success;
    @SerialUnits(@SerialUnit(2))
    public String ResultMessage;
    @SerialUnits(@SerialUnit(3))
    public String outputparam;

    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
