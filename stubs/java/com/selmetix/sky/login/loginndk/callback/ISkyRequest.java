package com.selmetix.sky.login.loginndk.callback;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.LongByReference;

/**
 * Stand-in for the login NDK's request callback (the native sign-in library can't be had): the
 * library hands each Sky request it builds to this callback, which sends it and writes the reply
 * body into responseData. Returns 0 when a reply body was written.
 */
public interface ISkyRequest extends Callback {

    int sendMessage(short appClass, int commandId, Pointer body, long bodyLen, Pointer responseData,
                    LongByReference responseBodyLen, int timeout);
}
