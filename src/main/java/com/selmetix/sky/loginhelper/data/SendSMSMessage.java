/*
 * A request to send a phone verification code, serialized as area code, recipient, terminal type
 * and code length. After these come keys and values, which travel as two separate string arrays at
 * units 4 and 5 rather than as pairs.
 */
package com.selmetix.sky.loginhelper.data;

import com.selmetix.init.iface.IData;
import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

/**
 * 发送手机验证码
 */
public class SendSMSMessage implements IData, SkySerialList, SelfDefineStruct {
    
    @SerialUnits(@SerialUnit(0))
    public String intAreaCode;
    @SerialUnits(@SerialUnit(1))
    public String sendTo;
    @SerialUnits(@SerialUnit(2))
    public String terminalType;
    @SerialUnits(@SerialUnit(3))
    public int verifyCodeLength;
    @SerialUnits(@SerialUnit(4))
    public String[] keys;
    @SerialUnits(@SerialUnit(5))
    public String[] values;
    
    @Override
    public boolean isFromProtocal() {
        return true;
    }
    
}
