/*
 * A protocol struct with a short return code, a message and a raw data string at units 0 to 2;
 * unlike its neighbours, it does not implement IData.
 */
package com.selmetix.sky.loginhelper.data;

import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

public class MobileVerifyModel implements SkySerialList, SelfDefineStruct {

    @SerialUnits(@SerialUnit(0))
    public short retCode;
    @SerialUnits(@SerialUnit(1))
    public String retMsg;
    @SerialUnits(@SerialUnit(2))
    public String data;

    @Override
    public boolean isFromProtocal() {
        return true;
    }

}
