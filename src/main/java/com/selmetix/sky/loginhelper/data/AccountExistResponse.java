/*
 * Holds a server reply to an account lookup by area code and phone number, decoded in SerialUnit
 * order. The order is account id, mobile, email and a ticket list, then the result code and
 * message.
 */
package com.selmetix.sky.loginhelper.data;

import com.selmetix.init.iface.IData;
import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SkySerialList;

import java.util.ArrayList;

/**
 * 检测区号+手机号，在服务器里边，注册的账号时返回的数据，
 */
public class AccountExistResponse implements IData, SkySerialList {
    
    @SerialUnits(@SerialUnit(0))
    public long accountId;
    
    @SerialUnits(@SerialUnit(1))
    public String mobile;
    
    @SerialUnits(@SerialUnit(2))
    public String email;
    
    @SerialUnits(@SerialUnit(3))
    public ArrayList<String> tickets;
    
    @SerialUnits(@SerialUnit(4))
    public int code;
    
    @SerialUnits(@SerialUnit(5))
    public String message;
    
    @Override
    public boolean isFromProtocal() {
        return true;
    }
    
}
