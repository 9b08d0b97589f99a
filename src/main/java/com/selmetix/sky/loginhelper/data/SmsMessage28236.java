/*
 * A templated SMS code request, serialized as nine units from verifyCodeType through extraInfo.
 * The defaults fill in code type "00", send type 1, terminal "--" and template parameters "{}".
 * extraInfo is a JSON string built by one of two setters and holds either ticket and userid or
 * userid alone.
 */
package com.selmetix.sky.loginhelper.data;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.selmetix.init.iface.IData;
import com.selmetix.sky.protocol.annotation.SerialUnit;
import com.selmetix.sky.protocol.annotation.SerialUnits;
import com.selmetix.sky.protocol.interf.SelfDefineStruct;
import com.selmetix.sky.protocol.interf.SkySerialList;

public class SmsMessage28236 implements IData, SkySerialList, SelfDefineStruct {
    
    @SerialUnits(@SerialUnit(0))
    public String verifyCodeType = "00";
    @SerialUnits(@SerialUnit(1))
    public int verifyCodeLength;
    @SerialUnits(@SerialUnit(2))
    public int sendType = 1;
    //发送给谁
    @SerialUnits(@SerialUnit(3))
    public String sendTo;
    //终端类型，"--"
    @SerialUnits(@SerialUnit(4))
    public String terminalType = "--";
    //模板码
    @SerialUnits(@SerialUnit(5))
    public String templateCode;
    /**
     * Defaults to an empty JSON object string, so a template without parameters still sends valid
     * JSON.
     */
    @SerialUnits(@SerialUnit(6))
    public String templateParams = "{}";
    @SerialUnits(@SerialUnit(7))
    public String captchaParams;
    @SerialUnits(@SerialUnit(8))
    public String extraInfo;
    
    /**
     * 额外的参数信息： ticket + userId的JsonObject对象，ticket或userId
     */
    public void setExtraTicket(@NonNull String userId, @NonNull String ticket) {
        // Builds a fresh object with the keys "ticket" and "userid" and replaces any earlier
        // extraInfo with its JSON text.
        JSONObject ticketJson = new JSONObject();
        ticketJson.put("ticket", ticket);
        ticketJson.put("userid", userId);
        this.extraInfo = ticketJson.toJSONString();
    }
    
    public void setExtraUserId(@NonNull String userId) {
        // Builds an object with only "userid", so a ticket set before by setExtraTicket is
        // dropped.
        JSONObject ticketJson = new JSONObject();
        ticketJson.put("userid", userId);
        this.extraInfo = ticketJson.toJSONString();
    }
    
}
