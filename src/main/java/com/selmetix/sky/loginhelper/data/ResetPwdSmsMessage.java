/*
 * A request to send a password reset SMS, serialized as account id, ticket and send type. The
 * ticket is set either by joining a verify code and a terminal type with "$$" or, through the
 * deprecated setter, taken as given.
 */
package com.selmetix.sky.loginhelper.data;

import androidx.annotation.NonNull;

import com.selmetix.init.iface.IData;
import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

import app.text.StringUtils;

public class ResetPwdSmsMessage implements IData, SkySerialList, SelfDefineStruct {

    @SerialUnits(@SerialUnit(0))
    public long accountId;
    @SerialUnits(@SerialUnit(1))
    public String ticket;
    /**
     * Defaults to 1 unless a caller overwrites it.
     */
    @SerialUnits(@SerialUnit(2))
    public int sendVerifyType = 1;

    /**
     * 两段以"$$"拼接成ticket
     */
    public void setVerifyTicket(@NonNull String verifyCodeAll, @NonNull String terminalType) {
        // For example, "abc" and "X" give the ticket "abc$$X".
        this.ticket = StringUtils.concatStrThree(verifyCodeAll, "$$", terminalType);
    }

    @Deprecated
    public void setNoVerifyTicket(@NonNull String ticket) {
        this.ticket = ticket;
    }

    public String getTicket() {
        return this.ticket;
    }

    @Override
    public boolean isFromProtocal() {
        return true;
    }

}
