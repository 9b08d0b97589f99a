/*
 * Holds a byte result and a list whose protocol positions swap with serialCode. Under the default
 * 0 the result comes first and the list second; under 10 the list comes first.
 */
package com.selmetix.sky.protocol.impl;

import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;


import java.util.ArrayList;

/**
 * 类描述：给 云直接返回List集合结果 和Result的 SERIALIZABLE 分析的接口
 */

public class BaseWMMSkyListData<T> implements SkySerialList, SelfDefineStruct {
    /**
     * Example: with serialCode 10 this list is read from position 0 and result from position 1.
     */
    @SerialUnits({
            @SerialUnit(value = 1),
            @SerialUnit(value = 0, serialCode = 10)
    })
    public ArrayList<T> mList;

    @SerialUnits({
            @SerialUnit(value = 0),
            @SerialUnit(value = 1, serialCode = 10)
    })
    public byte result;

    public ArrayList<T> getList() {
        return mList;
    }

    public byte getResult() {
        return result;
    }

    @Override
    public String getMockKey() {
        return SkySerialList.super.getMockKey();
    }

    /**
     * Returns false, unlike the SkySerialList default of true.
     */
    @Override
    public boolean isFromProtocal() {
        return false;
    }

    @Override
    public boolean toCacheClazz() {
        return SkySerialList.super.toCacheClazz();
    }
}
