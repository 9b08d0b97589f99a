/*
 * Response envelope with a code, message and success flag only.
 */
package com.selmetix.lib.httpserver.api.netservice;

import com.selmetix.init.iface.IData;

public class SimpleResponse implements IData {

    public int code;
    public String msg;
    public boolean success;
}
