/*
 * Pairs an operate string with one VoiceOperateData object; setData stores the given reference, so
 * later changes to that object show through getData.
 */
package com.selmetix.qr.model;

import com.selmetix.init.iface.IData;

public class VoiceOperateModel implements IData {
    private VoiceOperateData data;
    private String operate;

    public VoiceOperateData getData() {
        return this.data;
    }

    public String getOperate() {
        return this.operate;
    }

    public void setData(VoiceOperateData voiceOperateData) {
        this.data = voiceOperateData;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }
}
