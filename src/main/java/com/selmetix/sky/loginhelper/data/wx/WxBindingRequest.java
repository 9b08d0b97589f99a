/*
 * Holds a binding request whose nine fields map in declaration order to protocol positions 0 to 8.
 * authType is the only int; the rest are strings.
 */
package com.selmetix.sky.loginhelper.data.wx;

import com.selmetix.init.iface.IData;
import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;


/**
 * @ Description：Sky微信绑定
 */

public class WxBindingRequest implements IData, SkySerialList, SelfDefineStruct {

    /**
     * No field has an initializer, so every string stays null until the caller sets it, and
     * authType stays 0.
     */
    @SerialUnits(
            @SerialUnit(0)
    )
    public String appId;        //应用ID号
    @SerialUnits(
            @SerialUnit(1)
    )
    public String code;        //登录返回的code
    @SerialUnits(
            @SerialUnit(2)
    )
    public String terminalType;       //终端类型
    @SerialUnits(
            @SerialUnit(3)
    )
    public String authLoginName;        //登录名称
    @SerialUnits(
            @SerialUnit(4)
    )
    public String authPwd;      //登陆密码
    @SerialUnits(
            @SerialUnit(5)
    )
    public int authType;       //登录类型
    @SerialUnits(
            @SerialUnit(6)
    )
    public String fromIp;        //调用终端的IP.
    @SerialUnits(
            @SerialUnit(7)
    )
    public String diskId;       //终端磁盘ID号
    @SerialUnits(
            @SerialUnit(8)
    )
    public String params;        //参数列表

    @Override
    public String getMockKey() {
        return SkySerialList.super.getMockKey();
    }

    /**
     * Returns true outright, which is the same value as the SkySerialList default.
     */
    @Override
    public boolean isFromProtocal() {
        return true;
    }

    @Override
    public boolean toCacheClazz() {
        return SkySerialList.super.toCacheClazz();
    }
}
