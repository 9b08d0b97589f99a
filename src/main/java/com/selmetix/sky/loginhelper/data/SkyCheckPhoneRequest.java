/*
 * A protocol request that holds only an identity code and a terminal type, serialized as units 0
 * and 1 and marked as a self-defined struct.
 */
package com.selmetix.sky.loginhelper.data;

import com.selmetix.init.iface.IData;
import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

public class SkyCheckPhoneRequest implements IData, SkySerialList, SelfDefineStruct {
    
    @SerialUnits(@SerialUnit(0))
    public String identityCode;
    
    @SerialUnits(@SerialUnit(1))
    public String terminalType;
    
    @Override
    public boolean isFromProtocal() {
        return true;
    }
    
}
