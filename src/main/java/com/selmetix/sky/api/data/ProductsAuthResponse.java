/*
 * Parses the product authorisation response body: a length int followed by that many raw bytes,
 * which are kept in result.
 */
package com.selmetix.sky.api.data;

import androidx.annotation.Nullable;

import app.net.packet.PacketStream;

import java.io.IOException;

public class ProductsAuthResponse extends SkyMessage {
    public boolean error = false;

    public byte[] result;

    public boolean isError() {
        return this.error;
    }

    @Nullable
    public byte[] getResult() {
        return this.result;
    }

    @Override
    public boolean unSerializeBody(byte[] buf, int offset, int max_len) {
        PacketStream ps = new PacketStream(buf, offset, max_len, false);
        try {
            int dataLength = ps.readInt();
            // A length above the whole buffer sets error and leaves result null, and a length of 0
            // or less also leaves it null. The array is assigned before the byte loop, so a read
            // that fails part-way leaves it partly filled; exceptions are printed and not
            // rethrown.
            if (dataLength > buf.length) {
                this.error = true;
                return false;
            }
            if (dataLength > 0) {
                this.result = new byte[dataLength];
                for (int i = 0; i < dataLength; i++) {
                    this.result[i] = ps.readByte();
                }
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (PacketStreamException e2) {
            e2.printStackTrace();
            return false;
        } catch (Exception e3) {
            e3.printStackTrace();
            return false;
        } finally {
            ps.close();
        }
    }
}
