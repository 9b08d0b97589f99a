/*
 * Response struct with a short return code, a message and a JSON data string. getDetailInfo parses
 * that string on first use into a DataSecurityDetailInfo and caches the result in a private field.
 */
package com.selmetix.sky.account.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selmetix.init.iface.IData;
import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

import org.json.JSONObject;

public class DataSecurityResponse implements SkySerialList, SelfDefineStruct, IData {
    /**
     * <s2>返回码
     */
    @SerialUnits(@SerialUnit(0))
    public short retCode;

    /**
     * <s2>2:返回信息
     */
    @SerialUnits(@SerialUnit(1))
    public String retMsg;

    /**
     * <s4>Data:JSON 字段
     */
    @SerialUnits(@SerialUnit(2))
    public String data;

    public static class DataSecurityDetailInfo implements IData {
        public int Region;
        public boolean IsAllowed;
        public int SceneType;
        public int ApplyStatus;
        public String Desc;

        /**
         * The constructor is private, so only this outer class creates instances, through
         * getDetailInfo.
         */
        private DataSecurityDetailInfo() {
        }
    }

    // data 字段解析后的缓存
    private DataSecurityDetailInfo detailInfo;

    @Nullable
    public DataSecurityDetailInfo getDetailInfo() {
        // Once cached, the object is returned without reading data again, so data must be set
        // before the first call.
        if (detailInfo != null) {
            return detailInfo;
        }
        if (data == null) {
            return null;
        }
        try {
            // Missing keys fall back to defaults: Region 0, IsAllowed true, SceneType 1,
            // ApplyStatus 0, Desc empty. If data is not a JSON object, the constructor throws
            // before detailInfo is assigned, so null is returned and the next call tries again.
            JSONObject jsonObject = new JSONObject(data);
            detailInfo = new DataSecurityDetailInfo();
            detailInfo.Region = jsonObject.optInt("Region", 0);
            detailInfo.IsAllowed = jsonObject.optBoolean("IsAllowed", true);
            detailInfo.SceneType = jsonObject.optInt("SceneType", 1);
            detailInfo.ApplyStatus = jsonObject.optInt("ApplyStatus", 0);
            detailInfo.Desc = jsonObject.optString("Desc", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return detailInfo;
    }

    @NonNull
    @Override
    public String toString() {
        return new StringBuilder("recode = ").append(retCode)
                .append(", retMsg = ").append(retMsg)
                .append(", data=").append(data).toString();
    }
}
