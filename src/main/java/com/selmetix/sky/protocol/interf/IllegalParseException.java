/*
 * A parse failure that carries its own code, message and an optional partial result.
 */
package com.selmetix.sky.protocol.interf;

import androidx.annotation.Nullable;

/**
 * 类描述：Json数据解析异常抛出
 */

public class IllegalParseException extends Exception {
    public int errCode;
    @Nullable
    public String errMessage;
    @Nullable
    public Object errResult;

    public IllegalParseException() {
    }

    /**
     * msg is not passed to super, so getMessage() returns null; read errMessage instead.
     */
    public IllegalParseException(int code, @Nullable String msg) {
        errCode = code;
        errMessage = msg;
    }

    public void setErrResult(@Nullable Object result) {
        errResult = result;
    }
}
