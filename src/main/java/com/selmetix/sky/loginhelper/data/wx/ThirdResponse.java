/*
 * Holds the reply to a third-party authorization login. Protocol positions 0 to 2 fill the code,
 * error text and JSON fields. getRetValue turns that JSON into a ThirdAuthInfo that carries the
 * login, token and session details.
 */
package com.selmetix.sky.loginhelper.data.wx;

import androidx.annotation.Nullable;

import com.selmetix.init.iface.IData;
import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

import app.sky.util.JsonUtils;

/**
 * @description:授权登录返回
 */
public class ThirdResponse implements SkySerialList, SelfDefineStruct {

    /**
     * The fields start as 0 and empty strings, so they are non-null until something assigns them.
     */
    @SerialUnits(
            @SerialUnit(0)

    )
    public int retCode = 0;      //结果的响应代码
    @SerialUnits(
            @SerialUnit(1)

    )
    public String errMsg = "";      //错误提示
    @SerialUnits(
            @SerialUnit(2)
    )
    public String retValue = "";      //json信息

    /**
     * json转为对象
     */
    @Nullable
    public ThirdAuthInfo getRetValue() {
        // Nothing is stored here, so each call parses retValue again, and the result may be null.
        return JsonUtils.fromJson(retValue, ThirdAuthInfo.class);
    }

    /**
     * All three overrides return the SkySerialList defaults unchanged.
     */
    @Override
    public String getMockKey() {
        return SkySerialList.super.getMockKey();
    }

    @Override
    public boolean isFromProtocal() {
        return SkySerialList.super.isFromProtocal();
    }

    @Override
    public boolean toCacheClazz() {
        return SkySerialList.super.toCacheClazz();
    }

    /**
     * 授权信息
     */
    public static final class ThirdAuthInfo implements IData {
        @Nullable
        public String loginName;
        @Nullable
        public String token;
        /**
         * windUserId is the only primitive field, so it cannot be null and starts at 0.
         */
        public int windUserId;
        @Nullable
        public String initState;
        @Nullable
        public String openUserid;
        @Nullable
        public String accessToken;
        @Nullable
        public String sessionId;
        @Nullable
        public String userName;
        @Nullable
        public String userTicket;
        @Nullable
        public String otherInfo;//其他信息

    }
}
