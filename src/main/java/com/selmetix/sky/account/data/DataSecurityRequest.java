/*
 * Request struct with account id, session id and an extra-parameters string in SerialUnit order 0
 * to 2; appendExtra treats the extra string as a JSON object and adds one entry per call.
 */
package com.selmetix.sky.account.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.selmetix.init.iface.IData;
import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

import app.sky.util.JsonUtils;

public class DataSecurityRequest implements SkySerialList, SelfDefineStruct, IData {

    /**
     * <s4>AccountID
     */
    @SerialUnits(@SerialUnit(0))
    public long accountID;

    /**
     * <s4>Sesiion:用户sessionID
     */
    @SerialUnits(@SerialUnit(1))
    public String sessionID;

    /**
     * <s4>IntraParam:扩展内容字段
     */
    @SerialUnits(@SerialUnit(2))
    public String extraParams;

    public void appendExtra(@NonNull String key, @NonNull String value) {
        JSONObject jo = null;
        // An empty string, or one for which JsonUtils returns null, starts a fresh object, so any
        // unparseable previous content is dropped. Example: extraParams {"a":"1"} plus key b,
        // value 2 gives an object holding both a and b, and appending key a again replaces its
        // value.
        if (TextUtils.isEmpty(extraParams)) {
            jo = new JSONObject();
        } else {
            jo = JsonUtils.parseJsonObject(extraParams);
            if (jo == null) {
                jo = new JSONObject();
            }

        }
        jo.put(key, value);
        extraParams = jo.toJSONString();
    }
}
