/*
 * A protocol reply to a verification code check, with two tickets at units 0 and 1 followed by the
 * code and message, so the order differs from BaseResponse.
 */
package com.selmetix.sky.loginhelper.data;

import com.selmetix.init.iface.IData;
import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SkySerialList;

public class CheckVerifyCodeResponse implements SkySerialList, IData {

    @SerialUnits(@SerialUnit(0))
    public String pwdTicket;
    @SerialUnits(@SerialUnit(1))
    public String skyTicket;
    @SerialUnits(@SerialUnit(2))
    public int code;
    @SerialUnits(@SerialUnit(3))
    public String message;

    @Override
    public boolean isFromProtocal() {
        return true;
    }

}
