package com.selmetix.sky.client;

import com.selmetix.sky.api.data.SkyHeader;

/**
 * Stand-in for the native Sky engine's message (libskyclient can't be had): a message built for
 * JSkyWarper, with its Sky header, command, body and flags.
 */
public interface ISkyMessage {

    SkyHeader getSkyHeader();

    void setCommand(short appClassId, int commandValue);

    short getAppClassID();

    int getCommandValue();

    void setNeedDes();

    void setNeedZip();

    void setMsgBody(byte[] body);

    byte[] getMsgBody();

    void setCommandVersion(CommandVersion version);

    /** Main and sub version of a command. */
    class CommandVersion {
        private byte verId;
        private byte subVerId;

        public CommandVersion(byte verId, byte subVerId) {
            this.verId = verId;
            this.subVerId = subVerId;
        }

        public void setVerID(byte verId) {
            this.verId = verId;
        }

        public byte getVerID() {
            return verId;
        }

        public byte getSubVerID() {
            return subVerId;
        }
    }
}
