/*
 * Generic response envelope: status code, message, success flag and typed payload.
 */
package com.selmetix.lib.httpserver.api.netservice;

import androidx.annotation.Keep;

@Keep
public class ResponseBody<T> {
    public int code;
    public String msg;
    public boolean success;
    public T data;
}
