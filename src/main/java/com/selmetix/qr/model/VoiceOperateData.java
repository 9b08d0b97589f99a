package com.selmetix.qr.model;

import com.selmetix.init.iface.IData;

/**
 * All four fields are Strings, including userid, and are stored as given without checks.
 */
public class VoiceOperateData implements IData {

    private String exp;

    private String functionid;

    private String type;
    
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

    public void setExp(String str) {
        this.exp = str;
    }

    public void setFunctionid(String str) {
        this.functionid = str;
    }

    public void setType(String str) {
        this.type = str;
    }

    public void setUserid(String str) {
        this.userid = str;
    }
}
