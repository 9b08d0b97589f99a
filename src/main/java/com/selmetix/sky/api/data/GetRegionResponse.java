/*
 * Parses the region response body: a length int, followed by a result int when that length is
 * positive.
 */
package com.selmetix.sky.api.data;

import app.net.packet.PacketStream;

import java.io.IOException;

public class GetRegionResponse extends SkyMessage {
    private boolean error = false;
    private int result;

    public boolean isError() {
        return this.error;
    }

    public int getResult() {
        return this.result;
    }

    @Override
    public boolean unSerializeBody(byte[] buf, int offset, int max_len) {
        PacketStream ps = new PacketStream(buf, offset, max_len, false);
        try {
            int dataLength = ps.readInt();
            // A declared length larger than the whole buffer sets the error flag and leaves result
            // at 0. Exceptions are printed and swallowed with error left false, so callers read
            // isError and getResult.
            if (dataLength > buf.length) {
                this.error = true;
                return false;
            }
            if (dataLength > 0) {
                this.result = ps.readInt();
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PacketStreamException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ps.close();
        }
        return false;
    }
}
