/*
 * Request message that keeps its combined command value until doMakeRequest writes it into the
 * message header, together with sign deal type 3.
 */
package com.selmetix.sky.api.data;

import app.sky2.ValueHolder;

public class SkyRequestMessage extends SkyMessage {

    private final int commandId;
    private final int appClassAndCommand;

    public SkyRequestMessage(int appClassAndCommand, int commandId, byte[] bodyBytes, ValueHolder skylog) {
        this.appClassAndCommand = appClassAndCommand;
        this.commandId = commandId;
        this.bodyBytes = bodyBytes;
        this.skylog = skylog;
    }

    @Override
    public void doMakeRequest() {
        getHeader().setSignDealType(3);
        setCommand(appClassAndCommand);
    }

    @Override
    public Message replicate() {
        // The clone shares the body array with this request; copyTo then copies over the log
        // holder and the Sky header.
        SkyRequestMessage message = new SkyRequestMessage(appClassAndCommand, commandId, bodyBytes, skylog);
        super.copyTo(message);
        return message;
    }
}
