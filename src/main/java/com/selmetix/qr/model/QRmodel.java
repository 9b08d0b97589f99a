/*
 * Holds fifteen plain fields, each with a getter and a setter, and renders all of them in
 * toString. Nothing is validated, so the ints, the long and the byte stay 0 and the Strings stay
 * null until they are set. Instances are filled through setters and read back through getters,
 * with no shared state and no required order of calls.
 */
package com.selmetix.qr.model;

import com.selmetix.init.iface.IData;

import app.text.StringUtils;

public class QRmodel implements IData {
    private int action;
    private int authtype;
    private String guid;
    private String indexType;
    private int mtag;
    /**
     * Stored as a byte, so setPctag takes only -128 to 127; a wider int must be cast by the
     * caller, and the cast keeps only its low eight bits.
     */
    private byte pctag;
    private String redirectUrl;
    private int resultcode;
    /**
     * Kept as text, apart from the numeric time field; toString appends it without quotes, so a
     * null shows as the word null.
     */
    private String servertime;
    private String sessionid;
    private int status;
    private long time;
    private int typeid;
    private int userid;
    private int version;

    public QRmodel() {
    }

    public int getAction() {
        return this.action;
    }

    public int getAuthtype() {
        return this.authtype;
    }

    public String getGuid() {
        return this.guid;
    }

    public String getIndexType() {
        return this.indexType;
    }

    public int getMtag() {
        return this.mtag;
    }

    public byte getPctag() {
        return this.pctag;
    }

    public String getRedirectUrl() {
        return this.redirectUrl;
    }

    public int getResultcode() {
        return this.resultcode;
    }

    public String getServertime() {
        return this.servertime;
    }

    public String getSessionid() {
        return this.sessionid;
    }

    public int getStatus() {
        return this.status;
    }

    public long getTime() {
        return this.time;
    }

    public int getTypeid() {
        return this.typeid;
    }

    public int getUserid() {
        return this.userid;
    }

    public int getVersion() {
        return this.version;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAuthtype(int authtype) {
        this.authtype = authtype;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public void setMtag(int mtag) {
        this.mtag = mtag;
    }

    public void setPctag(byte pctag) {
        this.pctag = pctag;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }

    public void setSessionid(String sessinoid) {
        this.sessionid = sessinoid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Prints the fields in a fixed order, from guid through indexType, which differs from the
     * order they are declared in. The string fields guid, sessionid, redirectUrl and indexType get
     * their opening quote in the literal text. Each is then passed to a StringUtils helper
     * together with the closing quote character and the next label, or the closing brace for the
     * last one. Numbers are appended directly.
     */
    public String toString() {
        StringBuilder append = StringUtils.newBuilder("QRmodel{guid='");
        StringUtils.appendStrCharStr(append, this.guid, '\'', ", typeid=");
        append.append(this.typeid);
        append.append(", pctag=");
        append.append(this.pctag);
        append.append(", mtag=");
        append.append(this.mtag);
        append.append(", time=");
        append.append(this.time);
        append.append(", servertime=");
        append.append(this.servertime);
        append.append(", sessionid='");
        StringUtils.appendStrCharStr(append, this.sessionid, '\'', ", userid=");
        append.append(this.userid);
        append.append(", status=");
        append.append(this.status);
        append.append(", resultcode=");
        append.append(this.resultcode);
        append.append(", action=");
        append.append(this.action);
        append.append(", redirectUrl='");
        StringUtils.appendStrCharStr(append, this.redirectUrl, '\'', ", authtype=");
        append.append(this.authtype);
        append.append(", version=");
        append.append(this.version);
        append.append(", indexType='");
        // Returns the finished string from this one call, which also closes indexType's quote and
        // the brace.
        return StringUtils.appendStrCharChar(append, this.indexType, '\'', '}');
    }
}
