package com.selmetix.qr.utils;

import com.selmetix.init.iface.IData;

public class QRDecResp implements IData {
    private String finalResult;
    private int respStatus;
    private String stepResult;

    /**
     * Starts from the cleared state, so both strings are empty rather than null.
     */
    public QRDecResp() {
        clear();
    }

    /**
     * Resets the status to 0 and both results to empty strings. Call it before reusing the object.
     */
    public void clear() {
        this.respStatus = 0;
        String str = "";
        this.stepResult = str;
        this.finalResult = str;
    }

    public String getFinalResult() {
        return this.finalResult;
    }

    public int getRespStatus() {
        return this.respStatus;
    }

    public String getStepResult() {
        return this.stepResult;
    }

    public void setFinalResult(String str) {
        this.finalResult = str;
    }

    public void setRespStatus(int i) {
        this.respStatus = i;
    }

    public void setStepResult(String str) {
        this.stepResult = str;
    }
}
