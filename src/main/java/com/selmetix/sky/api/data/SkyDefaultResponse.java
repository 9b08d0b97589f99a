/*
 * Parses a received frame made of a message header, a Sky header and a body, and exposes the parts
 * through the codec interface. The caller stores the raw bytes with setBuffer and calls
 * unSerialize, which fills msgHeader, skyHeader and bodyData. The parts are then read through the
 * getters or wrapped in a response with createSkyMessage.
 */
package com.selmetix.sky.api.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selmetix.log.log1.Logger;
import com.selmetix.sky.utils.DesUtils;

import app.sky.util.JsonUtils;
import app.sky2.SkyLogger;
import app.net.packet.SkyMessageCodec;

import java.util.Arrays;

/**
 * 最基础的响应包/帧
 * 对MessageHeader/SkyHeader进行了处理
 */
public class SkyDefaultResponse extends Message implements SkyMessageCodec {

    @Nullable
    public byte[] buffer;

    @Nullable
    public byte[] bodyData;

    /**
     * 对报文头和Sky头数据进行规整
     */
    private boolean unSerializeHeader(byte[] data) {
        if (data == null) {
            return false;
        }
        // The message header is read from offset 0 and must succeed before the Sky header is read;
        // either failure makes the whole frame invalid.
        if (!msgHeader.unSerialize(data, 0)) {
            return false;
        }
        // Sky头紧跟在28字节的报文头之后
        if (!skyHeader.unSerialize(data, 28)) {
            return false;
        }
        return true;
    }

    @Override
    public void setBuffer(@Nullable byte[] data) {
        this.buffer = data;
    }

    @Override
    @NonNull
    public SkyMessage createSkyMessage() {
        SkyMessage response = new SkyMessage();
        response.setResponse(this);
        return response;
    }

    @Override
    public MessageHeader getMessageHeader() {
        return msgHeader;
    }

    @Override
    public SkyHeader getSkyHeader() {
        return skyHeader;
    }

    @Override
    public byte[] getBodyBytes() {
        if (bodyData != null) {
            return this.bodyData;
        }
        // Before a successful parse, or when decryption produced null, callers get an empty array
        // rather than null.
        return new byte[0];
    }

    @Override
    public boolean unSerialize(DesUtils oc, byte flag) {
        if (buffer == null) {
            return false;
        }
        // 报文头和Sky头共48字节
        int bodylen = buffer.length - 48;
        try {
            // bodylen is computed before this check, so a short frame gives a negative length that
            // is never used because the method returns here. For example, a 60-byte buffer gives a
            // 12-byte body copied from offset 48.
            if (buffer.length < 48) {
                return false;
            }
            if (!unSerializeHeader(buffer)) {
                return false;
            }

            bodyData = new byte[bodylen];
            System.arraycopy(buffer, 48, bodyData, 0, bodylen);

            // 如果的确加密过了
            if (msgHeader.getAlgorithmCode() != 0 && msgHeader.getCommand() != 10485781) {
                // 如果需要解密
                if ((msgHeader.getAlgorithmCode() & 0xF0) > 0 && oc != null) {
                    // Decryption runs only when a bit in the high nibble of the algorithm code is
                    // set and a cipher was supplied: a code of 0x10 triggers it, while 0x08 skips
                    // it.
                    bodyData = oc.decrypt(bodyData);
                }
                // 如果压缩过
                if (bodyData != null && msgHeader.getCompressId() > 0) {
                    // Decompression runs after decryption, so the plaintext is what gets inflated;
                    // a null result from decrypt skips this step and leaves bodyData null.
                    bodyData = JsonUtils.unzip(bodyData);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.INSTANCE.log("sky_iolist", "SkyClient @ unSerialize Throwable " + e.getMessage());
            // The command in the error record comes only from the header fields parsed before the
            // failure.
            SkyMessage o = createSkyMessage();
            String c = String.valueOf(o.getCommand());
            String s = " unSerialize >>> " + o.toCommandString() + "\n ";
            StackTraceElement[] es = e.getStackTrace();
            String i = es == null ? "null" : Arrays.deepToString(es);
            SkyLogger.INSTANCE.recordLog(c, "error", s + i);
            return false;
        }
        return true;
    }
}
