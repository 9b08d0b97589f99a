/*
 * Holds a status code and two result strings with getters and setters. clear resets all three, and
 * the constructor calls it so a new object starts in that reset state.
 */
package com.selmetix.qr.utils;

import com.selmetix.init.iface.IData;

public class QRDecResp implements IData {
    private String finalResult;
    private int respStatus;
    private String stepResult;

    public QRDecResp() {
        clear();
    }

    public void clear() {
        this.respStatus = 0;
        // Both strings reset to empty rather than null, so the getters return non-null values
        // until a setter stores null.
        this.stepResult = "";
        this.finalResult = "";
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

    public void setFinalResult(String finalResult) {
        this.finalResult = finalResult;
    }

    public void setRespStatus(int respStatus) {
        this.respStatus = respStatus;
    }

    public void setStepResult(String stepResult) {
        this.stepResult = stepResult;
    }
}
