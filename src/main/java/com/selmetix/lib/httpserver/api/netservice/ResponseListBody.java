/*
 * Response envelope like ResponseBody, except the payload is a typed list.
 */
package com.selmetix.lib.httpserver.api.netservice;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ResponseListBody<T> {

    public int code;
    public String msg;
    public boolean success;
    public List<T> data;
}
