/*
 * Submits a verification code for an account, serialized as account id, code and verify type;
 * verifyType defaults to 1, the same as sendVerifyType.
 */
package com.selmetix.sky.loginhelper.data;

import com.selmetix.init.iface.IData;
import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

public class ResetPwdVerifyRequest implements IData, SkySerialList, SelfDefineStruct {

    @SerialUnits(@SerialUnit(0))
    public long accountId;
    @SerialUnits(@SerialUnit(1))
    public String verifyCode;
    @SerialUnits(@SerialUnit(2))
    public int verifyType = 1;

    @Override
    public boolean isFromProtocal() {
        return true;
    }

}
