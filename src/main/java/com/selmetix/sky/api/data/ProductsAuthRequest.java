/*
 * Product-rights authorisation message for one user. The body is the user id, a short count and
 * each right as a string prefixed with a 2-byte length, and the command word packs app class 1078
 * above command id 4351. getBodyBytes sizes the buffer with getBodySizeInner and then fills it
 * through PacketStream, so both methods must agree on the layout.
 */
package com.selmetix.sky.api.data;

import android.text.TextUtils;

import app.net.packet.PacketStream;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ProductsAuthRequest extends SkyMessage {
    private int appclass = 1078;
    private int commandId = 4351;
    private final List<String> productRights = new ArrayList();
    private int userID;

    public ProductsAuthRequest(int userId, List<String> productRightsList) {
        this.userID = userId;
        // The list must be non-null. Null and empty entries are dropped here, so the written count
        // and the summed sizes cover only real rights. The entries go into this object's own list,
        // so later changes to the caller's list are not sent.
        for (String right : productRightsList) {
            if (!TextUtils.isEmpty(right)) {
                this.productRights.add(right);
            }
        }
    }

    @Override
    public Message replicate() {
        ProductsAuthRequest message = new ProductsAuthRequest(this.userID, this.productRights);
        super.copyTo(message);
        return message;
    }

    // userID (4) + 数量 (2) + 每项 (2 + UTF-8 长度)
    private int getBodySizeInner() {
        int ret = 4 + 2;
        try {
            if (this.productRights == null || this.productRights.size() == 0) {
                return 4 + 2;
            }
            for (int i = 0; i < this.productRights.size(); i++) {
                // For the rights ab and 中, the size is 4 + 2 + (2 + 2) + (2 + 3) = 15 bytes, since
                // 中 takes 3 bytes in UTF-8.
                ret = ret + 2 + this.productRights.get(i).toString().getBytes("UTF-8").length;
            }
            return ret;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return ret;
        }
    }

    @Override
    public void doMakeRequest() {
        super.doMakeRequest();
        // 1078 << 20 is 1,130,364,928, and adding 4351 gives 1,130,369,279.
        setCommand((this.appclass << 20) + this.commandId);
    }

    @Override
    public byte[] getBodyBytes() {
        byte[] buf = new byte[getBodySizeInner()];
        serializeBodyInner(buf, 0, getBodySizeInner());
        return buf;
    }

    private boolean serializeBodyInner(byte[] buf, int offset, int max_len) {
        PacketStream ps = new PacketStream(buf, offset, max_len, true);
        try {
            ps.writeInt(this.userID);
            if (this.productRights == null || this.productRights.size() == 0) {
                ps.writeShort((short) 0);
            } else {
                // The count is cast to short, so more than 32767 rights cannot be represented by
                // it.
                ps.writeShort((short) this.productRights.size());
                for (int i = 0; i < this.productRights.size(); i++) {
                    ps.writeShortString(this.productRights.get(i).toString());
                }
            }
            ps.copyToBuffer();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            ps.close();
        }
        return true;
    }

    public int getUserID() {
        return this.userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }
}
