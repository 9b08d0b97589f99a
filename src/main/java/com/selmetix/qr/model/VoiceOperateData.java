/*
 * Holds four string fields, exp, functionid, type and userid, behind plain getters and setters,
 * and is nested in VoiceOperateModel as its data part.
 */
package com.selmetix.qr.model;

import com.selmetix.init.iface.IData;

public class VoiceOperateData implements IData {

    private String exp;

    private String functionid;

    private String type;
    
    /**
     * A String here, unlike the int userid in QRmodel, so moving a value between the two needs a
     * conversion.
     */
    private String userid;

    public String getExp() {
        return this.exp;
    }

    public String getFunctionid() {
        return this.functionid;
    }

    public String getType() {
        return this.type;
    }

    public String getUserid() {
        return this.userid;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setFunctionid(String functionid) {
        this.functionid = functionid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
