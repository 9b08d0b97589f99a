/*
 * Holds registration or login request fields that the protocol serializer orders by their
 * SerialUnit indexes, 0 through 10. isFromProtocal marks it as protocol data. toString builds a
 * readable dump through StringUtils helpers and wraps string values in single quotes.
 */
package com.selmetix.sky.login.model;

import com.selmetix.init.iface.IData;
import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SkySerialList;

import app.text.StringUtils;

public class RegisterInfo implements IData, SkySerialList {

    @SerialUnits(@SerialUnit(0))
    public int verifyMode;
    @SerialUnits(@SerialUnit(1))
    public String loginName;
    @SerialUnits(@SerialUnit(2))
    public String intAreaCode;
    @SerialUnits(@SerialUnit(3))
    public String verifyCode;
    @SerialUnits(@SerialUnit(4))
    public String deviceFingerprint;
    @SerialUnits(@SerialUnit(5))
    public String terminalType;
    @SerialUnits(@SerialUnit(6))
    public int loginMode;
    @SerialUnits(@SerialUnit(7))
    public String passwordMD5;
    @SerialUnits(@SerialUnit(8))
    public int windAccountId;
    @SerialUnits(@SerialUnit(9))
    public String otherInfo;
    @SerialUnits(@SerialUnit(10))
    public String fromIP;

    /**
     * The dump includes verifyMode, loginName, intAreaCode, verifyCode, deviceFingerprint,
     * terminalType, loginMode, windAccountId and fromIP, but leaves out passwordMD5 and otherInfo.
     */
    @Override
    public String toString() {
        StringBuilder builder = StringUtils.newBuilder("RegisterInfo{verifyMode=");
        builder.append(this.verifyMode);
        builder.append(", loginName='");
        // Each helper call appends the field value, its closing quote and then the label of the
        // next field, which keeps the labels aligned with their values.
        StringUtils.appendStrCharStr(builder, this.loginName, '\'', ", intAreaCode='");
        StringUtils.appendStrCharStr(builder, this.intAreaCode, '\'', ", verifyCode='");
        StringUtils.appendStrCharStr(builder, this.verifyCode, '\'', ", deviceFingerprint='");
        StringUtils.appendStrCharStr(builder, this.deviceFingerprint, '\'', ", terminalType='");
        StringUtils.appendStrCharStr(builder, this.terminalType, '\'', ", loginMode=");
        // Appends the two int fields directly, then fromIP in quotes followed by the closing
        // brace.
        return StringUtils.appendStrCharChar(builder.append(this.loginMode).append(", windAccountId=")
                .append(this.windAccountId).append(", fromIP='"), this.fromIP, '\'', '}');
    }

    @Override
    public boolean isFromProtocal() {
        return true;
    }
}
