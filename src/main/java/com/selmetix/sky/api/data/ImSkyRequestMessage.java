/*
 * Generic sky request carrying a caller-supplied app class, command id, ready-made body bytes and
 * log holder.
 */
package com.selmetix.sky.api.data;

import app.sky2.ValueHolder;

public class ImSkyRequestMessage extends SkyMessage {
    private final int appClass;
    private final int commandId;

    public ImSkyRequestMessage(int appClass, int commandId, byte[] bodyBytes, ValueHolder valueHolder) {
        this.appClass=appClass;
        this.commandId=commandId;
        this.bodyBytes=bodyBytes;
        skylog=valueHolder;
    }

    @Override
    public void doMakeRequest() {
        // Sets the header's sign-deal type to 3 and uses appClass as the whole command value.
        getHeader().setSignDealType(3);
        setCommand(appClass);
    }

    @Override
    public Message replicate() {
        SkyRequestMessage message = new SkyRequestMessage(appClass, commandId, bodyBytes, skylog);
        super.copyTo(message);
        return message;
    }
}
